/*
 * Shows the players of one side of a league or cup match, home or away according to trasferta.
 * refrashLista picks the match list by the shared request's cup flag and finds the match by the id
 * on the first entry of FantaserviceApp.giocatorePartitaLega. It then gathers that side's starters
 * and reserves, marks substitutions, adds a bench separator row and sorts the rows. The title is
 * built from the same match as "team - goals(score)". onResume and update rebuild only when a view
 * exists and player data is loaded.
 */
package it.agm.fanta.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.R;
import it.agm.fanta.adapter.GiocatoriPartitaLegaAdapter;
import it.agm.fanta.model.GiocatorePartitaLega;
import it.agm.fanta.model.Partita;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class PartitaLegaFragment extends Fragment {
	private String mTitle; 
	private static final int MAX_SOSTITUZIONI=3;
	private GiocatoriPartitaLegaAdapter adapter;
	/**
	 * Selects the away side when true; set it before the view is built, since both the title and
	 * the player filter read it.
	 */
	boolean trasferta=false;
	
	/**
	 * With no current match set, returns whatever mTitle last held, which may be null.
	 */
	public String getTitle(){
		if(FantaserviceApp.partiteLegaCorrente!=null){
			
			if(trasferta){
				mTitle=FantaserviceApp.partiteLegaCorrente.getSquadratrasferta()+ " - "+FantaserviceApp.partiteLegaCorrente.getGolsquadratrasferta()+"(" + FantaserviceApp.partiteLegaCorrente.getPunteggiosquadratrasferta() + ")";
			}else{
				mTitle=FantaserviceApp.partiteLegaCorrente.getSquadracasa()+ " - "+FantaserviceApp.partiteLegaCorrente.getGolsquadracasa()+"(" + FantaserviceApp.partiteLegaCorrente.getPunteggiosquadracasa() + ")";
			}
		}
		return mTitle;
			
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_partita_lega_dettails, container, false);
        if(FantaserviceApp.giocatorePartitaLega!=null && FantaserviceApp.giocatorePartitaLega.size()>0){
        	updateData(rootView);
         
        }
        return rootView;
    }

		
	public void updateData(View rootView) {

		ListView listViewGiocatoriPartitaLegaTab=(ListView)rootView.findViewById(R.id.listGiocatoriPartitaLegaTab);
		ArrayList<GiocatorePartitaLega> list=refrashLista();
		adapter=new GiocatoriPartitaLegaAdapter(getActivity(), R.layout.row_calciatore_partita_lega,list);
		listViewGiocatoriPartitaLegaTab.setAdapter(adapter);

		
	}
	public ArrayList<GiocatorePartitaLega> refrashLista() {
		long idPartita;
		List<Partita> livePartite;
		ArrayList<GiocatorePartitaLega> list=new ArrayList<GiocatorePartitaLega>();
		ArrayList<GiocatorePartitaLega> listRiserve=new ArrayList<GiocatorePartitaLega>();
		GiocatorePartitaLega separatore=null;
		List<GiocatorePartitaLega> rosa=new ArrayList<GiocatorePartitaLega>();
		if(FantaserviceApp.request.isCoppa()){
			livePartite=FantaserviceApp.partiteCoppa.getPartite();
		}else{
			livePartite=FantaserviceApp.partite.getPartite();
		}
		// All entries are taken to belong to one match, and the first entry's id selects it;
		// callers only reach here with a non-empty list.
		idPartita=FantaserviceApp.giocatorePartitaLega.get(0).getIdpartitalega();
		
		for (Partita partita : livePartite) {
			
			if (partita.getIdpartitalega()==idPartita) {
				String squadra;
				int gol;
				String punteggio;
				// A home score other than the string "0" marks the match as played. This class
				// only ever sets the shared flag and never resets it.
				if(!partita.getPunteggiosquadracasa().equals("0")){
					FantaserviceApp.partitaGiocata=true;
				}
				if(trasferta){
					squadra=partita.getSquadratrasferta();
        			gol=partita.getGolsquadratrasferta();
        			punteggio=partita.getPunteggiosquadratrasferta();
				}else {
					squadra=partita.getSquadracasa();
					gol=partita.getGolsquadracasa();
        			punteggio=partita.getPunteggiosquadracasa();
				}
				mTitle= squadra+ " - "+gol+"(" + punteggio+ ")";
				for (GiocatorePartitaLega giocatore : FantaserviceApp.giocatorePartitaLega) {
					// Players are matched to the side by team name; any lineup other than 'T' is
					// counted as a reserve.
					if(squadra.equals(giocatore.getSquadra())){
						if('T'==giocatore.getLineup()){
							list.add(giocatore);
						}else{
							listRiserve.add(giocatore);
						}
					}
				}
				//Aggiungo separatore tra titolari e riserve
				separatore=createSepatator();
				// Reserves follow the starters, so gestioneSostituzioni sees starters first. The
				// separator is added only after substitution handling, so it is never counted.
				list.addAll(listRiserve);
				
				gestioneSostituzioni(list);
				list.add(separatore);
				// LineupCustomComparator sorts lineup letters in descending order: 'T' (84) rows
				// come first, then the 'Q' (81) separator, then the 'P' (80) reserves, each group
				// ordered by position.
				Collections.sort(list,   new LineupCustomComparator());  
				return list;
			}
		}
		// When no match has that id, an empty list is returned and mTitle keeps its previous
		// value.
		return list;
	}
	
	/**
	 * Orders by position alone.
	 */
	class FormazioneCustomComparator implements Comparator<GiocatorePartitaLega>{  
	      
		@Override  
		public int compare(GiocatorePartitaLega o1,GiocatorePartitaLega o2){  
		              return Integer.compare(o1.getPosizione(), o2.getPosizione());
		
		 }  
		
	} 
	
	class LineupCustomComparator implements Comparator<GiocatorePartitaLega>{  
	      
		@Override  
		public int compare(GiocatorePartitaLega o1,GiocatorePartitaLega o2){  
		              int retVal = -Character.compare(o1.getLineup(), o2.getLineup());  
		              if(retVal==0){  
		                   retVal = Integer.compare(o1.getPosizione(), o2.getPosizione());  
		                   
		             }  
		             return retVal;  
		
		 }  
		
	} 
	
	/**
	 * Works in two passes. First, each starter with score -1 in a played match is flagged as
	 * replaced, and its role is stored under a 1-based counter. Second, each scoring reserve,
	 * taken in list order, scans the slots from nSostituzioni+1 up to nRiserve and takes the first
	 * one with its role, while fewer than nRiserve and fewer than MAX_SOSTITUZIONI entries have
	 * been made. Example: replaced starters D then A give {1:D, 2:A}; a reserve A checks slot 1,
	 * then slot 2, matches, and nSostituzioni becomes 1.
	 */
	public void gestioneSostituzioni(ArrayList<GiocatorePartitaLega> listaGiocatori) {
		// The shared counters and map are reset on every call, so each rebuild recomputes
		// substitutions from scratch.
		FantaserviceApp.nRiserve = 0;
		FantaserviceApp.nSostituzioni = 0;
		FantaserviceApp.sostituzioni = new HashMap<Integer, Character>();
		for (GiocatorePartitaLega giocatorePartitaLega : listaGiocatori) {
			if ('T' == giocatorePartitaLega.getLineup()) {
				// elenco i titolari
				if(giocatorePartitaLega.getPunteggio()==-1 && FantaserviceApp.partitaGiocata){
					
					giocatorePartitaLega.setSostituito(true);
					FantaserviceApp.nRiserve++;
					FantaserviceApp.sostituzioni.put(FantaserviceApp.nRiserve,
							giocatorePartitaLega.getRuolo());
					
				}
			}
		}

		for (GiocatorePartitaLega giocatorePartitaLega : listaGiocatori) {
			if ('P' == giocatorePartitaLega.getLineup()) {
				// elenco le riserve
				if(giocatorePartitaLega.getPunteggio()>-1 && FantaserviceApp.partitaGiocata){
					if(FantaserviceApp.nSostituzioni < FantaserviceApp.nRiserve){
						if(FantaserviceApp.nSostituzioni < MAX_SOSTITUZIONI){
							for (int i = FantaserviceApp.nSostituzioni; i <FantaserviceApp.nRiserve ; i++) {
								if(FantaserviceApp.sostituzioni.get(i+1)!=null){
									if(giocatorePartitaLega.getRuolo()==FantaserviceApp.sostituzioni.get(i+1).charValue()){
										giocatorePartitaLega.setIngresso(true);
										FantaserviceApp.nSostituzioni++;
										break;
									}	
								}
								
							}
						}
					}
						
				}
				
			}
		}
	}
	
	 
	
	@Override
	public void onResume() {
		super.onResume();
        // Rebuilds with a new adapter each time, so data changed while paused is picked up.
        if(getView()!=null && FantaserviceApp.giocatorePartitaLega!=null && FantaserviceApp.giocatorePartitaLega.size()>0){
        	updateData(getView());
            adapter.notifyDataSetChanged();
         }
	}
 
	public void update() {
		if(getView()!=null && FantaserviceApp.giocatorePartitaLega!=null && FantaserviceApp.giocatorePartitaLega.size()>0){
        	updateData(getView());
            adapter.notifyDataSetChanged();
         }
	} 
	/**
	 * A synthetic row with lineup 'Q', which the comparator places between starters and reserves,
	 * labelled "Panchina" with a blank role.
	 */
	private GiocatorePartitaLega createSepatator() {
		GiocatorePartitaLega separatore=new GiocatorePartitaLega();
		separatore.setLineup('Q');
		separatore.setBonusmalus("00000000000");
		separatore.setCognome("Panchina");
		separatore.setNome("");
		separatore.setRuolo(' ');
		return separatore;
	}
	 
	public boolean isTrasferta() {
		return trasferta;
	}

	public void setTrasferta(boolean trasferta) {
		this.trasferta = trasferta;
	}
}
