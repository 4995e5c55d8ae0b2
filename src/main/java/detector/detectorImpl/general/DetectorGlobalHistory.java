/*
 * Passes each branch to a GlobalHistoryTable and counts the branches. The table exposes a HashMap
 * keyed by Long, and toFile and getResults both iterate its values. They keep only entries whose
 * bias is below DetectorInitData's unbiased limit. toFile writes one line per kept entry, with the
 * global history, the PC, the taken and not-taken counts and the bias. getResults builds a new
 * ResultDetector tagged TIP_HRg, with sizes taken from the current configuration. Output order
 * follows the HashMap's iteration order, not the order in which branches arrived.
 */
package detector.detectorImpl.general;

import beans.Branch;
import beans.ResultDetector;
import beans.ResultDetectorEntry;

import detector.Detector;
import detector.data.DetectorInitData;
import detector.detectorImpl.general.global.GlobalHistoryTable;
import detector.detectorImpl.intrare.IntrareGHT;

import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;

public class DetectorGlobalHistory implements Detector {
	private GlobalHistoryTable ght;
	private long numberOfBranches;
	/**
	 * Passed to the table only. getResults returns a separate, newly built ResultDetector.
	 */
	ResultDetector resultDetector;
	
	public DetectorGlobalHistory(ResultDetector resultDetector) {
		this.resultDetector = resultDetector;
		this.ght = new GlobalHistoryTable(resultDetector);
	}

	public void addBranch(Branch branch) {
		ght.addBranch(branch);
		// Incremented once per addBranch call. It becomes the branch total in getResults.
		numberOfBranches++;
	}

	public String toFile(String dir, String traceName) {
		HashMap<Long, IntrareGHT> g = ght.getGht();
		FileWriter outputStream = null;
		try {
			
			// With dir "out/", an 8-bit global history and trace "t1", the path is
			// "out/hrg8t1.txt". No separator is inserted, and an existing file is truncated.
			outputStream = new FileWriter(dir+"hrg" + DetectorInitData.getNrBitiHRGlobal() + traceName + ".txt");
			StringBuilder builder = new StringBuilder();
			for(IntrareGHT intrare: g.values()){
				
				//scriu doar daca branch unbiased
				if(intrare.getBias() < DetectorInitData.getLimitaUnBiasedBranch() ){
					//modific string-ul
					builder.delete(0, builder.length());
					builder = builder.append(" HRg: ").append(intrare.getHrg());
					builder = builder.append(" PC: ").append(intrare.getPc());
					builder = builder.append(" T: ").append(intrare.getNrOfTimesTaken());
					builder = builder.append(" NT: ").append(intrare.getNrOfTimesNotTaken());
					builder = builder.append(" Bias: ").append(intrare.getBias());
					outputStream.write(builder.toString() + "\n");
				}
				
			}//for
			
			outputStream.close();
			// Returns the fixed string "file.txt" rather than the written path.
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
		resultDetector.setTipDetector(DetectorInitData.TIP_HRg);
		// Counts all map entries, so it can exceed the number of entries added below, which are
		// only the unbiased ones.
		resultDetector.setNumberOfContexts(ght.getGht().size());
		resultDetector.setBranches(this.numberOfBranches);
		//fiecare intrare unbiased se adauga in rezultat
		HashMap<Long, IntrareGHT> g = ght.getGht();
		
		for(IntrareGHT intrare : g.values() ){
			//in functie de bias il adaug in rezultat
			if(intrare.getBias() < DetectorInitData.getLimitaUnBiasedBranch() ){
				ResultDetectorEntry responseEntry = new ResultDetectorEntry();
				responseEntry.setBias(intrare.getBias());
				responseEntry.setHRg(intrare.getHrg());
				responseEntry.setHRgSize(DetectorInitData.getNrBitiHRGlobal());
				// This detector keeps no local history, so HRl and its size are 0 here.
				responseEntry.setHRl(0);
				responseEntry.setHRlSize(0);
				responseEntry.setNumberOfNotTaken(intrare.getNrOfTimesNotTaken());
				responseEntry.setNumberOfTaken(intrare.getNrOfTimesTaken());
				responseEntry.setPC(intrare.getPc());
				// There is no path in this detector, so each entry gets a fresh empty list.
				responseEntry.setPCPath(new LinkedList<Integer>());
				responseEntry.setPCSize(DetectorInitData.getNrBitiPC());
				resultDetector.addResponse(responseEntry);
			}
		}//final for
		
		return resultDetector;
	}
}
