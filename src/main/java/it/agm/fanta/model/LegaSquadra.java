package it.agm.fanta.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped. Unlike most models here, this class isn't Serializable, so
 * it can't be passed through a Bundle or Intent as a Serializable extra.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LegaSquadra {
	  
	private String arena;
	/**
	 * crediti is boxed and may be null when absent. Check it before unboxing.
	 */
	private Double crediti;
	/**
	 * This is the league's round number and is 0 when absent. The cup's round is kept apart in
	 * giornatacorrentecoppa.
	 */
	private int giornatacorrente;
	private long idlega;
	private long idsquadra;
	private String nome;
	private String nomesquadra;
	private int posizione;
	private String presidente;
	private int squadreiscritte;
	private String stato;
	private String supporters;
	private String tipo;
	/**
	 * Jackson carries byte[] as a Base64 string in JSON. These two fields are package-private,
	 * unlike the rest.
	 */
	byte[] scudetto;
	/**
	 * The getter is isCoppa, so Jackson maps this to the property "coppa".
	 */
	boolean coppa;
	private int giornatacorrentecoppa;
	private String statocoppa;
	private String serie;
	
	
	/**
	 * @return the arena
	 */
	public String getArena() {
		return arena;
	}
	/**
	 * @param arena the arena to set
	 */
	public void setArena(String arena) {
		this.arena = arena;
	}
	/**
	 * @return the crediti
	 */
	public Double getCrediti() {
		return crediti;
	}
	/**
	 * @param crediti the crediti to set
	 */
	public void setCrediti(Double crediti) {
		this.crediti = crediti;
	}
	/**
	 * @return the giornatacorrente
	 */
	public int getGiornatacorrente() {
		return giornatacorrente;
	}
	/**
	 * @param giornatacorrente the giornatacorrente to set
	 */
	public void setGiornatacorrente(int giornatacorrente) {
		this.giornatacorrente = giornatacorrente;
	}
	/**
	 * @return the idlega
	 */
	public long getIdlega() {
		return idlega;
	}
	/**
	 * @param idlega the idlega to set
	 */
	public void setIdlega(long idlega) {
		this.idlega = idlega;
	}
	/**
	 * @return the idsquadra
	 */
	public long getIdsquadra() {
		return idsquadra;
	}
	/**
	 * @param idsquadra the idsquadra to set
	 */
	public void setIdsquadra(long idsquadra) {
		this.idsquadra = idsquadra;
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
	 * @return the presidente
	 */
	public String getPresidente() {
		return presidente;
	}
	/**
	 * @param presidente the presidente to set
	 */
	public void setPresidente(String presidente) {
		this.presidente = presidente;
	}
	/**
	 * @return the squadreiscritte
	 */
	public int getSquadreiscritte() {
		return squadreiscritte;
	}
	/**
	 * @param squadreiscritte the squadreiscritte to set
	 */
	public void setSquadreiscritte(int squadreiscritte) {
		this.squadreiscritte = squadreiscritte;
	}
	/**
	 * @return the stato
	 */
	public String getStato() {
		return stato;
	}
	/**
	 * @param stato the stato to set
	 */
	public void setStato(String stato) {
		this.stato = stato;
	}
	/**
	 * @return the supporters
	 */
	public String getSupporters() {
		return supporters;
	}
	/**
	 * @param supporters the supporters to set
	 */
	public void setSupporters(String supporters) {
		this.supporters = supporters;
	}
	/**
	 * @return the tipo
	 */
	public String getTipo() {
		return tipo;
	}
	/**
	 * @param tipo the tipo to set
	 */
	public void setTipo(String tipo) {
		this.tipo = tipo;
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
	/**
	 * This returns the stored array itself, so a caller that edits it changes this object.
	 */
	public byte[] getScudetto() {
		return scudetto;
	}
	public void setScudetto(byte[] scudetto) {
		this.scudetto = scudetto;
	}
	public int getGiornatacorrentecoppa() {
		return giornatacorrentecoppa;
	}
	public void setGiornatacorrentecoppa(int giornatacorrentecoppa) {
		this.giornatacorrentecoppa = giornatacorrentecoppa;
	}
	public String getStatocoppa() {
		return statocoppa;
	}
	public void setStatocoppa(String statocoppa) {
		this.statocoppa = statocoppa;
	}
	public String getSerie() {
		return serie;
	}
	public void setSerie(String serie) {
		this.serie = serie;
	}
	
	
}
