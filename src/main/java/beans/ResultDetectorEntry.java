/*
 * Data holder for one detected context: the global history, local history and PC that identify it,
 * the taken and not-taken counts seen there, a bias value, a PC path list and three size fields,
 * all set from outside through plain setters.
 */
package beans;

import java.util.LinkedList;

public class ResultDetectorEntry {

	private long HRg;
	private long HRl;
	private int PC;
	private LinkedList<Integer> PCPath;
	private int numberOfTaken;
	private int numberOfNotTaken;
	private double bias;
	private int PCSize;
	private int HRlSize;
	private int HRgSize;
	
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
	public int getPCSize() {
		return PCSize;
	}
	public void setPCSize(int pCSize) {
		PCSize = pCSize;
	}
	public int getHRlSize() {
		return HRlSize;
	}
	public void setHRlSize(int hRlSize) {
		HRlSize = hRlSize;
	}
	public int getHRgSize() {
		return HRgSize;
	}
	public void setHRgSize(int hRgSize) {
		HRgSize = hRgSize;
	}
	public LinkedList<Integer> getPCPath() {
		return PCPath;
	}
	/**
	 * Stores the given list reference itself, so later changes to that list show through
	 * getPCPath.
	 */
	public void setPCPath(LinkedList<Integer> pCPath) {
		PCPath = pCPath;
	}
	@Override
	public String toString()
	{
		// Prints only the three identifying keys; the counts and bias are left out.
		return "HRg = "+HRg+" HRl= "+HRl+" PC= "+PC;
	}
}
