/*
 * Lets the user build and save a league lineup from the squad (rosa) held in the shared
 * FantaserviceApp static state. When the view is built, it marks the position indexes already
 * taken by a lineup read earlier, rebuilds the per-role lists from that lineup, binds the whole
 * squad to the list adapter and sets the module spinner from the shared detail record, creating a
 * default one if none exists. The save button checks the role counts against the quotas, builds a
 * RequestSetFormazione from formazioneWritten, sends it through NetworkHandler and switches back
 * to the shared read fragment. Changing the module clears the lineup and rebuilds this screen
 * through FantaserviceApp.formazioneWriteFragment.
 */
package it.agm.fanta.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import it.agm.activity.dialog.GenericDialog;
import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.R;
import it.agm.fanta.adapter.FormazioneWriteAdapter;
import it.agm.fanta.asynctask.jersey.patch.Callback;
import it.agm.fanta.asynctask.jersey.patch.NetworkHandler;
import it.agm.fanta.asynctask.util.SyncUtility;
import it.agm.fanta.model.CalciatoreFormazioneLega;
import it.agm.fanta.model.DettaglioFormazioneLega;
import it.agm.fanta.model.FormazioneLegaRead;
import it.agm.fanta.model.Giocatore;
import it.agm.fanta.model.RequestSetFormazione;

import java.util.ArrayList;
import java.util.List;

