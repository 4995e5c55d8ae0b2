/*
 * One history-table entry: a shift register of outcomes, a tag and an lru age.
 */
package predictor.predictorImpl.intrare;

public class IntrareHistoryTable {
	
	private int tag;
	private long HRl;

	private int lru = 0;
	
	private int nrBitiHRL;
	
	public IntrareHistoryTable(int nrBitiHRL){
		this.HRl = 0;
		this.nrBitiHRL = nrBitiHRL;
	}
	
	public int getTag() {
		return tag;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}
	public long getHRl() {
		return HRl;
	}
	/**
	 * With nrBitiHRL 3, HRl 5 (101) followed by a taken outcome gives 11 (1011), which is reduced
	 * mod 8 to 3 (011).
	 */
	public void setTaken(boolean taken){
		// shift left
		HRl *= 2;
		if(taken) HRl += 1;
		HRl %= (long) Math.pow(2, nrBitiHRL);
	}
	public int getLru() {
		return lru;
	}
	public void setLru(int lru) {
		this.lru = lru;
	}
	
}
