/*
 * Prints lines to standard output only while logEnabled is true.
 */
package util;

public class Log {

  public static boolean logEnabled = false;

  public static void println(final String line) {
    if (logEnabled) {
      System.out.println(line);
    }
  }

}
