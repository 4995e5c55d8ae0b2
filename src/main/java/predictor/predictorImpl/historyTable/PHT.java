/*
 * Keeps a bounded map from a long key to IntrarePHT entries. Once the map exceeds nrIntrariPHT, it
 * evicts the entry with the largest lru counter. imbatraneshteTabela raises every counter by one,
 * and the table itself never resets them.
 */
package predictor.predictorImpl.historyTable;

import java.util.HashMap;

import predictor.predictorImpl.intrare.IntrarePHT;

import util.Log;

public class PHT {
	
	private HashMap<Long,IntrarePHT> pht = new HashMap<Long, IntrarePHT>();
	
	
	private int nrIntrariPHT;
	
	
	public boolean contains(long adresa){
		if(pht.get(adresa) != null) return true;
		else return false;
	}
	
	public IntrarePHT getIntrarePHT(long adresa){
		return pht.get(adresa);
	}
	
	public PHT(int nrIntrariPHT){
		this.nrIntrariPHT = nrIntrariPHT;
	}
	

	public void addIntrarePHT(IntrarePHT intrare, long adresa){
		pht.put(adresa, intrare);
		while(pht.size() > nrIntrariPHT){  
			removeOldest();
		}
		// Logged after eviction, so the entry reported may already have been removed if it held
		// the largest lru.
		Log.println("PHT put: adresa: " + adresa + "/ predictie: " + intrare.getPredictie());
		
	}
	
	
	private void removeOldest(){
		// Caut maximul LRU-ului
		int maxOld = 0;
		for(IntrarePHT intrare : pht.values()){
			if(intrare.getLru() > maxOld){
				maxOld = intrare.getLru();
			}
		}
		
		// Elimin cel mai vechi
		for(Long adresa : pht.keySet()){
			// Ties go to the first key in HashMap iteration order.
			if(pht.get(adresa).getLru() == maxOld){
				pht.remove(adresa);
				break;
			}
		}
	}
	
	
	public void imbatraneshteTabela(){
		for(IntrarePHT intrare : pht.values()){
			intrare.setLru(intrare.getLru() + 1);
		}
	}
	
	
	public HashMap<Long, IntrarePHT> getPht(){
		return pht;
	}

}
