/*
 * Renders LegaSquadra items for a spinner. getView and getDropDownView each inflate their own
 * layout, and both pass the new view to initView, which fills the same text and image ids from the
 * item at that position.
 */
package it.agm.fanta.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.agm.fanta.R;
import it.agm.fanta.model.LegaSquadra;

import java.util.ArrayList;

public class LegaSnippetAdapter extends ArrayAdapter<LegaSquadra> {

	public LegaSnippetAdapter(Context context, int textViewResourceId,
			ArrayList<LegaSquadra> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; the convertView passed in is replaced, not reused.
		convertView = inflater.inflate(R.layout.drawer_snippet_item, null);

		return initView(position, convertView);

	}

	public View initView(int position, View convertView) {
		TextView nomeSquadra = (TextView) convertView
				.findViewById(R.id.text_pirates);
		ImageView imageSquadra = (ImageView) convertView
				.findViewById(R.id.img_pirates);
		LegaSquadra lega = getItem(position);
		// Without scudetto bytes the image keeps whatever the layout gives it; otherwise the byte
		// array is decoded into a bitmap.
		if (lega.getScudetto() != null) {
			Bitmap bmp = BitmapFactory.decodeByteArray(lega.getScudetto(), 0,
					lega.getScudetto().length);
			imageSquadra.setImageBitmap(bmp);
		}
		// String concatenation shows the text null, rather than throwing, when getNome returns
		// null.
		nomeSquadra.setText("" + lega.getNome());
		return convertView;
	}


	public View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.spinner_dropdown_item, null);
		return initView(position, convertView);
	}
}
