/*
 * Keeps a running sum and call count; getUsage returns their mean, NaN before any addCurrentUsage.
 */
package predictor.predictorImpl.usage;

public class UsageMeter {
	int nrOfTimesAccesed = 0;
	double usage = 0;
	
	public UsageMeter() {
	}
	
	public double getUsage() {
		return usage/nrOfTimesAccesed;
	}
	
	public void addCurrentUsage (double usage) {
		nrOfTimesAccesed++;
		this.usage += usage; 
	}
}
