package it.agm.fanta.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * This carries the same login and match fields as Request, plus the two formation lists under the
 * same JSON names as FormazioneLega.
 */
public class RequestSetFormazione {
	
	@JsonProperty("dettaglioFormazioneLega")
	private List<DettaglioFormazioneLega> dettaglioFormazioneLega = new ArrayList<DettaglioFormazioneLega> ();
	
	/**
	 * The element type is CalciatoreFormazioneLega, so instances of its subclasses can also be
	 * added here.
	 */
	@JsonProperty("calciatoreFormazioneLega")
	private
	List<CalciatoreFormazioneLega> calciatoreFormazioneLega = new ArrayList<CalciatoreFormazioneLega> ();
	
	private String username;
	private String password;
	private String idlega;
	private String idpartitalega;
	/**
	 * Unlike Request, this is primitive and defaults to false. Reading it without setting it never
	 * throws.
	 */
	private boolean giornataincorso;
	private boolean coppa;

	/**
	 * This no-argument constructor leaves the strings null and both flags false, with the lists
	 * already empty.
	 */
	public RequestSetFormazione() {
	}

	
	/**
	 * @return the dettaglioFormazioneLega
	 */
	public List<DettaglioFormazioneLega> getDettaglioFormazioneLega() {
		return dettaglioFormazioneLega;
	}

	/**
	 * @param dettaglioFormazioneLega the dettaglioFormazioneLega to set
	 */
	public void setDettaglioFormazioneLega(
			List<DettaglioFormazioneLega> dettaglioFormazioneLega) {
		this.dettaglioFormazioneLega = dettaglioFormazioneLega;
	}

	/**
	 * @return the calciatoreFormazioneLega
	 */
	public List<CalciatoreFormazioneLega> getCalciatoreFormazioneLega() {
		return calciatoreFormazioneLega;
	}

	/**
	 * @param calciatoreFormazioneLega the calciatoreFormazioneLega to set
	 */
	public void setCalciatoreFormazioneLega(
			List<CalciatoreFormazioneLega> calciatoreFormazioneLega) {
		this.calciatoreFormazioneLega = calciatoreFormazioneLega;
	}

	/**
	 * @return the giornataincorso
	 */
	public boolean getGiornataincorso() {
		return giornataincorso;
	}

	/**
	 * @param giornataincorso the giornataincorso to set
	 */
	public void setGiornataincorso(boolean giornataincorso) {
		this.giornataincorso = giornataincorso;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @return the idlega
	 */
	public String getIdlega() {
		return idlega;
	}

	/**
	 * @param idlega the idlega to set
	 */
	public void setIdlega(String idlega) {
		this.idlega = idlega;
	}

	/**
	 * @return the idpartitalega
	 */
	public String getIdpartitalega() {
		return idpartitalega;
	}

	/**
	 * @param idpartitalega the idpartitalega to set
	 */
	public void setIdpartitalega(String idpartitalega) {
		this.idpartitalega = idpartitalega;
	}

	/**
	 * @return the coppa
	 */
	public boolean isCoppa() {
		return coppa;
	}

	/**
	 * @param coppa the coppa to set
	 */
	public void setCoppa(boolean coppa) {
		this.coppa = coppa;
	}
	
	

}
