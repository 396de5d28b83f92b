package it.agm.fanta.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON properties are skipped, so this can be filled from responses that carry more fields
 * than listed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Partita implements Serializable {

	private static final long serialVersionUID = 2584333264169319338L;

	private int giornata;
	private long idpartitalega;
	/**
	 * giornatacorrente is a boolean here, marking whether this match belongs to the current round.
	 * In LegaSquadra the same name holds an int round number.
	 */
	private boolean giornatacorrente;

	/**
	 * The goals are primitive ints, so a missing value reads as 0. An unplayed match and a 0-0
	 * result look the same.
	 */
	private int golsquadracasa;
	private int golsquadratrasferta;
	private long idlega;
	private int numeropartita;
	/**
	 * The team scores are kept as text exactly as received. Parse them before any arithmetic or
	 * numeric comparison.
	 */
	private String punteggiosquadracasa;
	private String punteggiosquadratrasferta;
	private String squadracasa;
	private String squadratrasferta;
	/**
	 * fase is the only field that toString leaves out.
	 */
	private String fase;

	/**
	 * @return the giornata
	 */
	public int getGiornata() {
		return giornata;
	}

	/**
	 * @param giornata
	 *            the giornata to set
	 */
	public void setGiornata(int giornata) {
		this.giornata = giornata;
	}

	/**
	 * @return the giornatacorrente
	 */
	public boolean isGiornatacorrente() {
		return giornatacorrente;
	}

	/**
	 * @param giornatacorrente
	 *            the giornatacorrente to set
	 */
	public void setGiornatacorrente(boolean giornatacorrente) {
		this.giornatacorrente = giornatacorrente;
	}

	/**
	 * @return the golsquadracasa
	 */
	public int getGolsquadracasa() {
		return golsquadracasa;
	}

	/**
	 * @param golsquadracasa
	 *            the golsquadracasa to set
	 */
	public void setGolsquadracasa(int golsquadracasa) {
		this.golsquadracasa = golsquadracasa;
	}

	/**
	 * @return the golsquadratrasferta
	 */
	public int getGolsquadratrasferta() {
		return golsquadratrasferta;
	}

	/**
	 * @param golsquadratrasferta
	 *            the golsquadratrasferta to set
	 */
	public void setGolsquadratrasferta(int golsquadratrasferta) {
		this.golsquadratrasferta = golsquadratrasferta;
	}

	/**
	 * @return the idlega
	 */
	public long getIdlega() {
		return idlega;
	}

	/**
	 * @param idlega
	 *            the idlega to set
	 */
	public void setIdlega(long idlega) {
		this.idlega = idlega;
	}

	/**
	 * @return the numeropartita
	 */
	public int getNumeropartita() {
		return numeropartita;
	}

	/**
	 * @param numeropartita
	 *            the numeropartita to set
	 */
	public void setNumeropartita(int numeropartita) {
		this.numeropartita = numeropartita;
	}

	/**
	 * @return the squadracasa
	 */
	public String getSquadracasa() {
		return squadracasa;
	}

	/**
	 * @param squadracasa
	 *            the squadracasa to set
	 */
	public void setSquadracasa(String squadracasa) {
		this.squadracasa = squadracasa;
	}

	/**
	 * @return the squadratrasferta
	 */
	public String getSquadratrasferta() {
		return squadratrasferta;
	}

	/**
	 * @param squadratrasferta
	 *            the squadratrasferta to set
	 */
	public void setSquadratrasferta(String squadratrasferta) {
		this.squadratrasferta = squadratrasferta;
	}

	/**
	 * @return the idpartitalega
	 */
	public long getIdpartitalega() {
		return idpartitalega;
	}

	/**
	 * @param idpartitalega
	 *            the idpartitalega to set
	 */
	public void setIdpartitalega(long idpartitalega) {
		this.idpartitalega = idpartitalega;
	}

	/**
	 * @return the punteggiosquadracasa
	 */
	public String getPunteggiosquadracasa() {
		return punteggiosquadracasa;
	}

	/**
	 * @param punteggiosquadracasa
	 *            the punteggiosquadracasa to set
	 */
	public void setPunteggiosquadracasa(String punteggiosquadracasa) {
		this.punteggiosquadracasa = punteggiosquadracasa;
	}

	/**
	 * @return the punteggiosquadratrasferta
	 */
	public String getPunteggiosquadratrasferta() {
		return punteggiosquadratrasferta;
	}

	/**
	 * @param punteggiosquadratrasferta
	 *            the punteggiosquadratrasferta to set
	 */
	public void setPunteggiosquadratrasferta(String punteggiosquadratrasferta) {
		this.punteggiosquadratrasferta = punteggiosquadratrasferta;
	}

	
	/**
	 * @return the fase
	 */
	public String getFase() {
		return fase;
	}

	/**
	 * @param fase
	 *            the fase to set
	 */
	public void setFase(String fase) {
		this.fase = fase;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Partita [giornata=" + giornata + ", idpartitalega="
				+ idpartitalega + ", giornatacorrente=" + giornatacorrente
				+ ", golsquadracasa=" + golsquadracasa
				+ ", golsquadratrasferta=" + golsquadratrasferta + ", idlega="
				+ idlega + ", numeropartita=" + numeropartita
				+ ", punteggiosquadracasa=" + punteggiosquadracasa
				+ ", punteggiosquadratrasferta=" + punteggiosquadratrasferta
				+ ", squadracasa=" + squadracasa + ", squadratrasferta="
				+ squadratrasferta + "]";
	}

}
