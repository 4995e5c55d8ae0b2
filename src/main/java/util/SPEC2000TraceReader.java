/*
 * Reads branch records for one SPEC2000 benchmark from a single gzip file that holds every
 * benchmark's segment back to back. The constructor opens the file and skips to the named segment
 * for streaming through getNextBranch, which reports each branch to a BenchmarkObservable that
 * forwards progress to the simulator thread. readTrace instead repositions through init and
 * returns up to 1,000,000 branches as a list. Both decode the same 4-byte record.
 */
package util;

import beans.Branch;

import gui.SimulatorThread;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.zip.GZIPInputStream;

public class SPEC2000TraceReader implements TraceReader{

	/**
	 * Order matters: a benchmark's index selects its segment in the file. Names carry trailing
	 * spaces, so lookups trim both sides.
	 */
	public final static String[] benchmarks = {
		"099.go      ", "124.m88ksim ",
		"129.compress", "130.li      ",
		"132.ijpeg   ", "164.gzip    ",
		"175.vpr     ", "176.gcc     ",
		"181.mcf     ", "186.crafty  ",
		"197.parser  ", "252.eon     ",
		"253.perlbmk ", "254.gap     ",
		"255.vortex  ", "256.bzip2   ",
		"300.twolf   ",
	};

	private int nrOfBranches = 0;
    private GZIPInputStream gz = null;
    
    private BenchmarkObservable benchObs;
    
    /**
     * Per-record scratch state for getNextBranch; readTrace declares its own locals.
     */
    int byte0, byte1, byte2, byte3;
    int currentPC;
    /**
     * Records returned by getNextBranch, capped at 1,000,000, the size of one benchmark segment.
     */
    int ct = 0;
    
    boolean taken;
    
	/**
     * Constructor for this class
     * 
     * @param benchmark
     */
    public SPEC2000TraceReader(String benchmark, SimulatorThread simThread) {
        
      // A total of 1,000,000 makes BenchmarkObservable notify once per 1% step, that is every
      // 10,000 branches.
      this.benchObs = new BenchmarkObservable(1000000L);
      
      if (simThread != null) {
        this.benchObs.addObserver(simThread);
      }
      
      // A file that can not be opened leaves gz null, and getNextBranch then reads nothing.
      try {
        this.gz = new GZIPInputStream(new FileInputStream("traces/spec2000/traces.gz"));
      } catch (FileNotFoundException e) {
        GUI.displayException(null, e.toString());
        return;
      } catch (IOException e) {
        GUI.displayException(null, e.toString());
        return;
      }

      int i;
      // A name not in the list leaves i at 17, the array length, so the skip moves past every
      // segment.
      for (i = 0; i < benchmarks.length; i++) {
        if (benchmarks[i].trim().equals(benchmark.trim()))
          break;
      }
      
      try {
        // Each segment is 1,000,000 records of 4 bytes; for 164.gzip at index 5 this skips
        // 20,000,000 bytes.
        this.gz.skip((long)4000000*i);
      } catch (IOException e) {
        GUI.displayException(null, e.toString());
      }

    }
    
    private void init(String benchmark) {
        try {
            this.gz = new GZIPInputStream(new FileInputStream("traces/spec2000/traces.gz"));
          } catch (FileNotFoundException e) {
            GUI.displayException(null, e.toString());
            return;
          } catch (IOException e) {
            GUI.displayException(null, e.toString());
            return;
          }

          int i;
          for (i = 0; i < benchmarks.length; i++) {
            if (benchmarks[i].trim().equals(benchmark.trim()))
              break;
          }
          
          try {
            this.gz.skip((long)4000000*i);
          } catch (IOException e) {
            GUI.displayException(null, e.toString());
          }

    }

