/*
 * Passes each branch to a CompusHistoryTable and counts the branches. toFile and getResults both
 * walk the values of the table's map and keep only entries whose bias is below DetectorInitData's
 * unbiased limit. toFile writes one text line per kept entry, with PC, both histories, the
 * composite address, the counts and the bias. getResults builds a new ResultDetector tagged
 * TIP_HRg_AND_HRl from the same entries. Both read DetectorInitData at call time, so register
 * widths changed after the branches were added show up in the file name and in the entry sizes.
 */
package detector.detectorImpl.general;

import beans.Branch;
import beans.ResultDetector;
import beans.ResultDetectorEntry;

import detector.Detector;
import detector.data.DetectorInitData;
import detector.detectorImpl.general.compus.CompusHistoryTable;
import detector.detectorImpl.intrare.IntrareCompusHistoryTable;

import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;

public class DetectorGlobalAndLocalHistory implements Detector {
	private CompusHistoryTable cht;
	private long numberOfBranches;
	/**
	 * This instance is handed to the table. getResults builds and returns a separate
	 * ResultDetector and does not use this field.
	 */
	ResultDetector resultDetector;
	
	public DetectorGlobalAndLocalHistory(ResultDetector resultDetector) {
		this.resultDetector = resultDetector;
		this.cht = new CompusHistoryTable(resultDetector);
	}

	public void addBranch(Branch branch) {
		cht.addBranch(branch);
		// Counts every addBranch call. It is reported as the branch total, independent of how many
		// table entries exist.
		numberOfBranches++;
	}

	public String toFile(String dir, String traceName) {
		FileWriter outputStream = null;
		try {

			StringBuilder builder = new StringBuilder();
			//construiesc un nume pentru fisier, in functie de nr de biti HRl si HRg
			outputStream = new FileWriter(dir + "compus_HRl" + DetectorInitData.getNrBitiHRLocal() + "_HRg" + DetectorInitData.getNrBitiHRGlobal() + traceName + ".txt");
			for(IntrareCompusHistoryTable intrare : cht.getCht().values()){
				//scriu doar daca branch unbiased
				if(intrare.getBias() < DetectorInitData.getLimitaUnBiasedBranch() ){
					//modific string-ul
					builder.delete(0, builder.length());
					builder = builder.append(" PC: ").append(intrare.getPc());
					builder = builder.append(" HRg: ").append(intrare.getHrg());
					builder = builder.append(" HRl: ").append(intrare.getHrl());
					builder = builder.append(" adrCompusa: ").append(intrare.getAdresaCompusa());
					builder = builder.append(" T: ").append(intrare.getNrOfTimesTaken());
					builder = builder.append(" NT: ").append(intrare.getNrOfTimesNotTaken());
					builder = builder.append(" Bias: ").append(intrare.getBias());
					outputStream.write(builder.toString() + "\n");
				}
			}
			outputStream.close();
			// The constant "file.txt" is returned, not the path that was written.
			return "file.txt";

		} catch (IOException ioe) {
			//problem writing file
			ioe.printStackTrace();
		}
		// Reached after an IOException is printed. The same constant is returned as on success.
		return "file.txt";
	}

	public ResultDetector getResults() {
		ResultDetector resultDetector = new ResultDetector();
		resultDetector.setTipDetector(DetectorInitData.TIP_HRg_AND_HRl);
		// The context count covers every table entry, including the biased ones the loop below
		// leaves out.
		resultDetector.setNumberOfContexts(cht.getCht().size());
		resultDetector.setBranches(this.numberOfBranches);
		//fiecare intrare unbiased se adauga in rezultat
		for(IntrareCompusHistoryTable intrare : cht.getCht().values() ){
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
				// This detector tracks no path, so each entry gets a new empty list.
				responseEntry.setPCPath(new LinkedList<Integer>());
				responseEntry.setPCSize(DetectorInitData.getNrBitiPC());
				resultDetector.addResponse(responseEntry);
			}
		}//final for
		
		return resultDetector;
	}
}
