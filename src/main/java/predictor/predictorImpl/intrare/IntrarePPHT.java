/*
 * Same pattern entry as IntrarePHT, with the counter width passed straight through.
 */
package predictor.predictorImpl.intrare;

public class IntrarePPHT extends IntrarePHT implements IntrareTabela {

	public IntrarePPHT(int nrBitiAutomatPred) {
		super(nrBitiAutomatPred);
	}

}
