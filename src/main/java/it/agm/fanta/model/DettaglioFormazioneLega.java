package it.agm.fanta.model;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;
import java.util.Date;

/**
 * This class carries no ignoreUnknown. With Jackson's default settings, an unexpected JSON field
 * fails the read.
 */
public class DettaglioFormazioneLega implements Serializable {
	private static final long serialVersionUID = 1395460368768303801L;

	private int giornata;
	private String modulo;
	private String nomesquadra;
	private String tipo;
	
	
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
	 * @return the giornata
	 */
	public int getGiornata() {
		return giornata;
	}
	/**
	 * @param giornata the giornata to set
	 */
	public void setGiornata(int giornata) {
		this.giornata = giornata;
	}
	/**
	 * @return the modulo
	 */
	public String getModulo() {
		return modulo;
	}
	/**
	 * @param modulo the modulo to set
	 */
	public void setModulo(String modulo) {
		this.modulo = modulo;
	}
	/**
	 * @return the datalimiteconsegna
	 */
	public Date getDatalimiteconsegna() {
		return datalimiteconsegna;
	}
	/**
	 * @param datalimiteconsegna the datalimiteconsegna to set
	 */
	public void setDatalimiteconsegna(Date datalimiteconsegna) {
		this.datalimiteconsegna = datalimiteconsegna;
	}
	/**
	 * @return the datainserimento
	 */
	public Date getDatainserimento() {
		return datainserimento;
	}
	/**
	 * @param datainserimento the datainserimento to set
	 */
	public void setDatainserimento(Date datainserimento) {
		this.datainserimento = datainserimento;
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
	 * Jackson reads and writes this as text of the form day/month/year followed by 24-hour time.
	 * The text is taken in the Europe/Rome zone, so the device's own zone doesn't shift the
	 * instant.
	 */
	@JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss", timezone="Europe/Rome")
	private Date datalimiteconsegna;

	/**
	 * This uses the same text pattern and zone as datalimiteconsegna; change the two together.
	 */
	@JsonFormat(pattern = "dd/MM/yyyy HH:mm:ss", timezone="Europe/Rome")
	private Date datainserimento;


}
