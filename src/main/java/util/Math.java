/*
 * Numeric and time-string helpers: means over a Vector of doubles truncated to the decimal places
 * in SimulatorFrame.precision, zero-padded binary strings, and conversions between milliseconds
 * and hh:mm:ss text, which decTimeBySec chains to count a clock down by one second.
 */
package util;

import gui.SimulatorFrame;

import java.util.StringTokenizer;
import java.util.Vector;

public class Math {

  /**
   * Truncates rather than rounds, via floor: with precision 2, 3.14159 becomes 314.159, then 314,
   * then 3.14; -1.234 becomes -1.24, since floor goes toward negative infinity.
   */
  public static double respectPrecision(double number) {
    double pow = java.lang.Math.pow(10, SimulatorFrame.precision);
    number *= pow;
    number = java.lang.Math.floor(number);//parte intreaga
    number /= pow;
    return number;
  }

  public static double arithmeticMean(Vector<Double> vector) {
    double value = 0;
    int n = vector.size();

    if (n == 0)
      return Double.NaN;

    for (int i = 0; i < n; i++)
      value += vector.get(i);

    value /= n;
    value = respectPrecision(value);

    return value;
  }

  public static double geometricMean(Vector<Double> vector) {
    double value = 1;
    int n = vector.size();

    if (n == 0)
      return Double.NaN;

    for (int i = 0; i < n; i++) {
      value *= vector.get(i);
    }

    value = java.lang.Math.pow(value, (1.0 / n));
    value = respectPrecision(value);

    return value;
  }

  /**
   * Returns 0, not NaN, for an empty vector or as soon as any element is zero; otherwise n over
   * the sum of reciprocals, so {1, 2} gives 2/1.5, truncated to 1.33 at precision 2.
   */
  public static double harmonicMean(Vector<Double> vector) {
    double value = 0;
    int n = vector.size();

    if (n == 0)
      return 0;

    for (int i = 0; i < n; i++)
      if (vector.get(i) != 0.0)
        value += (1 / vector.get(i));
      else
        return 0;

    value = n / value;
    value = respectPrecision(value);

    return value;
  }

  /**
   * Pads with leading zeros up to noOfBits but never cuts a longer string: 5 with 8 bits gives
   * 00000101.
   */
  public static String toBinaryString(long currentPC, int noOfBits) {
    String pcString = Long.toBinaryString(currentPC);

    while (!(pcString.length() >= noOfBits))
      pcString = "0" + pcString;

    return pcString;
  }
  
  /**
   * Hours are capped at 99; 3,725,000 ms gives 1 h, leaving 125 s, then 2 min and 5 s, so
   * 01:02:05.
   */
  public static String convertMillis(long millis) {
    String ms = "";

    long secunde = (millis / 1000);
    long minute = (millis / 1000) / 60;
    long ore = java.lang.Math.min((millis / 1000) / (60 * 60), 99);

    minute = (millis / 1000) - ore * 60 * 60;
    minute /= 60;
    secunde = (millis / 1000) - minute * 60 - ore * 60 * 60;

    String s = (new Long(secunde)).toString();
    if (s.length() == 1)
      s = "0" + s;

    String m = (new Long(minute)).toString();
    if (m.length() == 1)
      m = "0" + m;

    String h = (new Long(ore)).toString();
    if (h.length() == 1)
      h = "0" + h;

    ms = h + ":" + m + ":" + s;

    return ms;

  }
  
  public static Long toMillis(String time) {
    Short h, m, s;
    StringTokenizer st = null;
    
    try {
      st = new StringTokenizer(time, ":");
      h = Short.parseShort(st.nextToken());
      m = Short.parseShort(st.nextToken());
      s = Short.parseShort(st.nextToken());
    } catch (NumberFormatException e) {
      e.printStackTrace();
      return null;
    }
   
    return new Long((h*3600 + m*60 + s)*1000);
  }
  
  /**
   * Counts down one second and bottoms out at 00:00:00: 00:00:01 is 1000 ms and yields 00:00:00.
   */
  public static String decTimeBySec(String time) {

    if (time.equals("00:00:00")) return time;
    
    Long ms = toMillis(time);
    
    if (ms <= 1000) 
      return "00:00:00";

    return convertMillis(ms - 1000);
  }
}
