/*
 * Holds the app's session state in static fields: league, user, request, fixtures and the lineup
 * being edited, plus cached analytics trackers and the application context. The lineup takes three
 * forms: a flat list of players read or written, eight lists split by role and by lineup 'T' or
 * 'P', and two lists of numbered slot markers. addCalciatoreToListeFormazione fills the role
 * lists, ripopolaFormazine merges them back into formazioneWritten, and generaIndici builds the
 * slot markers. The reset methods replace lists with new objects instead of clearing them.
 */
package it.agm.fanta;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import it.agm.fanta.activity.FormazioneWriteActivity;
import it.agm.fanta.adapter.IndicePosizione;
import it.agm.fanta.fragment.CalendarioCoppaFragment;
import it.agm.fanta.fragment.CalendarioFragment;
import it.agm.fanta.fragment.ClassificaCoppaFragment;
import it.agm.fanta.fragment.ClassificaFragment;
import it.agm.fanta.fragment.ClassificaMarcatoriFragment;
import it.agm.fanta.fragment.FormazioneReadFragment;
import it.agm.fanta.fragment.FormazioneWriteFragment;
import it.agm.fanta.fragment.PartitaLegaFragment;
import it.agm.fanta.fragment.RosaFragment;
import it.agm.fanta.model.DettaglioFormazioneLega;
import it.agm.fanta.model.Giocatore;
import it.agm.fanta.model.GiocatorePartitaLega;
import it.agm.fanta.model.LegaSquadra;
import it.agm.fanta.model.Marcatore;
import it.agm.fanta.model.Partita;
import it.agm.fanta.model.Partite;
import it.agm.fanta.model.Request;
import it.agm.fanta.model.RequestSetFormazione;
import it.agm.fanta.model.Squadra;
import it.agm.fanta.model.Utente;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FantaserviceApp extends Application {

    /**
     * Starts null; resetApplicationData makes it an empty list.
     */
    public static ArrayList<Giocatore> rosa;
    public static List<String> squadreGironeCoppa;
    public static ArrayList<LegaSquadra> leghe;
    public static Utente utente;
    public static Request request;
    public static RequestSetFormazione requestSetFormazione;
    public static boolean partitaGiocata=false;
    public static Partite partite;
    public static Partite partiteCoppa;
    public static Squadra[] squadre;
    public static Squadra[] squadreCoppa;
    public static Partita partiteLegaCorrente;
    public static DettaglioFormazioneLega dettaglio;
    public static LegaSquadra lega;
    public static Partita partitaLive;
    public static Partita partitaCoppaLive;

    /**
     * Defender, midfielder and forward counts parsed from the modulo by setSessionModule; the save
     * check in FormazioneWriteActivity compares the role lists against them.
     */
    public static int difesa;
    public static int centrocampo;
    public static int attacco;
    /**
     * Reset methods swap in new list objects, so a reference kept to an old list keeps its old
     * contents.
     */
    public static ArrayList<Giocatore> formazioneReaded = new ArrayList<Giocatore>();
    public static List<Giocatore> formazioneWritten = new ArrayList<Giocatore>();
    public static ArrayList<Giocatore> portieriDaSchierare = new ArrayList<Giocatore>();
    public static ArrayList<Giocatore> attaccantiDaSchierare = new ArrayList<Giocatore>();
    public static ArrayList<Giocatore> difensoriDaSchierare = new ArrayList<Giocatore>();
    public static ArrayList<Giocatore> centrocampistiDaSchierare = new ArrayList<Giocatore>();
    public static ArrayList<Giocatore> portieriRiserva = new ArrayList<Giocatore>();
    public static ArrayList<Giocatore> attaccantiRiserva = new ArrayList<Giocatore>();
    public static ArrayList<Giocatore> difensoriRiserva = new ArrayList<Giocatore>();
    public static ArrayList<Giocatore> centrocampistiRiserva = new ArrayList<Giocatore>();
    public static ArrayList<GiocatorePartitaLega> giocatorePartitaLega;
    /**
     * Slot markers numbered from 1; a player's posizione p maps to element p-1.
     */
    public static List<IndicePosizione> indiciTitolari = new ArrayList<IndicePosizione>();
    public static List<IndicePosizione> indiciRiserve = new ArrayList<IndicePosizione>();
    public static ArrayList<Marcatore> marcatori;

    public static HashMap<Integer, Character>  sostituzioni = new HashMap<Integer, Character> ();
    public static int nRiserve = 0;
    public static int nSostituzioni = 0;

    /**
     * Screen instances kept statically so other code can reach them; the save callback, for
     * example, reloads formazioneReadFragment.
     */
    public static FormazioneReadFragment formazioneReadFragment;
    public static ClassificaFragment classificaFragment;
    public static CalendarioFragment calendarioFragment;
    public static FormazioneWriteFragment formazioneWriteFragment;
    public static RosaFragment rosaFragment;
    public static ClassificaCoppaFragment classificaCoppaFragment;
    public static CalendarioCoppaFragment calendarioCoppaFragment;
    public static ClassificaMarcatoriFragment classificaMarcatoriFragment;
    public static PartitaLegaFragment partitaLegaFragment;
    public static FormazioneWriteActivity formazioneWriteActivity;


    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     */
    public static enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Per-name tracker cache, filled lazily by getTracker.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized so two threads cannot both build a tracker for the same name. The first call
     * per name creates and stores it; later calls return the cached value. ECOMMERCE_TRACKER gets
     * null, and that null is cached too, so later calls return null without retrying.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // The logger is set to verbose each time a new tracker is created.
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
            Tracker t;
            if(trackerId == TrackerName.APP_TRACKER){
                t = analytics.newTracker(PROPERTY_ID);
            }else if(trackerId == TrackerName.GLOBAL_TRACKER){
                t = analytics.newTracker(R.xml.global_tracker);
            }else{
                t=null;
            }
            if(t != null){
                // Advertising id collection is turned on for every tracker that was created.
                t.enableAdvertisingIdCollection(true);
            }
            mTrackers.put(trackerId, t);

        }
        return mTrackers.get(trackerId);
    }

    private static final String PROPERTY_ID = "UA-00000000-0";

    /**
     * generaIndici builds 12 starter slots and 14 reserve slots.
     */
    private static final int INDEX_SIZE_TITOLARI = 12;
    private static final int INDEX_SIZE_RISERVE= 14;


    /**
     * Assigned in onCreate; getAppContext returns null before that.
     */
    private static Context context;


    @Override
    public void onCreate() {
        super.onCreate();
        // Gives leghe and utente non-null starting values; the other static fields stay as
        // declared until assigned.
        leghe =  new ArrayList<LegaSquadra>();
        utente = new Utente();
        context = getApplicationContext();
    }



    public static synchronized Context getAppContext() {
        return context;
    }


    //ACTIVITY RUNNING ATTUALE
    private static Activity activity;


    /**
     * Keeps the last activity passed in until another call replaces it.
     */
    public static void setCurrentActivity(Activity currentActivity){
        activity=currentActivity;
    }

    public static Activity currentActivity(){
        return activity;
    }

    /**
     * Splits the modulo at '-' into defenders, midfielders and forwards: "3-4-3" gives difesa 3,
     * centrocampo 4, attacco 3. Needs dettaglio set; fewer than three parts throws
     * ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException.
     */
    public static void setSessionModule(){
        String []moduloArray = dettaglio.getModulo().split("-");
        FantaserviceApp.difesa = Integer.parseInt(moduloArray[0]);
        FantaserviceApp.centrocampo = Integer.parseInt(moduloArray[1]);
        FantaserviceApp.attacco = Integer.parseInt(moduloArray[2]);
    }

    /**
     * Routes a player by ruolo P, D, C or A, and by lineup 'T' to the DaSchierare list or 'P' to
     * the Riserva list. Any other ruolo or lineup, such as the blank ' ', adds nothing. Duplicates
     * aren't checked, so adding the same player twice lists it twice.
     */
    public static void addCalciatoreToListeFormazione(Giocatore giocatore){
        switch (giocatore.getRuolo()) {
            case 'P':
                if('T' == giocatore.getLineup()){
                    FantaserviceApp.portieriDaSchierare.add(giocatore);
                }else if('P' == giocatore.getLineup()){
                    FantaserviceApp.portieriRiserva.add(giocatore);
                }
                break;
            case 'D':
                if('T' == giocatore.getLineup()){
                    FantaserviceApp.difensoriDaSchierare.add(giocatore);
                }else if('P' == giocatore.getLineup()){
                    FantaserviceApp.difensoriRiserva.add(giocatore);
                }
                break;
            case 'C':
                if('T' == giocatore.getLineup()){
                    FantaserviceApp.centrocampistiDaSchierare.add(giocatore);
                }else if('P' == giocatore.getLineup()){
                    FantaserviceApp.centrocampistiRiserva.add(giocatore);
                }
                break;
            case 'A':
                if('T' == giocatore.getLineup()){
                    FantaserviceApp.attaccantiDaSchierare.add(giocatore);
                }else if('P' == giocatore.getLineup()){
                    FantaserviceApp.attaccantiRiserva.add(giocatore);
                }
                break;
        }
    }

    /**
     * Builds a new flat list in a fixed order: keepers, defenders, midfielders, forwards, with
     * DaSchierare before Riserva inside each role. Players that landed in no role list, such as
     * those with a blank lineup, are left out.
     */
    public static void ripopolaFormazine(){
        FantaserviceApp.formazioneWritten = new ArrayList<Giocatore>();
        FantaserviceApp.formazioneWritten.addAll(FantaserviceApp.portieriDaSchierare);
        FantaserviceApp.formazioneWritten.addAll(FantaserviceApp.portieriRiserva);
        FantaserviceApp.formazioneWritten.addAll(FantaserviceApp.difensoriDaSchierare);
        FantaserviceApp.formazioneWritten.addAll(FantaserviceApp.difensoriRiserva);
        FantaserviceApp.formazioneWritten.addAll(FantaserviceApp.centrocampistiDaSchierare);
        FantaserviceApp.formazioneWritten.addAll(FantaserviceApp.centrocampistiRiserva);
        FantaserviceApp.formazioneWritten.addAll(FantaserviceApp.attaccantiDaSchierare);
        FantaserviceApp.formazioneWritten.addAll(FantaserviceApp.attaccantiRiserva);
    }

    /**
     * Appends 12 starter and 14 reserve markers numbered from 1, all unchecked. It appends rather
     * than replaces, so calling it twice without a reset gives 24 and 28 entries, and posizione p
     * still maps to entry p-1 of the first set.
     */
    public static void generaIndici(){
        for(int i = 1; i <= INDEX_SIZE_TITOLARI; i++){
            IndicePosizione index = new IndicePosizione();
            index.setChecked(false);
            index.setIndex(i);
            indiciTitolari.add(index);
        }

        for(int i = 1; i <= INDEX_SIZE_RISERVE; i++){
            IndicePosizione index = new IndicePosizione();
            index.setChecked(false);
            index.setIndex(i);
            indiciRiserve.add(index);
        }
    }

    /**
     * Replaces the session objects with new empty ones, then the lineup lists; partiteCoppa,
     * squadre, dettaglio, lega and the stored screens keep their values.
     */
    public static void resetApplicationData(){


        rosa = new ArrayList<Giocatore>();
        leghe = new ArrayList<LegaSquadra>();
        utente = new Utente();
        request = new Request();
        requestSetFormazione = new RequestSetFormazione();
        partitaGiocata=false;
        partite = new Partite();
        partitaLive = new Partita();

        FantaserviceApp.resetListeFormazione();

    }

    /**
     * Also empties the slot markers, so generaIndici must run again before any posizione lookup.
     */
    public static void resetListeFormazione(){
        //svuoto lista formazione readed
        FantaserviceApp.formazioneReaded = new ArrayList<Giocatore>();
        FantaserviceApp.formazioneWritten = new ArrayList<Giocatore>();
        FantaserviceApp.resetListaPerFormazione();
        FantaserviceApp.indiciRiserve = new ArrayList<IndicePosizione>();
        FantaserviceApp.indiciTitolari = new ArrayList<IndicePosizione>();
    }

    /**
     * Empties the eight role lists but keeps formazioneWritten, which lets FormazioneWriteActivity
     * refill the role lists from it.
     */
    public static void resetListaPerFormazione(){
        FantaserviceApp.portieriDaSchierare = new ArrayList<Giocatore>();
        FantaserviceApp.attaccantiDaSchierare = new ArrayList<Giocatore>();
        FantaserviceApp.difensoriDaSchierare = new ArrayList<Giocatore>();
        FantaserviceApp.centrocampistiDaSchierare = new ArrayList<Giocatore>();
        FantaserviceApp.portieriRiserva = new ArrayList<Giocatore>();
        FantaserviceApp.attaccantiRiserva = new ArrayList<Giocatore>();
        FantaserviceApp.difensoriRiserva = new ArrayList<Giocatore>();
        FantaserviceApp.centrocampistiRiserva = new ArrayList<Giocatore>();
    }

}
