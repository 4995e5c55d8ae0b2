/*
 * Holds one row of the path and local history table: the branch address, the path of addresses
 * that led to it, both history values, the target, outcome counts and an lru age.
 * PathAndLocalHistoryTable matches rows by comparing pc, hrg and hrl, and compares the path
 * through hasSame.
 */
package detector.detectorImpl.intrare;

import detector.data.DetectorInitData;

import java.util.LinkedList;

public class IntrarePHT {

    private int pc = 0;
    /**
     * Starts empty; setPath stores the list it is given instead of copying it.
     */
    private LinkedList<Integer> path = new LinkedList<Integer>();
    private int target;
    private int nrOfTimesTaken;
    private int nrOfTimesNotTaken;
    private long hrg;
    private long hrl;
    private int lru = 0; //least recently used; daca vom avea un count si pentru acele intrari care nu
    //vor mai fi folositoare valoarea acestui rul va fi foarte mare, ceea ce va face sa fie foarte simplu
    //de scos din tabela

    public IntrarePHT() {
        this.hrl = 0;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    //setam saltul curent

    public void setTaken(boolean taken) {
        if (taken) {
            nrOfTimesTaken++;
            hrl = hrl * 2 + 1;
        } else {
            nrOfTimesNotTaken++;
            hrl *= 2;
        }
        // Keeps the low getNrBitiHRLocal bits, so hrl stays below 2 to that power.
        hrl %= (long) Math.pow(2, DetectorInitData.getNrBitiHRLocal());
    }

    public int getNrOfTimesTaken() {
        return nrOfTimesTaken;
    }

    public int getNrOfTimesNotTaken() {
        return nrOfTimesNotTaken;
    }

    /**
     * Returns the majority share, max / total, or 1.0 when either count is zero.
     */
    public double getBias() {
        if (nrOfTimesNotTaken == 0 || nrOfTimesTaken == 0) {
            return 1.0;
        }
        return Math.max(nrOfTimesTaken, nrOfTimesNotTaken) / (1.0 * nrOfTimesTaken + nrOfTimesNotTaken);
    }

    public long getHrg() {
        return hrg;
    }

    public void setHrg(long hrg) {
        this.hrg = hrg;
    }

    public void setHrl(long hrl) {
        this.hrl = hrl;
    }

    public long getHrl() {
        return hrl;
    }

    public int getPc() {
        return pc;
    }

    public void setPc(int pc) {
        this.pc = pc;
    }

    public LinkedList<Integer> getPath() {
        return path;
    }

    public void setPath(LinkedList<Integer> path) {
        this.path = path;
    }

    /**
     * Appends pc and drops at most one oldest entry, so the path stays at the configured length
     * only if it was already there.
     */
    public void addToPath(Integer pc) {
        path.add(pc);
        if (path.size() > DetectorInitData.getNrIntrariPcPath()) {
            path.removeFirst();
        }
    }

    public boolean hasSame(LinkedList<Integer> newPath) {
        // Paths of different lengths never match, so a path taken before the history filled up
        // stays apart from a full one.
        if (newPath.size() != path.size()) {
            return false;
        }
        for (int i = 0; i < newPath.size(); i++) {
            // equals compares the boxed values; == would compare Integer identities and fail for
            // addresses outside the small cached range.
            if (!path.get(i).equals(newPath.get(i))) {
                return false;
            }
        }
        return true;
    }

    public int getLru() {
        return lru;
    }

    public void setLru(int lru) {
        this.lru = lru;
    }
}
