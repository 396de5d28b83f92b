/*
 * Lists the league teams, each row showing a crest decoded from bytes, the team name, position,
 * type and league name. The row's list position is stored as its tag. On a tap, that tag finds the
 * item again and a title-less Dialog is filled with fuller details such as id, arena, credits,
 * supporters and president. Both the row and the dialog decode the crest only when its byte array
 * is present.
 */
package it.agm.fanta.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.R;
import it.agm.fanta.model.LegaSquadra;

import java.util.ArrayList;

public class LegaAdapter extends ArrayAdapter<LegaSquadra> {
	
	public LegaAdapter(Context context, int textViewResourceId,ArrayList<LegaSquadra> objects) {
		super(context, textViewResourceId, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View view = inflater.inflate(R.layout.row_lega, null);
         
		 LinearLayout row = (LinearLayout) view.findViewById(R.id.legaLayout);
		 // The position is saved as a tag because the click listener reads it back from the view
		 // it receives rather than from the loop variable.
		 row.setTag(position);
		 row.setOnClickListener(new View.OnClickListener() {
			 @Override
	         public void onClick(final View view) {
		      // The dialog is built on the current activity because a Dialog needs an activity
		      // window; the application context would not do.
		      final Dialog d = new Dialog(FantaserviceApp.currentActivity());
			  // Android requires requestWindowFeature to be called before setContentView, so these
			  // two steps can't be swapped.
			  d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		          
		              d.setContentView(R.layout.dialog_row_lega);
		              
		              TextView nomeSquadraLega = (TextView) d.findViewById(R.id.nomeSquadraLega);
					  TextView nomeLega = (TextView) d.findViewById(R.id.nomeLega);
					  TextView legaTipo = (TextView) d.findViewById(R.id.legaTipo);
					  
					  TextView idSquadra = (TextView) d.findViewById(R.id.idSquadra);
					  TextView arena = (TextView) d.findViewById(R.id.arena);
					  TextView supporters = (TextView) d.findViewById(R.id.supporters);
					  TextView crediti = (TextView) d.findViewById(R.id.crediti);
					  TextView posizione = (TextView) d.findViewById(R.id.posizione);
					  TextView presidente = (TextView) d.findViewById(R.id.presidente);
					  
					  // This view is the listener's parameter, the tapped row, whose tag holds the
					  // Integer position set above.
					  LegaSquadra legaSquadra = getItem((Integer) view.getTag());
		              TextView mTitle = (TextView) d.findViewById(R.id.titleDialog);
					  mTitle.setText(legaSquadra.getNome());
					  
					  if(legaSquadra.getScudetto()!=null) {
							// The whole byte array is decoded. If the bytes are not a valid image,
							// BitmapFactory returns null and the ImageView ends up with no bitmap.
							Bitmap bmp = BitmapFactory.decodeByteArray(legaSquadra.getScudetto(), 0, legaSquadra.getScudetto().length);
							ImageView imageView = (ImageView) d.findViewById(R.id.scudetto);
					  	  	imageView.setImageBitmap(bmp);
					  }
				
					  
					  nomeSquadraLega.setText(legaSquadra.getNomesquadra());
					  
					  // Each detail value gets a " : " prefix to sit after a label in the dialog
					  // layout.
					  idSquadra.setText(" : " + legaSquadra.getIdsquadra());
					  arena.setText(" : " + legaSquadra.getArena());
					  crediti.setText(" : " + legaSquadra.getCrediti());
					  supporters.setText(" : " + legaSquadra.getSupporters());
					  posizione.setText(" : " + legaSquadra.getPosizione());
					  presidente.setText(" : " + legaSquadra.getPresidente());
					  legaTipo.setText(legaSquadra.getTipo()+" ");
					  nomeLega.setText(""+legaSquadra.getNome());
					  // The league name is set and then hidden in the dialog, while the row below
					  // shows it.
					  nomeLega.setVisibility(View.GONE);
					  Button dialogButton = new Button(FantaserviceApp.getAppContext());
					  dialogButton.setOnClickListener(new View.OnClickListener() {
						 @Override
						 public void onClick(View v) {
					          d.dismiss();					
						}
					  });
				       
			// The dialog is built anew on each tap, and only show() puts it on screen.
			d.show();
			}
					 
	     });
		 
		 
		        
	         

	         // These views belong to the row itself, not the dialog, and are filled once per
	         // getView call.
	         TextView nomeSquadraLega = (TextView) view.findViewById(R.id.nomeSquadraLega);
	         TextView nomeLega = (TextView) view.findViewById(R.id.nomeLega);
	         TextView legaTipo = (TextView) view.findViewById(R.id.legaTipo);
	         TextView posizione = (TextView) view.findViewById(R.id.posizione);
	         LegaSquadra legaSquadra = this.getItem(position);
	         
	         
	         // With no crest bytes, the row's ImageView keeps what the layout sets.
	         if(legaSquadra.getScudetto()!=null) {
	        	    Bitmap bmp = BitmapFactory.decodeByteArray(legaSquadra.getScudetto(), 0, legaSquadra.getScudetto().length);
	        	    ImageView imageView = (ImageView) view.findViewById(R.id.scudetto);
	        	    imageView.setImageBitmap(bmp);	
	         }

	         nomeSquadraLega.setText(legaSquadra.getNomesquadra());
	         posizione.setText(" : " + legaSquadra.getPosizione());
	         legaTipo.setText(legaSquadra.getTipo()+" ");
	 	     nomeLega.setText(""+legaSquadra.getNome());
	         
	         return view;
		}
}
