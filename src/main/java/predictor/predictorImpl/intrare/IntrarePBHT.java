/*
 * Same history entry as IntrareHistoryTable, with the register width passed straight through.
 */
package predictor.predictorImpl.intrare;

public class IntrarePBHT extends IntrareHistoryTable {

	public IntrarePBHT(int nrBitiHRL) {
		super(nrBitiHRL);
	}

}
