/*
 * Records each branch outcome in a composite table keyed by the branch PC, the global history
 * register and a local history read from a per-PC local table entry. Each addBranch call updates
 * both tables. The global history HRg is shared across calls: it is read to form the key and then
 * shifted with the outcome, even for branches skipped under cascading. When an entry limit is not
 * -1, entries carry an LRU age and the oldest are dropped until the table fits.
 */
package detector.detectorImpl.general.compus;

import beans.Branch;
import beans.ResultDetector;

import detector.data.DetectorInitData;
import detector.detectorImpl.intrare.IntrareCompusHistoryTable;
import detector.detectorImpl.intrare.IntrareLHT;

import java.util.HashMap;
import java.util.Iterator;

import util.NumberUtil;

public class CompusHistoryTable {

	/**
	 * Composite entries keyed by the value built in getAdresaCompusa, one per distinct PC, global
	 * history and local history triple.
	 */
	private HashMap<Long, IntrareCompusHistoryTable> cht;
	private HashMap<Long, Long> hrls;
	private HashMap<Integer, IntrareLHT> lht;
	
	private long HRg = 0;
	ResultDetector resultDetector;
	
	public CompusHistoryTable(ResultDetector resultDetector) {
		this.cht = new HashMap<Long, IntrareCompusHistoryTable>();
		this.hrls = new HashMap<>();
		this.lht = new HashMap<>();
		this.resultDetector = resultDetector;
	}
	
	public void addBranch(Branch branch) {
		// Under cascading, a branch whose PC the result detector lacks only shifts the global
		// history, so later keys still reflect every branch seen; a null result detector turns
		// this filter off.
		if(DetectorInitData.isCascadationUsed()
				&& resultDetector != null
				&& !resultDetector.containsPC(branch.getAdrCurenta())) {
			HRg = NumberUtil.setNewHistory(HRg, DetectorInitData.getNrBitiHRGlobal(), branch.isTaken());
			return;
		}
		IntrareLHT intrareLHT = lht.get(branch.getAdrCurenta());
		long HRl = 0;
		if(intrareLHT==null) {
			intrareLHT = new IntrareLHT();
			
			intrareLHT.setPc(branch.getAdrCurenta());
			intrareLHT.setTarget(branch.getAdrSalt());
			intrareLHT.setTaken(branch.isTaken());
			intrareLHT.setLru(0);
			
			lht.put(branch.getAdrCurenta(), intrareLHT);
		}
		else {
			HRl = intrareLHT.getHRl();
			// Keeps the local history to the configured width so it fits its field of the key,
			// e.g. HRl 13 with 3 bits gives 13 % 8 = 5.
			HRl = HRl % (int)Math.pow(2, DetectorInitData.getNrBitiHRLocal());
			
			intrareLHT.setTaken(branch.isTaken());
			intrareLHT.setLru(0);
		}

		
		if(DetectorInitData.getNrIntrariLocalHistoryTable()!=-1) {
			//sterge vechile de mai mult decat trebuie
			// Aged after the entry used now was reset to 0, so that entry is the youngest and
			// never the victim.
			imbatraneshteTabelele();
			removeOldestIfToBigLHT();
		}
		// Built from HRg before the shift at the end, so the entry stands for the history leading
		// up to this branch.
		long adresaCompusa = getAdresaCompusa(branch, HRl);
		
		IntrareCompusHistoryTable intrareCHT = cht.get(adresaCompusa);
		
		if(intrareCHT==null) {
			intrareCHT = new IntrareCompusHistoryTable();
			intrareCHT.setPc(branch.getAdrCurenta());
			intrareCHT.setTarget(branch.getAdrSalt());
			intrareCHT.setTaken(branch.isTaken());
			intrareCHT.setHrl(HRl);
			intrareCHT.setHrg(HRg);
			
			intrareCHT.setLru(0);
			intrareCHT.setAdresaCompusa(adresaCompusa);
			
			cht.put(adresaCompusa, intrareCHT);
		}
		else {
			intrareCHT.setTaken(branch.isTaken());
			intrareCHT.setLru(0);
			intrareCHT.setHrl(HRl);
		}
		
		if(DetectorInitData.getNrIntrariGlobalHistoryTable()!=-1) {
			//sterge vechile de mai mult decat trebuie
			// Aged after the entry used now was reset to 0, so that entry is the youngest and
			// never the victim.
			imbatraneshteTabelele();
			removeOldestIfToBigCHT();
		}
		
		HRg = NumberUtil.setNewHistory(HRg, DetectorInitData.getNrBitiHRGlobal(), branch.isTaken());
	}
	
	private void imbatraneshteTabelele() {
		for(IntrareCompusHistoryTable intrare : cht.values()) {
			intrare.setLru(intrare.getLru()+1);
		}
		
		for(IntrareLHT intrare : lht.values()) {
			intrare.setLru(intrare.getLru()+1);
		}
	}
	
	private void removeOldestIfToBigCHT() {
		while(cht.size()>DetectorInitData.getNrIntrariGlobalHistoryTable()) {
			int maxOldnes=0;
			IntrareCompusHistoryTable intr = new IntrareCompusHistoryTable();
			for(IntrareCompusHistoryTable intrare : cht.values()) {
				if(intrare.getLru()>maxOldnes) {
					maxOldnes = intrare.getLru();
					intr = intrare;
				}
			}
			
			// The victim was found by value, so its key is recovered by scanning for the same
			// object.
			Iterator<Long> iterator = cht.keySet().iterator();
			Long adresa;
			while(iterator.hasNext()) {
				adresa = iterator.next();
				if(cht.get(adresa)==intr) {
					cht.remove(adresa);
					break;
				}
			}
		}
	}
	
	private void removeOldestIfToBigLHT() {
		while(lht.size()>DetectorInitData.getNrIntrariLocalHistoryTable()) {
			int maxOldnes=0;
			IntrareLHT intr = new IntrareLHT();
			for(IntrareLHT intrare : lht.values()) {
				if(intrare.getLru()>maxOldnes) {
					maxOldnes = intrare.getLru();
					intr = intrare;
				}
			}
			lht.remove(intr.getPc());
		}
	}
	
	/**
	 * Packs PC, HRg and HRl side by side: with 2 global bits, HRg 3, 1 local bit and HRl 1, PC 5
	 * gives (5*4+3)*2+1 = 47. Keys stay distinct only while each history fits its width.
	 */
	private long getAdresaCompusa(Branch branch, long HRl) {
		long adresaCompusa = branch.getAdrCurenta();
		adresaCompusa *= (long)Math.pow(2, DetectorInitData.getNrBitiHRGlobal());
		adresaCompusa += HRg;

		adresaCompusa *= (long)Math.pow(2, DetectorInitData.getNrBitiHRLocal());
		adresaCompusa += HRl;
		
		
		
		return adresaCompusa;
	}


	public HashMap<Long, IntrareCompusHistoryTable> getCht() {
		return cht;
	}


	public HashMap<Integer, IntrareLHT> getLht() {
		return lht;
	}
}
