/*
 * Holds process-wide predictor settings as static state: numeric codes for the six predictor
 * kinds, which kind is selected, whether the detector is switched on, and a detector result.
 */
package predictor.data;

import beans.ResultDetector;

public class PredictorInitData { 

	public static int TIP_GAG = 0;
	public static int TIP_PAG = 1;
	public static int TIP_PAP = 2;
    public static int TIP_PERCEPTRON_SIMPLU = 3;
    public static int TIP_PERCEPTRON_FAST_PATH = 4;
    public static int TIP_GSHARE = 5;

	
	//tipPredictor = 0 - GAg, 1 -PAg, .........
	private static int tipPredictor = TIP_GAG;
	/**
	 * Off by default. While false, PredictorDetector.addToExtendedTable records nothing.
	 */
	private static boolean detectorUsed = false;
    private static ResultDetector resultDetector;



    public static int getTipPredictor() {
		return tipPredictor;
	}
	public static void setTipPredictor(int tipPredictor) {
		PredictorInitData.tipPredictor = tipPredictor;
	}
	public static boolean isDetectorUsed() {
		return detectorUsed;
	}
	public static void setDetectorUsed(boolean detectorUsed) {
		PredictorInitData.detectorUsed = detectorUsed;
	}
    /**
     * Instance accessors over a static field, so whatever one instance sets, every instance
     * returns.
     */
    public ResultDetector getResultDetector() {
        return resultDetector;
    }

    public void setResultDetector(ResultDetector resultDetector) {
        PredictorInitData.resultDetector = resultDetector;
    }
}
