/*
 * Holds only correct and incorrect prediction tallies, both starting at 0. The inc methods add one
 * to a tally, while the setters overwrite it outright.
 */
package predictor.predictorImpl.intrare;

public class IntrareTabelaPerceptron implements IntrareTabela {
	
	private long nrPredictiiCorecte;
	private long nrPredictiiIncorecte;
	
	public long getNrPredictiiCorecte() {
		return nrPredictiiCorecte;
	}
	public long getNrPredictiiIncorecte() {
		return nrPredictiiIncorecte;
	}
	public void setNrPredictiiCorecte(long nrPredictiiCorecte) {
		this.nrPredictiiCorecte = nrPredictiiCorecte;
	}
	public void setNrPredictiiIncorecte(long nrPredictiiIncorecte) {
		this.nrPredictiiIncorecte = nrPredictiiIncorecte;
	}
	public void incNrPredictiiCorecte(){
		this.nrPredictiiCorecte++;
	}
	public void incNrPredictiiIncorecte(){
		this.nrPredictiiIncorecte++;
	}

}
