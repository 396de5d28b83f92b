/*
 * Robolectric tests that drive the login screen end to end: each test gets a LoginActivity, types
 * credentials, taps sign in and then checks the started intent, the static state left on
 * FantaserviceApp and the "fantaserviceFile" shared preferences. The tests share that static state
 * and that preference file, so each one sets up what it needs itself (credentials committed before
 * the activity is built, FantaserviceApp.lega cleared, the network removed). Results are read
 * through AppTestSupport helpers such as nextStarted, waitForMessage and latestMessage rather than
 * checked right after the click.
 */
package it.agm.fanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBackupManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;

import it.agm.fanta.activity.LoginActivity;
import it.agm.fanta.activity.MainActivity;

public class LoginActivityTest extends AppTestSupport {

    /**
     * The tests rely on this being the file LoginActivity reads and writes; credentials put here
     * must change how the activity starts.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("fantaserviceFile", Context.MODE_PRIVATE);
    }

    @Test
    public void withoutSavedCredentialsTheLoginFormShows() {
        LoginActivity activity = loginForm();
        assertEquals(FantaserviceApp.class, activity.getApplication().getClass());
        assertNotNull(activity.findViewById(R.id.email));
        assertNotNull(activity.findViewById(R.id.sign_in_button));
    }

    @Test
    public void savedCredentialsShowTheSplashAndSignInByThemselves() {
        // commit writes synchronously, so the credentials are in place before the activity is
        // built and reads them at setup; with them the form is skipped, which is why no email
        // field exists.
        prefs().edit().putString("username", USERNAME).putString("password", PASSWORD).commit();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(activity.findViewById(R.id.email));
        Intent main = nextStarted("the main screen");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Mario Rossi", FantaserviceApp.utente.getNome());
    }

    @Test
    public void signingInLoadsTheUserAndHisLeaguesThenOpensTheMainScreen() {
        LoginActivity activity = loginForm();
        typeAndSignIn(activity, USERNAME, PASSWORD);
        Intent main = nextStarted("the main screen");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The account has two leagues; the current lega is the one shown first on the main screen,
        // and request holds its id as a String, hence the "" + concatenation.
        assertEquals(2, FantaserviceApp.leghe.size());
        assertEquals("Lega degli Amici", FantaserviceApp.lega.getNome());
        assertEquals("Real Mario", FantaserviceApp.lega.getNomesquadra());
        assertEquals("Ultras Mario", FantaserviceApp.lega.getSupporters());
        assertEquals("" + FantaserviceApp.lega.getIdlega(), FantaserviceApp.request.getIdlega());
        // The remember box was left unchecked here, so nothing may be saved.
        assertNull(prefs().getString("username", null));
    }

    @Test
    public void aUserInNoLeagueIsWarnedThenOpensTheMainScreen() {
        // Cleared so that a league left by an earlier test cannot satisfy the checks below for a
        // user who belongs to no league.
        FantaserviceApp.lega = null;
        LoginActivity activity = loginForm();
        // a phone whose dialogs have no title divider
        activity.setTheme(android.R.style.Theme_Material_Light);
        typeAndSignIn(activity, "luigi", "senzalega1");
        waitForMessage(activity.getString(R.string.alert_mancanza_lega));
        // Until the warning is dismissed, the main screen must not start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(FantaserviceApp.leghe.isEmpty());

        // Tapping the alert's button is what finishes the login; the intent it starts is then
        // launched to prove the main screen opens even though leghe is empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_buttom).performClick();
        assertTrue(activity.isFinishing());
        MainActivity main = launch(MainActivity.class, nextStarted("the main screen"));
        assertEquals("Luigi Verdi", FantaserviceApp.utente.getNome());
        assertNotNull(main.findViewById(R.id.drawer_layout));
    }

    @Test
    public void anEmptyFieldGetsTheRequiredErrorUntilItIsFilled() {
        LoginActivity activity = loginForm();
        EditText email = activity.findViewById(R.id.email);
        EditText password = activity.findViewById(R.id.password);
        String required = activity.getString(R.string.error_field_required);
        // With both fields empty, each gets the same required error; with only the password
        // missing nothing starts, and filling both finally signs in.
        typeAndSignIn(activity, "", "");
        assertEquals(required, email.getError().toString());
        assertEquals(required, password.getError().toString());

        typeAndSignIn(activity, USERNAME, "");
        assertEquals(required, password.getError().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        typeAndSignIn(activity, USERNAME, PASSWORD);
        assertEquals(MainActivity.class.getName(), nextStarted("the main screen").getComponent().getClassName());
    }

    @Test
    public void wrongCredentialsGiveLoginErrato() {
        LoginActivity activity = loginForm();
        ((EditText) activity.findViewById(R.id.email)).setText(USERNAME);
        EditText password = activity.findViewById(R.id.password);
        password.setText("sbagliata");
        // the keyboard's sign-in action
        password.onEditorAction(R.id.login);
        // utente must stay null, so a failed attempt leaves no user behind for other screens.
        waitForMessage("Login Errato");
        assertNull(FantaserviceApp.utente);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutAConnectionTheConnectionDialogShows() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network must stop sign-in at the connection dialog, before any screen
        // starts, even though credentials are saved.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        prefs().edit().putString("username", USERNAME).putString("password", PASSWORD).commit();
        LoginActivity activity = loginForm();
        typeAndSignIn(activity, USERNAME, PASSWORD);
        assertEquals("Errore di connessione\nConnessione ad internet assente", latestMessage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rimaniConnessoSavesTheCredentialsAndAsksForABackup() {
        LoginActivity activity = loginForm();
        ((CheckBox) activity.findViewById(R.id.checkRimaniConnesso)).setChecked(true);
        typeAndSignIn(activity, USERNAME, PASSWORD);
        nextStarted("the main screen");
        assertEquals(USERNAME, prefs().getString("username", null));
        assertEquals(PASSWORD, prefs().getString("password", null));
        // Shadow.extract returns the Robolectric shadow of a new BackupManager; isDataChanged
        // tells whether dataChanged was requested for the package, so saving the credentials must
        // also ask for a backup.
        ShadowBackupManager backup = Shadow.extract(new BackupManager(activity));
        assertTrue(backup.isDataChanged());

        // The manifest must name FantaBackupAgent and the agent must be creatable, or the
        // requested backup would have no agent to run.
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        assertEquals(FantaBackupAgent.class.getName(), info.backupAgentName);
        assertNotNull(Robolectric.buildBackupAgent(FantaBackupAgent.class).create().get());
    }

    @Test
    public void registratiOpensTheRegistrationPage() {
        LoginActivity activity = loginForm();
        activity.findViewById(R.id.registrati).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Only the end of the path is checked, so the host part of the address does not matter to
        // the test.
        assertTrue(browser.getData().toString().endsWith("/it/registrati/"));
    }
}
