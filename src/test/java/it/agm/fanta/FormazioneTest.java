/*
 * Tests the line-up screens: reading the saved line-up of a round and editing it in
 * FormazioneWriteActivity. The helpers open the read screen from the drawer, press its edit button
 * to reach the editor, and press a player's toggle on a row built fresh from the editor's adapter.
 * One test goes through the editor's checks in order: the modulo's role limit, the eleven-starter
 * minimum, the connection check, and then a real save after which the read screen reloads. The
 * other tests cover the deadline warning, a round with no saved line-up, a change of modulo and a
 * save the server refuses.
 */
package it.agm.fanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.text.SimpleDateFormat;
import java.util.List;

import it.agm.fanta.activity.FormazioneWriteActivity;
import it.agm.fanta.activity.MainActivity;
import it.agm.fanta.model.Giocatore;

public class FormazioneTest extends AppTestSupport {

    /** Opens the line-up of the chosen competition and waits for the screen to show it. */
    static View formazione(MainActivity activity, String entry) {
        // Cleared first, so the wait below ends on this load and not on the line-up left over from
        // signIn.
        FantaserviceApp.formazioneReaded = null;
        chooseFromDrawer(activity, entry);
        // The shown list's adapter is checked as well, because the data arriving and the list
        // being bound are separate steps.
        waitUntil("the line-up", () -> FantaserviceApp.formazioneReaded != null
                && ((ListView) LeagueScreensTest.shown(activity).findViewById(R.id.listViewGiocatoriRosa)).getAdapter() != null);
        return LeagueScreensTest.shown(activity);
    }

    static FormazioneWriteActivity edit(View formazione) {
        // The click asks for the editor through an intent, and launch checks that intent's class
        // before building the editor from it.
        formazione.findViewById(R.id.edit_formazione_button).performClick();
        return launch(FormazioneWriteActivity.class, nextStarted("the line-up editor"));
    }