	public LinkedList<Branch> readTrace (String benchmark) {

	    // init replaces gz with a fresh stream positioned at the benchmark, so readTrace starts at
	    // the segment's first record whatever getNextBranch has consumed.
	    init(benchmark);
		LinkedList<Branch> listaBranchuri = new LinkedList<Branch>();
		if (this.gz == null)
			return listaBranchuri;
		// This local shadows the field, so readTrace leaves getNextBranch's 1,000,000 limit
		// untouched.
		int ct = 0;
	    do 
	    {  
	    	try {
	    	int byte0 = this.gz.read();
	    	int byte1 = this.gz.read();
	    	int byte2 = this.gz.read();
	    	int byte3 = this.gz.read();
	    	
			if (byte0 == -1)
			{
			    try {
					this.gz.close();
				}
				catch (IOException e) {
				GUI.displayException(null, e.toString());
				}				
				return listaBranchuri;
			}

		    boolean taken;
		    // Records are little-endian; the top bit of the last byte is the taken flag and the
		    // other 31 bits form the PC. Bytes 0x10, 0x20, 0x30, 0x85: 0x85 is 133, so taken,
		    // leaving 5 and PC 0x05302010.
		    if (byte3 >= 128) {
		      byte3 -= 128;
		      taken = true;
		    }
		    else
		      taken = false;

		    int currentPC = byte3;
		    currentPC = (currentPC<<8) | byte2;
		    currentPC = (currentPC<<8) | byte1;
		    currentPC = (currentPC<<8) | byte0;
		    // Keeps the PC a non-negative 31-bit value.
		    currentPC &= 0x7fffffff;
	    
		    Branch br = new Branch();
		    br.setTaken(taken);
		    br.setAdrCurenta(currentPC);
		    br.setAdrSalt(0);
		    listaBranchuri.add(br);
		    // nrOfBranches is shared with getNextBranch, so it counts branches from every read on
		    // this instance.
		    nrOfBranches ++;
		    ct++;
		    
	    } catch (IOException e) {
	        // A stream that fails once fails again, so reading stops here.
	        GUI.displayException(null, e.toString());
	        break;
	    }

	    }
		while (ct < 1000000);

		try {
			gz.close();
	    } catch (IOException e) {
	        GUI.displayException(null, e.toString());
	    }
	    
	    return listaBranchuri;
	}

    public int getNrOfBranches() {
        return this.nrOfBranches;
    }

	/**
	 * Streams from the current stream. Returns null after 1,000,000 records, at end of file, on
	 * a read error or when the file could not be opened; the first two cases close the stream.
	 * Unlike readTrace, each branch is reported to the progress observers.
	 */
	public Branch getNextBranch() {
		if(gz==null)
			return null;
		// Later calls land here again and keep returning null.
		if(ct==1000000)
		{
			try {
				gz.close();
			}
			catch (IOException e) {
			GUI.displayException(null, e.toString());
			}
			return null;
		}
		try {
	    	byte0 = this.gz.read();
	    	byte1 = this.gz.read();
	    	byte2 = this.gz.read();
	    	byte3 = this.gz.read();
	    	
			if (byte0 == -1)
			{
			    try {
					this.gz.close();
				}
				catch (IOException e) {
				GUI.displayException(null, e.toString());
				}				
				return null;
			}

		    if (byte3 >= 128) {
		      byte3 -= 128;
		      taken = true;
		    }
		    else
		      taken = false;

		    currentPC = byte3;
		    currentPC = (currentPC<<8) | byte2;
		    currentPC = (currentPC<<8) | byte1;
		    currentPC = (currentPC<<8) | byte0;
		    currentPC &= 0x7fffffff;
	    
		    Branch br = new Branch();
		    br.setTaken(taken);
		    br.setAdrCurenta(currentPC);
		    br.setAdrSalt(0);
		    benchObs.branchRead();
		    nrOfBranches ++;
		    ct++;
			return br;

	    } catch (IOException e) {
	        GUI.displayException(null, e.toString());
	    }
		return null;
	}
}
