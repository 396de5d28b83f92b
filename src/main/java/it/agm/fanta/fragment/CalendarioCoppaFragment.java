/*
 * Shows the cup fixture list one matchday per page, reading the shared static data in
 * FantaserviceApp (partiteCoppa, squadreGironeCoppa, lega). onCreateView sizes the pages,
 * Btnfooter builds one numbered button per page, and each click runs loadList to show that page's
 * slice of matches and CheckBtnBackGroud to mark the button and set the title. Btnfooter must run
 * before the other two, because it creates the btns array and sets noOfBtns, which they use.
 */
package it.agm.fanta.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.R;
import it.agm.fanta.adapter.GiornataCalendarioCoppaAdapter;
import it.agm.fanta.model.Partita;

import java.util.ArrayList;

public class CalendarioCoppaFragment extends Fragment {
	public static final String ARG_PLANET_NUMBER = "planet_number";
	
	ArrayAdapter<String> sd; 
	private Button[] btns;
	private int noOfBtns;
	private TextView title;
	LayoutInflater inflaterFragment;
	
	private ArrayList<String> data;
	private ListView listview;
   
	 public int TOTAL_LIST_ITEMS = 0;
	 private static final int PAGINATOR_ADAPTER=1;
	 public int NUM_ITEMS_PAGE = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_calendar_paginator, container, false);

		LinearLayout list = (LinearLayout) rootView.findViewById(R.id.calendarListView);
		title = (TextView)list.findViewById(R.id.titlePagination);
		
		// Any missing piece of cup data leaves only the "not available" title, and no list or
		// buttons are built.
		if(FantaserviceApp.partiteCoppa == null || FantaserviceApp.partiteCoppa.getPartite() == null || FantaserviceApp.partiteCoppa.getPartite().isEmpty() || FantaserviceApp.lega == null || FantaserviceApp.squadreGironeCoppa == null) {
			title.setText("Calendario non disponibile");
		} else {
			inflaterFragment = inflater;
			listview = (ListView)rootView.findViewById(R.id.listPagination);
			TOTAL_LIST_ITEMS = FantaserviceApp.partiteCoppa.getPartite().size();
	        // Each match pairs two teams, so a page holds half the group's team count: 8 teams
	        // give 4 matches per page. The floor of 1 keeps Btnfooter's modulo and division from
	        // dividing by zero when the group has fewer than two teams.
	        NUM_ITEMS_PAGE = Math.max(1, FantaserviceApp.squadreGironeCoppa.size() / 2);
	        data = new ArrayList<String>();
	        Btnfooter(rootView);
	        // The current cup matchday is 1-based and pages are 0-based, so matchday 3 opens page
	        // 2. A value of 0 or less preselects nothing, and the list stays empty until a button
	        // is pressed.
	        if(FantaserviceApp.lega.getGiornatacorrentecoppa() > 0) {
	        	loadList(FantaserviceApp.lega.getGiornatacorrentecoppa()-1, rootView);
	        	CheckBtnBackGroud(FantaserviceApp.lega.getGiornatacorrentecoppa()-1);
	        }
		}
		return rootView;
	}

	private void Btnfooter(View rootview)
    {
        // Ceiling division of matches by page size: 14 matches at 4 per page give 14 / 4 = 3 full
        // pages plus 1 for the remainder, so 4 buttons.
        int val = TOTAL_LIST_ITEMS % NUM_ITEMS_PAGE;
        val = val==0?0:1;
        noOfBtns=TOTAL_LIST_ITEMS / NUM_ITEMS_PAGE + val;
        LinearLayout ll = (LinearLayout)rootview.findViewById(R.id.btnLayPagination);
        btns = new Button[noOfBtns];

        for(int i=0;i<noOfBtns;i++)
        {
                btns[i]=new Button(rootview.getContext());
                btns[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.background_calendar_botton));
                btns[i].setText(""+(i+1));

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                          LinearLayout.LayoutParams.WRAP_CONTENT, 
                          LinearLayout.LayoutParams.WRAP_CONTENT);

                ll.addView(btns[i], lp);

                // A final copy of the loop index is captured, so each listener remembers its own
                // page number.
                final int j = i;
                btns[j].setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        	// v is the clicked button; loadList does not use its view argument.
                        	loadList(j,v);
                            CheckBtnBackGroud(j);
                        }
                });
        }
    }

	private void CheckBtnBackGroud(int index)
    {
		title.setText("Giornate " + (index + 1) + " di " + noOfBtns);
        // Guards the array access. The loop below still clears every other button, so an
        // out-of-range index leaves none selected.
        if(index <btns.length)
        {
        	btns[index].setSelected(true);
        }
        for(int i=0;i<noOfBtns;i++)
        {
        	if(i!=index)
        	{
        		btns[i].setSelected(false);
        	}
        }
 
    }

	private void loadList(int number,View _view)
    {
        ArrayList<String> sort = new ArrayList<String>();

        // First match of the page: page 2 with 4 per page starts at index 8 and covers indices 8
        // to 11.
        int start = number * NUM_ITEMS_PAGE;
        ArrayList<Partita> partite = new ArrayList<Partita>(); 
        for(int i=start;i<(start)+NUM_ITEMS_PAGE;i++)
        {
            // The last page may be short, so the copy stops at the end of the match list.
            if(i<FantaserviceApp.partiteCoppa.getPartite().size())
            {
            	Partita partita = FantaserviceApp.partiteCoppa.getPartite().get(i);
            	partite.add(partita);
            }
            else
            {
                break;
            }

        }

        // A new adapter is set on every call, replacing whatever page was shown before.
        GiornataCalendarioCoppaAdapter adapter = new GiornataCalendarioCoppaAdapter(getActivity(), R.layout.row_squadra_classifica, partite);
		listview.setAdapter(adapter);
    }

	
}
