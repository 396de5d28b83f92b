package it.agm.fanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import it.agm.fanta.activity.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void showsTheLoginForm() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(FantaserviceApp.class, activity.getApplication().getClass());
        EditText email = activity.findViewById(R.id.email);
        assertNotNull(email);
        assertNotNull(activity.findViewById(R.id.sign_in_button));
    }
}
