/*
 * Builds a radio button for one league. Its view id is the league id, and a click makes that
 * league the app-wide selected league and the target of the shared request.
 */
package it.agm.fanta.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;

import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.R;
import it.agm.fanta.model.LegaSquadra;

public class RadioLegaAdapter {

	public RadioButton getView(Activity activity, final LegaSquadra lega) {

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(R.layout.drawer_radio_item, null);
		RadioButton radioButton = (RadioButton) convertView
				.findViewById(R.id.radio_pirates);

		// With a null lega the button is returned as inflated, with no text, id or listener.
		if (lega != null) {
			radioButton.setText(lega.getNome());
			// The league id goes through its string form, so it must parse as an int.
			radioButton.setId(Integer.parseInt("" + lega.getIdlega()));
			radioButton.setBackgroundColor(activity.getResources().getColor(
					android.R.color.transparent));
			radioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The loop does not stop at the first match; if leghe held the same id twice,
					// the last one becomes FantaserviceApp.lega.
					for (LegaSquadra lega : FantaserviceApp.leghe) {
						if (("" + v.getId()).equals("" + lega.getIdlega())) {
							FantaserviceApp.request.setIdlega("" + v.getId());
							FantaserviceApp.request.setGiornataincorso(false);
							FantaserviceApp.lega = lega;
						}
					}
				}
			});
		}
		return radioButton;
	}
}
