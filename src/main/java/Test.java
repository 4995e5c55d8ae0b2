/*
 * Runs the global-history detector three times on one Stanford trace, each on its own thread that
 * main joins before reading results. Settings live in static DetectorInitData, so each run keeps
 * values left by earlier runs unless they are set again. The second run gets the first run's
 * results and turns cascading on with 8 history bits. The third turns cascading off and gets no
 * prior results. After each run, entry PCs print 40 per line, then the unbiased ratio.
 */
import beans.ResultDetector;
import beans.ResultDetectorEntry;

import detector.DetectorThread;
import detector.data.DetectorInitData;

import util.BenchmarkType;

public class Test {

	public static void main(String args[]) throws InterruptedException
	{
		DetectorThread det=new DetectorThread("FPUZZLE.TRA",BenchmarkType.STANFORD);
		// These static setters must be called before start(), because run() reads the detector
		// type there.
		DetectorInitData.setNrIntrariGlobalHistoryTable(-1);
		DetectorInitData.setNrIntrariLocalHistoryTable(-1);
		DetectorInitData.setNrBitiHRGlobal(4);
		DetectorInitData.setNrIntrariTabela(-1);
		DetectorInitData.setTipDetector(DetectorInitData.TIP_HRg);
		Thread t=new Thread(det);
		t.start();
		t.join();
		ResultDetector rez=det.getResultDetector();
		int count=0;
		for(ResultDetectorEntry rde:rez.getResponses())
		{
			System.out.print(rde.getPC()+" ");
			count++;
			if(count==40)
			{
				count=0;
				System.out.println();
			}
		}
		System.out.println("Rata unb:"+rez.getRatioOfUnbiasedContexts());
		System.out.println("***********************************");
		det=new DetectorThread("FPUZZLE.TRA",BenchmarkType.STANFORD);
		det.setResultDetector(rez);
		DetectorInitData.setCascadationUsed(true);
		DetectorInitData.setTipDetector(DetectorInitData.TIP_HRg);
		DetectorInitData.setNrBitiHRGlobal(8);
		t=new Thread(det);
		t.start();
		t.join();
		rez=det.getResultDetector();
		count=0;
		for(ResultDetectorEntry rde:rez.getResponses())
		{
			System.out.print(rde.getPC()+" ");
			count++;
			if(count==40)
			{
				count=0;
				System.out.println();
			}
		}
		System.out.println("Rata unb:"+rez.getRatioOfUnbiasedContexts());
		System.out.println("***********************************");
		det=new DetectorThread("FPUZZLE.TRA",BenchmarkType.STANFORD);
		// No result object is set on this thread, so its detector is built with null.
		DetectorInitData.setCascadationUsed(false);
		DetectorInitData.setTipDetector(DetectorInitData.TIP_HRg);
		DetectorInitData.setNrBitiHRGlobal(8);
		t=new Thread(det);
		t.start();
		t.join();
		rez=det.getResultDetector();
		count=0;
		for(ResultDetectorEntry rde:rez.getResponses())
		{
			System.out.print(rde.getPC()+" ");
			count++;
			if(count==40)
			{
				count=0;
				System.out.println();
			}
		}
		System.out.println("Rata unb:"+rez.getRatioOfUnbiasedContexts());
	
	}
	
}
