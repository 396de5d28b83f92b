/*
 * Maps a navigation menu label to the fragment to show by comparing it with each menu action's
 * string resource. Most screens reuse one instance cached in a FantaserviceApp static field,
 * created the first time it is asked for. Some branches run a calendar sync or load a list before
 * returning. Cup screens are returned only when the current league has the cup enabled; otherwise
 * an error dialog is shown and a new HomeFragment is returned, which is also what unknown labels
 * and the live entry get.
 */
package it.agm.fanta.fragment;

import android.support.v4.app.Fragment;

import it.agm.activity.dialog.GenericDialog;
import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.R;
import it.agm.fanta.asynctask.jersey.patch.NetworkHandler;
import it.agm.fanta.asynctask.util.SyncUtility;
import it.agm.fanta.exception.ConnectionException;

public class FragmentSessionFactory {
    private static final String LEGA_NON_ABILITATA = "Lega non abilitata";

    /**
     * Labels are compared in a fixed order and the first match wins. FantaserviceApp.lega must be
     * set before any cup label is passed, because isCoppa is read on it.
     */
    public static Fragment getFragmentById(String textMenuItem) throws ConnectionException{
        Fragment fragment;
        if(FantaserviceApp.getAppContext().getResources().getText(R.string.action_classifica).equals(textMenuItem)){
            if(FantaserviceApp.classificaFragment==null){
                FantaserviceApp.classificaFragment=new ClassificaFragment();
            }
            fragment = FantaserviceApp.classificaFragment;
        }else if(FantaserviceApp.getAppContext().getResources().getText(R.string.action_calendario).equals(textMenuItem)){
            // The first sync runs with the shared request as it stands. The second runs after the
            // cup flag is cleared, so it uses coppa false.
            NetworkHandler networkHandler =NetworkHandler.getInstance();
            SyncUtility.syncCalendario(networkHandler);
            if(FantaserviceApp.calendarioFragment==null){
                FantaserviceApp.calendarioFragment=new CalendarioFragment();
            }
            FantaserviceApp.request.setCoppa(false);
            SyncUtility.syncCalendario(NetworkHandler.getInstance());
            fragment = FantaserviceApp.calendarioFragment;
        }else if(FantaserviceApp.getAppContext().getResources().getText(R.string.action_classifica_marcatori).equals(textMenuItem)){
            if(FantaserviceApp.classificaMarcatoriFragment==null){
                FantaserviceApp.classificaMarcatoriFragment=new ClassificaMarcatoriFragment();
            }
            fragment = FantaserviceApp.classificaMarcatoriFragment;
        }else if(FantaserviceApp.getAppContext().getResources().getText(R.string.action_rosa).equals(textMenuItem)){
            if(FantaserviceApp.rosaFragment==null){
                FantaserviceApp.rosaFragment=new RosaFragment();
            }
            fragment = FantaserviceApp.rosaFragment;
        }else if(FantaserviceApp.getAppContext().getResources().getText(R.string.action_formazione_read).equals(textMenuItem)){
            if(FantaserviceApp.formazioneReadFragment==null){
                FantaserviceApp.formazioneReadFragment=new FormazioneReadFragment();
            }
            // The same FormazioneReadFragment serves both league and cup lineups; which list it
            // shows depends on whether caricaListLega or caricaListaCoppa ran last.
            FantaserviceApp.formazioneReadFragment.caricaListLega();
            fragment = FantaserviceApp.formazioneReadFragment;
        }else if(FantaserviceApp.getAppContext().getResources().getText(R.string.action_formazione_coppa).equals(textMenuItem)){
            if(FantaserviceApp.lega.isCoppa()){
                if(FantaserviceApp.formazioneReadFragment==null){
                    FantaserviceApp.formazioneReadFragment=new FormazioneReadFragment();
                }
                FantaserviceApp.formazioneReadFragment.caricaListaCoppa();
                fragment = FantaserviceApp.formazioneReadFragment;
            }else{
                // The dialog is shown as a side effect, and a new HomeFragment is returned so the
                // caller always receives a fragment to display.
                new GenericDialog(FantaserviceApp.currentActivity(), LEGA_NON_ABILITATA, "ERROR");
                fragment = new HomeFragment();
            }

        }
        else if(FantaserviceApp.getAppContext().getResources().getText(R.string.action_calendario_coppa).equals(textMenuItem)){
            if(FantaserviceApp.lega.isCoppa()){
                NetworkHandler networkHandler =NetworkHandler.getInstance();
                SyncUtility.syncCalendarioCoppa(networkHandler);
                if(FantaserviceApp.calendarioCoppaFragment==null){
                    FantaserviceApp.calendarioCoppaFragment=new CalendarioCoppaFragment();
                }
                // Mirrors the league calendar: the second sync runs after the shared request's cup
                // flag is set to true.
                FantaserviceApp.request.setCoppa(true);
                SyncUtility.syncCalendarioCoppa(NetworkHandler.getInstance());
                fragment = FantaserviceApp.calendarioCoppaFragment;
            }else{
                new GenericDialog(FantaserviceApp.currentActivity(), LEGA_NON_ABILITATA, "ERROR");
                fragment = new HomeFragment();
            }

        }else if(FantaserviceApp.getAppContext().getResources().getText(R.string.action_classifica_coppa).equals(textMenuItem)){
            if(FantaserviceApp.lega.isCoppa()){
                if(FantaserviceApp.classificaCoppaFragment==null){
                    FantaserviceApp.classificaCoppaFragment=new ClassificaCoppaFragment();
                }
                fragment = FantaserviceApp.classificaCoppaFragment;
            }else{
                new GenericDialog(FantaserviceApp.currentActivity(), LEGA_NON_ABILITATA, "ERROR");
                fragment = new HomeFragment();
            }

        }else if(FantaserviceApp.getAppContext().getResources().getText(R.string.action_live).equals(textMenuItem)){
            // The live entry currently resolves to a new HomeFragment, the same as an unknown
            // label.
            fragment = new HomeFragment();
        }
        else{
            fragment = new HomeFragment();
        }
        return fragment;
    }
}