public class FormazioneWriteFragment extends Fragment {
    public static final String ARG_PLANET_NUMBER = "planet_number";
    /**
     * Created only when a squad and a league are loaded; refreshData calls notifyDataSetChanged on
     * it, so it relies on updateData having reached that branch at least once.
     */
    private FormazioneWriteAdapter adapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_formazione_write, container, false);
        updateData(rootView);
        return rootView;
    }
    /**
     * Reads and writes only FantaserviceApp static fields, so what it shows depends on what
     * earlier screens stored there; calling it again replaces the listeners and the adapter rather
     * than adding new ones.
     */
    private void updateData(View rootView) {

        rootView.findViewById(R.id.save_formazione_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Save is allowed only when all four role lists exist and their sizes
                        // equal FantaserviceApp.attacco, difesa and centrocampo plus exactly one
                        // goalkeeper; for quotas 2, 4 and 4 the lists must hold 2 attackers, 4
                        // defenders, 4 midfielders and 1 keeper.
                        if(FantaserviceApp.attaccantiDaSchierare!=null
                                && FantaserviceApp.difensoriDaSchierare!=null
                                && FantaserviceApp.centrocampistiDaSchierare!=null
                                && FantaserviceApp.portieriDaSchierare!=null
                                && FantaserviceApp.attaccantiDaSchierare.size()==FantaserviceApp.attacco &&
                                FantaserviceApp.difensoriDaSchierare.size()==FantaserviceApp.difesa &&
                                FantaserviceApp.centrocampistiDaSchierare.size()==FantaserviceApp.centrocampo &&
                                FantaserviceApp.portieriDaSchierare.size()==1){
                            // Without a connection the error dialog is shown and the method
                            // returns before the navigation below, so the user stays on this
                            // screen.
                            if(NetworkHandler.checkConnection(FantaserviceApp.getAppContext())){
                                //Aggiorna il contenuto della lista
                                FantaserviceApp.ripopolaFormazine();
                                List<CalciatoreFormazioneLega> formazioneSchierata=calciatoriFormazioneAdapter();
                                // The request is not returned; popolaRequest leaves it in the
                                // shared FantaserviceApp.requestSetFormazione field.
                                popolaRequest(formazioneSchierata) ;
                                String serviceUrl = "https://app.fantacalcioservice.it/V1.2.1_Android/fsws.svc/json/setFormazioneLega";
                                NetworkHandler networkHandler =NetworkHandler.getInstance();
                                // The response callback ignores the returned formations.
                                networkHandler.write(serviceUrl,FormazioneLegaRead[].class, null, new Callback<FormazioneLegaRead[]>() {
                                    @Override
                                    public void callback(FormazioneLegaRead[] formazione) {
                                    }
                                });
                            }else{
                                new GenericDialog(FantaserviceApp.currentActivity(), SyncUtility.ERRORE_DI_CONNESSIONE, "ERROR");
                                return;
                            }
                            //aggiornamento della lista
                            FantaserviceApp.formazioneReadFragment.caricaLista();
                            //Ritorno a view lista formazione
                            FormazioneReadFragment fragment = FantaserviceApp.formazioneReadFragment;
                            // The read list is reloaded on the shared read fragment, and that same
                            // instance then replaces this one in content_frame, so
                            // FantaserviceApp.formazioneReadFragment must already exist.
                            FragmentManager fragmentManager = getFragmentManager();
                            fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
                        }else{
                            // Shown whenever any role list is null or its size differs from its
                            // quota, not only when fewer than eleven players are picked.
                            new GenericDialog(FantaserviceApp.currentActivity(), "Necessario schierare almeno 11 giocatori", "ERROR");
                        }
                    }

                    // Builds a fresh request holding a single detail entry (the shared dettaglio,
                    // which carries module and team name). It copies the league id, username and
                    // password from FantaserviceApp.request and attaches the converted players.
                    private void popolaRequest(
                            List<CalciatoreFormazioneLega> formazioneSchierata) {
                        FantaserviceApp.requestSetFormazione=new RequestSetFormazione();
                        FantaserviceApp.requestSetFormazione.setDettaglioFormazioneLega(new ArrayList<DettaglioFormazioneLega>());
                        FantaserviceApp.requestSetFormazione.getDettaglioFormazioneLega().add(FantaserviceApp.dettaglio);
                        FantaserviceApp.requestSetFormazione.setIdlega(FantaserviceApp.request.getIdlega());
                        FantaserviceApp.requestSetFormazione.setUsername(FantaserviceApp.request.getUsername());
                        FantaserviceApp.requestSetFormazione.setPassword(FantaserviceApp.request.getPassword());
                        FantaserviceApp.requestSetFormazione.setCalciatoreFormazioneLega(formazioneSchierata);
                    }

                    // Maps each Giocatore in formazioneWritten to a CalciatoreFormazioneLega
                    // carrying only its id, lineup flag and position, keeping list order; an empty
                    // formazioneWritten gives an empty list.
                    private List<CalciatoreFormazioneLega> calciatoriFormazioneAdapter() {
                        List<CalciatoreFormazioneLega> formazioneSchierata=new ArrayList<CalciatoreFormazioneLega>();
                        for (Giocatore giocatoreTmp : FantaserviceApp.formazioneWritten) {
                            CalciatoreFormazioneLega calciatoreFormazioneLega=new CalciatoreFormazioneLega();
                            calciatoreFormazioneLega.setIdcalciatore(giocatoreTmp.getIdcalciatore());
                            calciatoreFormazioneLega.setLineup(giocatoreTmp.getLineup());
                            calciatoreFormazioneLega.setPosizione(giocatoreTmp.getPosizione());

                            formazioneSchierata.add(calciatoreFormazioneLega);
                        }
                        return formazioneSchierata;
                    }
                });
        // The list, spinner and adapter are set up only when a non-empty squad and a league are
        // loaded; otherwise only the save button is wired.
        if(FantaserviceApp.rosa!=null && FantaserviceApp.lega!=null && !FantaserviceApp.rosa.isEmpty()){
            //carica indici
            FantaserviceApp.generaIndici();

            ListView listView=(ListView)rootView.findViewById(R.id.listViewCalciatoriDaSchierare);
            if(FantaserviceApp.formazioneReaded!=null){
                //Popola dalla formazione letta
                FantaserviceApp.formazioneWritten=FantaserviceApp.formazioneReaded;
                //check degli indici selezionati: la posizione nella formazione indica l'indice
                for (Giocatore giocatore : FantaserviceApp.formazioneWritten) {
                    if('T'==giocatore.getLineup()){
                        // Positions are 1-based: a starter at position 3 checks indiciTitolari
                        // index 2, and a position of 0 or less marks nothing. Players with a
                        // lineup flag other than 'T' or 'P' are skipped.
                        if(giocatore.getPosizione()>0){
                            FantaserviceApp.indiciTitolari.get(giocatore.getPosizione()-1).setChecked(true);
                        }
                    }else if('P'==giocatore.getLineup()){
                        if(giocatore.getPosizione()>0){
                            FantaserviceApp.indiciRiserve.get(giocatore.getPosizione()-1).setChecked(true);
                        }
                    }
                }
            }else{
                //Nessuna formazione letta: formazione vuota
                FantaserviceApp.formazioneWritten=new ArrayList<Giocatore>();
            }

            //Popola le liste per ruolo dalla formazione
            for (Giocatore giocatore : FantaserviceApp.formazioneWritten) {
                // Starters and reserves alike go through addCalciatoreToListeFormazione, so the
                // role lists that the save check measures start from the loaded lineup.
                FantaserviceApp.addCalciatoreToListeFormazione(giocatore);
            }

            // The adapter lists the whole squad, not only the players in the lineup.
            adapter=new FormazioneWriteAdapter(getActivity(), R.layout.row_calciatore_fromazione_write,FantaserviceApp.rosa);

            Spinner moduloSnipper=(Spinner)rootView.findViewById(R.id.moduloSnipper);
            String[] elencoModuli=getResources().getStringArray(R.array.modulo_arrays);
            // With an existing detail, the spinner moves to the entry equal to its module; if no
            // entry matches, the selection is left unchanged.
            if(FantaserviceApp.dettaglio!=null){
                for (int i = 0; i < elencoModuli.length; i++) {
                    if(elencoModuli[i].equals(FantaserviceApp.dettaglio.getModulo())){
                        moduloSnipper.setSelection(i);
                    }
                }
            }else {
                // Without a detail, a default is created with the league's team name, type
                // "Standard" and the first module of modulo_arrays. This matches the spinner's
                // default first entry.
                FantaserviceApp.dettaglio=new DettaglioFormazioneLega();
                FantaserviceApp.dettaglio.setNomesquadra(FantaserviceApp.lega.getNomesquadra());
                FantaserviceApp.dettaglio.setTipo("Standard");
                FantaserviceApp.dettaglio.setModulo(elencoModuli[0]);
            }

            // When the spinner reports its initial selection, the detail's module already equals
            // the shown entry, so the reset block below is skipped.
            moduloSnipper.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    //Al cambio di modulo la formazione viene azzerata
                    FantaserviceApp.setSessionModule();
                    // Only a real module change resets: the indexes are regenerated, the new
                    // module is stored, the role lists are cleared, and every squad player gets a
                    // blank lineup and is appended to formazioneReaded before the screen is
                    // rebuilt.
                    if(!FantaserviceApp.dettaglio.getModulo().equals(parent.getItemAtPosition(position))){
                        FantaserviceApp.generaIndici();
                        FantaserviceApp.dettaglio.setModulo((String) parent.getItemAtPosition(position));
                        FantaserviceApp.setSessionModule();
                        FantaserviceApp.dettaglio.setModulo((String) parent.getItemAtPosition(position));
                        FantaserviceApp.resetListeFormazione();
                        for (Giocatore newGioc : FantaserviceApp.rosa) {
                            newGioc.setLineup(' ');
                            FantaserviceApp.formazioneReaded.add(newGioc);
                        }
                        // The rebuild goes through the instance stored in
                        // FantaserviceApp.formazioneWriteFragment, not through this.
                        FantaserviceApp.formazioneWriteFragment.refreshData();
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) { }
            });
            listView.setAdapter(adapter);
        }
    }

    /**
     * Rebuilds the screen from shared data, then notifies the adapter that updateData just
     * created; needs an attached view.
     */
    public void refreshData() {
        updateData(getView());
        adapter.notifyDataSetChanged();
    }
}
