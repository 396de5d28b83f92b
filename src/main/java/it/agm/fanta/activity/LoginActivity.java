/*
 * Login screen that either signs in automatically with credentials saved in the private
 * "fantaserviceFile" preferences or shows a username/password form. onCreate picks the path. With
 * a connection and a non-empty saved username and password, it shows the splash layout and calls
 * attemptLogin directly. Otherwise it inflates the form and wires the editor action, the sign-in
 * button and the registration link. attemptLogin copies the credentials into the shared
 * FantaserviceApp.request and starts a UserLoginTask, which gets this activity and the Intent for
 * MainActivity. showProgress swaps the form and status views and does nothing while the form
 * layout is not loaded.
 */
package it.agm.fanta.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import it.agm.activity.dialog.GenericDialog;
import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.R;
import it.agm.fanta.asynctask.UserLoginTask;
import it.agm.fanta.asynctask.jersey.patch.NetworkHandler;
import it.agm.fanta.asynctask.util.SyncUtility;
import it.agm.fanta.model.Request;

/**
 * A login screen that offers login via email/password.
 */
public class LoginActivity extends Activity {

	/**
	 * Opened in the external browser by the registration link's click handler.
	 */
	private static final String URL_REGISTRAZIONE = "http://www.fantacalcioservice.it/it/registrati/";

	/**
	 * Current login task; non-null once a login attempt has been started.
	 */
	private UserLoginTask mAuthTask = null;

	// valori controlli Email/Password
	private String digitUsername;
	/**
	 * Paired with digitUsername; both are copied into FantaserviceApp.request right before a login
	 * task starts.
	 */
	private String digitPassword;

	// UI references.
	private EditText mEmailView;
	private EditText mPasswordView;
	/**
	 * Stays null on the auto-login path because only the splash layout is loaded; attemptLogin
	 * then passes false for the keep-connected flag.
	 */
	private CheckBox rimaniConnesso;
	/**
	 * The form and status views are looked up only when the login form is inflated; on the splash
	 * path they stay null, which is why showProgress checks mLoginStatusView first.
	 */
	private View mLoginFormView;
	private View mLoginStatusView;
	private TextView mLoginStatusMessageView;

