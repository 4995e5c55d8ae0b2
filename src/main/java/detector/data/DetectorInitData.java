/*
 * Holds the detector configuration as static fields with static getters and setters, so one set of
 * values is shared by every detector in the process. The values cover table entry counts, global
 * and local history register widths, path length, PC bit counts, the detector type code,
 * prediction automaton bits, the unbiased-branch limit and a cascading flag. A setter takes effect
 * on every later getter call. The detectors read these values when they name output files, size
 * result entries and filter entries by bias. Two getters derive the high and low PC bit split from
 * the PC width and the global history width.
 */
package detector.data;

public class DetectorInitData {
	/**
	 * These codes are mutable statics, but getTipDetectorName matches the literals 0 to 4. Keep
	 * the two in step if they are renumbered.
	 */
	public static int TIP_HRg = 0;
	public static int TIP_HRl = 1;
	public static int TIP_HRg_AND_HRl = 2;
	public static int TIP_PATH = 3;
	public static int TIP_PATH_AND_HRl = 4;
	
	private static int nrIntrariTabela = 256;
	/**
	 * These three start at -1, and their getters return -1 until a setter runs.
	 */
	private static int nrIntrariGlobalHistoryTable = -1; 
	private static int nrIntrariLocalHistoryTable = -1;  
	private static int nrIntrariPathHistoryTable = -1; 
	
	//valori fixe PE ASTA trebuie sa le modific
	private static int nrBitiHRGlobal = 8;
	private static int nrBitiHRLocal = 8;
	private static int nrIntrariPcPath = 8; 
	//cati bi de PC
	private static int nrBitiPC = 8;
	//folosite pentru a gasi LRU
	private static int nrBitiLRU = 8;
	
	/**
	 * The default is copied from TIP_HRg once, when the class initialises, so it is 0 even if
	 * TIP_HRg is reassigned later.
	 */
	private static int tipDetector = TIP_HRg;//valoare default
	private static int nrBitiAutomatPredictie = 1;
	/**
	 * The detectors keep only entries whose bias is strictly below this limit: with 0.95, an entry
	 * with bias 0.95 is dropped and one with 0.94 is kept.
	 */
	private static double limitaUnBiasedBranch = 0.95;
	
	private static boolean cascadationUsed = false;//cascadation not used by default
	
	
	public static int getNrIntrariTabela() {
		return nrIntrariTabela;
	}
	
	public static void setNrIntrariTabela(int nrIntrariTabela) {
		DetectorInitData.nrIntrariTabela = nrIntrariTabela;
	}
	
	public static int getNrIntrariGlobalHistoryTable() {
		return nrIntrariGlobalHistoryTable;
	}
	
	public static void setNrIntrariGlobalHistoryTable(int nrIntrariGlobalHistoryTable) {
		DetectorInitData.nrIntrariGlobalHistoryTable = nrIntrariGlobalHistoryTable;
	}
	
	public static int getNrIntrariLocalHistoryTable() {
		return nrIntrariLocalHistoryTable;
	}
	
	public static void setNrIntrariLocalHistoryTable(int nrIntrariLocalHistoryTable) {
		DetectorInitData.nrIntrariLocalHistoryTable = nrIntrariLocalHistoryTable;
	}
	
	public static int getNrIntrariPathHistoryTable() {
		return nrIntrariPathHistoryTable;
	}
	
	public static void setNrIntrariPathHistoryTable(int nrIntrariPathHistoryTable) {
		DetectorInitData.nrIntrariPathHistoryTable = nrIntrariPathHistoryTable;
	}
	
	public static int getNrBitiHRGlobal() {
		return nrBitiHRGlobal;
	}
	
	public static void setNrBitiHRGlobal(int nrBitiHRGlobal) {
		DetectorInitData.nrBitiHRGlobal = nrBitiHRGlobal;
	}
	
	public static int getNrBitiHRLocal() {
		return nrBitiHRLocal;
	}
	
	public static void setNrBitiHRLocal(int nrBitiHRLocal) {
		DetectorInitData.nrBitiHRLocal = nrBitiHRLocal;
	}
	
	public static int getNrBitiLRU() {
		return nrBitiLRU;
	}
	
	public static void setNrBitiLRU(int nrBitiLRU) {
		DetectorInitData.nrBitiLRU = nrBitiLRU;
	}
	
	public static int getNrBitiPC() {
		return nrBitiPC;
	}
	
	public static void setNrBitiPC(int nrBitiPC) {
		DetectorInitData.nrBitiPC = nrBitiPC;
	}
	
	/**
	 * This reduces to nrBitiPC - (nrBitiPC - nrBitiHRGlobal), which always equals nrBitiHRGlobal
	 * whatever the PC width is.
	 */
	public static int getNrBitiPCHigh(){
		return nrBitiPC - getNrBitiPCLow();
	}
	
	/**
	 * This is the PC width minus the global history width. With the defaults 8 and 8 it gives 0,
	 * so the high part holds all 8 bits. With a PC width of 10 it gives 2 low bits and 8 high
	 * bits. If nrBitiHRGlobal exceeds nrBitiPC, the result is negative.
	 */
	public static int getNrBitiPCLow(){
		return nrBitiPC - nrBitiHRGlobal;
	}
	
	public static int getTipDetector(){
		return tipDetector;
	}
	
	public static String getTipDetectorName(){
		String name = "";
		// Codes outside 0 to 4 leave the name empty.
		switch(tipDetector){
		case 0 :name = "HrG"; break;
		case 1 :name = "HrL"; break;
		case 2 :name = "HrG + HrL"; break;
		case 3 :name = "Path"; break;
		case 4 :name = "Path + HrL"; break;
		}
		return name;
	}
	
	/**
	 * Any int is stored as it is. getTipDetectorName gives a non-empty name only for the codes 0
	 * to 4.
	 */
	public static void setTipDetector(int tipDetector){
		DetectorInitData.tipDetector = tipDetector;
	}
	
	public static int getNrBitiAutomatPredictie(){
		return nrBitiAutomatPredictie;
	}
	
	public static void setNrBitiAutomatPredictie(int nrBitiAutomatPredictie){
		DetectorInitData.nrBitiAutomatPredictie = nrBitiAutomatPredictie;
	}
	
	public static int getNrIntrariPcPath() {
		return nrIntrariPcPath;
	}
	
	public static void setNrIntrariPcPath(int nrIntrariPcPath) {
		DetectorInitData.nrIntrariPcPath = nrIntrariPcPath;
	}

	public static double getLimitaUnBiasedBranch() {
		return limitaUnBiasedBranch;
	}

	public static void setLimitaUnBiasedBranch(double limitaUnBiasedBranch) {
		DetectorInitData.limitaUnBiasedBranch = limitaUnBiasedBranch;
	}

	public static boolean isCascadationUsed() {
		return cascadationUsed;
	}

	public static void setCascadationUsed(boolean cascadationUsed) {
		DetectorInitData.cascadationUsed = cascadationUsed;
	}
}
