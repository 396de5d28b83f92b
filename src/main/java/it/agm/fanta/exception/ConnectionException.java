/*
 * Checked exception for connection failures; its message is always the caller's text followed
 * directly by a fixed Italian notice.
 */
package it.agm.fanta.exception;

public class ConnectionException extends Exception {

	private static final long serialVersionUID = 5700214535329553657L;

	public ConnectionException(String message) {
		super(message + "Avvisare gli amministratori dell'applicazione");
	}
	
}
