/*
 * Pairs a drawer entry's label with its Drawable icon; both stay null until set.
 */
package it.agm.fanta.model;

import android.graphics.drawable.Drawable;

/**
 * One entry of the navigation drawer: its text and its icon.
 */
public class NavItem {

	private String text;
	private Drawable image;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Drawable getImage() {
		return image;
	}

	public void setImage(Drawable image) {
		this.image = image;
	}
}
