/*
 * Fetches one URL with a Jersey client on the AsyncTask worker thread and asks for JSON. It strips
 * every backslash from the body and hands the text to the callback on the main thread.
 */
package it.agm.fanta.asynctask.jersey.patch;

import android.os.AsyncTask;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;

/**
 * The GET twin of PostTask: reads the url and hands the answer's text to the callback on the UI
 * thread.
 */
public class GetTask extends AsyncTask<String, String, String> {

	private final String url;
	private final Callback<String> callback;

	GetTask(String url, Callback<String> callback) {
		this.url = url;
		this.callback = callback;
	}

	/**
	 * The execute arguments are ignored, since the URL comes from the constructor, and every run
	 * builds a new Client.
	 */
	@Override
	protected String doInBackground(String... params) {
		Client client = Client.create();
		WebResource webResource = client.resource(url);
		ClientResponse response = webResource.accept(MIMETypes.APPLICATION_JSON.getName()).get(ClientResponse.class);
		// replaceAll takes a regular expression, so this four-character literal matches a single
		// backslash, and all of them are dropped from the body.
		return response.getEntity(String.class).replaceAll("\\\\", "");
	}

	@Override
	protected void onPostExecute(String result) {
		// The callback runs before the superclass hook.
		callback.callback(result);
		super.onPostExecute(result);
	}
}
