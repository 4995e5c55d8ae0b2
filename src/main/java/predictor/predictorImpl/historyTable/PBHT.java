/*
 * Same bounded, lru-evicting table as HistoryTable, with its capacity passed straight through.
 */
package predictor.predictorImpl.historyTable;

public class PBHT extends HistoryTable {

	public PBHT(int nrIntrariPBHT) {
		
		super(nrIntrariPBHT);
	}

}
