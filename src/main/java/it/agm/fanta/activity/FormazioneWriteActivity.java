/*
 * Screen for editing and saving the lineup, working directly on FantaserviceApp's static lists.
 * onCreate starts loading an interstitial ad, then updateData wires the save button, loads the
 * stored lineup into the role lists and slot markers, and sets up the player list and modulo
 * spinner. Choosing a different modulo blanks every player's lineup and runs updateData again
 * through refreshData. Saving checks the starters against the modulo, turns the flat list into
 * request rows, sends them and, on success, reloads the read fragment and closes this screen.
 */
package it.agm.fanta.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import it.agm.activity.dialog.GenericDialog;
import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.R;
import it.agm.fanta.adapter.FormazioneWriteAdapter;
import it.agm.fanta.asynctask.jersey.patch.Callback;
import it.agm.fanta.asynctask.jersey.patch.NetworkHandler;
import it.agm.fanta.asynctask.util.SyncUtility;
import it.agm.fanta.fragment.FormazioneReadFragment;
import it.agm.fanta.model.CalciatoreFormazioneLega;
import it.agm.fanta.model.DettaglioFormazioneLega;
import it.agm.fanta.model.FormazioneLegaRead;
import it.agm.fanta.model.Giocatore;
import it.agm.fanta.model.RequestSetFormazione;

import java.util.ArrayList;
import java.util.List;

public class FormazioneWriteActivity extends FragmentActivity {


	public static final String ARG_PLANET_NUMBER = "planet_number";
	private FormazioneWriteAdapter adapter = null;

