package predictor.data;

/**
 * Static perceptron settings. N, h and threshold read as 0 until set, and weightsDimension also
 * defaults to 0.
 */
public class PredictorPerceptronInitData {


    private static int N;
    private static int h;
    private static int threshold;
    private static int weightsDimension = 0; //dimensiunea vectorului de weights


    /**
     * @return the N
     */
    public static int getN() {
        return N;
    }

    /**
     * @param N the N to set
     */
    public static void setN(int N) {

        PredictorPerceptronInitData.N = N;
    }


    /**
     * @return the H
     */
    public static int getH() {
        return h;
    }


    /**
     * @param H the H to set
     */
    public static void setH(int H) {
        PredictorPerceptronInitData.h = H;
    }


    /**
     * @return the threshold
     */
    public static int getThreshold() {
        return threshold;
    }


    /**
     * @param threshold the threshold to set
     */
    public static void setThreshold(int threshold) {
        PredictorPerceptronInitData.threshold = threshold;
    }


    /**
     * @return the weightsDimension
     */
    public static int getWeightsDimension() {
        return weightsDimension;
    }


    /**
     * @param weightsDimension the weightsDimension to set
     */
    public static void setWeightsDimension(int weightsDimension) {
        PredictorPerceptronInitData.weightsDimension = weightsDimension;
    }


}
