/*
 * Refreshes the app's shared league data by sending POST requests through NetworkHandler and
 * storing each parsed reply in static fields of FantaserviceApp. Each sync method starts one
 * request and returns at once; its callback stores the result later on the UI thread. Because
 * writes run on a thread pool, independent syncs finish in any order. Cup data depends on
 * squadreGironeCoppa, so syncSquadreCoppa builds that list first and only then starts the cup
 * calendar and standings requests.
 */
package it.agm.fanta.asynctask.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import it.agm.activity.dialog.GenericDialog;
import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.asynctask.jersey.patch.Callback;
import it.agm.fanta.asynctask.jersey.patch.NetworkHandler;
import it.agm.fanta.model.FormazioneLegaRead;
import it.agm.fanta.model.Giocatore;
import it.agm.fanta.model.Marcatore;
import it.agm.fanta.model.Partita;
import it.agm.fanta.model.Partite;
import it.agm.fanta.model.Squadra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class SyncUtility {
	
	/**
	 * Message shown in the error dialog when no usable connection is found.
	 */
	public static final String ERRORE_DI_CONNESSIONE = "Errore di connessione\nConnessione ad internet assente";
	
	/**
	 * Starts the round, standings, scorers, roster, calendar and formation requests in parallel
	 * when a connection is present; otherwise it only shows the error dialog.
	 */
	public static void syncForLega(Context ctx) {
		if(isConnectionPresent(ctx)) {
			NetworkHandler networkHandler = NetworkHandler.getInstance();
			// syncLega and syncCalendario both fetch getGiornataLega and both assign
			// FantaserviceApp.partite, so the reply that arrives last wins; only syncCalendario
			// also sets partitaLive.
			syncLega(networkHandler);
			String url = "https://app.league-sync.example/V1.2.1_Android/fsws.svc/json/getClassificaLega";
			// The reply replaces the whole squadre array; if parsing fails, the old array is kept.
			networkHandler.write(url, Squadra[].class, FantaserviceApp.squadre, new Callback<Squadra[]>() {
				@Override
				public void callback(Squadra[] response) {
					FantaserviceApp.squadre = response;
				}
			});

			syncClassificaMarcatori(networkHandler);
			syncRosa(networkHandler);
			syncCalendario(networkHandler);
			syncFormazione(networkHandler, ctx);
		} else {
			new GenericDialog(
					FantaserviceApp.currentActivity(), 
					ERRORE_DI_CONNESSIONE, 
					"ERROR");
		}
	}

	/**
	 * Refreshes only the league standings and round calendar, two requests that do not depend on
	 * each other.
	 */
	public static void syncInfoLega(NetworkHandler networkHandler) {
		syncClassifica(networkHandler);
		syncCalendario(networkHandler);
	}

	private static void syncClassifica(NetworkHandler networkHandler) {
		String url = "https://app.league-sync.example/V1.2.1_Android/fsws.svc/json/getClassificaLega";
		networkHandler.write(url, Squadra[].class, FantaserviceApp.squadre, new Callback<Squadra[]>() {

			@Override
			public void callback(Squadra[] response) {
				FantaserviceApp.squadre = response;
			}
		});
	}


	public static void syncInfoCoppa(NetworkHandler networkHandler) {
		// calendario e classifica della coppa leggono il girone: partono quando e' noto
		syncSquadreCoppa(networkHandler);
	}
	
	public static void syncClassificaCoppa(NetworkHandler networkHandler) {
		// The flag is set on the shared request object that PostTask serialises, so it stays false
		// for later requests too.
		FantaserviceApp.request.setGiornataincorso(false);
		String url = "https://app.league-sync.example/V1.2.1_Android/fsws.svc/json/getClassificaCoppaLega";
		networkHandler.write(url, Squadra[].class, FantaserviceApp.squadreCoppa, new Callback<Squadra[]>() {

			@Override
			public void callback(Squadra[] response) {
				// Copies the reply into a list so that non-group teams can be removed through the
				// iterator.
				List<Squadra> arrayListSquadra = new ArrayList<Squadra>();
				for(int i=0;i<response.length; i++){
					arrayListSquadra.add(response[i]);
				}
				Iterator<Squadra> it = arrayListSquadra.iterator();
				while(it.hasNext()) {
					Squadra squadraCoppa = it.next();
					// Keeps only teams whose name appears in squadreGironeCoppa. With a reply of
					// A, B, C, D and a group of [A, C], squadreCoppa becomes [A, C]. The list must
					// already be filled, which syncSquadreCoppa ensures by calling this method
					// from its callback.
					if(!FantaserviceApp.squadreGironeCoppa.contains(squadraCoppa.getNomesquadra())) {
						it.remove();
					}
				}
				FantaserviceApp.squadreCoppa = new Squadra[arrayListSquadra.size()];
				arrayListSquadra.toArray(FantaserviceApp.squadreCoppa);
			}
		});
	}

	public static void syncFormazione(NetworkHandler networkHandler, Context ctx) {
		FantaserviceApp.request.setGiornataincorso(false);
		String url = "https://app.league-sync.example/V1.2.1_Android/fsws.svc/json/getFormazioneLega";
		// Cleared before the request, so readers see null until a non-empty reply arrives, and
		// stay at null when the reply is empty or the connection is missing.
		FantaserviceApp.formazioneReaded = null;
		if(SyncUtility.isConnectionPresent(ctx)) {
			networkHandler.write(url, FormazioneLegaRead[].class, null, new Callback<FormazioneLegaRead[]>() {
				@Override
				public void callback(FormazioneLegaRead[] response) {
					// Only the first formation in the reply is used; its players and details are
					// stored together.
					if(response != null && response.length > 0) {
						List<Giocatore> calciatoreFormazioneLega = response[0].getCalciatoreFormazioneLega();
						FantaserviceApp.dettaglio = response[0].getDettaglioFormazioneLega();
						FantaserviceApp.formazioneReaded = (ArrayList<Giocatore>) calciatoreFormazioneLega;
					}
				}
			});
		}
	}

	public static void syncCalendario(NetworkHandler networkHandler) {
		String url = "https://app.league-sync.example/V1.2.1_Android/fsws.svc/json/";
		url += "getGiornataLega";
		networkHandler.write(url, Partite[].class, null, new Callback<Partite[]>() {

			@Override
			public void callback(Partite[] response) {
				// Only the first element of the reply is read, so the reply must hold at least one
				// element.
				FantaserviceApp.partite = response[0];
				// Picks the first match in which the user's team plays at home or away; if none
				// matches, partitaLive keeps its previous value.
				for(Partita partita : FantaserviceApp.partite.getPartite()) {
					if(partita.getSquadracasa().equals(FantaserviceApp.lega.getNomesquadra()) || 
							partita.getSquadratrasferta().equals(FantaserviceApp.lega.getNomesquadra())) {
						FantaserviceApp.partitaLive = partita;
						break;
					}
				}
			}
		});
	}
	
	public static void syncCalendarioCoppa(NetworkHandler networkHandler) {
		String url = "https://app.league-sync.example/V1.2.1_Android/fsws.svc/json/";
		url += "getGiornataCoppaLega";
		networkHandler.write(url, Partite[].class, null, new Callback<Partite[]>() {

			@Override
			public void callback(Partite[] response) {
				FantaserviceApp.partiteCoppa = response[0];
				// Removes matches from the getPartite() list in place, so the list must be
				// mutable.
				Iterator<Partita> iterator = FantaserviceApp.partiteCoppa.getPartite().iterator();
				while(iterator.hasNext()) {
					Partita partita = iterator.next();
					// A match is dropped only when neither team is in the group and its phase is
					// "CoppaLega Fase1"; matches of other phases are kept whatever their teams.
					if(!FantaserviceApp.squadreGironeCoppa.contains(partita.getSquadracasa()) &&
							!FantaserviceApp.squadreGironeCoppa.contains(partita.getSquadratrasferta())) {
						if("CoppaLega Fase1".equals(partita.getFase())) {
							iterator.remove();
						}
					}
				}
				// Works like syncCalendario: the first remaining match involving the user's team
				// becomes partitaCoppaLive, and the field stays unchanged when no match involves
				// that team.
				for(Partita partita : FantaserviceApp.partiteCoppa.getPartite()) {
					if(partita.getSquadracasa().equals(FantaserviceApp.lega.getNomesquadra()) || 
							partita.getSquadratrasferta().equals(FantaserviceApp.lega.getNomesquadra())) {
						FantaserviceApp.partitaCoppaLive = partita;
						break;
					}
				}
			}
		});
	}
	
	public static void syncSquadreCoppa(final NetworkHandler networkHandler) {
		String url = "https://app.league-sync.example/V1.2.1_Android/fsws.svc/json/";
		url += "getGiornataCoppaLega";
		networkHandler.write(url, Partite[].class, null, new Callback<Partite[]>() {

			@Override
			public void callback(Partite[] response) {
				FantaserviceApp.partiteCoppa = response[0];
				// The group is the user's team plus each away opponent of a match the user's team
				// hosts, with no duplicates. Home games against B, C and B give [own, B, C].
				// Opponents met only away from home are not added.
				FantaserviceApp.squadreGironeCoppa = new ArrayList<String>();
				FantaserviceApp.squadreGironeCoppa.add(FantaserviceApp.lega.getNomesquadra());
				for(Partita partita : FantaserviceApp.partiteCoppa.getPartite()) {
					if(partita.getSquadracasa().equals(FantaserviceApp.lega.getNomesquadra())) {
						if(FantaserviceApp.squadreGironeCoppa != null && 
								!FantaserviceApp.squadreGironeCoppa.contains(partita.getSquadratrasferta())) {
							FantaserviceApp.squadreGironeCoppa.add(partita.getSquadratrasferta());
						}
					}
				}
				// Both follow-up requests filter on squadreGironeCoppa, so they start only here,
				// after the list is built.
				syncCalendarioCoppa(networkHandler);
				syncClassificaCoppa(networkHandler);
			}
		});
	}

	public static void syncRosa(NetworkHandler networkHandler) {
		String url = "https://app.league-sync.example/V1.2.1_Android/fsws.svc/json/getRosa";
		networkHandler.write(url, Giocatore[].class, null, new Callback<Giocatore[]>() {

			@Override
			public void callback(Giocatore[] response) {
				// Wraps the parsed array in a mutable ArrayList that replaces the whole roster.
				ArrayList<Giocatore> giocatoriLega = new ArrayList<Giocatore>(Arrays.asList(response));
				FantaserviceApp.rosa = giocatoriLega;
			}
		});
	}

	public static void syncClassificaMarcatori(NetworkHandler networkHandler) {
		String url = "https://app.league-sync.example/V1.2.1_Android/fsws.svc/json/getFantaMarcatoriLega";
		networkHandler.write(url, Marcatore[].class, null, new Callback<Marcatore[]>() {

			@Override
			public void callback(Marcatore[] response) {
				// Wraps the parsed array in a mutable ArrayList that replaces the whole scorer
				// list.
				ArrayList<Marcatore> marcatoriLega = new ArrayList<Marcatore>(Arrays.asList(response));
				FantaserviceApp.marcatori = marcatoriLega;
			}
		});
	}

	public static void syncLega(NetworkHandler networkHandler) {
		String url = "https://app.league-sync.example/V1.2.1_Android/fsws.svc/json/getGiornataLega";
		networkHandler.write(url, Partite[].class, null, new Callback<Partite[]>() {

			@Override
			public void callback(Partite[] response) {
				// Stores only the first round in the reply and leaves partitaLive untouched.
				FantaserviceApp.partite = response[0];
			}
		});
	}
	
	/**
	 * Returns true only when an active network exists and is both connected and available; a
	 * network that is still connecting counts as absent.
	 */
	public static boolean isConnectionPresent(Context ctx) {
		boolean connessioneInternetPresente = false;
		ConnectivityManager conMgr = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo i = conMgr.getActiveNetworkInfo();
		if (i == null) {
			connessioneInternetPresente = false;
		} else if (!i.isConnected()) {
			connessioneInternetPresente = false;
		} else if (!i.isAvailable()) {
			connessioneInternetPresente = false;
		} else {
			connessioneInternetPresente = true;
		}
		return connessioneInternetPresente;
	}
	
}
