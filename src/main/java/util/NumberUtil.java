package util;

public class NumberUtil {

  /**
   * Counter starts at 0, so the first value returned is 1. Calls from several threads need outside
   * synchronization.
   */
  private static long uniqueNumber = 0;

  public static long getUniqueNumber() {
    uniqueNumber++;
    return uniqueNumber;
  }
  
  private NumberUtil() {
  }
  
  /**
   * Java uses only the low 5 bits of the shift count, so bit 32 tests bit 0.
   */
  public static boolean isBitSet(int map, int bit) {
    if ((map & (1 << bit)) != 0) {
      return true;
    }
    return false;
  }
  
  /**
   * Checks if a bit is set in a specified map.
   * @param map The map of bits to be verified. 
   * @param bit The position of the bit to be verified.
   * @return true if the bit is set and false otherwise.
   */
  public static boolean isBitSet(long map, int bit) {
    // Java uses only the low 6 bits of the shift count, so bit 64 tests bit 0.
    if ((map & (1L << bit)) != 0) {
      return true;
    }
    return false;
  }
  
  /**
   * Parses an integer from the specified string and returns it.
   * @param value The string to be parsed
   * @param defaultValue A default value in case the parsing fails.
   * @return The parsed value or the default value.
   */
  public static int parseInt(final String value, final int defaultValue) {
      return parseInt0(value, defaultValue);
  }

  /**
   * Accepts an optional leading '-' followed only by decimal digits, with no '+' and no spaces.
   * Any other character returns def, and a lone "-" returns 0. Example: "-42" builds 4, then 40,
   * then 42, and negates to -42. Values past int range wrap.
   */
  private static final int parseInt0(final String str, final int def) {
      int val = 0;

      if ((str != null) && (str.length() > 0)) {
          int strCursor = 0;
          final int strLen = str.length();
          boolean isNegativ = false;
          if (str.charAt(0) == '-') {
              isNegativ = true;
              strCursor++;
          }
          boolean inner = strCursor < strLen;
          while (inner) {
              final int digit = str.charAt(strCursor++) - '0';
              if ((digit < 0) || (digit > 9)) {
                  return def;
              }
              val += digit;
              if ((inner = strCursor < strLen)) {
                  val *= 10;
              }
          }
          if (isNegativ) {
              val *= -1;
          }
      }
      else {
          return def;
      }
      return val;
  }
  
  /**
   * Parses a long from the specified string and returns it.
   * @param value The string to be parsed
   * @param defaultValue A default value in case the parsing fails.
   * @return The parsed value or the default value.
   */
  public static long parseLong(final String value, final long defaultValue) {
      return parseLong0(value, defaultValue);
  }
  /**
   * Same rules as parseInt0, for long range.
   */
  private static final long parseLong0(final String str, final long def) {
      long val = 0;

      if ((str != null) && (str.length() > 0)) {
          int strCursor = 0;
          final int strLen = str.length();
          boolean isNegativ = false;
          if (str.charAt(0) == '-') {
              isNegativ = true;
              strCursor++;
          }
          boolean inner = strCursor < strLen;
          while (inner) {
              final int digit = str.charAt(strCursor++) - '0';
              if ((digit < 0) || (digit > 9)) {
                  return def;
              }
              val += digit;
              if ((inner = strCursor < strLen)) {
                  val *= 10;
              }
          }
          if (isNegativ) {
              val *= -1;
          }
      } else {
          return def;
      }
      return val;
  }

  /**
   * Parses a float from the specified string and returns it.
   * 
   * @param value
   *            The string to be parsed
   * @param defaultValue
   *            A default value in case the parsing fails.
   * @return The parsed value or the default value.
   */
  public static float parseFloat(String value, float defaultValue) {
      try {
          return value != null ? Float.parseFloat(value) : defaultValue;
      } catch (NumberFormatException e) {
          return defaultValue;
      }
  }

  /**
   * The float default is widened to double.
   */
  public static double parseDouble(String value, float defaultValue) {
      try {
          return value != null ? Double.parseDouble(value) : defaultValue;
      } catch (NumberFormatException e) {
          return defaultValue;
      }
  }
  
  /**
   * Appends the new outcome as the lowest bit and keeps at most hrgBits bits. Leading zeros are
   * not in the string, so the top bit drops only once the history is full. Example: 101, 3 bits,
   * taken gives 1011, then 011 = 3. HRg must be non-negative.
   */
  public static long setNewHistory (long HRg, int hrgBits, boolean taken) {
    //Adaug noua valoare in HRg si pastrez doar hrgBits anteriori
    String hrgS = Long.toBinaryString(HRg);
    
    if(taken)
      hrgS = hrgS +"1";
    else
      hrgS = hrgS+"0";
    
    if(hrgS.length() > hrgBits)
      hrgS = hrgS.substring(1);
    
    return Long.valueOf(hrgS,2);
  }
}
