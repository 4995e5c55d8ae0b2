package beans;

import gui.SimulatorFrame;

import java.io.Serializable;

import predictor.predictorDetector.PredictorDetector;

/**
 * Clasa ce retine datele obtinute de predictor in cadrul traceului simulat
 */
public class ResultPredictor implements Serializable{
	
	public static final long serialVersionUID=1L;

	private int nrTotalInstructiuni; //numarul total de instructiuni
	private int nrPredictiiCorecte; //numarul predictiilor corecte
	private int predicted; //numarul predictiilor realizate
	private double saturation;
	private int usedPerceptrons; //numarul de perceptroni folositi la simularea traceului
	private double tablesUsage;
	
	PredictorDetector predictorDetector;
	

	public int getNrTotalInstructiuni() {
		return nrTotalInstructiuni;
	}
	
	public void setNrTotalInstructiuni(int nrTotalInstructiuni) {
		this.nrTotalInstructiuni = nrTotalInstructiuni;
	}
	
	public int getNrPredictiiCorecte() {
		return nrPredictiiCorecte;
	}
	
	public void setNrPredictiiCorecte(int nrPredictiiCorecte) {
		this.nrPredictiiCorecte = nrPredictiiCorecte;
	}
	
	/**
	 * Derived rather than stored: total minus correct.
	 */
	public int getNrPredictiiIncorecte() {
		return nrTotalInstructiuni - nrPredictiiCorecte;
	}

	public void setPredicted(int value) {
		this.predicted = value;
	}
	
	public void setSaturation(double value) {
		this.saturation = value;
	}
	
	public void setUsedPerceptrons(int value) {
		this.usedPerceptrons = value;
	}
	
	/**
	 * 
	 * @return acuratetea predictorului
	 */
	public Double getApGlobal(){
		// p = 10^precision. floor(x*p)/p truncates rather than rounds; with precision 2, 87.6789
		// becomes 87.67.
		double p =  Math.pow(10, SimulatorFrame.precision);
		// A percentage from double arithmetic, so a zero total gives NaN or Infinity instead of
		// throwing.
		return Math.floor(nrPredictiiCorecte*100.0/nrTotalInstructiuni*p)/p;
	}
	
	/**
	 * 
	 * @return confidenta predictorului: predicitii date / predictii corecte
	 */
	public double getConfidenta(){
		double p =  Math.pow(10, SimulatorFrame.precision);
		// Predictions given over correct ones, as a percentage. A zero correct count gives NaN or
		// Infinity.
		return Math.floor(predicted*100.0/(nrPredictiiCorecte)*p)/p;
	}

	/**
	 * 
	 * @return gradul de saturatie: (saturatie/(nr total instructiuni - predictii date))*100
	 */
	public double getSaturationDegree(){
		double p =  Math.pow(10, SimulatorFrame.precision);
		// The denominator is instructions left unpredicted, so it divides by zero when every
		// instruction was predicted.
		return Math.floor(saturation*100.0/(nrTotalInstructiuni-predicted)*p)/p;
	}

	
	/**
	 * 
	 * @return numaru de perceptroni folositi
	 */
	public int getUsedPerceptrons() {
		return usedPerceptrons;
	}

	/**
	 * @return the predictorDetector
	 */
	public PredictorDetector getPredictorDetector() {
		return predictorDetector;
	}

	/**
	 * @param predictorDetector the predictorDetector to set
	 */
	public void setPredictorDetector(PredictorDetector predictorDetector) {
		this.predictorDetector = predictorDetector;
	}

	public double getTablesUsage() {
		double p =  Math.pow(10, SimulatorFrame.precision);
		// Stored as a fraction and returned as a percentage: 0.4567 gives 45.67 with precision 2.
		return Math.floor(tablesUsage*100.0*p)/p;
	}

	public void setTablesUsage(double tablesUsage) {
		this.tablesUsage = tablesUsage;
	}
	
}
