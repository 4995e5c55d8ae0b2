/*
 * Keeps a bounded map from a long key to IntrareHistoryTable entries and evicts by an age counter
 * held in each entry. addIntrareHistoryTable inserts, then evicts the entry with the largest lru
 * while the map is over capacity. imbatraneshteTabela adds one to every entry's lru, and nothing
 * in this class lowers it again.
 */
package predictor.predictorImpl.historyTable;

import java.util.HashMap;

import predictor.data.PredictorPagInitData;
import predictor.predictorImpl.intrare.IntrareHistoryTable;

import util.Log;

public class HistoryTable {
	
	protected HashMap<Long,IntrareHistoryTable> historyTable = new HashMap<Long,IntrareHistoryTable>();

	
	private int nrIntrariHistoryTable;

	
	public HistoryTable(int nrIntrariHistoryTable){
		this.nrIntrariHistoryTable = nrIntrariHistoryTable;
	}
	
	
	public boolean contains(long adresaCompusa){
		return historyTable.containsKey(adresaCompusa);
	}
	
	public IntrareHistoryTable getIntrareHistoryTable(long adresaCompusa){
		return historyTable.get(adresaCompusa);
	}
	
	/**
	 * Returns -1 to mark a missing key.
	 */
	public long getIntrareHistoryTableHRl(long adresaCompusa){
		IntrareHistoryTable intrare = historyTable.get(adresaCompusa);
		if(intrare != null) return intrare.getHRl();
		return -1;
	}
	
	
	/**
	 * Putting a key that already exists replaces its entry, and the size does not grow, so nothing
	 * is evicted.
	 */
	public void addIntrareHistoryTable(IntrareHistoryTable intrare, long adresaCompusa){
		historyTable.put(adresaCompusa, intrare);
		while(historyTable.size() > nrIntrariHistoryTable){
			Log.println("History size:" + historyTable.size() + " -> max size: " + PredictorPagInitData.getNrIntrariHistoryTable());
			removeOldest();
		}
	}
	
	
	private void removeOldest(){
		// Caut maximul LRU-ului
		int maxOld = 0;
		for(IntrareHistoryTable intrare : historyTable.values()){
			if(intrare.getLru() > maxOld){
				maxOld = intrare.getLru();
			}
		}
		
		// Elimin cel mai vechi
		for(Long adresa : historyTable.keySet()){
			// Ties go to the first matching key in HashMap order. For example, when every lru is
			// 0, that key can be the entry just added.
			if(historyTable.get(adresa).getLru() == maxOld){
				historyTable.remove(adresa);
				break;
			}
		}
	}
	
	
	public void imbatraneshteTabela(){
		for(IntrareHistoryTable intrare : historyTable.values()){
			intrare.setLru(intrare.getLru() + 1);
		}
	}
	
	
	public HashMap<Long, IntrareHistoryTable> getHistoryTable(){
		return historyTable;
	}
	
}
