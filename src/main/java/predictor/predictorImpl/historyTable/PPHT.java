/*
 * Same bounded, lru-evicting table as PHT, with its capacity passed straight through.
 */
package predictor.predictorImpl.historyTable;

public class PPHT extends PHT {

	public PPHT(int nrIntrariPPHT) {
		
		super(nrIntrariPPHT);
	}

}
