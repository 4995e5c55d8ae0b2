/*
 * Simulates a branch predictor table whose rows are keyed by branch address, global history, local
 * history and the recent path of branch addresses, and which keeps outcome counts per row. Each
 * addBranch call looks up or creates the branch's local-history entry in lht. It then uses that
 * entry's history from before this outcome to find or add a matching row in pcPathTable, and
 * evicts rows when the table has a size limit. Last, it advances the global register and path that
 * the next call will match against. With cascading on, a branch that the given result detector
 * does not contain only advances the shared histories.
 */
package detector.detectorImpl.general.pathlocal;

import beans.Branch;
import beans.ResultDetector;

import detector.data.DetectorInitData;
import detector.detectorImpl.intrare.IntrareLHT;
import detector.detectorImpl.intrare.IntrarePHT;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

import util.NumberUtil;

public class PathAndLocalHistoryTable {

    private LinkedList<IntrarePHT> pcPathTable = new LinkedList<IntrarePHT>();//tabela propriu-zisa
    private HashMap<Long, Long> hrls = new HashMap<Long, Long>();//<adrcurenta*2^nrBiti + HRg,Hrl>
    private HashMap<Integer, IntrareLHT> lht = new HashMap<Integer, IntrareLHT>();//<adr curenta, entrare din lhr>
    private long HRg;//global history register
    /**
     * Holds the last branch addresses seen, oldest first, and setNewHistory caps its length at
     * DetectorInitData.getNrIntrariPcPath(); getPath hands out this same list, not a copy.
     */
    private LinkedList<Integer> path;

    private ResultDetector resultDetector;

    public PathAndLocalHistoryTable(ResultDetector resultDetector) {
        this.resultDetector = resultDetector;
        HRg = 0l;
        path = new LinkedList<Integer>();
    }

    public void addBranch(Branch branch) {

        // When cascading is on and resultDetector is set, a branch absent from it still updates
        // HRg and path but gets no row, so later branches still see it in their history.
        if (DetectorInitData.isCascadationUsed() && resultDetector != null) {
            if (!resultDetector.containsPC(branch.getAdrCurenta())) {
                setNewHistory(branch);
                return;
            }
        }


        IntrareLHT intrareLHT = lht.get(branch.getAdrCurenta());
        long HRl = 0l;
        if (intrareLHT == null) {
            intrareLHT = new IntrareLHT();
            intrareLHT.setPc(branch.getAdrCurenta());
            intrareLHT.setTarget(branch.getAdrSalt());
            intrareLHT.setTaken(branch.isTaken());
            intrareLHT.setLru(0);
            lht.put(branch.getAdrCurenta(), intrareLHT);
        } else {
            HRl = intrareLHT.getHRl();// pastram hrl-ul
            // Keeps only the low getNrBitiHRLocal bits: with 4 bits a stored 22 becomes 22 % 16 =
            // 6. HRl is read before setTaken, so the lookup uses the local history up to but not
            // including this outcome.
            HRl %= (int) Math.pow(2, DetectorInitData.getNrBitiHRLocal());//ne asiguram ca nu depaşim "dimensiunea" hrl-ului
            intrareLHT.setTaken(branch.isTaken());//ne actualizam intrarea
            intrareLHT.setLru(0);
        }




        //cautam intrarea aferenta
        IntrarePHT intrarePathTable = null;
        ListIterator<IntrarePHT> it = pcPathTable.listIterator();
        while (it.hasNext()) {
            IntrarePHT intrareP = it.next();
            // A row matches only when address, both histories and the whole path agree; a branch
            // seen for the first time searches with HRl 0.
            if (intrareP.getPc() == branch.getAdrCurenta() && intrareP.getHrl() == HRl && intrareP.getHrg() == HRg && intrareP.hasSame(path)) {
                intrarePathTable = intrareP;
                break;
            }
            intrareP.setLru(intrareP.getLru() + 1);
        }


        if (intrarePathTable == null) {//daca nu am gasit intrarea in tabela cream una noua
            intrarePathTable = new IntrarePHT();
            intrarePathTable.setHrg(HRg);
            // The row gets its own copy because path changes on every call.
            intrarePathTable.setPath((LinkedList<Integer>) path.clone());
            intrarePathTable.setPc(branch.getAdrCurenta());
            intrarePathTable.setTaken(branch.isTaken());
            intrarePathTable.setHrl(HRl);
            intrarePathTable.setTarget(branch.getAdrSalt());
            intrarePathTable.setLru(0);
            pcPathTable.add(intrarePathTable);
        } else {
            intrarePathTable.setHrg(HRg);
            intrarePathTable.setTaken(branch.isTaken());
            // setHrl runs after setTaken, which shifts the row's hrl, so the row ends up holding
            // the same HRl that was used as the search key.
            intrarePathTable.setHrl(HRl);
            intrarePathTable.setTarget(branch.getAdrSalt());
            intrarePathTable.setLru(0);
        }


        // A limit of -1 leaves the table unbounded.
        if (DetectorInitData.getNrIntrariPathHistoryTable() != -1) {
            removeOldestIfToBig();//eliminam cea mai "veche" intrare daca avem dimensiune fixa
        }

        // The histories advance only after the row is stored, so each row is keyed by the state
        // before its branch.
        setNewHistory(branch);
        // With getNrBitiPC() 4, address 3 and HRg 5 the key is 3 * 16 + 5 = 53, and HRg here is
        // the value already advanced by setNewHistory.
        hrls.put((long) branch.getAdrCurenta() * (long) Math.pow(2, DetectorInitData.getNrBitiPC()) + HRg, intrarePathTable.getHrl());

    }

    private void removeOldestIfToBig() {
        int maxOldnes;
        // Each pass removes the row with the highest lru, taking the first one found when several
        // rows share that value.
        while (pcPathTable.size() > DetectorInitData.getNrIntrariPathHistoryTable()) {
            maxOldnes = 0;
            IntrarePHT intr = new IntrarePHT();
            for (IntrarePHT intrare : pcPathTable) {
                if (intrare.getLru() > maxOldnes) {
                    maxOldnes = intrare.getLru();
                    intr = intrare;
                }
            }
            pcPathTable.remove(intr);
        }

    }

    private void setNewHistory(Branch branch) {
        HRg = NumberUtil.setNewHistory(HRg,
                DetectorInitData.getNrBitiHRGlobal(),
                branch.isTaken());
        path.add(branch.getAdrCurenta());

        // Drops the oldest addresses until the path is no longer than the configured length.
        while (path.size() > DetectorInitData.getNrIntrariPcPath()) {
            path.removeFirst();
        }
    }

    public LinkedList<Integer> getPath() {
        return path;
    }

    public LinkedList<IntrarePHT> getPcPathTable() {
        return pcPathTable;
    }
}