	/**
	 * Target of the next screen; it is not started here but handed to UserLoginTask.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		intent = new Intent(this, MainActivity.class);

		// Application-wide data is reset and this activity registered as current before any login
		// work; the connection dialogs below use FantaserviceApp.currentActivity() as their owner.
		FantaserviceApp.resetApplicationData();
		FantaserviceApp.setCurrentActivity(this);

		// check se ci sono dati in locale dell'utente se si autologga
		SharedPreferences pref = getSharedPreferences("fantaserviceFile",
				MODE_PRIVATE);
		String username = pref.getString("username", null);
		String password = pref.getString("password", null);

		// Auto-login needs a connection and both stored values non-null and non-empty; an empty
		// string or the null values written at logout in MainActivity lead to the form instead.
		boolean connection = NetworkHandler.checkConnection(FantaserviceApp.getAppContext());
		if (connection && username != null && password != null
				&& !"".equals(username) && !"".equals(password)) {
			setContentView(R.layout.splashscreen);

			// Filling these fields here makes attemptLogin use them as they are on its first call,
			// without reading any form.
			digitUsername = username;
			digitPassword = password;

			// If SyncUtility reports no connection, only an error dialog appears and the splash
			// layout stays up with no login started.
			if (SyncUtility.isConnectionPresent(LoginActivity.this)) {
				showProgress(true);
				attemptLogin();
			} else {
				new GenericDialog(
						FantaserviceApp.currentActivity(),
						"Errore di connessione\nConnessione ad internet assente",
						"ERROR");
			}
		} else {
			if (digitUsername == null || "".equals(digitUsername)) {
				setContentView(R.layout.activity_login);

                // The ad view may be absent from the layout, so loading is guarded by a null
                // check.
                AdView adView = (AdView) findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                if(adView != null){
                    adView.loadAd(adRequest);
                }

				rimaniConnesso = (CheckBox) findViewById(R.id.checkRimaniConnesso);

				mEmailView = (EditText) findViewById(R.id.email);
				mEmailView.setText(digitUsername);

				mPasswordView = (EditText) findViewById(R.id.password);
				mPasswordView
						.setOnEditorActionListener(new TextView.OnEditorActionListener() {
							@Override
							public boolean onEditorAction(TextView textView,
									int id, KeyEvent keyEvent) {
								// Both the layout's login action id and IME_NULL (such as a
								// hardware Enter key) submit the form; returning true consumes the
								// event.
								if (id == R.id.login || id == EditorInfo.IME_NULL) {
									attemptLogin();
									return true;
								}
								return false;
							}
						});

				mLoginFormView = findViewById(R.id.login_form);
				mLoginStatusView = findViewById(R.id.login_status);
				mLoginStatusMessageView = (TextView) findViewById(R.id.login_status_message);

				findViewById(R.id.sign_in_button).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Hides the soft keyboard before starting the attempt.
								InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								inputManager.hideSoftInputFromWindow(
										LoginActivity.this.getCurrentFocus()
												.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
								attemptLogin();
							}
						});

				findViewById(R.id.registrati).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// Registration happens on the website through an ACTION_VIEW
								// intent; nothing comes back to this screen.
								Intent browserIntent = new Intent(
										Intent.ACTION_VIEW, Uri
												.parse(URL_REGISTRAZIONE));
								startActivity(browserIntent);
							}
						});
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}

	/**
	 * Attempts to sign in the account specified by the login form.
	 * If there are form errors (missing fields, etc.), the
	 * errors are presented and no actual login attempt is made.
	 */
    public void attemptLogin() {

        // primoTentativo stays true only while no task has been started; a previous task reference
        // is dropped and the credentials are then re-read from the form.
        boolean primoTentativo = true;
        if (mAuthTask != null) {
            // autologin in caso di connected
            mAuthTask = null;
            primoTentativo = false;
        }

        // Reset errors.
        if (mPasswordView != null)
            mPasswordView.setError(null);

        boolean mailControl = true;

        boolean cancel = false;
        View focusView = null;

        // se ha precedentemente memorizzato l'username ed e' il primo tentativo salta la lettura dei campi
        if (digitUsername == null || "".equals(digitUsername) || !mailControl || !primoTentativo){
                // Reached when no username is held or a task was already started; on the first
                // auto-login call the saved credentials skip this whole block, validation
                // included.
                digitUsername = mEmailView.getText().toString();
                digitPassword = mPasswordView.getText().toString();
                // Check se la password inserita e' valida
                if (TextUtils.isEmpty(digitPassword)) {
                    mPasswordView.setError(getString(R.string.error_field_required));
                    focusView = mPasswordView;
                    cancel = true;
                }

                // Check se l'username e' valido.
                if (TextUtils.isEmpty(digitUsername)) {
                    // Checked after the password, so with both fields empty focusView ends as
                    // mEmailView and the username field takes the focus.
                    mEmailView.setError(getString(R.string.error_field_required));
                    focusView = mEmailView;
                    cancel = true;
                } else if (!mailControl) {
                    mEmailView.setError(getString(R.string.error_email_required));
                    focusView = mEmailView;
                    cancel = true;
                }

                // c'e' un errore -> non effettua il tentativo di login.
                if (cancel) {
                    // setto il focus sul campo errato
                    focusView.requestFocus();
                    // i campi corretti vanno riletti al prossimo tentativo
                    digitUsername = null;
                } else {
                    // effettuo controllo della connectivity dopo che i dati da inserire sono stati inseriti
                    if(SyncUtility.isConnectionPresent(LoginActivity.this)){
                        // The progress UI is shown only when a connection is present; without one
                        // the form stays visible and the dialog further down reports the error.
                        mLoginStatusMessageView
                                .setText(R.string.login_progress_signing_in);
                        showProgress(true);
                    }
                }
            }


		// Runs for both the auto-login and the form path; a fresh Request replaces any earlier
		// one, so only the current credentials are set on it.
		if (!cancel) {
			FantaserviceApp.request = new Request();
			FantaserviceApp.request.setUsername(digitUsername);
			FantaserviceApp.request.setPassword(digitPassword);

			if (SyncUtility.isConnectionPresent(LoginActivity.this)) {
				// The keep-connected flag is false whenever the checkbox is absent, as on the
				// auto-login path.
				mAuthTask = new UserLoginTask(getApplicationContext(), this,
						intent, rimaniConnesso != null
								&& rimaniConnesso.isChecked());
				// From Honeycomb on, AsyncTask.execute runs tasks serially, so the thread pool
				// executor is requested explicitly; older versions use plain execute.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					mAuthTask.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR, null);
				} else {
					mAuthTask.execute((Void[]) null);
				}
			} else {

				new GenericDialog(
						FantaserviceApp.currentActivity(),
						"Errore di connessione\nConnessione ad internet assente",
						"ERROR");
			}
		}
	}

	/**
	 * Shows the progress UI and hides the login form.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public void showProgress(final boolean show) {

		// mLoginStatusView is null on the splash path, making the whole call a no-op there.
		if (mLoginStatusView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				int shortAnimTime = getResources().getInteger(
						android.R.integer.config_shortAnimTime);

				// Both views are made visible before fading so the cross-fade can be seen; each
				// listener sets the final visibility from the captured show flag when its
				// animation ends, GONE for the view being hidden.
				mLoginStatusView.setVisibility(View.VISIBLE);
				mLoginStatusView.animate().setDuration(shortAnimTime)
						.alpha(show ? 1 : 0)
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								mLoginStatusView
										.setVisibility(show ? View.VISIBLE
												: View.GONE);
							}
						});

				mLoginFormView.setVisibility(View.VISIBLE);
				mLoginFormView.animate().setDuration(shortAnimTime)
						.alpha(show ? 0 : 1)
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								mLoginFormView.setVisibility(show ? View.GONE
										: View.VISIBLE);
							}
						});
			} else {
				// Older versions skip the animation and switch both views instantly.
				mLoginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
				mLoginFormView.setVisibility(show ? View.GONE : View.VISIBLE);
			}
		}
	}
}