	private static final String NECESSARI_11_GIOCATORI = "Necessario schierare almeno 11 giocatori";
	/**
	 * Esito value that marks a successful save in the service response.
	 */
	private static final String TRANSACTION_OK = "1";
	private InterstitialAd interstitial;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_formazione_write);

		interstitial = new InterstitialAd(this);
		// Insert the Ad Unit ID
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Interstitial Ad

		//Request for Interstitial Ad
		AdRequest adRequestInt = new AdRequest.Builder().build();

		//Load Interstitial Ad
		interstitial.loadAd(adRequestInt);

		//Prepare the Interstitial Ad Listener
		interstitial.setAdListener(new AdListener(){
			// The ad is shown as soon as it finishes loading, so it can appear over the screen
			// while the user is still editing.
			@Override
			public void onAdLoaded() {
				if(interstitial.isLoaded()){
					interstitial.show();
				}

			}
		});



		updateData();
		// Stored statically because the dialogs opened from the save listener and the spinner's
		// refreshData call reach this instance through this field.
		FantaserviceApp.formazioneWriteActivity = this;

	}

	//Call this to display the interstitial ads
	public void displayInterstitial(){
		// Does nothing if the ad hasn't loaded yet, so a quick successful save may show no ad.
		if(interstitial.isLoaded()){
			interstitial.show();
		}
	}
	/**
	 * The save listener is set before the early return below, so the button still works when rosa
	 * or lega is missing, though then no list or spinner is set up.
	 */
	private void updateData() {
		findViewById(R.id.save_formazione_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//CONTROLLO VINCOLI MODULO E CALCIATORI SCHIERATI
				if(FantaserviceApp.attaccantiDaSchierare == null ||
						FantaserviceApp.difensoriDaSchierare == null ||
						FantaserviceApp.centrocampistiDaSchierare == null ||
						FantaserviceApp.portieriDaSchierare == null ||
						FantaserviceApp.attaccantiDaSchierare.size() != FantaserviceApp.attacco ||
						FantaserviceApp.difensoriDaSchierare.size() != FantaserviceApp.difesa ||
						FantaserviceApp.centrocampistiDaSchierare.size() != FantaserviceApp.centrocampo ||
						FantaserviceApp.portieriDaSchierare.size() != 1){
					// With "3-4-3", exactly 1 keeper, 3 defenders, 4 midfielders and 3 forwards
					// pass; 12 starters or no keeper end here. Reserves are not counted.
					new GenericDialog(FantaserviceApp.formazioneWriteActivity,
							NECESSARI_11_GIOCATORI, "ERROR");

					return;
				}

				// With no connection nothing is sent and the connection error is shown.
				if (NetworkHandler.checkConnection(FantaserviceApp.getAppContext())) {

					// formazioneWritten is rebuilt from the role lists first, so players with a
					// blank lineup are left out of the request.
					FantaserviceApp.ripopolaFormazine();
					//Adeguo i lineup
					List<CalciatoreFormazioneLega> formazioneSchierata = calciatoriFormazioneAdapter();

					popolaRequest(formazioneSchierata);


					String url = "https://app.fantacalcioservice.it/V1.2.1_Android/fsws.svc/json/setFormazioneLega";
					NetworkHandler networkHandler = NetworkHandler.getInstance();
					networkHandler.write(url, FormazioneLegaRead[].class, null, new Callback<FormazioneLegaRead[]>() {
						@Override
						public void callback(FormazioneLegaRead[] formazione) {
							// A null or empty response counts as a refusal; only the first
							// element's esito and messaggio are read.
							if(formazione!=null && formazione.length>0){

								//E' necessario controllare l'esito
								if(!TRANSACTION_OK.equals(formazione[0].getEsito())){
									new GenericDialog(FantaserviceApp.formazioneWriteActivity,
											formazione[0].getMessaggio(), "ERROR");
								}else{
									FormazioneWriteActivity.this.displayInterstitial();
									//ricarico lista formazioni
									FantaserviceApp.formazioneReadFragment.caricaLista();
									//Visualizzo pagina
									FormazioneReadFragment fragment =FantaserviceApp.formazioneReadFragment;
									FragmentManager fragmentManager = FormazioneWriteActivity.this.getSupportFragmentManager();
									fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
									//chiudo activity e vado alla lista
									FormazioneWriteActivity.this.finish();
								}
							}else{
								//Avviso l'utente
								new GenericDialog(FantaserviceApp.formazioneWriteActivity,
										"FantacalcioService non ha permesso il salvataggio della formazione", "ERROR");

							}
						}
					});

				} else {
					new GenericDialog(FantaserviceApp.formazioneWriteActivity, SyncUtility.ERRORE_DI_CONNESSIONE, "ERROR");
				}
			}

			// Credentials, league id and coppa flag are copied from FantaserviceApp.request, and
			// dettaglio is sent as a one-element list, so both must be set before saving.
			private void popolaRequest(List<CalciatoreFormazioneLega> formazioneSchierata) {
				FantaserviceApp.requestSetFormazione = new RequestSetFormazione();
				FantaserviceApp.requestSetFormazione.setCoppa(FantaserviceApp.request.isCoppa());
				FantaserviceApp.requestSetFormazione.setDettaglioFormazioneLega(new ArrayList<DettaglioFormazioneLega>());
				FantaserviceApp.requestSetFormazione.getDettaglioFormazioneLega().add(FantaserviceApp.dettaglio);
				FantaserviceApp.requestSetFormazione.setIdlega(FantaserviceApp.request.getIdlega());
				FantaserviceApp.requestSetFormazione.setUsername(FantaserviceApp.request.getUsername());
				FantaserviceApp.requestSetFormazione.setPassword(FantaserviceApp.request.getPassword());
				FantaserviceApp.requestSetFormazione.setCalciatoreFormazioneLega(formazioneSchierata);
			}

			// Copies only id, lineup and posizione of each player, in formazioneWritten's order.
			private List<CalciatoreFormazioneLega> calciatoriFormazioneAdapter() {

				List<CalciatoreFormazioneLega> formazioneSchierata = new ArrayList<CalciatoreFormazioneLega>();
				for(Giocatore giocatoreTmp: FantaserviceApp.formazioneWritten){
					CalciatoreFormazioneLega calciatoreFormazioneLega = new CalciatoreFormazioneLega();
					calciatoreFormazioneLega.setIdcalciatore(giocatoreTmp.getIdcalciatore());
					calciatoreFormazioneLega.setLineup(giocatoreTmp.getLineup());
					calciatoreFormazioneLega.setPosizione(giocatoreTmp.getPosizione());
					formazioneSchierata.add(calciatoreFormazioneLega);
				}
				return formazioneSchierata;
			}
		});

		// lega supplies a new dettaglio's team name and rosa feeds the adapter, so without them
		// nothing below can run.
		if(FantaserviceApp.rosa==null
				|| FantaserviceApp.lega==null
				||FantaserviceApp.rosa.isEmpty())return;


		// Markers are rebuilt here because resetListeFormazione empties them, and the lookups
		// below need them.
		FantaserviceApp.generaIndici();

		ListView listView = (ListView) findViewById(R.id.listViewCalciatoriDaSchierare);
		if(FantaserviceApp.formazioneReaded != null){
			// Aliases the list rather than copying it, so edits to formazioneWritten also change
			// formazioneReaded.
			FantaserviceApp.formazioneWritten = FantaserviceApp.formazioneReaded;
			for(Giocatore giocatore : FantaserviceApp.formazioneWritten){
				if('T' == giocatore.getLineup()){
					if(giocatore.getPosizione() > 0){
						// Posizione p checks marker p-1: a starter at posizione 3 checks the third
						// marker. Values above 12 (14 for reserves) throw
						// IndexOutOfBoundsException; 0 or less is skipped.
						FantaserviceApp.indiciTitolari.get(giocatore.getPosizione()-1).setChecked(true);
					}
				}else if('P' == giocatore.getLineup()){
					if(giocatore.getPosizione() > 0){
						FantaserviceApp.indiciRiserve.get(giocatore.getPosizione()-1).setChecked(true);
					}
				}else if(' ' == giocatore.getLineup()){
					// Players left out of the lineup get posizione 0, so they hold no slot.
					giocatore.setPosizione(0);
				}
			}
		}else{
			FantaserviceApp.formazioneWritten = new ArrayList<Giocatore>();
		}

		// Role lists are emptied before refilling, so a second run of updateData doesn't list each
		// player twice.
		FantaserviceApp.resetListaPerFormazione();

		for (Giocatore giocatore : FantaserviceApp.formazioneWritten) {
			FantaserviceApp.addCalciatoreToListeFormazione(giocatore);
		}

		// The adapter shows the whole rosa, not just the lineup, and takes
		// FantaserviceApp.currentActivity() as its context.
		adapter = new FormazioneWriteAdapter(FantaserviceApp.currentActivity(), R.layout.row_calciatore_fromazione_write, FantaserviceApp.rosa);


		Spinner moduloSnipper = (Spinner) findViewById(R.id.moduloSnipper);
		String[] elencoModuli = getResources().getStringArray(R.array.modulo_arrays);


		// Preselects the spinner entry equal to the saved modulo. If no dettaglio exists, a new
		// Standard one is created with the spinner's first modulo, which the spinner shows.
		if(FantaserviceApp.dettaglio!=null){
			// There is no break, so with repeated entries the last match is selected; with no
			// match the spinner keeps its default entry.
			for(int i =0; i<elencoModuli.length;i++){
				if(elencoModuli[i].equals(FantaserviceApp.dettaglio.getModulo())){
					moduloSnipper.setSelection(i);
				}
			}
		}else{
			FantaserviceApp.dettaglio = new DettaglioFormazioneLega();
			FantaserviceApp.dettaglio.setNomesquadra(FantaserviceApp.lega.getNomesquadra());
			FantaserviceApp.dettaglio.setTipo("Standard");
			FantaserviceApp.dettaglio.setModulo(elencoModuli[0]);
		}
		moduloSnipper.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Runs before the equality check so that a selection event matching the saved
				// modulo still loads difesa, centrocampo and attacco, which the save check needs.
				FantaserviceApp.setSessionModule();



				// Reselecting the saved modulo keeps the current lineup.
				if(FantaserviceApp.dettaglio.getModulo().equals(parent.getItemAtPosition(position))){
					return;
				}

				FantaserviceApp.generaIndici();

				FantaserviceApp.dettaglio.setModulo((String) parent.getItemAtPosition(position));

				FantaserviceApp.setSessionModule();
				FantaserviceApp.dettaglio.setModulo((String) parent.getItemAtPosition(position));

				// A new modulo discards the lineup: the lists are replaced, then every rosa player
				// gets the blank lineup ' ' and goes into formazioneReaded, so updateData treats
				// all of them as unplaced with posizione 0.
				FantaserviceApp.resetListeFormazione();

				for (Giocatore newGioc : FantaserviceApp.rosa) {
					newGioc.setLineup(' ');
					FantaserviceApp.formazioneReaded.add(newGioc);
				}

				// refreshData reruns updateData, which re-wires both listeners and builds a new
				// adapter.
				FantaserviceApp.formazioneWriteActivity.refreshData();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		listView.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.partita, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {

			case R.id.action_back:
				// Back clears the coppa flag before syncing the calendar and closing this screen.
				FantaserviceApp.request.setCoppa(false);
				SyncUtility.syncCalendario(NetworkHandler.getInstance());
				finish();
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * notifyDataSetChanged acts on whatever adapter is set after updateData, which is a new one
	 * unless updateData returned early.
	 */
	public void refreshData(){
		updateData();
		adapter.notifyDataSetChanged();
	}

}
