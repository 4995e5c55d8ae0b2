/*
 * Records branch outcomes in a list of entries, each matched by PC, global history and the recent
 * sequence of branch PCs. addBranch searches the list linearly, creates an entry on a miss, evicts
 * by age when a limit is set, and then calls setNewHistory, which shifts the history register and
 * appends the PC to the bounded path. Branches skipped under cascading still go through
 * setNewHistory, so the path and history cover every branch.
 */
package detector.detectorImpl.general.path;

import beans.Branch;
import beans.ResultDetector;

import detector.data.DetectorInitData;
import detector.detectorImpl.intrare.IntrarePHT;

import java.util.LinkedList;

import util.NumberUtil;

public class PathHistoryTable {

    private LinkedList<IntrarePHT> pcPathTable;
    private long HRg;
    private LinkedList<Integer> path;
    private ResultDetector resultDetector;

    public PathHistoryTable(ResultDetector resultDetector) {
        pcPathTable = new LinkedList<IntrarePHT>();
        this.resultDetector = resultDetector;
        HRg = 0;
        path = new LinkedList<Integer>();
    }

    public void addBranch(Branch branch) {
        if(DetectorInitData.isCascadationUsed()
                && resultDetector != null
                && !resultDetector.containsPC(branch.getAdrCurenta())) {
            setNewHistory(branch);
            return;
        }
        IntrarePHT intrarePathTable = null;

        // Only entries passed over before a match are aged; on a miss every entry ages, and the
        // matched entry is reset to 0 below.
        for(IntrarePHT intrareP : pcPathTable) {
            if(intrareP.getPc()==branch.getAdrCurenta() && intrareP.getHrg()==HRg && intrareP.hasSame(path)) {
                intrarePathTable = intrareP;
                break;
            }
            intrareP.setLru(intrareP.getLru()+1);
        }

        if( intrarePathTable == null ) {
            intrarePathTable = new IntrarePHT();
            intrarePathTable.setHrg(HRg);
            // Stores a copy, since the shared path keeps changing in setNewHistory.
            intrarePathTable.setPath((LinkedList<Integer>) path.clone());
            intrarePathTable.setPc(branch.getAdrCurenta());
            intrarePathTable.setTaken(branch.isTaken());
            intrarePathTable.setTarget(branch.getAdrSalt());
            intrarePathTable.setLru(0);

            pcPathTable.add(intrarePathTable);
        }
        else {
            intrarePathTable.setHrg(HRg);
            intrarePathTable.setTaken(branch.isTaken());
            intrarePathTable.setTarget(branch.getAdrSalt());
            intrarePathTable.setLru(0);
        }

        if(DetectorInitData.getNrIntrariPathHistoryTable()!=-1) {
            //sterge vechile de mai mult decat trebuie
            removeOldestIfToBig();
        }

        setNewHistory(branch);
    }

    private void removeOldestIfToBig() {
        while(pcPathTable.size()>DetectorInitData.getNrIntrariPathHistoryTable()) {
            int maxOldnes=0;
            IntrarePHT intr = new IntrarePHT();
            for(IntrarePHT intrare : pcPathTable) {
                if(intrare.getLru()>maxOldnes) {
                    maxOldnes = intrare.getLru();
                    intr = intrare;
                }
            }

            pcPathTable.remove(intr);
        }
    }

    private void setNewHistory(Branch branch) {
        HRg = NumberUtil.setNewHistory(HRg, DetectorInitData.getNrBitiHRGlobal(), branch.isTaken());
        path.add(branch.getAdrCurenta());
        // Keeps only the newest PCs: with a limit of 3, [a, b, c] plus d becomes [b, c, d].
        while(path.size()>DetectorInitData.getNrIntrariPcPath()) {
            path.removeFirst();
        }
    }

    /**
     * Both getters return the live lists, so callers see later updates.
     */
    public LinkedList<Integer> getPath() {
        return path;
    }

    public LinkedList<IntrarePHT> getPcPathTable() {
        return pcPathTable;
    }
}
