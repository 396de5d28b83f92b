/*
 * Renders a read-only lineup. Each Giocatore becomes a row_calciatore_fromazione_read row with its
 * role, full name, a status icon, and an icon marking it as starter or reserve. Both icons are
 * chosen from single-letter codes on the player, with a fallback for any code not listed.
 */
package it.agm.fanta.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import it.agm.fanta.R;
import it.agm.fanta.model.Giocatore;

import java.util.ArrayList;

/**
 * 
 * Creazione di un adapter customizzato. Se si desidera creare un'adapter per
 * una lista personalizzata, basta sostituire l'oggetto passato all'interno del
 * template.
 * 
 * 
 */

public class FormazioneReadAdapter extends ArrayAdapter<Giocatore> {

    public FormazioneReadAdapter(Context context, int textViewResourceId, ArrayList<Giocatore> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates a new row on each call and looks up the child views inside its TableRow.
        View v = li.inflate(R.layout.row_calciatore_fromazione_read, null);

        TableRow rowLista = (TableRow) v.findViewById(R.id.rowGiocatoreFormazione);
        TextView ruolo = (TextView) rowLista.findViewById(R.id.ruolo);
        ImageView stato = (ImageView) rowLista.findViewById(R.id.stato);
        TextView nome = (TextView) rowLista.findViewById(R.id.nome);
        ImageView lineUp = (ImageView) rowLista.findViewById(R.id.statoDiGioco);

        // Definizione di ogni voce dell'elenco.
        int idLineUp = 0;
        int idImage = 0;
        Giocatore giocatore = getItem(position);

        // 'T' maps to the starter icon. 'P' and every other code, including a blank, map to the
        // reserve icon, so a player with no lineup code is drawn as a reserve.
        switch (giocatore.getLineup()) {
            case 'T':
                idLineUp = R.drawable.titolare;
                break;
            case 'P':
                idLineUp = R.drawable.riserva;
                break;
            default:
                idLineUp = R.drawable.riserva;
                break;
        }
        Drawable drawableLineUp = v.getContext().getResources().getDrawable(idLineUp);

        // The status letters T, I, S and D each choose their own drawable. Any other letter falls
        // back to the T icon, so 'X' is drawn like 'T'.
        switch (giocatore.getStato()) {
            case 'T':
                idImage = R.drawable.t;
                break;
            case 'I':
                idImage = R.drawable.i;
                break;
            case 'S':
                idImage = R.drawable.s;
                break;
            case 'D':
                idImage = R.drawable.d;
                break;
            default:
                idImage = R.drawable.t;
                break;
        }
        Drawable drawable = v.getContext().getResources().getDrawable(idImage);

        ruolo.setText(giocatore.getRuolo() + "");
        stato.setImageDrawable(drawable);
        // Joins first name and surname with a single space.
        nome.setText(giocatore.getNome() + " " + giocatore.getCognome());
        lineUp.setImageDrawable(drawableLineUp);
        return v;
    }
}
