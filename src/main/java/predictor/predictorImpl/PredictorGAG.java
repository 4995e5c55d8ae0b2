/*
 * Predicts each branch from one pattern table indexed by the low PC bits joined with a global
 * history register, HRg. getPrediction builds the index, then reads, creates or replaces the entry
 * by tag, records the event in the detector, and then shifts the real outcome into HRg. Each call
 * therefore depends on the history left by the previous one. After every call the table's fill is
 * sampled into a usage meter, and getResults hands back the detector and that usage. HRg and
 * getAdresaCompusa are protected, so a subclass can change only the indexing.
 */
package predictor.predictorImpl;

import beans.Branch;
import beans.Prediction;
import beans.ResultDetector;
import beans.ResultPredictor;

import predictor.Predictor;
import predictor.data.PredictorGagInitData;
import predictor.predictorDetector.PredictorDetector;
import predictor.predictorImpl.historyTable.PHT;
import predictor.predictorImpl.intrare.IntrarePHT;
import predictor.predictorImpl.usage.UsageMeter;

import util.Log;
import util.NumberUtil;

/**
 * Implementarea predictorului GHR
 * 
 */
public class PredictorGAG implements Predictor {

	private PHT pht;
	protected Long HRg;
	private PredictorDetector predictorDetector;
	private UsageMeter usageMeter;

	public PredictorGAG(ResultDetector resultDetector) {
		this.usageMeter = new UsageMeter();
		this.HRg = 0L;
		this.pht = new PHT(PredictorGagInitData.getNrIntrariPHT());
		this.predictorDetector = new PredictorDetector(resultDetector);
	}

	@Override
	public Prediction getPrediction(Branch branch) {

		long adresaCompusa = getAdresaCompusa(branch);

		IntrarePHT intrarePHT = pht.getIntrarePHT(adresaCompusa);
		// A new or replaced entry has no counter state yet, so the returned guess defaults to
		// taken.
		boolean prediction = true;

		if (intrarePHT == null) {

			intrarePHT = new IntrarePHT(
					PredictorGagInitData.getNrBitiAutomatPredictie());
			intrarePHT.setLru(0);
			intrarePHT.setTaken(branch.isTaken());
			// The tag is the PC bits above the index bits, found by a double division and then
			// truncated: pc 43 with 4 low bits gives 43/16 = 2.6875, so the tag is 2.
			intrarePHT.setTag((int) (branch.getAdrCurenta() / Math.pow(2,
					PredictorGagInitData.getNrBitiPCLow())));
			intrarePHT.setTarget(branch.getAdrSalt());
			pht.addIntrarePHT(intrarePHT, adresaCompusa);

		} else if (intrarePHT.getTag() == (int) (branch.getAdrCurenta()
				/ Math.pow(2, PredictorGagInitData.getNrBitiPCLow()))) {

			// The tag matches, so the stored counter gives the prediction; it is read before
			// setTaken records this outcome.
			intrarePHT.setLru(intrarePHT.getLru() + 1);
			prediction = intrarePHT.getPredictie();
			intrarePHT.setTaken(branch.isTaken());

		} else {

			// The tag differs, meaning another branch held this slot, so a fresh entry overwrites
			// it.
			intrarePHT = new IntrarePHT(
					PredictorGagInitData.getNrBitiAutomatPredictie());
			intrarePHT.setLru(0);
			intrarePHT.setTaken(branch.isTaken());
			intrarePHT.setTag((int) (branch.getAdrCurenta() / Math.pow(2,
					PredictorGagInitData.getNrBitiPCLow())));
			intrarePHT.setTarget(branch.getAdrSalt());
			pht.addIntrarePHT(intrarePHT, adresaCompusa);

		}

		// Logged before HRg changes, so the detector sees the same history that built this index.
		predictorDetector.addToExtendedTable(0L, HRg, intrarePHT, branch,
				prediction);
		// actualizare variabile istorie
		HRg = NumberUtil.setNewHistory(HRg,
				PredictorGagInitData.getNrBitiHRGlobal(), branch.isTaken());

		Prediction predictie = new Prediction();
		predictie.setPc(branch.getAdrCurenta());
		predictie.setTarget(intrarePHT.getTarget());
		predictie.setTaken(prediction);

		// This is the table's fill ratio; for example, 3 entries out of 16 gives 0.1875.
		usageMeter.addCurrentUsage(pht.getPht().size()
				/ (double) PredictorGagInitData.getNrIntrariPHT());

		return predictie;

	}

	/**
	 * Metoda prin care se implementeaza dispersia bit.
	 */
	protected long getAdresaCompusa(Branch branch) {
		long adresaCompusa = branch.getAdrCurenta();
		// Concatenates the index bits and the history. With 4 PC bits, 3 history bits, pc 43 and
		// HRg 5: 43 mod 16 = 11, then 11*8 = 88, plus 5 = 93. HRg must fit in its bit count, or
		// the two fields overlap.
		adresaCompusa %= (long) Math.pow(2,
				PredictorGagInitData.getNrBitiPCLow());
		Log.println("Adresa compusa: " + adresaCompusa);
		adresaCompusa *= (long) Math.pow(2,
				PredictorGagInitData.getNrBitiHRGlobal());
		adresaCompusa += HRg;
		return adresaCompusa;
	}

	@Override
	public String toFile(String fileName) {
		// Ignores fileName and returns an empty string.
		return "";
	}

	@Override
	public ResultPredictor getResults() {
		ResultPredictor resultPredictor = new ResultPredictor();
		resultPredictor.setPredictorDetector(predictorDetector);
		resultPredictor.setTablesUsage(usageMeter.getUsage());
		return resultPredictor;
	}

}
