/*
 * The user record filled by Jackson, which skips unknown JSON properties. The password can be
 * written through setPassword but has no getter.
 */
package it.agm.fanta.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The signed-in user answered by getUtente. An empty userid means the login was refused.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Utente {

	private String userid;
	private String nome;
	private String password;

	public String getUserid() {
		return userid;
	}

	public String getNome() {
		return nome;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
