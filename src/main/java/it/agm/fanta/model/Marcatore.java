package it.agm.fanta.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Every field is a String, ids and goal counts included. Text ordering puts "10" before "9", so
 * parse before sorting or adding up; Integer.parseInt throws NumberFormatException on non-numeric
 * text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Marcatore implements Serializable{
	private static final long serialVersionUID = -2810632750632037613L;

	private String golsegnati;
	/**
	 * idcalciatore is a String here but a long in CalciatoreFormazioneLega, so convert before
	 * matching the two.
	 */
	private String idcalciatore;
	private String idlega;
	private String nomecalciatore;
	private String nomefantasquadra;
	private String nomesquadra;
	
	/**
	 * @return the golsegnati
	 */
	public String getGolsegnati() {
		return golsegnati;
	}
	/**
	 * @param golsegnati the golsegnati to set
	 */
	public void setGolsegnati(String golsegnati) {
		this.golsegnati = golsegnati;
	}
	/**
	 * @return the idcalciatore
	 */
	public String getIdcalciatore() {
		return idcalciatore;
	}
	/**
	 * @param idcalciatore the idcalciatore to set
	 */
	public void setIdcalciatore(String idcalciatore) {
		this.idcalciatore = idcalciatore;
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
	 * @return the nomecalciatore
	 */
	public String getNomecalciatore() {
		return nomecalciatore;
	}
	/**
	 * @param nomecalciatore the nomecalciatore to set
	 */
	public void setNomecalciatore(String nomecalciatore) {
		this.nomecalciatore = nomecalciatore;
	}
	/**
	 * @return the nomefantasquadra
	 */
	public String getNomefantasquadra() {
		return nomefantasquadra;
	}
	/**
	 * @param nomefantasquadra the nomefantasquadra to set
	 */
	public void setNomefantasquadra(String nomefantasquadra) {
		this.nomefantasquadra = nomefantasquadra;
	}
	/**
	 * @return the nomesquadra
	 */
	public String getNomesquadra() {
		return nomesquadra;
	}
	/**
	 * @param nomesquadra the nomesquadra to set
	 */
	public void setNomesquadra(String nomesquadra) {
		this.nomesquadra = nomesquadra;
	}
	

}
