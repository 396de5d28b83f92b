/*
 * Holds one line-up slot number and whether it is taken; the fields start at 0 and false, and the
 * setters check no range.
 */
package it.agm.fanta.adapter;

/**
 * One numbered slot of the line-up (starter or reserve) and whether a player already holds it.
 */
public class IndicePosizione {

	private int index;
	private boolean checked;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
