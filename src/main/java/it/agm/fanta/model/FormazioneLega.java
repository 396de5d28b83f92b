/*
 * Wraps a lineup as two JSON-named lists, one of lineup details and one of player entries. Both
 * start as empty ArrayLists, so a new object has no null lists. The setters store the given list
 * reference as it is, so passing null makes the matching getter return null.
 */
package it.agm.fanta.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FormazioneLega implements Serializable {
	private static final long serialVersionUID = 8817659197562807772L;

	@JsonProperty("dettaglioFormazioneLega")
	List<DettaglioFormazioneLega> dettaglioFormazioneLega = new ArrayList<DettaglioFormazioneLega> ();
	
	@JsonProperty("calciatoreFormazioneLega")
	List<CalciatoreFormazioneLega> calciatoreFormazioneLega = new ArrayList<CalciatoreFormazioneLega> ();
	
	/**
	 * @return the dettaglioFormazioneLega
	 */
	public List<DettaglioFormazioneLega> getDettaglioFormazioneLega() {
		// Returns the live list, so callers that add entries change this object directly.
		return dettaglioFormazioneLega;
	}
	/**
	 * @param dettaglioFormazioneLega the dettaglioFormazioneLega to set
	 */
	public void setDettaglioFormazioneLega(List<DettaglioFormazioneLega> dettaglioFormazioneLega) {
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
	public void setCalciatoreFormazioneLega(List<CalciatoreFormazioneLega> calciatoreFormazioneLega) {
		this.calciatoreFormazioneLega = calciatoreFormazioneLega;
	}
	

}
