/*
 * Single-method listener that receives a result of type T once asynchronous work finishes.
 */
package it.agm.fanta.asynctask.jersey.patch;

public interface Callback <T> {
	public void callback(T response);
}
