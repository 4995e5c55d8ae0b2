/*
 * Perceptron predictor built on PerceptronSimplu, using the configured N, h, theta and weight bit
 * count.
 */
package predictor.predictorImpl;

import beans.ResultDetector;

import predictor.predictorImpl.peceptron.simplu.PerceptronSimplu;

/**
 * Implementarea unui perceptron simplu
 */
public class PredictorPerceptronSimplu extends PredictorPerceptron {

	public PredictorPerceptronSimplu(ResultDetector resultDetector) {
		super(resultDetector);
		super.perceptron = new PerceptronSimplu(N, h, theta, weightBits);
	}

}
