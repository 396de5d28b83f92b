/*
 * Builds one row per player of a league match and decorates it with event icons. Each call
 * inflates a new row, fills name, role and score, and appends ImageViews to the bonusmalus
 * container in a fixed order. The order is substitution, then either a single goalkeeper icon or
 * the entry icon followed by the per-event icons. The event icons come from the player's
 * bonus/malus character array: indexes 0 to 7 each hold a digit count of one event kind, and
 * indexes 9 and 10 decide how the last scored goal is drawn.
 */
package it.agm.fanta.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.R;
import it.agm.fanta.model.GiocatorePartitaLega;

import java.util.ArrayList;

public class GiocatoriPartitaLegaAdapter extends ArrayAdapter<GiocatorePartitaLega> {
	/**
	 * Counts are tested with Character.compare against this char, so a slot holding '0' draws
	 * nothing and '1' or higher enters the drawing loop.
	 */
	private static final char CHAR_ZERO='0';
	
	
	
	
	public GiocatoriPartitaLegaAdapter(Context context, int textViewResourceId,
			ArrayList<GiocatorePartitaLega> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         // A new row is inflated on every call, so the icons added below never pile up on top of
         // another player's icons.
         View view = inflater.inflate(R.layout.row_calciatore_partita_lega, null);
         LinearLayout t = (LinearLayout) view.findViewById(R.id.tabgiocatorepartitalega);         
         TextView nomeGiocatore = (TextView) t.findViewById(R.id.nomeGiocatorePartitaLega);
         TextView ruolo = (TextView) t.findViewById(R.id.ruolo);
         TextView voto = (TextView) t.findViewById(R.id.voto);
         LinearLayout l = (LinearLayout) t.findViewById(R.id.bonusmalus);
         GiocatorePartitaLega giocatore = this.getItem(position);
         
         // Rows whose lineup is 'Q' get a dark background, a white name and a hidden score. The
         // colours are read through the application context rather than the adapter's context.
         if('Q'==giocatore.getLineup()) {
        	 t.setBackgroundColor(FantaserviceApp.getAppContext().getResources().getColor(R.color.black_overlay));
        	 nomeGiocatore.setTextColor(FantaserviceApp.getAppContext().getResources().getColor(R.color.white));
        	 voto.setVisibility(View.GONE);
         }
         
         nomeGiocatore.setText(giocatore.getNome() + " " + giocatore.getCognome());
         ruolo.setText(""+giocatore.getRuolo());
         // A negative score is shown as a dash: -1 gives "-", while 6.5 gives "6.5" and 0 gives
         // "0.0".
         if(giocatore.getPunteggio()>=0d) {
        	 voto.setText(""+giocatore.getPunteggio());
         } else {
        	 voto.setText("-");
         }
         
         // The substitution icon is added before any other icon, so it always comes first in the
         // container.
         if(giocatore.isSostituito()) {
     	     Drawable d = view.getContext().getResources().getDrawable(R.drawable.uscita);
     	     ImageView iv = new ImageView(view.getContext());
     	     iv.setImageDrawable(d);
     	     l.addView(iv);
         }
         
         // All three tests must hold for the porta_imbattuta branch: role 'P', a bonus/malus
         // string equal to the eleven-zero literal, and a score above -1. A keeper with score -1
         // therefore falls into the else branch and its per-event icons.
         if((('P'==giocatore.getRuolo())&&"00000000000".equals(giocatore.getBonusmalus()))&&(giocatore.getPunteggio()>-1d)) {
        	 Drawable d = view.getContext().getResources().getDrawable(R.drawable.porta_imbattuta);
     	     ImageView iv = new ImageView(view.getContext());
     	     iv.setImageDrawable(d);
     	     l.addView(iv);
         }
         else {
        	 // The entry icon sits only in the else branch, so a keeper who takes the branch above
        	 // never shows it, even when isIngresso is true.
        	 if(giocatore.isIngresso()) {
        		 Drawable d = view.getContext().getResources().getDrawable(R.drawable.ingresso);
        	     ImageView iv = new ImageView(view.getContext());
        	     iv.setImageDrawable(d);
        	     l.addView(iv); 
        	}
        	// Indexes 9 and 10 are read directly inside the loop, so this array needs at least 11
        	// characters or the first pass throws ArrayIndexOutOfBoundsException.
        	char arr[] = giocatore.getBonusmalusCharArray();
         	int parsedvalue;
         	int parsedGolVittoria;
         	int parsedGolPareggio;
         	boolean isGolVittoria;
         	boolean isGolPareggio;
        	for(int i=0;i<arr.length;i++) {
            	// getNumericValue turns the digit character into its count, for example '3' into
            	// 3. Only the switch cases below use this value.
            	parsedvalue=Character.getNumericValue(arr[i]);
            	// positions 9 and 10 flag whether the last goal was the winning or the equalising one
            	parsedGolVittoria=Character.getNumericValue(arr[9]);
            	if(parsedGolVittoria>0) {
            		isGolVittoria=true;
            	}
            	else {
            		isGolVittoria=false;
            	}
            	parsedGolPareggio=Character.getNumericValue(arr[10]);
            	if(parsedGolPareggio>0) {
            		isGolPareggio=true;
            	}
            	else {
            		isGolPareggio=false;
            	}
            	// Only indexes 0 to 7 draw anything; index 8 and the flag slots 9 and 10 match no
            	// case.
            	switch(i) {
	            	case 0: // GOL SEGNATI
	            		if(Character.compare(arr[i], CHAR_ZERO)>0) {
	            			// One icon is drawn per goal, and only the last one can be swapped.
	            			// With arr[0]='2' and arr[9]='1', c=1 draws gol_segnato and c=2 draws
	            			// gol_vittoria. If both flags are set, the victory icon wins over the
	            			// equaliser icon.
	            			for(int c=1;c<=parsedvalue;c++) {
	            				int idGol=R.drawable.gol_segnato;
	            				if(isGolVittoria&&c==parsedvalue) {
	            					idGol=R.drawable.gol_vittoria;
	            				}
	            				else {
	            					if(isGolPareggio&&c==parsedvalue) 
	            						idGol=R.drawable.gol_pareggio;
	            				}
	            				Drawable d = view.getContext().getResources().getDrawable(idGol);
		            	         ImageView iv = new ImageView(view.getContext());
		            	         iv.setImageDrawable(d);
		            	         l.addView(iv);
		            		}
		            		 
	            		}
	            		break;	
	            	case 1: // GOL SUBITI
	            		if(Character.compare(arr[i], CHAR_ZERO)>0) {
	            			// One gol_subito icon is drawn per goal conceded, so '2' adds two
	            			// identical icons.
	            			for(int g=1;g<=parsedvalue;g++) {
	            				Drawable d = view.getContext().getResources().getDrawable(R.drawable.gol_subito);
		            	         ImageView iv = new ImageView(view.getContext());
		            	         iv.setImageDrawable(d);
		            	         l.addView(iv);
			            	         
		            		}
		            		
	            		}
	            	break;
	            	// Cases 2 to 7 follow one pattern: the case's drawable is added as many times
	            	// as the digit in that slot says.
	            	case 2: // AUTORETI
	            		if(Character.compare(arr[i], CHAR_ZERO)>0) {
	            			for(int a=1;a<=parsedvalue;a++) {
	            				Drawable d = view.getContext().getResources().getDrawable(R.drawable.autorete);        	          
	            				ImageView iv = new ImageView(view.getContext());
	            				iv.setImageDrawable(d);
	            				l.addView(iv);
	            			}
	            		}
	            		
	            	break;
	            	case 3: //ASSIST
	            		if(Character.compare(arr[i], CHAR_ZERO)>0) {
	            			for(int n=1;n<=parsedvalue;n++) {
	            				Drawable d = view.getContext().getResources().getDrawable(R.drawable.assist);        	          
	            				ImageView iv = new ImageView(view.getContext());
	            				iv.setImageDrawable(d);
	            				l.addView(iv);
	            			}
	            		}
	            		
	            	break;
	            	case 4: //AMMONIZIONI
	            		if(Character.compare(arr[i], CHAR_ZERO)>0) {
	            			for(int m=1;m<=parsedvalue;m++) {
	            				Drawable d = view.getContext().getResources().getDrawable(R.drawable.ammonizione);        	          
	            				ImageView iv = new ImageView(view.getContext());
	            				iv.setImageDrawable(d);
	            				l.addView(iv);
	            			}
	            		}
	            		
		            break;
	          		case 5: //ESPULSIONI
		          		if(Character.compare(arr[i], CHAR_ZERO)>0) {
		          			for(int e=1;e<=parsedvalue;e++) {
		          				Drawable d = view.getContext().getResources().getDrawable(R.drawable.espulsione);        	          
		          				ImageView iv = new ImageView(view.getContext());
		          				iv.setImageDrawable(d);
		          				l.addView(iv);
		          			}
		          			
	          			}
			        break;
	          		case 6: //RIGORE_SBAGLIATO
	          			if(Character.compare(arr[i], CHAR_ZERO)>0) {
		          			for(int rs=1;rs<=parsedvalue;rs++) {
		          				Drawable d = view.getContext().getResources().getDrawable(R.drawable.rigore_sbagliato);        	          
		          				ImageView iv = new ImageView(view.getContext());
		          				iv.setImageDrawable(d);
		          				l.addView(iv);
		          			}
	          			}
	          		
			    	break;
	          		case 7: //RIGORE_PARATO
	          			// A '1' in slot 7 adds a single rigore_parato icon after any penalty-miss
	          			// icons from slot 6.
	          			if(Character.compare(arr[i], CHAR_ZERO)>0) {
		          			for(int rp=1;rp<=parsedvalue;rp++) {
		          				Drawable d = view.getContext().getResources().getDrawable(R.drawable.rigore_parato);
		          				ImageView iv = new ImageView(view.getContext());
		          				iv.setImageDrawable(d);
		          				l.addView(iv); 
		          			}
	          			}
	          			
	          		break;
        		}
  
        	}
         }
         
         
         
         
         
     // The returned view already carries every icon, because nothing else adds to the container
     // later.
     return view;
	}
}
