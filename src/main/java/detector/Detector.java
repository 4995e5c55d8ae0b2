/*
 * Detectors take branches one by one, then report or write results.
 */
package detector;

import beans.Branch;
import beans.ResultDetector;

public interface Detector {
	
	public void addBranch(Branch branch);
	public String toFile(String path,String traceName);
	public ResultDetector getResults();

}
