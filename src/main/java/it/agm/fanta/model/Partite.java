/*
 * Wraps the Partita list that Jackson fills from JSON, skipping unknown properties. The list
 * starts empty, and the getter returns that same list, so anything removed through it is gone for
 * every holder.
 */
package it.agm.fanta.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The matches answered by getGiornataLega and getGiornataCoppaLega. The list is modifiable, so
 * callers may remove matches from it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Partite implements Serializable {

	private static final long serialVersionUID = 3926015475116240881L;

	private List<Partita> partite = new ArrayList<Partita>();

	/**
	 * @return the partite
	 */
	public List<Partita> getPartite() {
		return partite;
	}

}
