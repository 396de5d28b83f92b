/*
 * AsyncTask that POSTs JSON to a URL and hands the response text to a Callback on the UI thread.
 * onPreExecute shows a progress dialog on the current activity, doInBackground performs the
 * request with a Jersey client, and onPostExecute delivers the result and hides the dialog.
 * FantaserviceApp's shared request objects must be filled before the task runs, since they are
 * read in the background.
 */
package it.agm.fanta.asynctask.jersey.patch;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

import it.agm.activity.dialog.GenericDialog;
import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.R;

public class PostTask extends AsyncTask<String, String, String> {

	private final String url;
	private final String requestBody;
	private final Callback<String> callback;
	
	protected ProgressDialog progress;
	
	/**
	 * Package-private, so tasks are built only by NetworkHandler.write within this package.
	 */
	PostTask(String url, String requestBody, Callback<String> callback) {
		this.url = url;
		this.requestBody = requestBody;
		this.callback = callback;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground, so the dialog is visible for the whole
		// request.
		progress = new ProgressDialog(FantaserviceApp.currentActivity());
        progress.show();
		progress.setContentView(R.layout.action_progressbar);
	}
	
	@Override
	protected String doInBackground(String... params) {
		Client client = Client.create();
        WebResource webResource =  client.resource(url); 
		Gson gson = new GsonBuilder().create();
        ClientResponse response;
        // The body is built from the shared request objects, not from requestBody
        if(url.contains("setFormazioneLega")) {
        	response = webResource.type(MIMETypes.APPLICATION_JSON.getName()).post(ClientResponse.class, gson.toJson(FantaserviceApp.requestSetFormazione));
        } else {
        	response = webResource.type(MIMETypes.APPLICATION_JSON.getName())
                    .post(ClientResponse.class, gson.toJson(FantaserviceApp.request));
        }
        // Any status other than 200 or 201 shows an error dialog, posted through runOnUiThread
        // because this method runs off the UI thread. The body is still read and returned
        // afterwards, so the callback runs even on errors.
        if (response.getStatus() != 201 && response.getStatus() != 200) {
        	final String respCode = ""+response.getStatus();
        	FantaserviceApp.currentActivity().runOnUiThread(
			    new Runnable() {
			    	@Override
			    	public void run()
			    	{
			    		// Takes the text after "json/" as the service name; for ".../json/getRosa"
			    		// it gives "getRosa".
			    		String service = url.substring(url.indexOf("json/")+5);
			    		new GenericDialog(
			    			FantaserviceApp.currentActivity(), 
			    			"Errore connessione : "+respCode+"\nEseguendo "+service, 
			    			"ERROR");
			    	}
			    }
			);
        	
      	} 
        // Strips every backslash from the body; for example {\"a\":1} becomes {"a":1} before it is
        // parsed.
        String result=response.getEntity(String.class).replaceAll("\\\\","");
		return result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// The callback runs before the dialog is hidden, so the dialog stays up while the
		// callback's work runs.
		callback.callback(result);
		progress.hide();
		super.onPostExecute(result);
	}

}
