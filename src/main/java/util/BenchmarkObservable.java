package util;

import java.util.Observable;

public class BenchmarkObservable extends Observable {

  //total number of branches of the benchmark
  private long branches;
  
  //number of branches read until now
  private long readBranches;
  
  //The old number of percents of read branches
  private long oldUpdatePercent;

  /**
   * @param branches The total number of branches for the benchmark
   */
  public BenchmarkObservable(long branches) {
    this.branches = branches;
  }
  
  /**
   * Notifies each registered observer that branch was read.
   *  
   *
   */
  public void branchRead() {
    this.readBranches++;
    this.setChanged();

    if (this.branches > 0) {
      // Integer percent. With 1,000,000 branches one percent is 10,000 reads, so 25,000 reads
      // gives 25. Observers get the Long only when the percent rises.
      Long updatePercent = new Long(this.readBranches / (this.branches / 100));
      if (updatePercent.longValue() > this.oldUpdatePercent) {
        this.oldUpdatePercent = updatePercent.longValue();
        this.notifyObservers(updatePercent);
      }
    }
    else
      this.notifyObservers();
  }
  
}
