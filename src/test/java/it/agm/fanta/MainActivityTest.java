/*
 * Robolectric tests for the main screen after sign-in: signIn from AppTestSupport yields a
 * MainActivity, and each test works the league list, a row's click or the options menu, then
 * checks dialogs, FantaserviceApp's static fields and the saved preferences. The menu tests call
 * onOptionsItemSelected directly with a RoboMenuItem, so they do not depend on the menu being
 * inflated.
 */
package it.agm.fanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import it.agm.fanta.activity.LoginActivity;
import it.agm.fanta.activity.MainActivity;

public class MainActivityTest extends AppTestSupport {

    @Test
    public void homeShowsTheInfoDialogAndTheUsersLeagues() {
        MainActivity activity = signIn();
        // The info alert is searched among all shown dialogs, not just the latest, since other
        // dialogs can open after it; dialogs without an alert_message view are skipped.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> {
            TextView message = d.findViewById(R.id.alert_message);
            return message != null && activity.getString(R.string.alert_fantasercice).contentEquals(message.getText());
        }));
        ListView leghe = activity.findViewById(R.id.listLeghe);
        List<String> rows = rows(leghe);
        assertEquals(2, rows.size());
        // startsWith leaves room for further text after the matched columns, and the row is passed
        // as the failure message to show what was actually there.
        assertTrue(rows.get(0), rows.get(0).startsWith("Real Mario | Lega degli Amici | Privata"));
        assertTrue(rows.get(1), rows.get(1).startsWith("Mario United | Lega Ufficio"));
    }

    @Test
    public void tappingALeagueOpensItsDetail() {
        MainActivity activity = signIn();
        ListView leghe = activity.findViewById(R.id.listLeghe);
        // The row for position 1, the second league, is built straight from the adapter, and the
        // detail opens from a click on its inner legaLayout view.
        leghe.getAdapter().getView(1, null, leghe).findViewById(R.id.legaLayout).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        assertEquals("Lega Ufficio", ((TextView) detail.findViewById(R.id.titleDialog)).getText().toString());
        assertEquals("Mario United", ((TextView) detail.findViewById(R.id.nomeSquadraLega)).getText().toString());
        // The detail fields carry a leading " : ", so the expected text includes it.
        assertEquals(" : Stadio $an Mario", ((TextView) detail.findViewById(R.id.arena)).getText().toString());
        assertEquals(" : Mario Rossi", ((TextView) detail.findViewById(R.id.presidente)).getText().toString());
    }

    @Test
    public void infoShowsTheVersion() {
        MainActivity activity = signIn();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_info));
        assertTrue(latestMessage(), latestMessage().startsWith("FantaService UnOfficial\n v.1.0"));
    }

    @Test
    public void syncReloadsTheLeague() {
        MainActivity activity = signIn();
        // Both fields are nulled first so the wait can end only once the sync has loaded them
        // again; this league comes back with four squadre.
        FantaserviceApp.squadre = null;
        FantaserviceApp.marcatori = null;
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_sync));
        waitUntil("the league data", () -> FantaserviceApp.squadre != null && FantaserviceApp.marcatori != null);
        assertEquals(4, FantaserviceApp.squadre.length);
    }

    @Test
    public void logoutForgetsTheCredentialsAndReturnsToLogin() {
        MainActivity activity = signIn();
        // Credentials are stored by hand so the test can show that logout erases them.
        activity.getSharedPreferences("fantaserviceFile", Context.MODE_PRIVATE).edit()
                .putString("username", USERNAME).putString("password", PASSWORD).commit();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_logout));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(FantaserviceApp.utente);
        assertNull(activity.getSharedPreferences("fantaserviceFile", Context.MODE_PRIVATE).getString("username", null));
        // The login intent is launched to check that it shows the form instead of signing straight
        // back in.
        LoginActivity form = launch(LoginActivity.class, login);
        assertTrue(form.findViewById(R.id.email) != null);
    }
}
