/*
 * Inflates and returns the action_progressbar layout as a placeholder screen; its fields have no
 * logic attached in this class.
 */
package it.agm.fanta.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import it.agm.fanta.R;

import java.util.ArrayList;
import java.util.Calendar;

public class LoaderFragment extends Fragment{
	public static final String ARG_PLANET_NUMBER = "planet_number";
	 LayoutInflater inflaterFragment;
	public Calendar month;
	ArrayAdapter<String> sd;
	public Handler handler;
	public ArrayList<String> items; 
	public int TOTAL_LIST_ITEMS = 0;
	public int NUM_ITEMS_PAGE = 0;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {

        View rootView = inflater.inflate(
        		R.layout.action_progressbar, container, false);
        return rootView;
    }
}
