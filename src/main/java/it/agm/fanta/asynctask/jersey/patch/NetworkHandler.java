/*
 * Runs HTTP requests in background tasks and turns their JSON text replies into typed objects
 * handed to a Callback. read and readList start a GetTask and parse the reply with Gson; write
 * serialises the element with Gson, starts a PostTask and parses the reply with Jackson. The
 * shared instance is created lazily, and its constructor installs the Android service iterator for
 * Jersey, so getInstance must run before any task builds a Jersey client.
 */
package it.agm.fanta.asynctask.jersey.patch;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.jersey.spi.service.ServiceFinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NetworkHandler {

	private static NetworkHandler instance;
	
	/**
	 * Synchronized so that two threads calling at once cannot each create an instance and install
	 * the iterator provider twice.
	 */
	public static synchronized NetworkHandler getInstance() {
		if(instance == null) {
			instance = new NetworkHandler();
		}

		return instance;
	}
	
	private NetworkHandler() {
		ServiceFinder.setIteratorProvider(new AndroidServiceIteratorProvider<Object>());
	}
	
	public <T>void read(String url, final Class<T> clazz, final Callback<T> callback) {
		new GetTask(url, new Callback<String>() {

			@Override
			public void callback(String message) {
				Gson gson = new GsonBuilder().create();
				T fromJson = gson.fromJson(message, clazz);
				callback.callback(fromJson);
			}
		}).execute();
	}
	
	/**
	 * Gson parses the reply into a T[] and copies it into a mutable ArrayList; for example, a
	 * two-object JSON array yields a list of size 2.
	 */
	public <T>void readList(String url, final Class<T[]> clazz, final Callback<List<T>> callback) {
		new GetTask(url, new Callback<String>() {

			@Override
			public void callback(String message) {
				Gson gson = new GsonBuilder().create();
				T[] fromJson = gson.fromJson(message, clazz);
				ArrayList<T> arrayList = new ArrayList<T>(Arrays.asList(fromJson));
				callback.callback(arrayList);
			}
		}).execute();
	}
	
	/**
	 * The parsed value reaches the callback on the UI thread, because PostTask calls it from
	 * onPostExecute.
	 */
	public <T>void write(String url, final Class<T> clazz, T elem, final Callback<T> callback) {
		Gson gson = new GsonBuilder().create();
		String elemJson = gson.toJson(elem);
		new PostTask(url, elemJson, new Callback<String>() {

			@Override
			public void callback(String message) {
				ObjectMapper mapper = new ObjectMapper();
	            T value;
				try {
					value = mapper.readValue(message, clazz);
					callback.callback(value);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Returns true also while the network is still connecting, which is looser than
	 * SyncUtility.isConnectionPresent.
	 */
	public static boolean checkConnection (Context context){
	    ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	
}
