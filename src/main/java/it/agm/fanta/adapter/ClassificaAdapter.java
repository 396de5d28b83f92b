/*
 * Binds each Squadra in the standings list to a row_squadra_classifica row showing its rank and
 * its counts of wins, draws and losses, its points, and its goals scored and conceded.
 */
package it.agm.fanta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import it.agm.fanta.R;
import it.agm.fanta.model.Squadra;

import java.util.ArrayList;

/**
 * 
 * Creazione di un adapter customizzato. Se si desidera creare un'adapter per
 * una lista personalizzata, basta sostituire l'oggetto passato all'interno del
 * template.
 * 
 * 
 */

public class ClassificaAdapter extends ArrayAdapter<Squadra> {

    public ClassificaAdapter(Context context, int textViewResourceId,
            ArrayList<Squadra> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and ignores convertView, so no view state carries over
        // between rows.
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.row_squadra_classifica, null);
        TextView posizione = (TextView) v.findViewById(R.id.posizione);
        TextView nomesquadra = (TextView) v.findViewById(R.id.nomesquadra);
        TextView vinte = (TextView) v.findViewById(R.id.vinte);
        TextView punti = (TextView) v.findViewById(R.id.punti);
        TextView golfatti = (TextView) v.findViewById(R.id.golfatti);
        TextView golsubiti = (TextView) v.findViewById(R.id.golsubiti);
        TextView neutre = (TextView) v.findViewById(R.id.neutre);
        TextView perse = (TextView) v.findViewById(R.id.perse);

        // Definizione di ogni voce dell'elenco.
        Squadra squadra = getItem(position);
        // The rank is the list index plus one, so rows must already be in ranking order. The +
        // operators run left to right: 0 + 1 gives 1, which then becomes "1".
        posizione.setText(position + 1 + "");
        nomesquadra.setText(squadra.getNomesquadra());
        // Numbers are turned into text by concatenating an empty string, because setText with a
        // bare int would read it as a string resource id.
        vinte.setText(squadra.getVinte() + "");
        punti.setText(squadra.getPunti() + "");
        golfatti.setText(squadra.getGolfatti() + "");
        golsubiti.setText(squadra.getGolsubiti() + "");
        neutre.setText(squadra.getNeutre() + "");
        perse.setText(squadra.getPerse() + "");
        return v;
    }
}
