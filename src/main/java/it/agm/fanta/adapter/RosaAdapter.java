/*
 * Fills one roster row per Giocatore with its role, a status icon, full name, team, games played,
 * fantamedia and quotazione, all taken from the item at that position and shown as text.
 */
package it.agm.fanta.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.agm.fanta.R;
import it.agm.fanta.model.Giocatore;

import java.util.ArrayList;

public class RosaAdapter extends ArrayAdapter<Giocatore> {

	public RosaAdapter(Context context, int textViewResourceId,
			ArrayList<Giocatore> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row_calciatore_rosa is inflated each time, and the child views are looked up
		// inside the rowGiocatoreRosa layout rather than directly on the row.
		convertView = inflater.inflate(R.layout.row_calciatore_rosa, null);
		LinearLayout item = (LinearLayout) convertView
				.findViewById(R.id.rowGiocatoreRosa);

		TextView ruolo = (TextView) item.findViewById(R.id.ruolo);
		ImageView stato = (ImageView) item.findViewById(R.id.stato);
		TextView nome = (TextView) item.findViewById(R.id.nome);
		TextView squadra = (TextView) item.findViewById(R.id.squadra);
		TextView giocate = (TextView) item.findViewById(R.id.giocate);
		TextView media = (TextView) item.findViewById(R.id.media);
		TextView quotazione = (TextView) item.findViewById(R.id.quotazione);

		Giocatore giocatore = getItem(position);

		int idImage = R.drawable.t;
		switch (giocatore.getStato()) {
		case 'T':
			idImage = R.drawable.t;
			break;
		case 'S':
			idImage = R.drawable.s;
			break;
		case 'I':
			idImage = R.drawable.i;
			break;
		case 'D':
			idImage = R.drawable.d;
			break;

		}
		Drawable drawable = convertView.getContext().getResources()
				.getDrawable(idImage);
		ruolo.setText("" + giocatore.getRuolo());

		stato.setImageDrawable(drawable);
		// Name and surname are joined with one space; the other fields go through string
		// concatenation, so a getter that returns null shows as null.
		nome.setText(giocatore.getNome() + " " + giocatore.getCognome());
		squadra.setText("" + giocatore.getSquadra());
		giocate.setText("" + giocatore.getGiocate());
		media.setText("" + giocatore.getFantamedia());
		quotazione.setText("" + giocatore.getQuotazione());
		return convertView;
	}


}
