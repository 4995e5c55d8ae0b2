/*
 * Data holder for one detector context: the global and local history values, the PC, the taken and
 * not-taken counts and a bias value, each with a getter and a setter.
 */
package detector.data;

public class ResponseOfDetectorEntry {
	private long HRg;
	private long HRl;
	private int PC;
	private int numberOfTaken;
	private int numberOfNotTaken;
	/**
	 * The bias is stored as given. Nothing in this class derives it from the taken and not-taken
	 * counts.
	 */
	private double bias;
	
	
	//========== getters and setters for entry data
	public long getHRg() {
		return HRg;
	}
	public void setHRg(long hRg) {
		HRg = hRg;
	}
	public long getHRl() {
		return HRl;
	}
	public void setHRl(long hRl) {
		HRl = hRl;
	}
	public int getPC() {
		return PC;
	}
	public void setPC(int pC) {
		PC = pC;
	}
	public int getNumberOfTaken() {
		return numberOfTaken;
	}
	public void setNumberOfTaken(int numberOfTaken) {
		this.numberOfTaken = numberOfTaken;
	}
	public int getNumberOfNotTaken() {
		return numberOfNotTaken;
	}
	public void setNumberOfNotTaken(int numberOfNotTaken) {
		this.numberOfNotTaken = numberOfNotTaken;
	}
	public double getBias() {
		return bias;
	}
	public void setBias(double bias) {
		this.bias = bias;
	}
	
	
	
}
