package predictor.predictorImpl;

import beans.ResultDetector;

import predictor.predictorImpl.peceptron.fastpath.FastPathBasedNeuralPredictor;

/**
 * Implementarea predictorului bazat pe o retea neuronala - perceptron
 * (varianta fast path)
 */
public class PredictorPerceptronFastPath extends PredictorPerceptron {

	/**
	 * Assigned after super returns, using N, h, theta and weightBits already read from the init
	 * data by the base constructor.
	 */
	public PredictorPerceptronFastPath(ResultDetector resultDetector) {
		super(resultDetector);
		super.perceptron = new FastPathBasedNeuralPredictor(N, h, theta,
				weightBits);
	}

}
