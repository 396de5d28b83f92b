/*
 * Shows the top scorers list held in FantaserviceApp.marcatori through a
 * ClassificaMarcatoriAdapter, and shows nothing when the scorers or the league are null.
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
import it.agm.fanta.adapter.ClassificaMarcatoriAdapter;
import it.agm.fanta.model.Marcatore;

import java.util.ArrayList;

public class ClassificaMarcatoriFragment extends Fragment {
	public static final String ARG_PLANET_NUMBER = "planet_number";

	public ClassificaMarcatoriFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_classifica_marcatori, container, false);
		// The league must also be loaded, not just the scorers, before the list is filled.
		if(FantaserviceApp.marcatori != null && FantaserviceApp.lega != null) {
			ListView listView = (ListView) rootView.findViewById(R.id.listViewClassificaMarcatori);
			// The shared list is used as it is, with no copy and no sort, so rows appear in stored
			// order and the adapter works on the same list object.
			ArrayList<Marcatore> team = FantaserviceApp.marcatori;  
			
			ClassificaMarcatoriAdapter adapter = new ClassificaMarcatoriAdapter(getActivity(), R.layout.row_marcatore_classifica, team);
			listView.setAdapter(adapter);
		}
		return rootView;
	}
	
}
