/*
 * Two-level prediction where both levels also use global history HRg. The low PC bits joined with
 * HRg select a pbht entry holding local history HRl. The PC bits, HRg and HRl together then index
 * ppht. A tag mismatch or an empty slot creates a fresh history entry with HRl 0. Both tables are
 * aged after lookup, and the detector logs local and global history. Only then is the outcome
 * shifted into HRg, so both indices in one call use the same HRg.
 */
package predictor.predictorImpl;

import beans.Branch;
import beans.Prediction;
import beans.ResultDetector;
import beans.ResultPredictor;

import predictor.Predictor;
import predictor.data.PredictorPapInitData;
import predictor.predictorDetector.PredictorDetector;
import predictor.predictorImpl.historyTable.HistoryTable;
import predictor.predictorImpl.historyTable.PHT;
import predictor.predictorImpl.intrare.IntrareHistoryTable;
import predictor.predictorImpl.intrare.IntrarePHT;
import predictor.predictorImpl.usage.UsageMeter;

import util.NumberUtil;

/**
 * Implementarea predictorului HR
 * 
 */
public class PredictorPAP implements Predictor {
	private long HRg;
	private HistoryTable pbht;
	private PHT ppht;
	private PredictorDetector predictorDetector;
	private UsageMeter usageMeter;

	public PredictorPAP(ResultDetector resultDetector) {
		this.usageMeter = new UsageMeter();
		HRg = 0;
		this.pbht = new HistoryTable(PredictorPapInitData.getNrIntrariPBHT());
		this.ppht = new PHT(PredictorPapInitData.getNrIntrariPPHT());
		this.predictorDetector = new PredictorDetector(resultDetector);
	}

	@Override
	public Prediction getPrediction(Branch branch) {

		long adresaCompusa = getAdresaCompusa(branch);
		// These defaults are returned when ppht has no entry: not taken, with target 0.
		boolean prediction = false;
		int adresaSalt = 0;
		long HRl = 0;

		// Tag that tells apart branches sharing a PBHT slot: the PC bits above the index bits. A
		// mismatch replaces the entry and leaves HRl at 0.
		int pcHigh = branch.getAdrCurenta() / (int) Math.pow(2,
				PredictorPapInitData.getNrBitiPCLow());

		IntrareHistoryTable intrareHistoryTable;

		// The assignment sits inside the test, and a null result means the slot is empty.
		if ((intrareHistoryTable = pbht.getIntrareHistoryTable(adresaCompusa)) != null) {

			if (intrareHistoryTable.getTag() == pcHigh) {
				HRl = intrareHistoryTable.getHRl();
				intrareHistoryTable.setLru(0);
				intrareHistoryTable.setTaken(branch.isTaken());
			} else {
				intrareHistoryTable = new IntrareHistoryTable(
						PredictorPapInitData.getNrBitiHRLocal());
				intrareHistoryTable.setLru(0);
				intrareHistoryTable.setTag(pcHigh);
				intrareHistoryTable.setTaken(branch.isTaken());
				pbht.addIntrareHistoryTable(intrareHistoryTable, adresaCompusa);
			}

		} else {
			intrareHistoryTable = new IntrareHistoryTable(
					PredictorPapInitData.getNrBitiHRLocal());
			intrareHistoryTable.setLru(0);
			intrareHistoryTable.setTag(pcHigh);
			intrareHistoryTable.setTaken(branch.isTaken());
			pbht.addIntrareHistoryTable(intrareHistoryTable, adresaCompusa);
		}

		pbht.imbatraneshteTabela();

		// acum vine practic un predictor basic

		IntrarePHT intrarePHT;

		// This is the level-two index. It is computed again for the insertion below and gives the
		// same value, because HRg and HRl do not change in between.
		if ((intrarePHT = ppht.getIntrarePHT(getAdresaCompusaLevel2(branch,
				HRl))) != null) {

			intrarePHT.setLru(0);

			prediction = intrarePHT.getPredictie();
			adresaSalt = intrarePHT.getTarget();

			intrarePHT.setTaken(branch.isTaken());

			// As with the other tables, the target becomes the jump address when the branch is
			// taken and the current PC when it is not.
			if (branch.isTaken()) {
				intrarePHT.setTarget(branch.getAdrSalt());
			} else {
				intrarePHT.setTarget(branch.getAdrCurenta());
			}

		} else {
			intrarePHT = new IntrarePHT(
					PredictorPapInitData.getNrBitiAutomatPredictie());
			intrarePHT.setLru(0);
			intrarePHT.setTaken(branch.isTaken());

			if (branch.isTaken()) {
				intrarePHT.setTarget(branch.getAdrSalt());
			} else {
				intrarePHT.setTarget(branch.getAdrCurenta());
			}

			ppht.addIntrarePHT(intrarePHT, getAdresaCompusaLevel2(branch, HRl));
		}

		ppht.imbatraneshteTabela();

		// This must come before the HRg update below, which is where this call's outcome enters
		// global history.
		predictorDetector.addToExtendedTable(HRl, HRg, intrarePHT, branch,
				prediction);

		// actualizare variabile istorie
		HRg = NumberUtil.setNewHistory(HRg,
				PredictorPapInitData.getNrBitiHRGlobal(), branch.isTaken());

		Prediction predic = new Prediction();
		predic.setPc(branch.getAdrCurenta());
		predic.setTaken(prediction);
		predic.setTarget(adresaSalt);

		// The usage is the mean of the ppht and pbht fill ratios, each being size divided by
		// configured capacity.
		usageMeter.addCurrentUsage((ppht.getPht().size()
				/ (double) PredictorPapInitData.getNrIntrariPPHT() + pbht
				.getHistoryTable().size()
				/ (double) PredictorPapInitData.getNrIntrariPBHT()) / 2d);

		return predic;
	}

	private long getAdresaCompusa(Branch branch) {
		long adresaCompusa = branch.getAdrCurenta();
		adresaCompusa %= (long) Math.pow(2,
				PredictorPapInitData.getNrBitiPCLow());
		// For example, with 4 PC bits, 2 global bits, pc 43 and HRg 1: 11*4 + 1 = 45.
		adresaCompusa *= (long) Math.pow(2,
				PredictorPapInitData.getNrBitiHRGlobal());
		adresaCompusa += HRg;
		return adresaCompusa;
	}

	private long getAdresaCompusaLevel2(Branch branch, long HRl) {
		long adresaCompusa = branch.getAdrCurenta();
		adresaCompusa %= (long) Math.pow(2,
				PredictorPapInitData.getNrBitiPCLow());
		adresaCompusa *= (long) Math.pow(2,
				PredictorPapInitData.getNrBitiHRGlobal());
		adresaCompusa += HRg;
		// Continuing that example with 2 local bits and HRl 3: 45*4 + 3 = 183.
		adresaCompusa *= (long) Math.pow(2,
				PredictorPapInitData.getNrBitiHRLocal());
		adresaCompusa += HRl;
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
