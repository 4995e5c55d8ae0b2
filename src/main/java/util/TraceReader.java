/*
 * Yields a trace whole, or one branch per getNextBranch call.
 */
package util;

import beans.Branch;

import java.util.LinkedList;

public interface TraceReader {

  public LinkedList<Branch> readTrace (String benchmark);
  
  public int getNrOfBranches();
  
  public Branch getNextBranch();

}
