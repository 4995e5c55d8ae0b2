/*
 * Runnable that makes one detection pass over a trace file. run() picks a Stanford or SPEC2000
 * reader from the benchmark type and builds the detector chosen by the static DetectorInitData
 * type. It feeds that detector every branch the reader returns, can write results under the
 * default results directory, and stores the detector's results for getResultDetector. A result
 * object given through setResultDetector is passed to the detector's constructor.
 */
package detector;

import beans.Branch;
import beans.ResultDetector;

import detector.data.DetectorInitData;
import detector.detectorImpl.general.DetectorGlobalAndLocalHistory;
import detector.detectorImpl.general.DetectorGlobalHistory;
import detector.detectorImpl.general.DetectorLocalHistory;
import detector.detectorImpl.general.DetectorPath;
import detector.detectorImpl.general.DetectorPathAndLocalHistory;

import gui.SimulatorFrame;
import gui.SimulatorThread;

import util.BenchmarkType;
import util.GUI;
import util.SPEC2000TraceReader;
import util.StanfordTraceReader;
import util.TraceReader;

public class DetectorThread implements Runnable{
	
	private String traceName;
	private ResultDetector resultDetector;
	private int benchType=BenchmarkType.STANFORD;
	private SimulatorThread simThread;
	
	public DetectorThread(String traceName,int type)
	{
		this.traceName = traceName;
		this.benchType = type;
	}
	
	public DetectorThread(String traceName,int type,SimulatorThread simThread)
	{
		this(traceName,type);
		this.simThread = simThread;
	}
	
	/**
	 * Takes effect only if called before run(), which hands this object to the new detector.
	 */
	public void setResultDetector(ResultDetector resultDetector)
	{
		this.resultDetector = resultDetector;
	}
	
	
	public void run() {
		
		TraceReader citire;
		// SPEC2000 reads SPEC2000 traces; STANFORD and any other value read Stanford traces.
		switch(benchType)
		{
		case BenchmarkType.STANFORD:
			citire=new StanfordTraceReader(traceName,simThread);
			break;
		case BenchmarkType.SPEC2000:
			citire=new SPEC2000TraceReader(traceName,simThread);
			break;
		default:
			citire=new StanfordTraceReader(traceName,simThread);
			break;
		}
		Branch temp;
		// Global history is the fallback when the type matches none of the five constants; each
		// check overwrites the last, so the last match wins.
		Detector detector = new DetectorGlobalHistory(resultDetector);
		
		if(DetectorInitData.getTipDetector()==DetectorInitData.TIP_HRg)
			detector=new DetectorGlobalHistory(resultDetector);
		
		if(DetectorInitData.getTipDetector()==DetectorInitData.TIP_HRl)
			detector=new DetectorLocalHistory(resultDetector);
		
		if(DetectorInitData.getTipDetector()==DetectorInitData.TIP_HRg_AND_HRl)
			detector=new DetectorGlobalAndLocalHistory(resultDetector);
		
		if(DetectorInitData.getTipDetector()==DetectorInitData.TIP_PATH)
			detector=new DetectorPath(resultDetector);
		
		if(DetectorInitData.getTipDetector()==DetectorInitData.TIP_PATH_AND_HRl)
			detector=new DetectorPathAndLocalHistory(resultDetector);
			
		// Feeds branches until the reader returns null.
		while((temp=citire.getNextBranch())!=null)
			detector.addBranch(temp);
		
		String fileName = SimulatorFrame.detectionResultsDir;
		// Results are written to a file only when a detection results directory is set; the path
		// is joined with slashes.
		if(fileName!=null)
		{
			fileName = GUI.getDefaultResultsDir()+"/"+fileName;
			GUI.createDir(fileName);
			// The output is named by the trace name up to its first dot, so FPUZZLE.TRA gives
			// FPUZZLE; a name with no dot makes substring throw.
			detector.toFile(fileName+"/", traceName.substring(0,traceName.indexOf(".")));
		}
		// Overwrites the field, so callers must join the thread before reading it.
		resultDetector = detector.getResults();
	}

	public ResultDetector getResultDetector()
	{
		return this.resultDetector;
	}
}
