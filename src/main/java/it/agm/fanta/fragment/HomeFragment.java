/*
 * Shows the user's leagues from FantaserviceApp.leghe through LegaAdapter, one row_lega row each;
 * when that list is null or empty, the layout is returned with no adapter set.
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
import it.agm.fanta.adapter.LegaAdapter;
import it.agm.fanta.model.LegaSquadra;

import java.util.ArrayList;

public class HomeFragment extends Fragment{
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
 
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        if(FantaserviceApp.leghe!=null && FantaserviceApp.leghe.size()>0){
        	
    		ListView listView=(ListView)rootView.findViewById(R.id.listLeghe);
            //"FantaserviceApp.leghe" contiene oggetti di tipo "LegaSquadra"
    		ArrayList<LegaSquadra> list = new ArrayList<LegaSquadra>(FantaserviceApp.leghe);
            
            // The adapter gets its own ArrayList copy, so later changes to FantaserviceApp.leghe
            // do not reach it until the view is rebuilt.
            LegaAdapter adapter=new LegaAdapter(getActivity(), R.layout.row_lega,list);
            listView.setAdapter(adapter);
        } 
        
        return rootView;
    }

}
