/*
 * Runs the subclass's setData on a worker thread with a new Jackson ObjectMapper. onPreExecute
 * turns the optional refresh menu item into a progress bar, and doInBackground calls setData. Most
 * failures are printed and dropped, while a ConnectionException becomes a warning dialog on the
 * login activity. Subclasses supply setData and set whichever shared fields they rely on.
 */
package it.agm.fanta.asynctask;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.MenuItem;
import android.view.View;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.jersey.spi.service.ServiceFinder;

import it.agm.activity.dialog.GenericDialog;
import it.agm.fanta.R;
import it.agm.fanta.activity.LoginActivity;
import it.agm.fanta.asynctask.jersey.patch.AndroidServiceIteratorProvider;
import it.agm.fanta.exception.ConnectionException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public abstract class SyncAsyncTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Never assigned in this class; a subclass must set it before a ConnectionException reaches
	 * doInBackground, because it is dereferenced there.
	 */
	protected WeakReference<LoginActivity> loginActivityWeakRef;
	protected ProgressDialog progress;
	public Dialog mdialog;
	protected View rootView;
	protected Context context;
	protected Intent intent;
	protected MenuItem refreshMenuItem;

	public SyncAsyncTask() {
	}

	public SyncAsyncTask(Context context, MenuItem refreshMenuItem) {
		// The Jersey service finder is switched to the Android iterator provider before any Jersey
		// client is built in setData.
		ServiceFinder.setIteratorProvider(new AndroidServiceIteratorProvider());
		this.context = context;
		this.refreshMenuItem = refreshMenuItem;
	}

	// can use UI thread here

	protected void onPreExecute() {
		// A null menu item, as the no-argument constructor leaves it, skips the progress
		// indicator.
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(R.layout.action_progressbar);
			refreshMenuItem.expandActionView();
		}
	}

	// automatically done on worker thread (separate from UI thread)
	@Override
	protected Void doInBackground(final Void... args) {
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
		} catch (ConnectionException e) {

			// The catch runs on the worker thread, so the dialog is posted to the login activity's
			// UI thread.
			loginActivityWeakRef.get().runOnUiThread(new Runnable() {
				public void run() {
					new GenericDialog(loginActivityWeakRef.get(), context
							.getResources().getString(R.string.alert_connection),
							"WARN");
				}
			});
		}
		return null;
	}

	public abstract boolean setData(ObjectMapper mapper) throws JSONException,
			UnsupportedEncodingException, IOException, ClientProtocolException,
			JsonParseException, JsonMappingException, ConnectionException;

}
