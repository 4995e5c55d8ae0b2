/*
 * Counts elapsed wall time on its own thread, notifying observers once per loop pass so they can
 * read getTiming. startTiming registers an observer and starts the thread; stopTiming zeroes the
 * count and ends the loop through the volatile stopped flag.
 */
package util;

import java.util.Observable;
import java.util.Observer;

public class Stopwatch extends Observable implements Runnable{

	private short secs = 0;
	private short mins = 0;
	private int hours = 0;
	
	private volatile boolean stopped;
	
	public void run() {
		while(!stopped)
		{
            util.Log.println("Timing");
		    
            // Observers are notified before the sleep, so the first notification comes at
            // 00:00:00.
            setChanged();
            notifyObservers();
            
			try {
				Thread.currentThread().sleep(1000);
				secs ++;
				
				if(secs == 60)
				{
					secs = 0;
					mins++;
				
					if(mins == 60)
					{
						mins = 0;
						hours++;
					}
				}
	    	} catch (InterruptedException e) {
	    	    e.printStackTrace();
	    	}			
		}
	}
	
	public void startTiming(Observer observer) {
		this.addObserver(observer);
		stopped = false;
		Thread t = new Thread(this);
		t.start();
	}
	
	public void stopTiming() {
		mins = 0;
	    secs = 0;
	    hours = 0;
		stopped = true;
	}
	
	public String getTiming() {
		String h = "00";
		String m = "00";
		String s = "00";
		
		s = (new Short(secs)).toString();
		if(s.length() == 1)
			s = "0"+s;
		m = (new Short(mins)).toString();
		if(m.length() == 1)
			m = "0"+m;
		// Hours are not capped, so past 99 this field grows beyond two digits.
		h = (new Integer(hours)).toString();
		if(h.length() == 1)
			h = "0"+h;		
		
		return h+":"+m+":"+s;
	}
	
}
