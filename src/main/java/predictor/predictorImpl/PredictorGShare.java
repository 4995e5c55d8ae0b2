/*
 * Works like PredictorGAG, except that the pattern-table index XORs the low PC bits with HRg
 * instead of concatenating them.
 */
package predictor.predictorImpl;

import beans.Branch;
import beans.ResultDetector;

import predictor.Predictor;
import predictor.data.PredictorGagInitData;

import util.Log;

/**
 * Implementarea predictorului GHR
 *
 */
public class PredictorGShare extends PredictorGAG implements Predictor {

	public PredictorGShare(ResultDetector resultDetector) {
		super(resultDetector);
	}

	@Override
	protected long getAdresaCompusa(Branch branch) {
		long adresaCompusa = branch.getAdrCurenta();
		adresaCompusa %= (long) Math.pow(2,
				PredictorGagInitData.getNrBitiPCLow());
		Log.println("Adresa compusa: " + adresaCompusa);
		// For example, low bits 11 and HRg 5 give 11 ^ 5 = 14.
		adresaCompusa ^= HRg;
		return adresaCompusa;
	}

}
