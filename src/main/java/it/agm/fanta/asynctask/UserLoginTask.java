/*
 * Logs a user in on a worker thread and then routes the UI. setData posts the shared
 * FantaserviceApp.request to the user service, stores the first valid Utente, fetches that user's
 * leagues, repairs their JSON with normalizeResponse and selects the first league; it may also
 * save the credentials. onPostExecute then reads FantaserviceApp.utente and isLegaPresent to start
 * the given intent, show a missing-league dialog first, or report a failed login.
 */
package it.agm.fanta.asynctask;

import android.app.Dialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.spi.service.ServiceFinder;

import it.agm.activity.dialog.GenericDialog;
import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.R;
import it.agm.fanta.activity.LoginActivity;
import it.agm.fanta.asynctask.jersey.patch.AndroidServiceIteratorProvider;
import it.agm.fanta.asynctask.jersey.patch.MIMETypes;
import it.agm.fanta.exception.ConnectionException;
import it.agm.fanta.model.LegaSquadra;
import it.agm.fanta.model.Utente;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class UserLoginTask extends SyncAsyncTask {


	private boolean isLegaPresent = false;
	private boolean rimaniConnesso;
	/**
	 * Shadows the inherited intent field; this class reads and writes only this one.
	 */
	private Intent intent;

	public UserLoginTask(Context context, LoginActivity main, Intent intent,
			boolean rimaniConnesso) {
		// This constructor does not call the parent constructor that sets the Jersey provider and
		// context, so it repeats that setup and also keeps a weak reference to the login activity.
		ServiceFinder.setIteratorProvider(new AndroidServiceIteratorProvider());
		this.context = context;
		this.intent = intent;
		this.rimaniConnesso = rimaniConnesso;
		loginActivityWeakRef = new WeakReference<LoginActivity>(main);
	}

	// can use UI thread here
	@Override
	protected void onPreExecute() {
	}

	public void requestBackup() {
		BackupManager bm = new BackupManager(loginActivityWeakRef.get());
		bm.dataChanged();
	}

	protected void onPostExecute(final Void unused) {
			super.onPostExecute(unused);

			// utente is null after a rejected login or a ConnectionException, and both cases end
			// in the error branch below.
			if(FantaserviceApp.utente != null) {
			// and some code to be executed in UI thread when we're done with
			// the background operation
			if (!isLegaPresent) {

				// With no league, the dialog must be confirmed before moving on; its button then
				// does the same start-and-finish as the branch with a league.
				mdialog = new Dialog(loginActivityWeakRef.get());
				mdialog.setContentView(R.layout.dialog_alert);
				TextView mTitle = (TextView) mdialog
						.findViewById(R.id.alert_message);
				mdialog.setTitle("ATTENZIONE");
				mTitle.setText(context.getResources().getString(
						R.string.alert_mancanza_lega));
				// titleDivider is looked up by name in the system resources; when no view has that
				// id, the recolor is skipped.
				int dividerId = Resources.getSystem().getIdentifier(
						"titleDivider", "id", "android");
				View mTitleDivider = mdialog.findViewById(dividerId);
				if (mTitleDivider != null) {
					mTitleDivider.setBackgroundColor(loginActivityWeakRef.get().getResources()
							.getColor(R.color.black));
				}
				Button mbutton = (Button) mdialog
						.findViewById(R.id.alert_buttom);
				mbutton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mdialog != null) {
							mdialog.dismiss();
						}

						// FLAG_ACTIVITY_NEW_TASK is set because the activity is started from the
						// stored context, which need not be an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						context.startActivity(intent);
						loginActivityWeakRef.get().finish();

					}
				});
				mdialog.setCancelable(true);
				mdialog.show();
			} else {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				loginActivityWeakRef.get().finish();
			}
			} else {
				// On failure the stored intent is replaced by one back to LoginActivity before the
				// error dialog is shown.
				intent = new Intent(loginActivityWeakRef.get(),
						LoginActivity.class);
				loginActivityWeakRef.get().runOnUiThread(new Runnable() {
					public void run() {
						new GenericDialog(loginActivityWeakRef.get(),
								"Login Errato", "ERROR");
						loginActivityWeakRef.get().showProgress(false);
					}				
				});
			}
	}

	// automatically done on worker thread (separate from UI thread)
	@Override
	protected Void doInBackground(Void... params) {
		// Unlike the parent, a ConnectionException here also clears the user and leaves the login
		// screen.
		ObjectMapper mapper = new ObjectMapper();
		try {
			setData(mapper);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (final ConnectionException e) {

			FantaserviceApp.utente=null;
			// The message is the HTTP status that setData put into the exception; a service reply
			// of 500 gives 500.
			final String msg = e.getMessage();// codice errore			
			// The intent is started and the login activity finished from the worker thread;
			// onPostExecute still runs afterwards and, because utente is now null, takes its error
			// branch.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			loginActivityWeakRef.get().finish();
			try {
				// The 3-second pause comes before currentActivity() is read, so the warning goes
				// to whichever activity is current after that pause.
				Thread.sleep(3000);
			} catch (InterruptedException e1) {
				Thread.currentThread().interrupt();
			}
			FantaserviceApp.currentActivity().runOnUiThread(new Runnable() {
				public void run() {
					new GenericDialog(FantaserviceApp.currentActivity(),
							context.getResources().getString(
									R.string.alert_connection)
									+ " Codice : " + msg,
							"WARN");
				}
			});
		}
		return null;
	}

	@Override
	public boolean setData(ObjectMapper mapper) throws JSONException, UnsupportedEncodingException, IOException, ClientProtocolException, JsonParseException, JsonMappingException, ConnectionException {
		// The result is true only when the user has a non-empty nome; a user with an empty nome is
		// still stored and gets leagues, but the credentials are not saved.
		boolean retVal = false;
		Gson gson = new GsonBuilder().create();
		Client client = Client.create();
		// The whole shared request is sent as the JSON body; only 200 and 201 are accepted, and
		// any other status becomes a ConnectionException carrying that code.
		WebResource resource = client.resource("https://app.league.example/V1.2.1_Android/fsws.svc/json/getUtente");
		ClientResponse response = resource.type(
				MIMETypes.APPLICATION_JSON.getName()).post(
				ClientResponse.class, gson.toJson(FantaserviceApp.request));
		if (response.getStatus() == 201 || response.getStatus() == 200) {
			String responseEntity = response.getEntity(String.class);
			// Every backslash is removed before Jackson parses the body, so escaped quotes in the
			// reply become plain quotes.
			responseEntity = responseEntity.replaceAll("\\\\", "");
			Utente[] utenti = mapper.readValue(responseEntity, Utente[].class);
			// A user counts only if the first array element exists and has a non-null, non-empty
			// userid; otherwise utente is cleared.
			if (utenti != null && utenti.length > 0 && utenti[0] != null
					&& !"".equals(utenti[0].getUserid())
					&& utenti[0].getUserid() != null) {
				FantaserviceApp.utente = utenti[0];
				if ("".equals(FantaserviceApp.utente.getNome())) {
					retVal = false;
				} else {
					retVal = true;
				}

				FantaserviceApp.utente.setPassword(FantaserviceApp.request.getPassword());
				FantaserviceApp.leghe = new ArrayList<LegaSquadra>();
				WebResource resource2 = client.resource("https://app.league.example/V1.2.1_Android/fsws.svc/json/getLega");
				ClientResponse response2 = resource2.type(
						MIMETypes.APPLICATION_JSON.getName()).post(
						ClientResponse.class,
						gson.toJson(FantaserviceApp.request));
				String responseEntity2 = response2.getEntity(String.class);

				String responseNormalized = normalizeResponse(responseEntity2);
				LegaSquadra[] legaPrivata = mapper.readValue(
						responseNormalized, LegaSquadra[].class);

				if (legaPrivata != null) {
					if (legaPrivata.length > 0) {
						// imposto come lega prediletta la prima della lista
						FantaserviceApp.lega = legaPrivata[0];
						// Selecting the first league also points the request at it and resets
						// coppa and giornataincorso, and isLegaPresent lets onPostExecute skip the
						// missing-league dialog.
						FantaserviceApp.request.setIdlega(""+ FantaserviceApp.lega.getIdlega());
						FantaserviceApp.request.setCoppa(false);
						FantaserviceApp.request.setGiornataincorso(false);
						isLegaPresent = true;
					}
					for (int i = 0; i < legaPrivata.length; i++) {
						FantaserviceApp.leghe.add(legaPrivata[i]);
					}
				}
				// The credentials are saved only when the user asked to stay connected and a named
				// user came back; the backup request follows the commit.
				if (rimaniConnesso && retVal) {
					SharedPreferences pref = context.getSharedPreferences(
							"fantaserviceFile", Context.MODE_PRIVATE);
					pref.edit()
							.putString("username",
									FantaserviceApp.request.getUsername())
							.putString("password",
									FantaserviceApp.request.getPassword())
							.commit();
					requestBackup();
				}

			} else {
				FantaserviceApp.utente = null;
			}
		} else {
			String respCode = response.getStatus() + "";
			throw new ConnectionException(respCode);
		}
		return retVal;
	}
	

	/**
	 * Rebuilds a JSON array from the league reply. Each {...} block is taken in turn, and its
	 * nome, nomesquadra, supporters, presidente and arena values are rewritten so that quotes
	 * inside them no longer break parsing; the blocks are joined with commas inside square
	 * brackets.
	 */
	public String normalizeResponse(String response) {
		// The lazy match ends each block at its first closing brace, so a block holding a nested
		// object is cut there.
		Pattern MY_PATTERN = Pattern.compile("\\{(.*?)\\}");
		Matcher m = MY_PATTERN.matcher(response);

		StringBuffer newResponse = new StringBuffer();
		newResponse.append("[");
		int i = 0;
		while (m.find()) {
			if (i > 0) {
				newResponse.append(",");
			}
			String sngleResponse = m.group(1);
			// MY_PATTERN is reassigned here, but the outer matcher m keeps the pattern it was
			// built from.
			MY_PATTERN = Pattern.compile("\"nome\":(.*?)\",");
			Matcher m1 = MY_PATTERN.matcher(sngleResponse);
			String nome = "";
			// For "nome":"A "B" C", the lazy group runs to the first quote-comma and captures "A
			// "B" C; removing all quotes gives A B C, so the field becomes "nome":"A B C",.
			while (m1.find()) {
				String s = m1.group(1);
				// quoteReplacement escapes backslashes and dollar signs for replaceAll, and the
				// backslash added before each comma makes replaceAll write that comma literally.
				// If a field occurs more than once, only the last value is kept and written into
				// every occurrence.
				nome = Matcher.quoteReplacement(s.replace("\"", "")).replace(",", "\\,");
			}
			// A field is rewritten only when a quote and a comma follow its value, so a field that
			// ends the block is left as it was.
			sngleResponse = sngleResponse.replaceAll("\"nome\":(.*?)\",",
					"\"nome\":\"" + nome + "\",");

			m1 = Pattern.compile("\"nomesquadra\":(.*?)\",").matcher(
					sngleResponse);
			String nomesquadra = "";
			while (m1.find()) {
				String s = m1.group(1);
				nomesquadra = Matcher.quoteReplacement(s.replace("\"", "")).replace(",", "\\,");
			}

			sngleResponse = sngleResponse.replaceAll(
					"\"nomesquadra\":(.*?)\",", "\"nomesquadra\": \""
							+ nomesquadra + "\",");

			m1 = Pattern.compile("\"supporters\":(.*?)\",").matcher(
					sngleResponse);
			String supporters = "";
			while (m1.find()) {
				String s = m1.group(1);
				supporters = Matcher.quoteReplacement(s.replace("\"", "")).replace(",", "\\,");
			}

			sngleResponse = sngleResponse.replaceAll(
					"\"supporters\":(.*?)\",", "\"supporters\":\""
							+ supporters + "\",");

			MY_PATTERN = Pattern.compile("\"presidente\":(.*?)\",");
			m1 = MY_PATTERN.matcher(sngleResponse);
			String presidente = "";
			while (m1.find()) {
				String s = m1.group(1);
				presidente = Matcher.quoteReplacement(s.replace("\"", "")).replace(",", "\\,");
			}

			sngleResponse = sngleResponse.replaceAll(
					"\"presidente\":(.*?)\",", "\"presidente\":\"" + presidente
							+ "\",");

			m1 = Pattern.compile("\"arena\":(.*?)\",").matcher(sngleResponse);
			String arena = "";
			while (m1.find()) {
				String s = m1.group(1);
				arena = Matcher.quoteReplacement(s.replace("\"", "")).replace(",", "\\,");
			}

			sngleResponse = sngleResponse.replaceAll("\"arena\":(.*?)\",",
					"\"arena\":\"" + arena + "\",");

			newResponse.append("{" + sngleResponse + "}");
			i += 1;
		}
		newResponse.append("]");

		return newResponse.toString();
	}

}
