package predictor.predictorImpl.peceptron.simplu;

import predictor.predictorImpl.peceptron.Percepton;

/**
 * Table of N perceptrons, each with h+1 weights. A branch uses row pc % N. Column 0 is the bias
 * weight, and columns 1..h pair with history bits G[1..h]. G[0] is never read.
 */
public class PerceptronSimplu extends Percepton{

    private int N;// numarul de perceptroni
    private int h;// istoria globala
    private long threshold;

    private int weightsDimension = 8;
    public static final boolean TAKEN = true;
    public static final boolean NOT_TAKEN = false;

    private int i;

    public PerceptronSimplu() {

        N = 100;//valoare default
        h = 32;//valoare default
        // Default threshold: round(1.93 * 32) + 14 = 62 + 14 = 76.
        threshold = Math.round(1.93 * h) + 14 ;

        usedPerceptrons = new boolean[N];
        W = new long[N][h + 1];//+1 pentru termenul constant

        G = new boolean[h + 1];

    }

    /**
     * Weights start at 0 and history starts all false. A false history bit counts as -1.
     */
    public PerceptronSimplu(int N, int h, long threshold, int weightsDimension) {
        this.N = N;
        usedPerceptrons = new boolean[N];
        this.h = h;
        this.threshold = threshold;
        W = new long[N][h + 1];
        G = new boolean[h + 1];

        this.weightsDimension = weightsDimension;
    }

    /**
     * The given W is used as is. It needs N rows of h+1 entries each.
     */
    public PerceptronSimplu(int N, int h, long threshold, int weightsDimension, long[][] W) {
        this.N = N;
        usedPerceptrons = new boolean[N];
        this.h = h;
        this.threshold = threshold;
        this.W = W;
        G = new boolean[h + 1];

        this.weightsDimension = weightsDimension;
    }

    @Override
    public boolean predict(int pc) {

        // The row is kept in a field so that train() updates the same row. train() must follow
        // predict() for the same branch. Expects a non-negative pc.
        i = pc % N;
        usedPerceptrons[i] = true;
        yOut = W[i][0];
        for(int j = 1; j <= h; j++) {
            // A history bit counts as +1 when true and -1 when false, so its weight is added or
            // subtracted.
            if(G[j]) //true=1 si false = -1, deci avem un adunare
                yOut += W[i][j];
            else if(!G[j])
                yOut -= W[i][j];
        }

        // A sum of exactly zero predicts taken.
        if(yOut >= 0)
            return TAKEN;
        else
            return NOT_TAKEN;
    }

    @Override
    public double train(boolean prediction, boolean outcome) {
        double saturation = 0;

        // Trains on a misprediction, and also on a correct one whose |yOut| is below the
        // threshold.
        if(prediction != outcome || (Math.abs(yOut) < threshold)) {

            // A weight moves up only while w < 2^(weightsDimension-1), and down only while
            // w > -2^(weightsDimension-1). With 8 that limit is 128, so weights stay within
            // -128..128. A weight that the limit holds back counts toward saturation instead.
            if (outcome ? W[i][0] < Math.pow(2.0, weightsDimension-1) : W[i][0] > -Math.pow(2.0, weightsDimension-1)) {
                if (outcome)
                    W[i][0]++;
                else if (!outcome)
                    W[i][0]--;
            } else {
                saturation++;
            }

            for (int j = 1; j <= h; j++) {
                if (outcome == G[j] ? W[i][j] < Math.pow(2.0, weightsDimension-1) : W[i][j] > -Math.pow(2.0, weightsDimension-1)) {// pt a tine valoarea unui pondere intre Min si Max
                    if (outcome == G[j])
                        W[i][j]++;
                    else
                        W[i][j]--;
                } else
                    saturation++;
            }
        }
        // History is shifted only after training, so training sees the same bits the prediction
        // used.
        shiftGToLeft(outcome);
        // Fraction of the h+1 weights found at the limit, and 0 when nothing was trained. Example:
        // 11 of 33 gives 0.333.
        return saturation/(h+1);
    }

    /**
     * Drops the oldest bit G[1] and stores the newest outcome in G[h].
     */
    private void shiftGToLeft(boolean outcome) {
        //mutam istoria globala la stanga
        for(int i=1; i<=h-1;i++)
            G[i]= G[i+1];
        G[h] = outcome;
    }
}
