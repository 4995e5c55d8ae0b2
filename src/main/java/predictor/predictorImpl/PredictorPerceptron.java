/*
 * Wraps a perceptron model supplied by a subclass. Each call asks the model for a direction,
 * compares it with the real outcome, and updates correct and incorrect counters for each index. It
 * then logs to the detector, trains the model and adds the returned value to a running saturation
 * sum. The perceptron field is not set here; subclass constructors assign it after this
 * constructor has loaded N, h, theta and weightBits from configuration.
 */
package predictor.predictorImpl;

import beans.Branch;
import beans.Prediction;
import beans.ResultDetector;
import beans.ResultPredictor;

import java.util.HashMap;

import predictor.Predictor;
import predictor.data.PredictorPerceptronInitData;
import predictor.predictorDetector.PredictorDetector;
import predictor.predictorImpl.intrare.IntrareTabelaPerceptron;
import predictor.predictorImpl.peceptron.Percepton;

import util.Log;

/**
 * Implementarea unui predictor bazat pe o retea neuronala - perceptron
 * 
 */
public class PredictorPerceptron implements Predictor {
	protected Percepton perceptron;
	protected int N; // nr mult de perceptroni
	protected int h; // dim registru istorie
	protected int theta; // thresholdul peste care predictia e privata ca buna
	protected int weightBits; // nr biti folositi
	/**
	 * Counts only correct predictions whose output magnitude exceeds theta.
	 */
	private int predicted; // predictii bune realizate
	private double saturation = 0;
	private PredictorDetector predictorDetector;
	private HashMap<Long, IntrareTabelaPerceptron> perceptronTable = new HashMap<Long, IntrareTabelaPerceptron>();

	public PredictorPerceptron(ResultDetector resultDetector) {
		N = PredictorPerceptronInitData.getN();
		h = PredictorPerceptronInitData.getH();
		theta = PredictorPerceptronInitData.getThreshold();
		weightBits = PredictorPerceptronInitData.getWeightsDimension();
		predictorDetector = new PredictorDetector(resultDetector);
	}

	@Override
	public Prediction getPrediction(Branch branch) {
		Prediction prediction = new Prediction();
		int pc = branch.getAdrCurenta();
		prediction.setPc(pc);
		// The target is the branch's actual jump address, not a predicted one.
		prediction.setTarget(branch.getAdrSalt());
		boolean predictie = perceptron.predict(branch.getAdrCurenta());
		prediction.setTaken(predictie);

		if (predictie == branch.isTaken()) {
			if (Math.abs(perceptron.getYOut()) > theta) {

				predicted++;
			}
		}
		// Read after predict and before train, so the key matches the history used for this
		// prediction.
		long hrg = perceptron.getHRg();
		// For example, pc 10, h 4 and hrg 5 give 10*16 + 5 = 165.
		long AdrComp = getAdresaCompusa(pc, hrg);
		IntrareTabelaPerceptron perceptronTableEntry = perceptronTable
				.get(AdrComp);

		if (perceptronTableEntry == null) {
			perceptronTableEntry = new IntrareTabelaPerceptron();
			perceptronTable.put(AdrComp, perceptronTableEntry);
		}

		if (predictie == branch.isTaken()) {
			perceptronTableEntry.incNrPredictiiCorecte();
		} else {
			perceptronTableEntry.incNrPredictiiIncorecte();
		}
		predictorDetector.addToExtendedTable(0L, hrg, perceptronTableEntry,
				branch, predictie);

		// Training comes last, so the counters and the detector see the result from the model
		// before it was trained.
		saturation += perceptron.train(predictie, branch.isTaken());

		return prediction;
	}

	private long getAdresaCompusa(long pc, long hrg) {
		long adresaCompusa = pc * (long) Math.pow(2, h);
		adresaCompusa += hrg;
		Log.println("Adresa compusa: " + adresaCompusa);
		return adresaCompusa;
	}

	public int getPredicted() {
		return this.predicted;
	}

	public double getSaturation() {
		return saturation;
	}

	public int getUsedPerceptrons() {
		return this.perceptron.getNumberOfPerceptronsUsed();
	}

	@Override
	public String toFile(String fileName) {
		// Returns null rather than text.
		return null;
	}

	@Override
	public ResultPredictor getResults() {
		ResultPredictor resultPredictor = new ResultPredictor();
		resultPredictor.setPredictorDetector(predictorDetector);
		// No table usage is set here, unlike in the table-based predictors.
		return resultPredictor;
	}

}
