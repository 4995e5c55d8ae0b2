package util;

import beans.Branch;

import gui.SimulatorThread;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.StringTokenizer;

/**
 * This class reads a Stanford benchmark from the traces/stanford folder.
 */
public class StanfordTraceReader implements TraceReader {

    /**
     * The number of the branches of the trace.
     */
    private int nrOfBranches = 0;

    /**
     * Read the data from file line by line.
     */
    private BufferedReader fis;
    
    private BenchmarkObservable benchObs;
    
    /**
     * Known branch count per trace, used as the progress total. The constructor's path must be one
     * of these names, since a missing key gives null and unboxing it throws NullPointerException.
     */
    private HashMap <String,Long> tracesBranches = new HashMap<String,Long>(); 
    
    private void initTracesBranches() {
      tracesBranches.put("FBUBBLE.TRA", 41216L);
      tracesBranches.put("FMATRIX.TRA", 21341L);
      tracesBranches.put("FPERM.TRA", 54819L);
      tracesBranches.put("FPUZZLE.TRA", 204527L);
      tracesBranches.put("FQUEENS.TRA", 38462L);
      tracesBranches.put("FSORT.TRA", 12601L);
      tracesBranches.put("FTOWER.TRA", 37930L);
      tracesBranches.put("FTREE.TRA", 32887L);
    }

    /**
     * Constructor for this class
     * 
     * @param path The name of the trace file in the traces/stanford folder
     */
    public StanfordTraceReader(String path, SimulatorThread simThread) {
        
      initTracesBranches();
      this.benchObs = new BenchmarkObservable(tracesBranches.get(path));
      if (simThread != null) {
        this.benchObs.addObserver(simThread);
      }
      
      try {
        // This reader serves getNextBranch. readTrace opens a separate one, so the two do not
        // share a position.
        fis = new BufferedReader(new FileReader("traces/stanford/" + path));
    } catch (FileNotFoundException fnfe) {
        // fis stays null, and getNextBranch then reads nothing.
        GUI.displayException(null, fnfe.toString());
    }
    
    }

    /**
     * Fills the bean with the values from the current line that
     * is read.
     * 
     * @param str The line to be read
     * 
     * @return The branch bean containing the read data.
     */
    private Branch fillBean(String str) {
      // Line format: a first token starting with "B" means taken, followed by the decimal current
      // and target addresses. Example: "B 1024 2048". A non-numeric address becomes -1, and fewer
      // than three tokens throws NoSuchElementException.
      Branch br = new Branch();
      StringTokenizer tokenizer = new StringTokenizer(str);
      String strCurent = tokenizer.nextToken();
      
      if (strCurent.startsWith("B")) {
          //branch taken
          br.setTaken(true);
      } else {
          //branch not taken
          br.setTaken(false);
      }
      
      strCurent = tokenizer.nextToken();
      br.setAdrCurenta(NumberUtil.parseInt(strCurent, -1));
      
      strCurent = (tokenizer.nextToken());
      br.setAdrSalt(NumberUtil.parseInt(strCurent, -1));
 
      return br;
    }

    /**
     * Reads the whole trace and returns an array structure with all the branches.
     * 
     * @param path The name of the trace file in the traces/stanford folder
     * 
     * @return The trace containing branches
     */
    public LinkedList<Branch> readTrace(String path) {
      BufferedReader fis = null;
      LinkedList<Branch> listaBranchuri = new LinkedList<Branch>();

      try {
          fis = new BufferedReader(new FileReader("traces/stanford/" + path));
      } catch (FileNotFoundException fnfe) {
          fnfe.printStackTrace();
          return listaBranchuri;
      }

      try {
          String str;

          while ((str = fis.readLine()) != null) {
              listaBranchuri.add(fillBean(str));
              // Accumulates across readTrace and getNextBranch calls.
              this.nrOfBranches++;
          }

          fis.close();
      } catch (IOException ioe) {
          ioe.printStackTrace();
      }

      return listaBranchuri;
    }

    public int getNrOfBranches() {
        return this.nrOfBranches;
    }

    public Branch getNextBranch() {
      String str;
      if (fis == null)
        return null;
            
      try {
        // Each line is reported to the progress observers. At end of file the reader is closed and
        // null is returned.
        if ((str = fis.readLine()) != null) {
            this.benchObs.branchRead();
            this.nrOfBranches++;
            return fillBean(str);
        }
        fis.close();
      } catch (IOException ioe) {
          ioe.printStackTrace();
      }
          
      return null;
  }
}
