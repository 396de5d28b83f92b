/*
 * Binds each Marcatore in the scorers ranking to a row_marcatore_classifica row: a rank taken from
 * the list position, the player's name, the goals scored and the fantasy team name.
 */
package it.agm.fanta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.agm.fanta.R;
import it.agm.fanta.model.Marcatore;

import java.util.ArrayList;

public class ClassificaMarcatoriAdapter extends ArrayAdapter<Marcatore> {

    public ClassificaMarcatoriAdapter(Context context, int textViewResourceId, ArrayList<Marcatore> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a fresh row on every call; convertView is not reused.
        View v = li.inflate(R.layout.row_marcatore_classifica, null);
        TextView posizione = (TextView) v.findViewById(R.id.posizione);
        TextView nomesquadra = (TextView) v.findViewById(R.id.nomesquadra);
        TextView punti = (TextView) v.findViewById(R.id.punti);
        TextView golfatti = (TextView) v.findViewById(R.id.golfatti);

        // Definizione di ogni voce dell'elenco.
        Marcatore marcatore = getItem(position);
        // The rank is the index plus one (position 2 shows "3"), so the list must already be in
        // ranking order.
        posizione.setText(position + 1 + "");
        nomesquadra.setText(marcatore.getNomecalciatore());
        // The punti view carries the goals scored and the golfatti view carries the fantasy team
        // name, reusing the layout ids as they are.
        punti.setText(marcatore.getGolsegnati() + "");
        golfatti.setText(marcatore.getNomefantasquadra() + "");

        return v;
    }
}
