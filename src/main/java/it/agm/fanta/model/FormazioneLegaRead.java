package it.agm.fanta.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This wraps a read: esito and messaggio, one detail object under "dettaglio", and the players
 * under "calciatori". The class has no ignoreUnknown, so any other key fails the read under
 * Jackson's default settings.
 */
public class FormazioneLegaRead implements Serializable {
	
	private static final long serialVersionUID = -9155914826637825276L;
	
	@JsonProperty("esito")
	private String esito;
	@JsonProperty("messaggio")
	private String messaggio;
	/**
	 * The wire name is "dettaglio", not the Java field name. Renaming the field leaves the JSON
	 * unchanged; changing the annotation does not.
	 */
	@JsonProperty("dettaglio")
	private DettaglioFormazioneLega dettaglioFormazioneLega = new DettaglioFormazioneLega();
	/**
	 * If the response omits "calciatori", this stays an empty list rather than null.
	 */
	@JsonProperty("calciatori")
	private List<Giocatore> calciatoreFormazioneLega = new ArrayList<Giocatore> ();
	
	/**
	 * @return the dettaglioFormazioneLega
	 */
	public DettaglioFormazioneLega getDettaglioFormazioneLega() {
		return dettaglioFormazioneLega;
	}
	/**
	 * @param dettaglioFormazioneLega the dettaglioFormazioneLega to set
	 */
	public void setDettaglioFormazioneLega(DettaglioFormazioneLega dettaglioFormazioneLega) {
		this.dettaglioFormazioneLega = dettaglioFormazioneLega;
	}
	/**
	 * @return the calciatoreFormazioneLega
	 */
	public List<Giocatore> getCalciatoreFormazioneLega() {
		return calciatoreFormazioneLega;
	}
	/**
	 * @param calciatoreFormazioneLega the calciatoreFormazioneLega to set
	 */
	public void setCalciatoreFormazioneLega(List<Giocatore> calciatoreFormazioneLega) {
		this.calciatoreFormazioneLega = calciatoreFormazioneLega;
	}
	/**
	 * @return the esito
	 */
	public String getEsito() {
		return esito;
	}
	/**
	 * @param esito the esito to set
	 */
	public void setEsito(String esito) {
		this.esito = esito;
	}
	/**
	 * @return the messaggio
	 */
	public String getMessaggio() {
		return messaggio;
	}
	/**
	 * @param messaggio the messaggio to set
	 */
	public void setMessaggio(String messaggio) {
		this.messaggio = messaggio;
	}
	
	
}
