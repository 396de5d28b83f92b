/*
 * Holds one player's lineup entry: a player id, a position number and a one-character lineup code,
 * read from JSON with unknown properties ignored. Equality and hash use only the id, so entries
 * that differ only in position or code count as equal.
 */
package it.agm.fanta.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CalciatoreFormazioneLega implements Serializable {
	private static final long serialVersionUID = -5367659055597262327L;

	long idcalciatore;
	int posizione;
	char lineup;
	
	/**
	 * @return the idcalciatore
	 */
	public long getIdcalciatore() {
		return idcalciatore;
	}
	/**
	 * @param idcalciatore the idcalciatore to set
	 */
	public void setIdcalciatore(long idcalciatore) {
		this.idcalciatore = idcalciatore;
	}
	/**
	 * @return the posizione
	 */
	public int getPosizione() {
		return posizione;
	}
	/**
	 * @param posizione the posizione to set
	 */
	public void setPosizione(int posizione) {
		this.posizione = posizione;
	}
	
	/**
	 * @return the lineup
	 */
	public char getLineup() {
		return lineup;
	}
	/**
	 * @param lineup the lineup to set
	 */
	public void setLineup(char lineup) {
		this.lineup = lineup;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int by XORing its high half onto its low half; for id 5 the
		// result is 31 * 1 + 5 = 36.
		result = prime * result
				+ (int) (idcalciatore ^ (idcalciatore >>> 32));
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means a subclass instance never equals a base instance, even when
		// the ids match.
		if (getClass() != obj.getClass())
			return false;
		CalciatoreFormazioneLega other = (CalciatoreFormazioneLega) obj;
		if (idcalciatore != other.idcalciatore)
			return false;
		return true;
	}

	
}
