/*
 * Base class for the Robolectric tests. It starts LeagueService once per class, clears the app's
 * static session before each test, and offers helpers that drive the real screens. The app does
 * its work off the main thread, so every check goes through waitUntil, which runs the queued
 * main-looper work between polls. signIn chains the helpers: the login form, the intent it starts,
 * the MainActivity built from that intent, and then a wait until FantaserviceApp's league fields
 * are filled. The remaining helpers turn what lists and dialogs show into plain strings for
 * assertions.
 */
package it.agm.fanta;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import it.agm.fanta.activity.LoginActivity;
import it.agm.fanta.activity.MainActivity;
import standin.LeagueService;

/**
 * Runs the app in Robolectric against the stand-in web service, as a user would: the login form,
 * the drawer, taps and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    /**
     * signIn reaches the main screen only if LeagueService accepts this pair; if it is refused,
     * nextStarted times out.
     */
    static final String USERNAME = "mario";
    static final String PASSWORD = "forza123";

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Runs before any test of the class, so the first sign-in already finds the service
        // answering.
        LeagueService.ensureStarted();
    }

    /** The session state lives in static fields, which outlive one test's activities. */
    @Before
    public void clearSession() {
        FantaserviceApp.squadre = null;
        FantaserviceApp.squadreCoppa = null;
        FantaserviceApp.squadreGironeCoppa = null;
        FantaserviceApp.partiteCoppa = null;
        FantaserviceApp.marcatori = null;
        FantaserviceApp.dettaglio = null;
        // The fragment fields are cleared too, so a fragment built for a destroyed activity is not
        // picked up again.
        FantaserviceApp.classificaFragment = null;
        FantaserviceApp.calendarioFragment = null;
        FantaserviceApp.classificaMarcatoriFragment = null;
        FantaserviceApp.rosaFragment = null;
        FantaserviceApp.formazioneReadFragment = null;
        FantaserviceApp.classificaCoppaFragment = null;
        FantaserviceApp.calendarioCoppaFragment = null;
    }

    /**
     * Tries up to 400 times with a 25 ms sleep between tries, about ten seconds plus the time
     * spent idling. Each try first runs everything queued on the main looper, so callbacks posted
     * by background tasks have landed before the condition is read. A condition that is already
     * true still costs one idle pass.
     */
    static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static LoginActivity loginForm() {
        // setup() runs create, start and resume, so the form's views exist when this returns.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Types the credentials into the form and taps sign in. */
    static void typeAndSignIn(LoginActivity login, String username, String password) {
        ((TextView) login.findViewById(R.id.email)).setText(username);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        // Marks the password field as focused, as it would be after typing into it, before the
        // button is pressed.
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.password));
        login.findViewById(R.id.sign_in_button).performClick();
    }

    /** The activity that the app asked to start next, waited for. */
    static Intent nextStarted(String what) {
        // A one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // takes the intent off Robolectric's queue, so it has to be kept on the first non-null
        // hit.
        Intent[] next = new Intent[1];
        waitUntil(what, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Signs in through the login form and opens the main screen with the league data synced. */
    static MainActivity signIn() {
        typeAndSignIn(loginForm(), USERNAME, PASSWORD);
        Intent main = nextStarted("the main screen");
        // Builds the activity from the exact intent that login asked for, so its extras arrive.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Waits for the full league sync: standings, scorers, squad, matches and the read line-up.
        // rosa and partite.getPartite() are dereferenced on every poll, so they must already be
        // non-null when polling starts.
        waitUntil("the league data", () -> FantaserviceApp.squadre != null && FantaserviceApp.marcatori != null
                && !FantaserviceApp.rosa.isEmpty() && !FantaserviceApp.partite.getPartite().isEmpty()
                && FantaserviceApp.formazioneReaded != null);
        return activity;
    }

    /** Opens the drawer, taps the entry with that text and lets the drawer close. */
    static void chooseFromDrawer(MainActivity activity, String entry) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ListView list = activity.findViewById(R.id.left_drawer);
        // openDrawer only starts the animation; the slide call inside the condition moves it
        // forward.
        drawer.openDrawer(GravityCompat.START);
        waitUntil("the drawer to open", () -> slide(drawer) && drawer.isDrawerOpen(GravityCompat.START));
        // Searches only the children laid out on screen, so an entry scrolled out of view is not
        // found. The adapter position is the first visible index plus the child index: with first
        // visible 2 and child 1, the click goes to position 3.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView text = row.findViewById(R.id.textItem);
            if (text != null && entry.contentEquals(text.getText())) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                waitUntil("the drawer to close", () -> slide(drawer) && !drawer.isDrawerOpen(GravityCompat.START));
                // One more idle lets the work posted by the click run before the caller looks at
                // the screen.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no drawer entry " + entry);
    }

    /** Robolectric draws nothing, so the drawer's slide is moved on by hand, a frame at a time. */
    private static boolean slide(DrawerLayout drawer) {
        // Moves the looper clock on by one 16 ms frame and lets the drawer's scroller take a step.
        // It always returns true, so it can come first in a && and leave the real check to decide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        drawer.computeScroll();
        return true;
    }

    /** The rows of a list as the screen builds them, each as the texts of its text views. */
    static List<String> rows(ListView list) {
        // Each row is built afresh through the adapter with no recycled view, so rows off screen
        // are included, and each one is flattened by texts.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    /**
     * Walks the view tree depth-first. A GONE view gives an empty string, a TextView gives its
     * trimmed text, and a group joins the non-empty texts of its children with " | ". A row with a
     * gone icon and the texts "P" and "Fabio Bianchi" gives "P | Fabio Bianchi". INVISIBLE views
     * are still read.
     */
    static String texts(View view) {
        if (view.getVisibility() == View.GONE) {
            return "";
        }
        // Tested before ViewGroup, so TextView subclasses such as Button are read as text.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().trim();
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) {
                    all.append(all.length() > 0 ? " | " : "").append(text);
                }
            }
        }
        return all.toString();
    }

    /** The message of the latest dialog that shows one (GenericDialog and the app's alerts). */
    static String latestMessage() {
        // Goes through the dialogs newest first and returns the text of the first one still
        // showing that has an alert_message view. Dismissed dialogs are passed over, and the
        // result is null when nothing matches.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            TextView message = dialogs.get(i).findViewById(R.id.alert_message);
            if (dialogs.get(i).isShowing() && message != null) {
                return message.getText().toString();
            }
        }
        return null;
    }

    static void waitForMessage(String expected) {
        // Uses contains rather than equals, so part of a longer message is enough. latestMessage
        // is read twice, once for the null check and once for the text.
        waitUntil("the message " + expected, () -> latestMessage() != null && latestMessage().contains(expected));
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Checks that the intent names the expected activity class, then builds that activity from
        // the intent.
        assertNotNull(intent);
        assertTrue(type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
