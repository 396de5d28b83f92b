package it.agm.fanta.model;

/**
 * This has no Jackson annotations, so the property names follow the getters. The ids travel as
 * Strings.
 */
public class Request {
	
	private String username;
	private String password;
	private String idlega;
	private String idpartitalega;
	private boolean giornataincorso;
	private boolean coppa;
	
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
