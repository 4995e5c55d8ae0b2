/*
 * Records the last outcome of each branch per global history context, in a map keyed by the PC
 * shifted left by the global history width plus the current history register. The register is
 * shared across calls and shifted after every branch, including those skipped under cascading, so
 * each entry is keyed by the history before its branch. With a configured limit, entries age on
 * each update and the ones with the largest age are evicted.
 */
package detector.detectorImpl.general.global;

import beans.Branch;
import beans.ResultDetector;

import detector.data.DetectorInitData;
import detector.detectorImpl.intrare.IntrareGHT;

import java.util.HashMap;

import util.NumberUtil;

public class GlobalHistoryTable {

	private HashMap<Long, IntrareGHT> ght;
	
	private long HRg = 0;
	private ResultDetector resultDetector;
	
	public GlobalHistoryTable(ResultDetector resultDetector) {
		this.ght = new HashMap<Long, IntrareGHT>();
		this.resultDetector = resultDetector;
	}
	
	public void addBranch(Branch branch) {
		if(DetectorInitData.isCascadationUsed()
				&& resultDetector != null
				&& !resultDetector.containsPC(branch.getAdrCurenta())) {
			HRg = NumberUtil.setNewHistory(HRg, DetectorInitData.getNrBitiHRGlobal(), branch.isTaken());
			return;
		}
		long adresaCompusa = getAdresaCompusa(branch);
		IntrareGHT intrareGHT = ght.get(adresaCompusa);
		
		if(intrareGHT==null) {
			intrareGHT = new IntrareGHT();
			intrareGHT.setPc(branch.getAdrCurenta());
			intrareGHT.setTarget(branch.getAdrSalt());
			intrareGHT.setTaken(branch.isTaken());
			intrareGHT.setHrg(HRg);
			
			intrareGHT.setLru(0);
			
			ght.put(adresaCompusa, intrareGHT);
		}
		else {
			intrareGHT.setTaken(branch.isTaken());
			intrareGHT.setLru(0);
		}
		
		if(DetectorInitData.getNrIntrariGlobalHistoryTable()!=-1) {
			//sterge vechile de mai mult decat trebuie
			// Aged after the entry used now was reset to 0, so that entry is the youngest and
			// never the victim.
			imbatraneshteTabela();
			removeOldestIfToBig();
		}
		
		HRg = NumberUtil.setNewHistory(HRg, DetectorInitData.getNrBitiHRGlobal(), branch.isTaken());
	}
	
	private void imbatraneshteTabela() {
		for(IntrareGHT intrare : ght.values()) {
			intrare.setLru(intrare.getLru()+1);
		}
	}
	
	private void removeOldestIfToBig() {
		// Removes one entry per pass, the first found with the strictly largest age, until the map
		// fits the limit.
		while(ght.size()>DetectorInitData.getNrIntrariGlobalHistoryTable()) {
			int maxOldnes=0;
			IntrareGHT intr = new IntrareGHT();
			for(IntrareGHT intrare : ght.values()) {
				if(intrare.getLru()>maxOldnes) {
					maxOldnes = intrare.getLru();
					intr = intrare;
				}
			}
			
			// Rebuilds the victim's key from its stored fields: with 2 history bits, PC 5, current
			// HRg 1 and stored hrg 3, the key is 5*4+1-1+3 = 23, the value it was put under.
			Branch brTemp = new Branch();
			brTemp.setAdrCurenta(intr.getPc());
			brTemp.setAdrSalt(intr.getTarget());
			brTemp.setTaken(true);
			
			// the entry was stored under its own global history, not the current one
			long adrCompusa = getAdresaCompusa(brTemp) - HRg + intr.getHrg();
			
			ght.remove(adrCompusa);
		}
	}
	
	private long getAdresaCompusa(Branch branch) {
		long adresaCompusa = branch.getAdrCurenta();
		adresaCompusa *= (long)Math.pow(2, DetectorInitData.getNrBitiHRGlobal());
		adresaCompusa += HRg;
		return adresaCompusa;
	}


	public HashMap<Long, IntrareGHT> getGht() {
		return ght;
	}
}
