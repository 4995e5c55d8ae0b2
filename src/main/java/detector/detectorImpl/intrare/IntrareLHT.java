/*
 * Holds a branch's local history entry: its address and target, its own shift register of
 * outcomes, outcome counts and an lru age.
 */
package detector.detectorImpl.intrare;

import detector.data.DetectorInitData;

public class IntrareLHT {

    private int target;
    private int pc;
    private long HRl = 0;
    private int nrOfTimesTaken;
    private int nrOfTimesNotTaken;
    private int lru = 0;



    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getPc() {
        return pc;
    }

    public void setPc(int pc) {
        this.pc = pc;
    }
    //setam saltul curent

    public void setTaken(boolean taken) {
        // Shifts the outcome into HRl as the new lowest bit, so the oldest bit drops off the top.
        // With 2 bits, 3 (11) followed by a not-taken outcome gives 6 % 4 = 2 (10).
        if (taken) {
            nrOfTimesTaken++;
            HRl = HRl * 2 + 1;
        } else {
            nrOfTimesNotTaken++;
            HRl *= 2;
        }
        HRl %= (long) Math.pow(2, DetectorInitData.getNrBitiHRLocal());
    }

    public long getHRl() {
        return HRl;
    }

    /**
     * Overwrites the shifted history outright.
     */
    public void setHRl(long hRl) {
        HRl = hRl;
    }

    public int getNrOfTimesTaken() {
        return nrOfTimesTaken;
    }

    public int getNrOfTimesNotTaken() {
        return nrOfTimesNotTaken;
    }

    /**
     * Returns 1 when either count is zero; otherwise it returns the larger count divided by the
     * total.
     */
    public double getBias() {
        if (nrOfTimesNotTaken == 0 || nrOfTimesTaken == 0) {
            return 1;
        }
        return Math.max(nrOfTimesTaken, nrOfTimesNotTaken) / (1.0 * nrOfTimesTaken + nrOfTimesNotTaken);

    }

    public int getLru() {
        return lru;
    }

    public void setLru(int lru) {
        this.lru = lru;
    }
}
