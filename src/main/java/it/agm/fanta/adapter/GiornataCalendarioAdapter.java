/*
 * Shows league calendar matches as rows of home team, home goals, away team and away goals, with
 * the match id kept in a hidden TextView. Tapping a row reads that id back and writes it, with the
 * cup flag set to false, into the shared FantaserviceApp.request. It then records the matching
 * Partita as the current match and sends the request through NetworkHandler. When the player array
 * arrives, it is stored in FantaserviceApp.giocatorePartitaLega and PartitaPagerActivity is
 * started, so the next screen gets its data through these static fields.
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

public class GiornataCalendarioAdapter extends ArrayAdapter<Partita> {

	public GiornataCalendarioAdapter(Context context, int textViewResourceId,ArrayList<Partita> objects) {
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
         // The id stays in the row as hidden text so the click listener can read it back from the
         // clicked view.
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
	 				  // Here v is the TableRow the listener was set on, so the lookup finds that
	 				  // row's own hidden id.
	 				  TextView s = (TextView) v.findViewById(R.id.idpartita);
	 				  if(s!=null) {
 					  NetworkHandler networkHandler = NetworkHandler.getInstance();
 					  String domain = "https://app.league.example/V1.2.1_Android/fsws.svc/json/getPartitaLega";
 					  // The id and the league flag are written into the shared request before the
 					  // network call starts.
 					  FantaserviceApp.request.setIdpartitalega(""+s.getText());
 					  FantaserviceApp.request.setCoppa(false);
				      // Each match id is turned into a string and compared with the hidden text.
				      // If several match, the last one wins; if none match, partiteLegaCorrente
				      // keeps whatever value it held before.
				      for (Partita p : FantaserviceApp.partite.getPartite()) {
				    	if((""+p.getIdpartitalega()).equals(s.getText())) {
				    	  FantaserviceApp.partiteLegaCorrente=p;
		    			}
				      }
					
					  // The callback gets the decoded player array and copies it into a resizable
					  // ArrayList before it is published.
					  networkHandler.write(domain, GiocatorePartitaLega[].class, null, new Callback<GiocatorePartitaLega[]>() { 
					     @Override
					     public void callback(GiocatorePartitaLega[] data) {
	                       ArrayList<GiocatorePartitaLega> listaGiocatoriPartitaLega=new ArrayList<GiocatorePartitaLega>(Arrays.asList(data));
	                       FantaserviceApp.giocatorePartitaLega=listaGiocatoriPartitaLega;
	                       Intent intent = new Intent(FantaserviceApp.currentActivity(),PartitaPagerActivity.class);
	                       // The activity is started from the application context rather than an
	                       // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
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
