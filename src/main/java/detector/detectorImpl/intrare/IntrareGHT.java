/*
 * Holds one row of a global history table: branch address, target, a global history value, taken
 * and not-taken counts and an lru age. This row type keeps no local history, so setTaken only
 * counts the outcome.
 */
package detector.detectorImpl.intrare;

public class IntrareGHT {
    private int target;
    private int pc;
    private int nrOfTimesTaken;
    private int nrOfTimesNotTaken;
    private long hrg;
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
        if (taken) {
            nrOfTimesTaken++;
        } else {
            nrOfTimesNotTaken++;
        }
    }

    public int getNrOfTimesTaken() {
        return nrOfTimesTaken;
    }

    public int getNrOfTimesNotTaken() {
        return nrOfTimesNotTaken;
    }

    /**
     * Returns the share of the majority outcome, or 1 when either count is zero; 2 taken and 2 not
     * taken gives 2 / 4 = 0.5.
     */
    public double getBias() {
        if (nrOfTimesNotTaken == 0 || nrOfTimesTaken == 0) {
            return 1;
        }
        return Math.max(nrOfTimesTaken, nrOfTimesNotTaken) / (1.0 * nrOfTimesTaken + nrOfTimesNotTaken);
    }

    public long getHrg() {
        return hrg;
    }

    public void setHrg(long hrg) {
        this.hrg = hrg;
    }

    public int getLru() {
        return lru;
    }

    public void setLru(int lru) {
        this.lru = lru;
    }
}
