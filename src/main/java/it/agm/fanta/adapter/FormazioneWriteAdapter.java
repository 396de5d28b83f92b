/*
 * Renders the editable lineup. Each Giocatore row shows the role, a status icon, the name, a
 * position number, the real-world match, and two toggles for starter and reserve. getView first
 * copies the lineup and position from the app-wide FantaserviceApp.formazioneWritten list onto the
 * item, then draws the toggles from that lineup. The toggle listeners move the player between the
 * starter and reserve working lists reached through InfoGiocatore and ask it for a position
 * number. When the player is found in formazioneWritten, they write the same lineup and position
 * back there. A starter is accepted only while the starter list is below the limit InfoGiocatore
 * reports.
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
import android.widget.ToggleButton;

import it.agm.activity.dialog.GenericDialog;
import it.agm.fanta.FantaserviceApp;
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

public class FormazioneWriteAdapter extends ArrayAdapter<Giocatore> {

    public FormazioneWriteAdapter(Context context, int textViewResourceId, ArrayList<Giocatore> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Giocatore giocatore = getItem(position);
        // Allineo il giocatore con la formazione già inserita dall'utente.
        if (FantaserviceApp.formazioneWritten != null && !FantaserviceApp.formazioneWritten.isEmpty()) {
            // Matches saved entries by idcalciatore. The loop does not stop at the first hit, so
            // if several entries share an id the last one wins. The copy changes the adapter's own
            // item, so later redraws show what the user already chose.
            for (Giocatore item : FantaserviceApp.formazioneWritten) {
                if (item.getIdcalciatore() == giocatore.getIdcalciatore()) {
                    giocatore.setLineup(item.getLineup());
                    giocatore.setPosizione(item.getPosizione());
                }
            }
        }

        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a new row for each call and ignores convertView, so the listeners below are
        // attached afresh to every row drawn.
        View v = li.inflate(R.layout.row_calciatore_fromazione_write, null);
        TableRow rowLista = (TableRow) v.findViewById(R.id.rowGiocatoreFormazioneDaSchierare);
        TextView ruolo = (TextView) rowLista.findViewById(R.id.ruolo);
        ImageView stato = (ImageView) rowLista.findViewById(R.id.stato);
        TextView nome = (TextView) rowLista.findViewById(R.id.nome);
        TextView posizione = (TextView) rowLista.findViewById(R.id.posizione);
        TextView partitareale = (TextView) rowLista.findViewById(R.id.partitaReale);
        ToggleButton lineUpTitolare = (ToggleButton) rowLista.findViewById(R.id.schieraTitolare);
        ToggleButton lineUpRiserva = (ToggleButton) rowLista.findViewById(R.id.schieraRiserva);

        // The listener fetches the item again with getItem(position) when clicked. It captures
        // this row's posizione and lineUpRiserva views so it can update them directly.
        lineUpTitolare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Giocatore giocatore = getItem(position);
                ToggleButton t = (ToggleButton) v;
                // Builds a new InfoGiocatore for each click and loads it from this player through
                // setInfo before any of its lists or positions are used.
                InfoGiocatore infoGiocatore = new InfoGiocatore();
                infoGiocatore.setInfo(giocatore);
                // The toggle has already flipped when onClick runs, so isChecked true means
                // starter is being switched on. The player is accepted only while getSizeType()
                // exceeds the starter list size: with a limit of 11 and 11 already listed, the
                // player is refused.
                if (t.isChecked()) {
                    // Controllo il numero di titolari
                    if (infoGiocatore.getListaTmpDaSchierare() != null && infoGiocatore.getSizeType() > infoGiocatore.getListaTmpDaSchierare().size()) {
                        // A reserve becoming a starter first frees the reserve position it held. A
                        // position of 0 means none was held, so nothing is freed.
                        if ('P' == giocatore.getLineup()
                                && giocatore.getPosizione() != 0) {
                            infoGiocatore.removePosizioneGiocatore(
                                    'P', giocatore.getPosizione());
                        }
                        giocatore.setLineup('T');
                        // Asks for the new position by lineup 'T' and the player's role.
                        giocatore.setPosizione(infoGiocatore
                                .getPosizioneGiocatore('T',
                                        giocatore.getRuolo()));
                        // Resets the reserve toggle to its unselected icon while this toggle shows
                        // the starter icon.
                        lineUpRiserva.setCompoundDrawablesWithIntrinsicBounds(
                                0, R.drawable.schiera_riserva, 0, 0);
                        t.setCompoundDrawablesWithIntrinsicBounds(0,
                                R.drawable.titolare, 0, 0);
                        // indexOf relies on Giocatore equality. A result of -1 means the player is
                        // absent or there is no saved list, and then only the item itself holds
                        // the new state.
                        int i = FantaserviceApp.formazioneWritten != null
                                ? FantaserviceApp.formazioneWritten.indexOf(giocatore) : -1;
                        if (FantaserviceApp.formazioneWritten != null
                                && FantaserviceApp.formazioneWritten.size() > i && i > -1) {
                            FantaserviceApp.formazioneWritten.get(i)
                                    .setPosizione(giocatore.getPosizione());
                            FantaserviceApp.formazioneWritten.get(i)
                                    .setLineup('T');
                        }
                        posizione.setText(giocatore.getPosizione() + "");

                        //Rapporto numero titolari in panchina/campo.
                        infoGiocatore.getListaTmpDaSchierare()
                                .add(giocatore);
                        // The player leaves the reserve list as it joins the starters, so it is
                        // counted in only one of the two lists.
                        infoGiocatore.getListaTmpRiserve()
                                .remove(giocatore);

                        // Sets both toggles explicitly so that only one appears checked.
                        t.setChecked(true);
                        lineUpRiserva.setChecked(false);
                    } else {
                        // On refusal, shows an error dialog on the stored formazioneWriteActivity
                        // and flips the toggle back, leaving the player's lineup unchanged.
                        new GenericDialog(
                                FantaserviceApp.formazioneWriteActivity, "Numero di " + infoGiocatore.getTipo()
                                        + " schierabili superato", "ERROR");
                        t.setChecked(false);
                    }
                } else {
                    // Switching starter off: the icon returns to its unselected look, the player
                    // leaves the starter list, and its starter position is freed before being
                    // cleared.
                    t.setCompoundDrawablesWithIntrinsicBounds(
                            0, R.drawable.schiera_titolare, 0, 0);
                    // Rapporto numero titolari in panchina/campo.
                    infoGiocatore.getListaTmpDaSchierare()
                            .remove(giocatore);

                    // Must come before setPosizione(0), because it frees the position the player
                    // still holds.
                    infoGiocatore.removePosizioneGiocatore('T',
                            giocatore.getPosizione());
                    // The item and its saved entry are reset to position 0 and lineup ' ', so
                    // getView draws it as neither starter nor reserve.
                    giocatore.setLineup(' ');
                    giocatore.setPosizione(0);
                    int i = FantaserviceApp.formazioneWritten != null
                            ? FantaserviceApp.formazioneWritten.indexOf(giocatore) : -1;
                    // Whenever a saved list exists, size > i holds even for -1, so the row's
                    // number is reset to 0. Only when there is no saved list does the text stay as
                    // it was.
                    if (FantaserviceApp.formazioneWritten != null
                            && FantaserviceApp.formazioneWritten.size() > i) {
                        if (i > -1) {
                            FantaserviceApp.formazioneWritten.get(i)
                                    .setPosizione(0);
                            FantaserviceApp.formazioneWritten.get(i)
                                    .setLineup(' ');
                        }
                        posizione.setText("0");
                    }
                }
            }
        });

        // Mirrors the starter toggle, but accepts the player as a reserve with no count check.
        lineUpRiserva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToggleButton t = (ToggleButton) v;
                Giocatore giocatore = getItem(position);
                InfoGiocatore infoGiocatore = new InfoGiocatore();
                infoGiocatore.setInfo(giocatore);
                if (t.isChecked()) {
                    // A starter moving to reserve first frees its starter position. A position of
                    // 0 means there is nothing to free.
                    if ('T' == giocatore.getLineup()
                            && giocatore.getPosizione() != 0) {
                        infoGiocatore.removePosizioneGiocatore(
                                'T', giocatore.getPosizione());
                    }
                    giocatore.setLineup('P');
                    t.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.riserva, 0, 0);
                    lineUpTitolare.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.schiera_titolare, 0, 0);
                    // Asks for the reserve position by lineup 'P' and the player's role.
                    giocatore.setPosizione(infoGiocatore
                            .getPosizioneGiocatore('P',
                                    giocatore.getRuolo()));
                    int i = FantaserviceApp.formazioneWritten != null
                            ? FantaserviceApp.formazioneWritten.indexOf(giocatore) : -1;
                    if (FantaserviceApp.formazioneWritten != null
                            && FantaserviceApp.formazioneWritten.size() > i && i > -1) {
                        FantaserviceApp.formazioneWritten.get(i)
                                .setPosizione(giocatore.getPosizione());
                        FantaserviceApp.formazioneWritten.get(i)
                                .setLineup('P');
                    }
                    posizione.setText(giocatore.getPosizione() + "");

                    //Rapporto numero titolari in panchina/campo.
                    infoGiocatore.getListaTmpDaSchierare()
                            .remove(giocatore);

                    infoGiocatore.getListaTmpRiserve()
                            .add(giocatore);

                    // Unchecks the starter toggle so that the row shows only one choice.
                    lineUpTitolare.setChecked(false);
                } else {
                    // Switching reserve off frees the 'P' position while the player still holds
                    // it, then clears the lineup to ' ' and the position to 0.
                    t.setCompoundDrawablesWithIntrinsicBounds(0,
                            R.drawable.schiera_riserva, 0, 0);

                    infoGiocatore.getListaTmpRiserve()
                            .remove(giocatore);

                    infoGiocatore.removePosizioneGiocatore('P',
                            giocatore.getPosizione());
                    giocatore.setLineup(' ');
                    giocatore.setPosizione(0);
                    int i = FantaserviceApp.formazioneWritten != null
                            ? FantaserviceApp.formazioneWritten.indexOf(giocatore) : -1;
                    if (FantaserviceApp.formazioneWritten != null
                            && FantaserviceApp.formazioneWritten.size() > i) {
                        if (i > -1) {
                            FantaserviceApp.formazioneWritten.get(i)
                                    .setPosizione(0);
                            FantaserviceApp.formazioneWritten.get(i)
                                    .setLineup(' ');
                        }
                        posizione.setText("0");
                    }
                }

            }
        });

        // Definizione di ogni voce dell'elenco.
        int idLineUpTitolare;
        int idLineUpRiserva;
        boolean resultTitolare;
        boolean resultRiserva;
        // The lineup code chooses both icons and both checked states. 'T' checks the starter
        // toggle and 'P' the reserve toggle. Any other code, such as the ' ' set on removal,
        // leaves both unchecked.
        switch (giocatore.getLineup()) {
            case 'T':
                idLineUpTitolare = R.drawable.titolare;
                idLineUpRiserva = R.drawable.schiera_riserva;
                resultTitolare = true;
                resultRiserva = false;
                break;
            case 'P':
                idLineUpTitolare = R.drawable.schiera_titolare;
                idLineUpRiserva = R.drawable.riserva;
                resultTitolare = false;
                resultRiserva = true;
                break;
            default:
                idLineUpTitolare = R.drawable.schiera_titolare;
                idLineUpRiserva = R.drawable.schiera_riserva;
                resultTitolare = false;
                resultRiserva = false;
                break;
        }

        int idImage;
        // 'T' has no case of its own here. It reaches the default, which uses the same T icon.
        switch (giocatore.getStato()) {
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

        // Disegno il form per schierare le formazioni
        ruolo.setText(giocatore.getRuolo() + "");
        stato.setImageDrawable(drawable);
        nome.setText(giocatore.getNome() + " " + giocatore.getCognome());
        // Shows the position copied from formazioneWritten above, or the item's own position when
        // no saved entry matched.
        posizione.setText(giocatore.getPosizione() + "");
        partitareale.setText(giocatore.getPartitareale() + "");
        // Immagini schieramenti titolari
        lineUpTitolare.setCompoundDrawablesWithIntrinsicBounds(0, idLineUpTitolare, 0, 0);
        // setChecked does not fire the click listeners, so drawing a row never changes the lineup.
        lineUpTitolare.setChecked(resultTitolare);

        lineUpRiserva.setCompoundDrawablesWithIntrinsicBounds(0, idLineUpRiserva, 0, 0);
        lineUpRiserva.setChecked(resultRiserva);

        return v;
    }
}
