/*
 * Shows cup calendar matches as rows of teams and goals, with the match id in a hidden TextView,
 * just like the league calendar rows. A tap writes the id into FantaserviceApp.request with the
 * cup flag set to true, and looks the match up in FantaserviceApp.partiteCoppa. It stores the
 * found match in the same partiteLegaCorrente field that league rows use and calls the same
 * endpoint. The returned players then go into FantaserviceApp.giocatorePartitaLega before
 * PartitaPagerActivity starts.
 */
package it.agm.fanta.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.R;
import it.agm.fanta.activity.PartitaPagerActivity;
import it.agm.fanta.asynctask.jersey.patch.Callback;
import it.agm.fanta.asynctask.jersey.patch.NetworkHandler;
import it.agm.fanta.model.GiocatorePartitaLega;
import it.agm.fanta.model.Partita;

import java.util.ArrayList;
import java.util.Arrays;

public class GiornataCalendarioCoppaAdapter extends ArrayAdapter<Partita> {

	public GiornataCalendarioCoppaAdapter(Context context, int textViewResourceId,ArrayList<Partita> objects) {
		super(context, textViewResourceId, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View view = inflater.inflate(R.layout.row_partita_calendario, null);
         TableRow t = (TableRow) view.findViewById(R.id.tabpartita);         
         TextView sc = (TextView) t.findViewById(R.id.squadracasa);
         TextView gc = (TextView) t.findViewById(R.id.golcasa);
         TextView sf = (TextView) t.findViewById(R.id.squadrafuoricasa);
         TextView gf = (TextView) t.findViewById(R.id.golfuoricasa);
         TextView idp = (TextView) t.findViewById(R.id.idpartita);
         // The hidden id TextView still holds its text, which the listener reads back when the row
         // is tapped.
         idp.setVisibility(View.GONE);
         Partita partita = this.getItem(position);
         
         sc.setText(""+partita.getSquadracasa());
         gc.setText(""+partita.getGolsquadracasa());
         sf.setText(""+partita.getSquadratrasferta());
         gf.setText(""+partita.getGolsquadratrasferta());
         idp.setText(""+partita.getIdpartitalega());
         
           
         t.setOnClickListener(new View.OnClickListener() {
	      			@Override
	 		        public void onClick(View v) {
	 				  TextView s = (TextView) v.findViewById(R.id.idpartita);
	 				  if(s!=null) {
 					  NetworkHandler networkHandler = NetworkHandler.getInstance();
 					  String domain = "https://app.league.example/V1.2.1_Android/fsws.svc/json/getPartitaLega";
 					  FantaserviceApp.request.setIdpartitalega(""+s.getText());
	 				  // The request differs from a league tap only in this flag, which must be set
	 				  // before write is called.
	 				  FantaserviceApp.request.setCoppa(true);
	 				  
				      // Only cup matches are searched. On several matches the last one wins; on
				      // none the previous current match stays.
				      for (Partita p : FantaserviceApp.partiteCoppa.getPartite()) {
				    	if((""+p.getIdpartitalega()).equals(s.getText())) {
				    	  FantaserviceApp.partiteLegaCorrente=p;
		    			}
				      }
					
					  // The player array from the callback is copied into an ArrayList and
					  // published to the shared field before the activity starts.
					  networkHandler.write(domain, GiocatorePartitaLega[].class, null, new Callback<GiocatorePartitaLega[]>() { 
					     @Override
					     public void callback(GiocatorePartitaLega[] data) {
	                       ArrayList<GiocatorePartitaLega> listaGiocatoriPartitaLega=new ArrayList<GiocatorePartitaLega>(Arrays.asList(data));
	                       FantaserviceApp.giocatorePartitaLega=listaGiocatoriPartitaLega;
	                       Intent intent = new Intent(FantaserviceApp.currentActivity(),PartitaPagerActivity.class);
	                       // Android needs FLAG_ACTIVITY_NEW_TASK here because startActivity is
	                       // called on the application context.
	                       intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                       FantaserviceApp.getAppContext().startActivity(intent);
	                     }
	                   });
	 				  }
	 				  System.out.println(v);				  
	 		    }
	         });
         
         
     return view;
	}

}
