/*
 * One pattern-table entry: a saturating counter that yields the prediction, plus target, tag, lru
 * age and tallies of right and wrong predictions. setTaken scores the current prediction first and
 * then moves the counter.
 */
package predictor.predictorImpl.intrare;

public class IntrarePHT implements IntrareTabela {

	private int target;
	private int tag;
	private int predictie;
	private int lru;

	private long nrPredictiiCorecte;
	private long nrPredictiiIncorecte;
	
	private int nrBitiAutomatPred;
	
	public IntrarePHT(int nrBitiAutomatPred){
		this.nrBitiAutomatPred = nrBitiAutomatPred;
	}
	

	public int getTarget() {
		return target;
	}
	public void setTarget(int target) {
		this.target = target;
	}
	public int getTag() {
		return tag;
	}
	public void setTag(int tag) {
		this.tag = tag;
	}
	/**
	 * Predicts taken when the counter is in its upper half. With 2 bits the range is 0..3, and
	 * only values 2 and 3 predict taken.
	 */
	public boolean getPredictie() {
		if(predictie >= Math.pow(2, nrBitiAutomatPred - 1))
			return true;
		return false;
	}
	public void setTaken(boolean taken) {
		
		// Scored before the update. A 2-bit counter at 1 predicts not taken, so a taken outcome
		// counts as incorrect and then raises the counter to 2.
		if(getPredictie() == taken) nrPredictiiCorecte++;
		else nrPredictiiIncorecte++;
		
		// contor cu saturare
		if(taken) predictie++;
		else predictie--;
		// Clamped to [0, 2^nrBitiAutomatPred - 1]. The counter starts at 0, so a new entry predicts
		// not taken.
		if(predictie > Math.pow(2, nrBitiAutomatPred) - 1) predictie = (int)Math.pow(2, nrBitiAutomatPred) - 1;
		if(predictie < 0) predictie = 0;
	}
	public int getLru() {
		return lru;
	}
	public void setLru(int lru) {
		this.lru = lru;
	}
	public long getNrPredictiiCorecte() {
		return nrPredictiiCorecte;
	}
	public void setNrPredictiiCorecte(long nrPredictiiCorecte) {
		this.nrPredictiiCorecte = nrPredictiiCorecte;
	}
	public long getNrPredictiiIncorecte() {
		return nrPredictiiIncorecte;
	}
	public void setNrPredictiiIncorecte(long nrPredictiiIncorecte) {
		this.nrPredictiiIncorecte = nrPredictiiIncorecte;
	}
}
