// The app's host here (stand-in for a device): starts the stand-in web service, then
// FantaserviceApp and LoginActivity in Robolectric as the launcher does, and prints what the screen
// shows. Given -Dusername and -Dpassword it types them into the login form, taps sign in and prints
// the screen that follows. Run it with:
//   mvn test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false -Dusername=... -Dpassword=...
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import it.agm.fanta.R;
import it.agm.fanta.activity.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        LeagueService.ensureStarted();
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        print(activity);
        String username = System.getProperty("username");
        String password = System.getProperty("password");
        if (username == null || password == null) {
            return;
        }
        ((TextView) activity.findViewById(R.id.email)).setText(username);
        ((TextView) activity.findViewById(R.id.password)).setText(password);
        shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.password));
        activity.findViewById(R.id.sign_in_button).performClick();
        Intent next = null;
        for (int i = 0; i < 200 && next == null && !activity.isFinishing(); i++) {
            settle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        settle();
        if (next == null) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        if (next != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
            for (int i = 0; i < 20; i++) {
                settle();
            }
        }
        print(activity);
    }

    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName()
                + (activity.getActionBar() != null && activity.getActionBar().getTitle() != null
                        ? " (" + activity.getActionBar().getTitle() + ")" : ""));
        printTexts(activity.getWindow().getDecorView(), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog");
                printTexts(dialog.getWindow().getDecorView(), "  ");
            }
        }
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
