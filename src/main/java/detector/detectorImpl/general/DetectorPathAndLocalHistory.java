/*
 * Passes each branch to a PathAndLocalHistoryTable and counts the branches. toFile and getResults
 * iterate the table's path collection and keep entries whose bias is below DetectorInitData's
 * unbiased limit. toFile writes the histories, the PC, the counts, the bias and the path of each
 * kept entry. getResults builds a new ResultDetector from the same entries. The file name pattern
 * and the result type code are the same as DetectorPath's, so the two produce outputs with
 * identical names and tags.
 */
package detector.detectorImpl.general;

import beans.Branch;
import beans.ResultDetector;
import beans.ResultDetectorEntry;

import detector.Detector;
import detector.data.DetectorInitData;
import detector.detectorImpl.general.pathlocal.PathAndLocalHistoryTable;
import detector.detectorImpl.intrare.IntrarePHT;

import java.io.FileWriter;
import java.io.IOException;

public class DetectorPathAndLocalHistory implements Detector {
	private PathAndLocalHistoryTable pht;
	private long numberOfBranches;
	/**
	 * Handed to the table. getResults returns a different, newly created ResultDetector.
	 */
	ResultDetector resultDetector;
	
	public DetectorPathAndLocalHistory(ResultDetector resultDetector) {
		this.resultDetector = resultDetector;
		this.pht = new PathAndLocalHistoryTable(resultDetector);
	}

	public void addBranch(Branch branch) {
		pht.addBranch(branch);
		// Counts addBranch calls. This count is reported as the branch total.
		numberOfBranches++;
	}

	public String toFile(String dir, String traceName) {
		FileWriter outputStream = null;
		try {

			StringBuilder builder = new StringBuilder();
			//construiesc un nume pentru fisier, in functie de nr de intrari din path
			outputStream = new FileWriter(dir + "path" + DetectorInitData.getNrIntrariPcPath() + traceName + ".txt");
			for(IntrarePHT intrare : pht.getPcPathTable()){
				//scriu doar daca branch unbiased
				if(intrare.getBias() < DetectorInitData.getLimitaUnBiasedBranch() ){
					//modific string-ul
					builder.delete(0, builder.length());
					builder = builder.append(" HRg: ").append(intrare.getHrg());
					builder = builder.append(" HRl: ").append(intrare.getHrl());
					builder = builder.append(" PC: ").append(intrare.getPc());
					builder = builder.append(" T: ").append(intrare.getNrOfTimesTaken());
					builder = builder.append(" NT: ").append(intrare.getNrOfTimesNotTaken());
					builder = builder.append(" Bias: ").append(intrare.getBias());
					builder = builder.append(" Path: ").append(intrare.getPath());
					outputStream.write(builder.toString() + "\n");
				}
			}//for
			outputStream.close();
			// Returns the constant "file.txt", not the path that was written.
			return "file.txt";

		} catch (IOException ioe) {
			//problem writing file
			ioe.printStackTrace();
		}
		// Reached only after an IOException has been printed.
		return "file.txt";
	}

	public ResultDetector getResults() {
		ResultDetector resultDetector = new ResultDetector();
		// The result is tagged TIP_PATH (code 3), not TIP_PATH_AND_HRl (code 4), so
		// getTipDetectorName-style lookups on this code yield "Path".
		resultDetector.setTipDetector(DetectorInitData.TIP_PATH);
		// Counts every path entry, including the biased ones filtered out below.
		resultDetector.setNumberOfContexts(pht.getPcPathTable().size());
		resultDetector.setBranches(this.numberOfBranches);
		//fiecare intrare unbiased se adauga in rezultat
		for(IntrarePHT intrare : pht.getPcPathTable() ){
			//in functie de bias il adaug in rezultat
			if(intrare.getBias() < DetectorInitData.getLimitaUnBiasedBranch() ){
				ResultDetectorEntry responseEntry = new ResultDetectorEntry();
				responseEntry.setBias(intrare.getBias());
				responseEntry.setHRg(intrare.getHrg());
				responseEntry.setHRgSize(DetectorInitData.getNrBitiHRGlobal());
				responseEntry.setHRl(intrare.getHrl());
				responseEntry.setHRlSize(DetectorInitData.getNrBitiHRLocal());
				responseEntry.setNumberOfNotTaken(intrare.getNrOfTimesNotTaken());
				responseEntry.setNumberOfTaken(intrare.getNrOfTimesTaken());
				responseEntry.setPC(intrare.getPc());
				// The entry's own path goes into the result, together with both history values and
				// their configured sizes.
				responseEntry.setPCPath(intrare.getPath());
				responseEntry.setPCSize(DetectorInitData.getNrBitiPC());
				resultDetector.addResponse(responseEntry);
			}
		}//final for
		
		return resultDetector;
	}
}
