/*
 * One standings row, filled by Jackson, which skips JSON properties it does not know. There are no
 * setters and no other way in, so once built the row is read-only.
 */
package it.agm.fanta.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One row of the standings, of the league or of a cup group.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Squadra implements Serializable {

	private static final long serialVersionUID = -1893427405583925530L;

	/**
	 * posizione is a boxed Integer, so it stays null when the JSON lacks it, while each int
	 * counter defaults to 0.
	 */
	private Integer posizione;
	private String nomesquadra;
	private int vinte;
	private int neutre;
	private int perse;
	private int golfatti;
	private int golsubiti;
	private int punti;

	public Integer getPosizione() {
		return posizione;
	}

	public String getNomesquadra() {
		return nomesquadra;
	}

	public int getVinte() {
		return vinte;
	}

	public int getNeutre() {
		return neutre;
	}

	public int getPerse() {
		return perse;
	}

	public int getGolfatti() {
		return golfatti;
	}

	public int getGolsubiti() {
		return golsubiti;
	}

	public int getPunti() {
		return punti;
	}

}
