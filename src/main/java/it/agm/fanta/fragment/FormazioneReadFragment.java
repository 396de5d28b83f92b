/*
 * Shows the lineup submitted for the current matchday and lets the user open the editor before the
 * deadline. onCreateView sets up an interstitial ad and calls updateData, which wires the edit
 * button and fills the header and player list from the shared FantaserviceApp.dettaglio and
 * formazioneReaded. caricaLista fetches the lineup from the REST service, stores and sorts it in
 * that shared state, then calls refreshData on the fragment held in
 * FantaserviceApp.formazioneReadFragment. caricaListaCoppa and caricaListLega choose the league or
 * the cup by setting the coppa flag on both shared requests before fetching.
 */
package it.agm.fanta.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import it.agm.activity.dialog.GenericDialog;
import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.R;
import it.agm.fanta.activity.FormazioneWriteActivity;
import it.agm.fanta.adapter.FormazioneReadAdapter;
import it.agm.fanta.asynctask.jersey.patch.Callback;
import it.agm.fanta.asynctask.jersey.patch.NetworkHandler;
import it.agm.fanta.constants.Constants;
import it.agm.fanta.model.FormazioneLegaRead;
import it.agm.fanta.model.Giocatore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FormazioneReadFragment extends Fragment {
	public static final String ARG_PLANET_NUMBER = "planet_number";
	
	private FormazioneReadAdapter adapter = null;
	private static final String LA_DATA_LIMITE_PER_LA_CONSEGNA_DELLA_FORMAZIONE_PER_LA = "La data limite per la consegna della Formazione per la ";

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_formazione_read, container, false);
		
		final InterstitialAd interstitial = new InterstitialAd(FantaserviceApp.getAppContext());
	    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

	    // The listener only shows short toasts when the ad loads or fails to load.
	    interstitial.setAdListener(new AdListener() {
	        @Override
	        public void onAdLoaded() {
	        	Toast.makeText(FantaserviceApp.getAppContext(), "onAdLoaded", Toast.LENGTH_SHORT).show();
	        }

	        @Override
	        public void onAdFailedToLoad(int errorCode) {
	            String message = String.format("onAdFailedToLoad (%s)", String.valueOf(""));
	            Toast.makeText(FantaserviceApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
	        }
	    });

	    AdRequest adRequest = new AdRequest.Builder()
	            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	            .addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
	            .build();

	    if (interstitial.isLoaded()) {
	        interstitial.show();
	    }

		updateData(rootView);
	    
		return rootView;
	}

	private void updateData(View rootView) {
		rootView.findViewById(R.id.edit_formazione_button).setOnClickListener(
				  new View.OnClickListener() {
				      @Override
				      public void onClick(View v) {
				    	  
				    	  // The deadline is checked at click time. Editing is blocked only when a
				    	  // detail with a deadline exists and the current time is past it; with no
				    	  // detail or no deadline, the editor opens.
				    	  if(FantaserviceApp.dettaglio != null && FantaserviceApp.dettaglio.getDatalimiteconsegna() != null && new Date().after(FantaserviceApp.dettaglio.getDatalimiteconsegna())) {
							  SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
				    		  String dataLimite = sdf.format(FantaserviceApp.dettaglio.getDatalimiteconsegna());
					    	  // The warning text combines the matchday number with the deadline,
					    	  // formatted as day/month/year hours:minutes.
					    	  new GenericDialog(FantaserviceApp.currentActivity(), LA_DATA_LIMITE_PER_LA_CONSEGNA_DELLA_FORMAZIONE_PER_LA + FantaserviceApp.dettaglio.getGiornata() + "° giornata  è " + dataLimite + " ed è stata superata", "WARNING");
				      } else {
				    	  Intent intent = new Intent(FantaserviceApp.currentActivity(), FormazioneWriteActivity.class );
		    	    	  startActivity(intent);
				      }
				      }
		});
		
	    // Header and list are filled only for a non-empty lineup with league data present;
	    // otherwise the views keep their layout defaults and adapter stays null.
	    if(FantaserviceApp.formazioneReaded != null && FantaserviceApp.lega != null && !FantaserviceApp.formazioneReaded.isEmpty()) {
			
		    if(FantaserviceApp.dettaglio != null) {
		    	TextView giornata = (TextView)rootView.findViewById(R.id.giornata);
		    	giornata.setText(String.valueOf(FantaserviceApp.dettaglio.getGiornata()) + "°a giornata");
		    	TextView modulo = (TextView)rootView.findViewById(R.id.modulo);
		    	modulo.setText(FantaserviceApp.dettaglio.getModulo());
		    	TextView data = (TextView)rootView.findViewById(R.id.dataInserimento);
		    	// The insertion date label is left untouched when the server sent no date.
		    	if(FantaserviceApp.dettaglio.getDatainserimento() != null) {
		    		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
					data.setText(sdf.format(FantaserviceApp.dettaglio.getDatainserimento()));
		    	}
		    }
		    ListView listView = (ListView) rootView.findViewById(R.id.listViewGiocatoriRosa);
		    ArrayList<Giocatore> team = FantaserviceApp.formazioneReaded;  
		    
		    // A new adapter is made on every call, so the notifyDataSetChanged call in refreshData
		    // acts on this new adapter.
		    adapter = new FormazioneReadAdapter(getActivity(), R.layout.row_calciatore_fromazione_read, team);
			listView.setAdapter(adapter);
	    }
	}

	public void caricaListaCoppa() {
		// Both the read request and requestSetFormazione are switched together, so they always
		// carry the same coppa flag when caricaLista runs.
		FantaserviceApp.request.setCoppa(true);
		FantaserviceApp.requestSetFormazione.setCoppa(true);
		caricaLista();
	}

	public void caricaListLega() {
		FantaserviceApp.request.setCoppa(false);
		FantaserviceApp.requestSetFormazione.setCoppa(false);
		caricaLista();
	}

	public void caricaLista() {

		final String url = Constants.URL_REST + Constants.SERVICE_FORMAZIONE;

			NetworkHandler networkHandler = NetworkHandler.getInstance();
			// The previous lineup is cleared before fetching, so it stays null when there is no
			// connection or the response is empty.
			FantaserviceApp.formazioneReaded = null; 
	    	
	    	boolean networkOK = NetworkHandler.checkConnection(FantaserviceApp.getAppContext());
			// With no connection, no request is sent and no message is shown.
			if(networkOK)
			{
				// The request body is null, and the reply arrives later through the callback. Only
				// the first element of the returned array is used.
				networkHandler.write(url, FormazioneLegaRead[].class, null, new Callback<FormazioneLegaRead[]>( )
				{
					@Override
					public void callback(FormazioneLegaRead[] formazione) 
					{
						if( formazione != null && formazione.length>0 ) 
						{
							List<Giocatore> list = formazione[0].getCalciatoreFormazioneLega();
							FantaserviceApp.dettaglio = formazione[0].getDettaglioFormazioneLega(); 
							// The cast requires the returned list to actually be an ArrayList, or
							// a ClassCastException is thrown.
							FantaserviceApp.formazioneReaded = (ArrayList<Giocatore>) list;
							
							// Sorted before the refresh, so the list is shown in
							// LineupCustomComparator order.
							Collections.sort(FantaserviceApp.formazioneReaded, new LineupCustomComparator());
							
							// Refreshes the instance stored in
							// FantaserviceApp.formazioneReadFragment, not necessarily this one, so
							// that reference must point to a fragment whose view exists.
							FantaserviceApp.formazioneReadFragment.refreshData();
						}
					}

				} );
			}
	}
	
	/**
	 * Needs a created view, because updateData looks up widgets on getView(), and a non-null
	 * adapter for the notify call.
	 */
	public void refreshData() {
		updateData(this.getView());
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Orders players by position only, ascending.
	 */
	class FormazioneCustomComparator implements Comparator<Giocatore>{
		@Override
		public int compare(Giocatore o1, Giocatore o2) {
			return Integer.compare(o1.getPosizione(), o2.getPosizione());
		}
	}
	

	/**
	 * Sorts by lineup character in descending order, because the negation flips Character.compare:
	 * 'B' comes before 'A'. Players with the same character are then ordered by ascending
	 * position.
	 */
	class LineupCustomComparator implements Comparator<Giocatore>{
		@Override
		public int compare(Giocatore o1, Giocatore o2) {
			int retVal = -Character.compare(o1.getLineup(), o2.getLineup());
			if(retVal == 0) {
				retVal = Integer.compare(o1.getPosizione(), o2.getPosizione());
			}
			return retVal;
		}
	}
}
