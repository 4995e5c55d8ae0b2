/*
 * Holds one row of a combined history table: a branch's address and target, its global and local
 * history values, outcome counts, an lru age and a stored composite address. setTaken both counts
 * the outcome and shifts it into hrl.
 */
package detector.detectorImpl.intrare;

import detector.data.DetectorInitData;

public class IntrareCompusHistoryTable {

    private int target;
    private int pc;
    private int nrOfTimesTaken;
    private int nrOfTimesNotTaken;
    private long hrg;
    private long hrl;
    private int lru = 0;
    private long adresaCompusa; //adresa_curenta * 2^(number_of_bits_of_HRg) + HRg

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
            this.hrl = this.hrl * 2 + 1;
        } else {
            nrOfTimesNotTaken++;
            this.hrl = this.hrl * 2;
        }
        // Keeps the low getNrBitiHRLocal bits: with 3 bits, hrl 5 (101) followed by a taken
        // outcome gives 11 % 8 = 3 (011).
        this.hrl %= (int) Math.pow(2, DetectorInitData.getNrBitiHRLocal());
    }

    public int getNrOfTimesTaken() {
        return nrOfTimesTaken;
    }

    public int getNrOfTimesNotTaken() {
        return nrOfTimesNotTaken;
    }

    /**
     * Returns the share of the more frequent outcome, between 0.5 and 1; 3 taken and 1 not taken
     * gives 3 / 4 = 0.75. It returns 1 when either count is zero, which includes a row that was
     * never updated.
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

    /**
     * Replaces the history outright and discards what setTaken shifted in.
     */
    public void setHrl(long hrl) {
        this.hrl = hrl;
    }

    public long getHrl() {
        return hrl;
    }

    public int getLru() {
        return lru;
    }

    public void setLru(int lru) {
        this.lru = lru;
    }

    public long getAdresaCompusa() {
        return adresaCompusa;
    }

    public void setAdresaCompusa(long adresaCompusa) {
        this.adresaCompusa = adresaCompusa;
    }
}
