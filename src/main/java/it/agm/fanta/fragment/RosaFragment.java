/*
 * Inflates the roster screen and, when the app-wide roster holds players and a league is set,
 * shows those players in a list through a RosaAdapter with one row layout per player. The fragment
 * keeps no state of its own and reads both shared values each time its view is created.
 */
package it.agm.fanta.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.R;
import it.agm.fanta.adapter.RosaAdapter;
import it.agm.fanta.model.Giocatore;

import java.util.ArrayList;

public class RosaFragment extends Fragment {
	public static final String ARG_PLANET_NUMBER = "planet_number";

	public RosaFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_rosa, container,
				false);
		
		// A null league, or a null or empty roster, returns the bare layout with no adapter on the
		// list.
		if (FantaserviceApp.rosa == null || FantaserviceApp.lega == null || FantaserviceApp.rosa.isEmpty() )
			return rootView;
		
		final ListView listView = (ListView) rootView.findViewById(R.id.listViewGiocatoriRosa);
		//IMPOSTO I DATI
		final ArrayList<Giocatore> list = FantaserviceApp.rosa;
		RosaAdapter adapter = new RosaAdapter(getActivity(),R.layout.row_calciatore_rosa, list);
		listView.setAdapter(adapter);
		
		return rootView;
	}

}
