package predictor.data;

/**
 * Static PAg settings shared by the whole run. Each setter overwrites the value with no range
 * check.
 */
public class PredictorPagInitData {
	
	
	private static int nrIntrariHistoryTable = 256;
	private static int nrIntrariPHT = 256;

	
	private static int nrBitiHRLocal = 8;
	private static int nrBitiPCLow = 8; //nr de biti care vor fi luati din PC pt a fi concatenati cu HRl
    private static int nrBitiAdresa = 8;

	private static int nrBitiLRU = 8;


	private static int nrBitiAutomatPredictie = 1;
	
	
	/**
	 *@return the nrIntrariHistoryTable
	 */
	public static int getNrIntrariHistoryTable() {
		return nrIntrariHistoryTable;
	}
	
	/**
	 *@param nrIntrariHistoryTable the nrIntrariHistoryTable to set
	 */
	public static void setNrIntrariHistoryTable(int nrIntrariHistoryTable) {
		PredictorPagInitData.nrIntrariHistoryTable = nrIntrariHistoryTable;
	}
	
	/**
	 *@return the nrIntrariPHT
	 */
	public static int getNrIntrariPHT() {
		return nrIntrariPHT;
	}
	
	/**
	 *@param nrIntrariPHT the nrIntrariPHT to set
	 */
	public static void setNrIntrariPHT(int nrIntrariPHT) {
		PredictorPagInitData.nrIntrariPHT = nrIntrariPHT;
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
		PredictorPagInitData.nrBitiHRLocal = nrBitiHRLocal;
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
		PredictorPagInitData.nrBitiLRU = nrBitiLRU;
	}
	
    public static int getNrBitiAdresa() {
        return nrBitiAdresa;
    }

    public static void setNrBitiAdresa(int nrBitiAdresa) {
        PredictorPagInitData.nrBitiAdresa = nrBitiAdresa;
    }
	

	/**
	 * Address bits left after the low PC bits, recomputed on each call. The defaults give 8 - 8 =
	 * 0, and a low count above nrBitiAdresa makes it negative.
	 */
	public static int getNrBitiPCHigh(){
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
		PredictorPagInitData.nrBitiPCLow = nrBitiPCLow;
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
		PredictorPagInitData.nrBitiAutomatPredictie = nrBitiAutomatPredictie;
	}
	
	
	
	


}
