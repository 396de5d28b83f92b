package it.agm.fanta.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON properties are skipped. Equality is by idcalciatore only, as inherited.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GiocatorePartitaLega extends
		CalciatoreFormazioneLega implements
		Serializable {

	private static final long serialVersionUID = -6064402031839273261L;

	/**
	 * These codes are Strings while the inherited lineup is a char. Compare through
	 * String.valueOf(getLineup()), not with ==.
	 */
	public static final String TITOLARE = "T";
	public static final String PANCHINARO = "P";
	
	/**
	 * Jackson needs this no-argument constructor to build instances.
	 */
	public GiocatorePartitaLega() {

	}
	
	private String bonusmalus;
	private String cognome;
	private long idpartitalega;
	private String nome;
	private double punteggio;
	private char ruolo;
	private String squadra;
	/**
	 * Both flags stay false unless the JSON or a setter sets them.
	 */
	private boolean sostituito=false;
	private boolean ingresso=false;
	
	
	
	/**
	 * @return the bonusmalus
	 */
	public String getBonusmalus() {
		return bonusmalus;
	}
	/**
	 * @param bonusmalus the bonusmalus to set
	 */
	public void setBonusmalus(String bonusmalus) {
		this.bonusmalus = bonusmalus;
	}
	
	/**
	 * @return the cognome
	 */
	public String getCognome() {
		return cognome;
	}
	/**
	 * @param cognome the cognome to set
	 */
	public void setCognome(String cognome) {
		this.cognome = cognome;
	}
	/**
	 * @return the idpartitalega
	 */
	public long getIdpartitalega() {
		return idpartitalega;
	}
	/**
	 * @param idpartitalega the idpartitalega to set
	 */
	public void setIdpartitalega(long idpartitalega) {
		this.idpartitalega = idpartitalega;
	}
	/**
	 * @return the nome
	 */
	public String getNome() {
		return nome;
	}
	/**
	 * @param nome the nome to set
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}
	/**
	 * @return the punteggio
	 */
	public double getPunteggio() {
		return punteggio;
	}
	/**
	 * @param punteggio the punteggio to set
	 */
	public void setPunteggio(double punteggio) {
		this.punteggio = punteggio;
	}
	/**
	 * @return the ruolo
	 */
	public char getRuolo() {
		return ruolo;
	}
	/**
	 * @param ruolo the ruolo to set
	 */
	public void setRuolo(char ruolo) {
		this.ruolo = ruolo;
	}
	/**
	 * @return the squadra
	 */
	public String getSquadra() {
		return squadra;
	}
	/**
	 * @param squadra the squadra to set
	 */
	public void setSquadra(String squadra) {
		this.squadra = squadra;
	}
	
	/**
	 * This throws NullPointerException when bonusmalus is null. Each call returns a fresh array,
	 * so changes to it don't reach the field.
	 */
	public char[] getBonusmalusCharArray() {
		
		return bonusmalus.toCharArray();
	}
	/**
	 * @return the sostituito
	 */
	public boolean isSostituito() {
		return sostituito;
	}
	/**
	 * @param sostituito the sostituito to set
	 */
	public void setSostituito(boolean sostituito) {
		this.sostituito = sostituito;
	}
	/**
	 * @return the ingresso
	 */
	public boolean isIngresso() {
		return ingresso;
	}
	/**
	 * @param ingresso the ingresso to set
	 */
	public void setIngresso(boolean ingresso) {
		this.ingresso = ingresso;
	}
	
	
}
