/*
 * Passes each branch to a LocalHistoryTable and counts the branches. toFile and getResults both
 * iterate the values of the table's map and keep entries whose bias is below DetectorInitData's
 * unbiased limit. toFile writes one line per kept entry, with the local history, the PC, the
 * counts and the bias. getResults returns a new ResultDetector tagged TIP_HRl, with the global
 * history fields zeroed. Sizes and the file name use the configuration current at the time of the
 * call.
 */
package detector.detectorImpl.general;

import beans.Branch;
import beans.ResultDetector;
import beans.ResultDetectorEntry;

import detector.Detector;
import detector.data.DetectorInitData;
import detector.detectorImpl.general.local.LocalHistoryTable;
import detector.detectorImpl.intrare.IntrareLHT;

import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;

public class DetectorLocalHistory implements Detector {
	private LocalHistoryTable lht;
	private long numberOfBranches;
	/**
	 * Given to the table. getResults does not return this field but a new ResultDetector.
	 */
	ResultDetector resultDetector;
	
	public DetectorLocalHistory(ResultDetector resultDetector) {
		this.resultDetector = resultDetector;
		this.lht = new LocalHistoryTable(resultDetector);
	}

	public void addBranch(Branch branch) {
		lht.addBranch(branch);
		// Counts every addBranch call. This is the branch total reported by getResults.
		numberOfBranches++;
	}

	public String toFile(String dir, String traceName) {
		FileWriter outputStream = null;
		try {

			StringBuilder builder = new StringBuilder();
			//construiesc un nume pentru fisier, in functie de nr de biti HRl
			outputStream = new FileWriter(dir + "local" + DetectorInitData.getNrBitiHRLocal() + traceName + ".txt");
			for(IntrareLHT intrare : lht.getLht().values()){
				//scriu doar daca branch unbiased
				if(intrare.getBias() < DetectorInitData.getLimitaUnBiasedBranch() ){
					//modific string-ul
					builder.delete(0, builder.length());
					builder = builder.append(" HRl: ").append(intrare.getHRl());
					builder = builder.append(" PC: ").append(intrare.getPc());
					builder = builder.append(" T: ").append(intrare.getNrOfTimesTaken());
					builder = builder.append(" NT: ").append(intrare.getNrOfTimesNotTaken());
					builder = builder.append(" Bias: ").append(intrare.getBias());
					outputStream.write(builder.toString() + "\n");
				}
			}
			outputStream.close();
			// The fixed "file.txt" is returned, not the real file path.
			return "file.txt";

		} catch (IOException ioe) {
			//problem writing file
			ioe.printStackTrace();
		}
		// Reached after an IOException has been printed. The same value is returned.
		return "file.txt";
	}

	public ResultDetector getResults() {
		ResultDetector resultDetector = new ResultDetector();
		resultDetector.setTipDetector(DetectorInitData.TIP_HRl);
		// The context count includes biased entries that the loop skips.
		resultDetector.setNumberOfContexts(lht.getLht().size());
		resultDetector.setBranches(this.numberOfBranches);
		//fiecare intrare unbiased se adauga in rezultat
		for(IntrareLHT intrare : lht.getLht().values() ){
			if(intrare.getBias() < DetectorInitData.getLimitaUnBiasedBranch() ){
				ResultDetectorEntry responseEntry = new ResultDetectorEntry();
				responseEntry.setBias(intrare.getBias());
				responseEntry.setHRg(0); //no HRg here
				responseEntry.setHRgSize(0);
				responseEntry.setHRl(intrare.getHRl());
				responseEntry.setHRlSize(DetectorInitData.getNrBitiHRLocal());
				responseEntry.setNumberOfNotTaken(intrare.getNrOfTimesNotTaken());
				responseEntry.setNumberOfTaken(intrare.getNrOfTimesTaken());
				responseEntry.setPC(intrare.getPc());
				responseEntry.setPCPath(new LinkedList<Integer>()); //no path here
				responseEntry.setPCSize(DetectorInitData.getNrBitiPC());
				resultDetector.addResponse(responseEntry);
			}
		}//final for
		
		return resultDetector;
	}
}
