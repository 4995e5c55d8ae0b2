/*
 * Collects detector entries keyed by global history, local history and PC, and answers lookups by
 * scanning the list in insertion order. The count given to setBranches is the denominator of the
 * unbiased ratio, so it must be set before that ratio is read.
 */
package beans;

import java.util.LinkedList;

public class ResultDetector {
	
	int tipDetector=0;
	private long numberOfContexts=0; //number of context identified
	private long branches;
	LinkedList<ResultDetectorEntry> responses=new LinkedList<ResultDetectorEntry>();

	ResultDetector generateResponseFromFile(String fileName)
	{
		return null;
	}

	public void toFile(String fileName)
	{
		
	}
	public void setResponses(LinkedList<ResultDetectorEntry> responses) {
		this.responses = responses;
	}

	public void addResponse(ResultDetectorEntry result)
	{
		responses.add(result);
	}
	public LinkedList<ResultDetectorEntry> getResponses() {
		return responses;
	}
	
	/**
	 * Sums the taken and not-taken counts over all entries and divides by branches. For example,
	 * entries 3+2 and 4+1 with 40 branches give 0.25. While branches is still 0, the result is NaN
	 * or Infinity.
	 */
	public double getRatioOfUnbiasedContexts()
	{
		long nrUnbiasedContexts=0;
		for(ResultDetectorEntry entry:responses)
			nrUnbiasedContexts+=entry.getNumberOfTaken()+entry.getNumberOfNotTaken();
		return (1.0*nrUnbiasedContexts)/branches;
	}
	
	public int getTipDetector() {
		return tipDetector;
	}
	public void setTipDetector(int tipDetector) {
		this.tipDetector = tipDetector;
	}
	public void setBranches(long branches) {
		this.branches = branches;
	}
	public boolean contains(long HRg,long HRl,long PC)
	{
		for(ResultDetectorEntry rde : responses)
			if(rde.getHRg()==HRg && rde.getHRl()==HRl && rde.getPC()==PC)
				return true;
		return false;
	}
	public boolean containsPC(long PC)
	{
	
		for(ResultDetectorEntry rde : responses)
			if(rde.getPC()==PC)
				return true;
		return false;
	}
	/**
	 * Returns the first entry that matches all three keys, or null when none does.
	 */
	public ResultDetectorEntry getResult(long HRg,long HRl,long PC)
	{
		for(ResultDetectorEntry rde : responses)
			if(rde.getHRg()==HRg && rde.getHRl()==HRl && rde.getPC()==PC)
				return rde;
		return null;
	}
	public long getNumberOfContexts() {
		return numberOfContexts;
	}
	public void setNumberOfContexts(long numberOfContexts) {
		this.numberOfContexts = numberOfContexts;
	}
}
