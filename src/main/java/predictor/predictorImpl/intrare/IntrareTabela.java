/*
 * Correct and incorrect prediction tallies shared by pattern-table entries and perceptron entries.
 */
package predictor.predictorImpl.intrare;

public interface IntrareTabela {
	
	public long getNrPredictiiCorecte();
	public void setNrPredictiiCorecte(long nrPredictiiCorecte) ;
	public long getNrPredictiiIncorecte() ;
	public void setNrPredictiiIncorecte(long nrPredictiiIncorecte) ;
	
}
