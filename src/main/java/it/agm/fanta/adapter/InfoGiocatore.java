/*
 * Helps the lineup screens find per-role lists and manage slot indexes. setInfo points the fields
 * at the shared FantaserviceApp starter and reserve lists for one role, and records that role's
 * slot count and label. getPosizioneGiocatore claims the first unchecked slot, either in the
 * role's part of FantaserviceApp.indiciTitolari or anywhere in indiciRiserve, and marks it
 * checked. removePosizioneGiocatore clears the check by slot index, so each claim needs a matching
 * release for the slot to be reused.
 */
package it.agm.fanta.adapter;

import it.agm.fanta.FantaserviceApp;
import it.agm.fanta.model.Giocatore;

import java.util.ArrayList;

public class InfoGiocatore {
	
	/**
	 * These fields hold references to the shared FantaserviceApp lists, not copies, so changes
	 * through them are seen everywhere.
	 */
	private ArrayList<Giocatore> listaTmpDaSchierare = null;
	private ArrayList<Giocatore> listaTmpRiserve = null;
	
	
	private int sizeType=0;
	private int posizioneRiserva = 0;
	private int posizioneTitolare = 0;
	private String tipo = "";
	

	
	public InfoGiocatore() {
		super();
		
		
	}

	/**
	 * The keeper always gets one slot; the other roles take their count from the formation values.
	 * Any role other than P, D, C or A leaves all fields unchanged.
	 */
	public void setInfo(Giocatore giocatore) {
		switch (giocatore.getRuolo()) {
        case 'P':
      	  listaTmpDaSchierare = FantaserviceApp.portieriDaSchierare;
      	  listaTmpRiserve = FantaserviceApp.portieriRiserva;
      	  sizeType=1;
      	  tipo = "Portieri";
      	 break;
        case 'D':
      	  listaTmpDaSchierare = FantaserviceApp.difensoriDaSchierare;
      	  listaTmpRiserve = FantaserviceApp.difensoriRiserva;
      	  sizeType = FantaserviceApp.difesa;
      	  tipo = "Difensori";
      	 break;
        case 'C':
      	  listaTmpDaSchierare = FantaserviceApp.centrocampistiDaSchierare;
      	  listaTmpRiserve = FantaserviceApp.centrocampistiRiserva;
      	  sizeType = FantaserviceApp.centrocampo;
      	  tipo = "Centrocampisti";
      	 break;
        case 'A':
      	  listaTmpDaSchierare = FantaserviceApp.attaccantiDaSchierare;
      	  listaTmpRiserve = FantaserviceApp.attaccantiRiserva;
      	  sizeType = FantaserviceApp.attacco;
      	  tipo = "Attaccanti";
      	 break;
		}
	}
	
	/**
	 * The role picks a range in indiciTitolari. With difesa=4, centrocampo=4 and attacco=2, P
	 * covers [0,1), D [1,5), C [5,9) and A [9,11). The method returns 0 when nothing is free or
	 * the role is unknown (size stays 0), which looks the same as claiming index 0.
	 */
	public int getPosizioneGiocatore(char tipoAssegnazioneRiserva,char ruolo) {
		int indice=0;
		int index = 0;
		int size = 0;
		
		switch (ruolo) {
        case 'P':
        	index=0;
        	size=1;
      	 break;
        case 'D':
        	index=1;
        	size=FantaserviceApp.difesa+1;
      	 break;
        case 'C':
        	index=FantaserviceApp.difesa+1;
        	size=FantaserviceApp.difesa+FantaserviceApp.centrocampo+1;
      	 break;
        case 'A':
        	index=FantaserviceApp.difesa+FantaserviceApp.centrocampo+1;
        	size=FantaserviceApp.difesa+FantaserviceApp.centrocampo+FantaserviceApp.attacco+1;
      	 break;
		} 
		// Any letter other than 'T' is treated as a reserve request, and that search ignores the
		// role and scans the whole reserve list.
		if('T'==tipoAssegnazioneRiserva) {
			for(int i=index;i<size;i++) {
				IndicePosizione indicePosTrovato = FantaserviceApp.indiciTitolari.get(i);
				if(!indicePosTrovato.isChecked()) {
					indice  = indicePosTrovato.getIndex();
					indicePosTrovato.setChecked(true);
				    break;
				}
			}
			
		} else {
			for(IndicePosizione indicePosizione : FantaserviceApp.indiciRiserve) {
				if(!indicePosizione.isChecked()) {
					indice=indicePosizione.getIndex();
					indicePosizione.setChecked(true);
					break;
				}
			}
		}
		
		
		return indice;
	}
	
	
	
/**
 * The match is on each entry's stored index, not its place in the list. Only the first match is
 * cleared, and nothing changes if no entry holds that index.
 */
public void removePosizioneGiocatore(char tipo,int posizione) {
		
		
		if('T'==tipo) {
			for(IndicePosizione indicePosizione : FantaserviceApp.indiciTitolari) {
				if(indicePosizione.getIndex()==posizione) {
					indicePosizione.setChecked(false);
					break;
				}
			}
		} else {
			for(IndicePosizione indicePosizione : FantaserviceApp.indiciRiserve) {
				if(indicePosizione.getIndex()==posizione) {
					indicePosizione.setChecked(false);
					break;
				}
			}
		}
	}
	
	
	
	public ArrayList<Giocatore> getListaTmpDaSchierare() {
		return listaTmpDaSchierare;
	}
	public void setListaTmpDaSchierare(ArrayList<Giocatore> listaTmpDaSchierare) {
		this.listaTmpDaSchierare = listaTmpDaSchierare;
	}
	public ArrayList<Giocatore> getListaTmpRiserve() {
		return listaTmpRiserve;
	}
	public void setListaTmpRiserve(ArrayList<Giocatore> listaTmpRiserve) {
		this.listaTmpRiserve = listaTmpRiserve;
	}
	public int getSizeType() {
		return sizeType;
	}
	public void setSizeType(int sizeType) {
		this.sizeType = sizeType;
	}
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}
	public int getPosizioneRiserva() {
		return posizioneRiserva;
	}
	public void setPosizioneRiserva(int posizioneRiserva) {
		this.posizioneRiserva = posizioneRiserva;
	}
	public int getPosizioneTitolare() {
		return posizioneTitolare;
	}
	public void setPosizioneTitolare(int posizioneTitolare) {
		this.posizioneTitolare = posizioneTitolare;
	}
	
	
	
	
}
