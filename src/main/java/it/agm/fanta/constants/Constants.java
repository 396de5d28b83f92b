/*
 * Holds the shared string constants: a date-time pattern, the base REST address with the service
 * names appended to it to form request URLs, an error title, and the names used for the
 * preferences file and its keys.
 */
package it.agm.fanta.constants;

public class Constants {
	
	public static final String ADBUDDIZ_KEY = "YOUR_ADBUDDIZ_PUBLISHER_KEY"; 
	
	public static final String DD_MM_YYYY_HH_MM = "dd/MM/yyyy  HH:mm";

	/**
	 * Ends with a slash, so a request URL is built by plain concatenation with one of the SERVICE_
	 * names, as in URL_REST + SERVICE_FORMAZIONE.
	 */
	public static final String URL_REST = "https://api.lineup-host.example/V1.2.1_Android/fsws.svc/json/";

	public static final String SERVICE_LOGIN 	  = "getUtente";
	public static final String SERVICE_LEGA 	  = "getLega";
	public static final String SERVICE_ROSA 	  = "getRosa";
	public static final String SERVICE_PARTITA_LEGA 	= "getPartitaLega";
	
	public static final String SERVICE_GIORNATA_LEGA = "getGiornataLega";
	public static final String SERVICE_CLASSIFICA = "getClassificaLega";
	public static final String SERVICE_FORMAZIONE = "getFormazioneLega";
	public static final String SERVICE_WRITE_FORMAZIONE = "setFormazioneLega";
	public static final String SERVICE_FANTA_MARCATORI = "getFantaMarcatoriLega";
	public static final String SERVICE_COPPA_CLASSIFICA = "getClassificaCoppaLega";
	public static final String SERVICE_GIORNATA_COPPA_LEGA = "getGiornataCoppaLega";
	
	public static final String TITLE_ERROR = "ERROR";

	// This is the name of our file with preferences which gets created automatically.
	public static final String PREFS_NAME = "fantaserviceFile";
	/**
	 * Key names for entries inside the PREFS_NAME preferences file.
	 */
	public static final String PREF_USERNAME = "username";
	public static final String PREF_PASSWORD = "password";
}
