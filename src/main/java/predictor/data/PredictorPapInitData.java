package predictor.data;

/**
 * Static PAp settings shared by the whole run. Each setter overwrites the value without
 * validation.
 */
public class PredictorPapInitData {
	
	
	/**
	 * Both tables default to 256 entries, which is 2^8, the same width as the 8-bit register and
	 * address defaults.
	 */
	private static int nrIntrariPBHT = 256 ;
	private static int nrIntrariPPHT = 256;
	
	private static int nrBitiHRGlobal = 8;
	private static int nrBitiHRLocal = 8;
    private static int nrBitiAdresa = 8;
	private static int nrBitiPCLow = 4; //nr de biti care vor fi luati din PC pt a fi concatenati cu HRl
	
	private static int nrBitiLRU = 8;
	private static int nrBitiAutomatPredictie =1;
	
	
	
	/**
	 *@return the nrIntrariPBHT
	 */
	public static int getNrIntrariPBHT() {
		return nrIntrariPBHT;
	}
	
	/**
	 *@param nrIntrariPBHT the nrIntrariPBHT to set
	 */
	public static void setNrIntrariPBHT(int nrIntrariPBHT) {
		PredictorPapInitData.nrIntrariPBHT = nrIntrariPBHT;
	}
	
	/**
	 *@return the nrIntrariPPHT
	 */
	public static int getNrIntrariPPHT() {
		return nrIntrariPPHT;
	}
	
	/**
	 *@param nrIntrariPPHT the nrIntrariPPHT to set
	 */
	public static void setNrIntrariPPHT(int nrIntrariPPHT) {
		PredictorPapInitData.nrIntrariPPHT = nrIntrariPPHT;
	}
	

	
	/**
	 *@return the nrBitiHRGlobal
	 */
	public static int getNrBitiHRGlobal() {
		return nrBitiHRGlobal;
	}
	
	/**
	 *@param nrBitiHRGlobal the nrBitiHRGlobal to set
	 */
	public static void setNrBitiHRGlobal(int nrBitiHRGlobal) {
		PredictorPapInitData.nrBitiHRGlobal = nrBitiHRGlobal;
	}
	
	/**
	 *@return the nrBitiHRLocal
	 */
	public static int getNrBitiHRLocal() {
		return nrBitiHRLocal;
	}
	
	/**
	 *@param nrBitiHRLocal the nrBitiHRLocal to set
	 */
	public static void setNrBitiHRLocal(int nrBitiHRLocal) {
		PredictorPapInitData.nrBitiHRLocal = nrBitiHRLocal;
	}
	

	
	/**
	 *@return the nrBitiLRU
	 */
	public static int getNrBitiLRU() {
		return nrBitiLRU;
	}
	
	/**
	 *@param nrBitiLRU the nrBitiLRU to set
	 */
	public static void setNrBitiLRU(int nrBitiLRU) {
		PredictorPapInitData.nrBitiLRU = nrBitiLRU;
	}
	
    public static int getNrBitiAdresa() {
        return nrBitiAdresa;
    }

    public static void setNrBitiAdresa(int nrBitiAdresa) {
        PredictorPapInitData.nrBitiAdresa = nrBitiAdresa;
    }

    /**
     * Derived on each call, so it follows later changes to either setting. The defaults give 8 - 4
     * = 4, and it goes negative if nrBitiPCLow exceeds nrBitiAdresa.
     */
    public static int getNrBitiPCHigh() {
        return nrBitiAdresa - getNrBitiPCLow();
    }

	
	/**
	 *@return the nrBitiPCLow
	 */
	public static int getNrBitiPCLow() {
		return nrBitiPCLow;
	}
	
	/**
	 *@param nrBitiPCLow the nrBitiPCLow to set
	 */
	public static void setNrBitiPCLow(int nrBitiPCLow) {
		PredictorPapInitData.nrBitiPCLow = nrBitiPCLow;
	}
	

	/**
	 *@return the nrBitiAutomatPredictie
	 */
	public static int getNrBitiAutomatPredictie() {
		return nrBitiAutomatPredictie;
	}
	

	/**
	 *@param nrBitiAutomatPredictie the nrBitiAutomatPredictie to set
	 */
	public static void setNrBitiAutomatPredictie(int nrBitiAutomatPredictie) {
		PredictorPapInitData.nrBitiAutomatPredictie = nrBitiAutomatPredictie;
	}
	

}
