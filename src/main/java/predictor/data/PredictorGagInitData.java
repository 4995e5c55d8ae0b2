/*
 * Holds the GAg predictor's sizing parameters as static fields with defaults. They are read and
 * replaced through static accessors, so every caller shares one set of values.
 */
package predictor.data;

public class PredictorGagInitData {

    private static int nrIntrariPHT = 256;
    private static int nrBitiHRGlobal = 8;
    /**
     * Default 4. getNrBitiPCHigh derives the remaining bit count from this value.
     */
    private static int nrBitiPCLow = 4;     //nr de biti care vor fi luati din PC pt a fi concatenati cu HRg
    private static int nrBitiLRU = 8;

    private static int nrBitiAutomatPredictie = 1;


    public static int getNrIntrariPHT() {
        return nrIntrariPHT;
    }

    public static void setNrIntrariPHT(int nrIntrariPHT) {
        PredictorGagInitData.nrIntrariPHT = nrIntrariPHT;
    }

    public static int getNrBitiHRGlobal() {
        return nrBitiHRGlobal;
    }

    public static void setNrBitiHRGlobal(int nrBitiHRGlobal) {
        PredictorGagInitData.nrBitiHRGlobal = nrBitiHRGlobal;
    }

    public static int getNrBitiLRU() {
        return nrBitiLRU;
    }

    public static void setNrBitiLRU(int nrBitiLRU) {
        PredictorGagInitData.nrBitiLRU = nrBitiLRU;
    }

    /**
     * Assumes an 8-bit address rather than reading a size field. The default 4 low bits gives 4,
     * setting 8 gives 0, and anything above 8 gives a negative count.
     */
    public static int getNrBitiPCHigh() {
        return 8 - getNrBitiPCLow();
    }

    public static void setNrBitiPCLow(int nrBitiPCLow) {
    	PredictorGagInitData.nrBitiPCLow = nrBitiPCLow;
    }
    
    public static int getNrBitiPCLow() {
    	return nrBitiPCLow;
    }

	public static int getNrBitiAutomatPredictie() {
		return nrBitiAutomatPredictie;
	}

	public static void setNrBitiAutomatPredictie(int nrBitiAutomatPredictie) {
		PredictorGagInitData.nrBitiAutomatPredictie = nrBitiAutomatPredictie;
	}

   
}
