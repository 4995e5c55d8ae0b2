package util;

/**
 * This class holds constants for the types of benchmarks suites
 * supported by the application.
 */
public class BenchmarkType {

  /**
   * Represents the Stanford benchmarks
   */
  public static final int STANFORD = 1;
  
  /**
   * Represents the SPEC2000 benchmarks
   */
  public static final int SPEC2000 = 2;
  
}
