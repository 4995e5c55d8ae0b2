/*
 * Two-level prediction with a per-branch history. The low PC bits select a history-table entry,
 * and that entry's local history HRl alone then indexes a pattern table shared by all branches. A
 * history entry whose tag differs from the PC's high bits is replaced, and a new entry leaves HRl
 * at 0. After each lookup, both tables are aged through imbatraneshteTabela, the detector logs the
 * event, and the mean fill of the two tables goes to the usage meter.
 */
package predictor.predictorImpl;

import beans.Branch;
import beans.Prediction;
import beans.ResultDetector;
import beans.ResultPredictor;

import predictor.Predictor;
import predictor.data.PredictorPagInitData;
import predictor.predictorDetector.PredictorDetector;
import predictor.predictorImpl.historyTable.HistoryTable;
import predictor.predictorImpl.historyTable.PHT;
import predictor.predictorImpl.intrare.IntrareHistoryTable;
import predictor.predictorImpl.intrare.IntrarePHT;
import predictor.predictorImpl.usage.UsageMeter;

import util.Log;

/**
 * Implementarea predictorului HR
 * 
 */
public class PredictorPAG implements Predictor {
	private HistoryTable historyTable;
	private PHT pht;
	private PredictorDetector predictorDetector;
	private UsageMeter usageMeter;

	public PredictorPAG(ResultDetector resultDetector) {
		this.usageMeter = new UsageMeter();
		this.historyTable = new HistoryTable(
				PredictorPagInitData.getNrIntrariHistoryTable());
		this.pht = new PHT(PredictorPagInitData.getNrIntrariPHT());
		this.predictorDetector = new PredictorDetector(resultDetector);
	}

	@Override
	public Prediction getPrediction(Branch branch) {

		long adresaCompusa = getAdresaCompusa(branch);
		// These defaults are returned when the pattern table has no entry for HRl: not taken, with
		// target 0.
		boolean prediction = false;
		long HRl = 0;
		int adresaSalt = 0;

		// Tag that tells apart branches sharing a history-table slot: the PC bits above the index
		// bits.
		int pcHigh = branch.getAdrCurenta() / (int) Math.pow(2,
				PredictorPagInitData.getNrBitiPCLow());

		IntrareHistoryTable intrareHistoryTable;

		if (historyTable.contains(adresaCompusa)) {

			intrareHistoryTable = historyTable
					.getIntrareHistoryTable(adresaCompusa);

			if (intrareHistoryTable.getTag() == pcHigh) {
				// HRl is read before setTaken records this outcome, so the pattern table sees only
				// earlier outcomes.
				HRl = intrareHistoryTable.getHRl();
				intrareHistoryTable.setLru(0);
				intrareHistoryTable.setTaken(branch.isTaken());
			} else {
				// suprascrie peste ce era
				intrareHistoryTable = new IntrareHistoryTable(
						PredictorPagInitData.getNrBitiHRLocal());
				intrareHistoryTable.setLru(0);
				intrareHistoryTable.setTag(pcHigh);
				intrareHistoryTable.setTaken(branch.isTaken());
				historyTable.addIntrareHistoryTable(intrareHistoryTable,
						adresaCompusa);
			}

		} else {
			// intrarea lipseste, se adauga una noua cu lru-ul 0
			intrareHistoryTable = new IntrareHistoryTable(
					PredictorPagInitData.getNrBitiHRLocal());
			intrareHistoryTable.setLru(0);
			intrareHistoryTable.setTag(pcHigh);
			intrareHistoryTable.setTaken(branch.isTaken());
			historyTable.addIntrareHistoryTable(intrareHistoryTable,
					adresaCompusa);
		}

		Log.println("Cu o istorie locala: " + HRl);

		historyTable.imbatraneshteTabela();

		// acum vine practic un predictor basic

		IntrarePHT intrarePHT;

		// The key is HRl alone, so branches with the same local history share one counter.
		if (pht.contains(HRl)) {

			Log.println("PHT contains this one");
			intrarePHT = pht.getIntrarePHT(HRl);
			intrarePHT.setLru(0);

			// The prediction and target come from the old state, before the entry learns this
			// branch.
			prediction = intrarePHT.getPredictie();
			adresaSalt = intrarePHT.getTarget();

			intrarePHT.setTaken(branch.isTaken());

			// The stored target becomes the jump address when the branch is taken and the branch's
			// own PC when it is not.
			if (branch.isTaken()) {
				intrarePHT.setTarget(branch.getAdrSalt());
			} else {
				intrarePHT.setTarget(branch.getAdrCurenta());
			}

		} else {
			intrarePHT = new IntrarePHT(
					PredictorPagInitData.getNrBitiAutomatPredictie());
			intrarePHT.setLru(0);
			intrarePHT.setTaken(branch.isTaken());

			if (branch.isTaken()) {
				intrarePHT.setTarget(branch.getAdrSalt());
			} else {
				intrarePHT.setTarget(branch.getAdrCurenta());
			}

			pht.addIntrarePHT(intrarePHT, HRl);
		}

		pht.imbatraneshteTabela();

		// Only local history is passed; the global history slot is 0.
		predictorDetector.addToExtendedTable(HRl, 0L, intrarePHT, branch,
				prediction);

		Prediction predic = new Prediction();
		predic.setPc(branch.getAdrCurenta());
		predic.setTaken(prediction);
		predic.setTarget(adresaSalt);

		// Mean of the two fill ratios: PHT 4/16 = 0.25 and history table 8/16 = 0.5 give 0.375.
		usageMeter.addCurrentUsage((pht.getPht().size()
				/ (double) PredictorPagInitData.getNrIntrariPHT() + historyTable
				.getHistoryTable().size()
				/ (double) PredictorPagInitData.getNrIntrariHistoryTable()) / 2d);

		return predic;
	}

	private long getAdresaCompusa(Branch branch) {
		long adresaCompusa = branch.getAdrCurenta();
		// The index is just the low PC bits, so pc 43 with 4 bits gives 11.
		adresaCompusa %= (long) Math.pow(2,
				PredictorPagInitData.getNrBitiPCLow());
		Log.println("Adresa compusa: " + adresaCompusa);
		return adresaCompusa;
	}

	@Override
	public String toFile(String fileName) {
		// fileName is ignored; the result is the two tables' entries as text.
		return "History Table: " + historyTable.getHistoryTable().values()
				+ "\n PHT: " + pht.getPht().values();
	}

	@Override
	public ResultPredictor getResults() {
		ResultPredictor resultPredictor = new ResultPredictor();
		resultPredictor.setPredictorDetector(predictorDetector);
		resultPredictor.setTablesUsage(usageMeter.getUsage());
		return resultPredictor;
	}

}
