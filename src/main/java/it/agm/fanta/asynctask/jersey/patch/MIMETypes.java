/*
 * Enum of content-type strings; getName returns the header value that PostTask passes to Jersey's
 * type() call.
 */
package it.agm.fanta.asynctask.jersey.patch;

public enum MIMETypes {
	APPLICATION_JSON("application/json");
	
	private final String name;
	
	private MIMETypes(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}

}
