package detector.detectorImpl.general.local;

import beans.Branch;
import beans.ResultDetector;

import detector.data.DetectorInitData;
import detector.detectorImpl.intrare.IntrareLHT;

import java.util.HashMap;

/**
 * Entries are keyed by PC and local history. hrls remembers, per PC, the history its last entry
 * was stored under.
 */
public class LocalHistoryTable {
	
	private HashMap<Long, IntrareLHT> lht;
	private HashMap<Integer, Long> hrls;
	ResultDetector resultDetector;
	
	public LocalHistoryTable(ResultDetector resultDetector) {
		this.lht = new HashMap<Long, IntrareLHT>();
		this.hrls = new HashMap<>();
		this.resultDetector = resultDetector;
	}
	
	public void addBranch(Branch branch) {
		if(DetectorInitData.isCascadationUsed()
				&& resultDetector != null
				&& !resultDetector.containsPC(branch.getAdrCurenta())) {
			// Unlike the global tables, there is no history to shift here, so skipped branches
			// leave no trace.
			return;
		}
		// The first sighting of a PC uses history 0.
		Long branchHrl = hrls.get(branch.getAdrCurenta());
		if(branchHrl==null) {
			branchHrl = 0L;
		}
		
		IntrareLHT intrareLHT = lht.get(getAdresaCompusa(branch, branchHrl));
		
		if(intrareLHT==null) {
			intrareLHT = new IntrareLHT();
			
			intrareLHT.setPc(branch.getAdrCurenta());
			intrareLHT.setTarget(branch.getAdrSalt());
			
			intrareLHT.setHRl(branchHrl);
			
			intrareLHT.setTaken(branch.isTaken());
			intrareLHT.setLru(0);
			
			lht.put(getAdresaCompusa(branch, branchHrl), intrareLHT);
		}
		else {
			intrareLHT.setHRl(branchHrl);
			
			intrareLHT.setTaken(branch.isTaken());
			intrareLHT.setLru(0);
		}

		// The shifted history becomes the key's history on the PC's next occurrence, while the
		// entry keeps the context it is keyed by.
		hrls.put(branch.getAdrCurenta(), intrareLHT.getHRl());
		intrareLHT.setHRl(branchHrl);
		
		// A limit of -1 leaves the table unbounded.
		if(DetectorInitData.getNrIntrariLocalHistoryTable()!=-1) {
			//sterge vechile de mai mult decat trebuie
			// Aged after the entry used now was reset to 0, so that entry is the youngest and
			// never the victim.
			imbatraneshteTabela();
			removeOldestIfToBig();
		}
	}
	
	private void imbatraneshteTabela() {
		for(IntrareLHT intrare : lht.values()) {
			intrare.setLru(intrare.getLru()+1);
		}
	}
	
	private void removeOldestIfToBig() {
		while(lht.size()>DetectorInitData.getNrIntrariLocalHistoryTable()) {
			int maxOldnes=0;
			IntrareLHT intr = new IntrareLHT();
			for(IntrareLHT intrare : lht.values()) {
				if(intrare.getLru()>maxOldnes) {
					maxOldnes = intrare.getLru();
					intr = intrare;
				}
			}
			
			// entries are keyed by the composed address, not by the bare PC
			Branch brTemp = new Branch();
			brTemp.setAdrCurenta(intr.getPc());
			lht.remove(getAdresaCompusa(brTemp, intr.getHRl()));
		}
	}
	
	/**
	 * PC 6 with 2 local bits and hrl 1 gives 6*4+1 = 25.
	 */
	private long getAdresaCompusa(Branch branch, long hrl) {
		long adresaCompusa = branch.getAdrCurenta();
		adresaCompusa *= (long)Math.pow(2, DetectorInitData.getNrBitiHRLocal());
		adresaCompusa += hrl;
		return adresaCompusa;
	}


	public HashMap<Long, IntrareLHT> getLht() {
		return lht;
	}

}
