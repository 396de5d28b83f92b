/*
 * Shows the league standings from FantaserviceApp.squadre, ordered by position. The array is
 * copied into a list, sorted and handed to a ClassificaAdapter; when the teams or league data are
 * null, the list is left empty.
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
import it.agm.fanta.adapter.ClassificaAdapter;
import it.agm.fanta.model.Squadra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

public class ClassificaFragment extends Fragment {
	public static final String ARG_PLANET_NUMBER = "planet_number";

	public ClassificaFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_classifica, container, false);
		if(FantaserviceApp.squadre != null && FantaserviceApp.lega != null) {
			ListView listView = (ListView) rootView.findViewById(R.id.listViewClassifica);
			// The list is copied so Collections.sort does not reorder the shared
			// FantaserviceApp.squadre array.
			ArrayList<Squadra> team = new ArrayList<Squadra>(Arrays.asList(FantaserviceApp.squadre));
			
			Collections.sort(team, new PosizioneSquadraComparator());
			ClassificaAdapter adapter = new ClassificaAdapter(getActivity(), R.layout.row_squadra_classifica, team);
			listView.setAdapter(adapter);
		}
		return rootView;
	}
	
	/**
	 * Ascending order by the team's position value. It calls compareTo on the first team's
	 * position, so that value must not be null.
	 */
	class PosizioneSquadraComparator implements Comparator<Squadra>{
		@Override
		public int compare(Squadra o1, Squadra o2) {
			return o1.getPosizione().compareTo(o2.getPosizione());
		}
	}
}