    /** The editor's row of the player, built as the list builds it. */
    static View row(FormazioneWriteActivity editor, String cognome) {
        // Matches on surname only, so the first player with that surname wins. getView gets no
        // recycled view and builds a new row from the player's current state, which is why a
        // toggle has to be re-read through row to see its new state.
        ListView list = editor.findViewById(R.id.listViewCalciatoriDaSchierare);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Giocatore) list.getAdapter().getItem(i)).getCognome().equals(cognome)) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no player " + cognome);
    }

    /**
     * Presses the toggle with that id on a freshly built row; the next call to row shows the
     * result.
     */
    static void toggle(FormazioneWriteActivity editor, String cognome, int toggleId) {
        ((ToggleButton) row(editor, cognome).findViewById(toggleId)).performClick();
    }

    @Test
    public void formazioneShowsTheRoundModuloDateAndPlayersStartersFirst() {
        MainActivity activity = signIn();
        View formazione = formazione(activity, "Formazione");
        assertEquals("3°a giornata", ((TextView) formazione.findViewById(R.id.giornata)).getText().toString());
        assertEquals("3-4-3", ((TextView) formazione.findViewById(R.id.modulo)).getText().toString());
        // The expected date uses the same pattern with the default locale and time zone, so the
        // check holds wherever it runs.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(FantaserviceApp.dettaglio.getDatainserimento()),
                ((TextView) formazione.findViewById(R.id.dataInserimento)).getText().toString());
        List<String> rows = rows((ListView) formazione.findViewById(R.id.listViewGiocatoriRosa));
        // Eleven starters come first, then four reserves: index 10 is the last starter, an
        // attacker, and index 11 is the first reserve, the second goalkeeper.
        assertEquals(15, rows.size());
        assertEquals("P | Fabio Bianchi", rows.get(0));
        assertEquals("A | Davide Conti", rows.get(10));
        assertEquals("P | Pietro Verdi", rows.get(11));
        ListView list = formazione.findViewById(R.id.listViewGiocatoriRosa);
        // The icons are compared by the drawable resource each was created from, comparing a
        // starter's row with a reserve's.
        assertEquals(R.drawable.titolare, shadowOf(((android.widget.ImageView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.statoDiGioco)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.riserva, shadowOf(((android.widget.ImageView) list.getAdapter().getView(11, null, list)
                .findViewById(R.id.statoDiGioco)).getDrawable()).getCreatedFromResId());

        // reloading does not hold the screen up
        long start = System.nanoTime();
        // formazioneReaded is not cleared before this call, so the wait may end at once; what is
        // checked is that the call and the wait take under 2 seconds.
        FantaserviceApp.formazioneReadFragment.caricaLista();
        waitUntil("the reload", () -> FantaserviceApp.formazioneReaded != null);
        assertTrue(System.nanoTime() - start < 2_000_000_000L);
    }

    @Test
    public void pastTheDeadlineTheEditButtonWarns() {
        MainActivity activity = signIn();
        Spinner leghe = (Spinner) ((ListView) activity.findViewById(R.id.left_drawer)).getChildAt(0);
        // Switches to the second league, whose 4-4-2 line-up is past its delivery deadline.
        leghe.setSelection(1);
        waitUntil("the other league", () -> "2".equals(FantaserviceApp.request.getIdlega()));
        View formazione = formazione(activity, "Formazione");
        assertEquals("4-4-2", ((TextView) formazione.findViewById(R.id.modulo)).getText().toString());
        // Past the deadline, pressing edit shows the warning instead of starting the editor.
        formazione.findViewById(R.id.edit_formazione_button).performClick();
        String dataLimite = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(FantaserviceApp.dettaglio.getDatalimiteconsegna());
        // The text has two spaces before "è", and the comparison is exact.
        assertEquals("La data limite per la consegna della Formazione per la 3° giornata  è " + dataLimite + " ed è stata superata",
                latestMessage());
        // Nothing was queued to start, so getNextStartedActivity returns null.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void writingTheLineUpKeepsTheLimitsAndSavesIt() {
        MainActivity activity = signIn();
        FormazioneWriteActivity editor = edit(formazione(activity, "Formazione"));
        Spinner modulo = editor.findViewById(R.id.moduloSnipper);
        // The editor opens on the modulo of the saved line-up.
        assertEquals("3-4-3", modulo.getSelectedItem());

        // a fourth defender is one too many for 3-4-3
        toggle(editor, "Ferrari", R.id.schieraTitolare);
        // In 3-4-3 three defenders already start, so a fourth is refused with this message and the
        // toggle springs back off.
        assertEquals("Numero di Difensori schierabili superato", latestMessage());
        assertFalse(((ToggleButton) row(editor, "Ferrari").findViewById(R.id.schieraTitolare)).isChecked());

        // ten starters are not enough
        toggle(editor, "Neri", R.id.schieraTitolare);
        // With ten starters the save is refused, and the editor stays open.
        editor.findViewById(R.id.save_formazione_button).performClick();
        assertEquals("Necessario schierare almeno 11 giocatori", latestMessage());

        // Ferrari takes the place that Neri left; Neri goes to the bench
        toggle(editor, "Ferrari", R.id.schieraTitolare);
        toggle(editor, "Neri", R.id.schieraRiserva);
        // Slot 2 is the one Neri held. In 3-4-3 the goalkeeper has slot 1 and the defenders have
        // slots 2 to 4, and the freed slot is handed out again.
        assertEquals("2", ((TextView) row(editor, "Ferrari").findViewById(R.id.posizione)).getText().toString());

        // without a connection nothing is sent and the error shows
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the offline attempt.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With a null active network the app treats the phone as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        editor.findViewById(R.id.save_formazione_button).performClick();
        assertEquals("Errore di connessione\nConnessione ad internet assente", latestMessage());
        // The editor stays open after the connection error.
        assertFalse(editor.isFinishing());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        editor.findViewById(R.id.save_formazione_button).performClick();
        waitUntil("the save", editor::isFinishing);
        // The request holds at least eleven entries: the starters plus any reserves.
        assertTrue(FantaserviceApp.requestSetFormazione.getCalciatoreFormazioneLega().size() >= 11);
        assertFalse(FantaserviceApp.requestSetFormazione.isCoppa());

        View formazione = LeagueScreensTest.shown(activity);
        // The read screen reloads after the save: Ferrari now fills row 1, and Neri is still
        // listed as a reserve.
        waitUntil("the saved line-up", () -> rows((ListView) formazione.findViewById(R.id.listViewGiocatoriRosa)).get(1).equals("D | Paolo Ferrari"));
        assertTrue(rows((ListView) formazione.findViewById(R.id.listViewGiocatoriRosa)).contains("D | Marco Neri"));
    }

    @Test
    public void withoutASavedLineUpTheEditorStartsFromTheFirstModulo() {
        MainActivity activity = signIn();
        View formazione = formazione(activity, "Formazione");
        // as if the service had no line-up for this round yet
        FantaserviceApp.dettaglio = null;
        FantaserviceApp.formazioneReaded = null;
        FormazioneWriteActivity editor = edit(formazione);
        // Idling lets the editor finish its setup. It builds a new dettaglio, whose modulo must
        // match the spinner's selected entry, the first one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(((Spinner) editor.findViewById(R.id.moduloSnipper)).getSelectedItem(), FantaserviceApp.dettaglio.getModulo());

        // a player taken and let go again, as starter or as reserve, is neither
        toggle(editor, "Neri", R.id.schieraTitolare);
        assertTrue(((ToggleButton) row(editor, "Neri").findViewById(R.id.schieraTitolare)).isChecked());
        toggle(editor, "Neri", R.id.schieraTitolare);
        assertFalse(((ToggleButton) row(editor, "Neri").findViewById(R.id.schieraTitolare)).isChecked());
        // Two presses on the reserve toggle also leave it off.
        toggle(editor, "Neri", R.id.schieraRiserva);
        toggle(editor, "Neri", R.id.schieraRiserva);
        assertFalse(((ToggleButton) row(editor, "Neri").findViewById(R.id.schieraRiserva)).isChecked());
    }

    @Test
    public void anotherModuloClearsTheLineUp() {
        MainActivity activity = signIn();
        FormazioneWriteActivity editor = edit(formazione(activity, "Formazione"));
        Spinner modulo = editor.findViewById(R.id.moduloSnipper);
        // Entry 3 of the modulo spinner is 4-4-2. The change goes through the spinner's listener,
        // so the test waits for it.
        modulo.setSelection(3);
        waitUntil("the new modulo", () -> "4-4-2".equals(FantaserviceApp.dettaglio.getModulo()));
        // The new modulo's figures become the session's role limits: 4 defenders and 2 attackers.
        assertEquals(4, FantaserviceApp.difesa);
        assertEquals(2, FantaserviceApp.attacco);
        // Changing the modulo sets every player's lineup to a blank, so nobody starts and the save
        // below fails the eleven-starter rule.
        for (Giocatore giocatore : FantaserviceApp.rosa) {
            assertEquals(' ', giocatore.getLineup());
        }
        assertFalse(((ToggleButton) row(editor, "Bianchi").findViewById(R.id.schieraTitolare)).isChecked());
        editor.findViewById(R.id.save_formazione_button).performClick();
        assertEquals("Necessario schierare almeno 11 giocatori", latestMessage());
    }

    @Test
    public void aRefusedSaveShowsTheServersMessageAndBackCloses() {
        MainActivity activity = signIn();
        Spinner leghe = (Spinner) ((ListView) activity.findViewById(R.id.left_drawer)).getChildAt(0);
        leghe.setSelection(1);
        // The wait also needs the squad's first player to belong to Mario United, so the editor
        // below works on the second league's squad.
        waitUntil("the other league", () -> "2".equals(FantaserviceApp.request.getIdlega())
                && "Mario United".equals(FantaserviceApp.rosa.get(0).getNomesquadra()));
        formazione(activity, "Formazione");
        // the editor opened as if the phone's clock were behind the service's
        FormazioneWriteActivity editor = org.robolectric.Robolectric.buildActivity(FormazioneWriteActivity.class).setup().get();
        editor.findViewById(R.id.save_formazione_button).performClick();
        // Any message that contains "scaduto" ends the wait.
        waitForMessage("scaduto");
        // A refused save leaves the editor open.
        assertFalse(editor.isFinishing());

        // The action_back menu item closes the editor without saving.
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_back));
        assertTrue(editor.isFinishing());
    }
}
