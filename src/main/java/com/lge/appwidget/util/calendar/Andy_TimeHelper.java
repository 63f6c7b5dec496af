/*
 * Declares eleven static helpers that turn a long time value into a String or a boolean AM/PM
 * check; all of them throw RuntimeException, as does the constructor, so no formatting actually
 * happens.
 */
package com.lge.appwidget.util.calendar;

public class Andy_TimeHelper {
  /**
   * Every other member is static, so no instance is needed; this throwing constructor only blocks
   * new Andy_TimeHelper().
   */
  public Andy_TimeHelper() { throw new RuntimeException("Stub!"); }
  
  /**
   * The one String helper that takes an explicit format and no Context; the seven below it take a
   * Context instead.
   */
  public static final java.lang.String getFormattedTime(long time, String format) { throw new RuntimeException("Stub!"); }
  
  public static final java.lang.String getTime(android.content.Context context, long time) { throw new RuntimeException("Stub!"); }
  
  public static final java.lang.String getMonthNumber(android.content.Context context, long time) { throw new RuntimeException("Stub!"); }
  
  public static final java.lang.String getYear(android.content.Context context, long time) { throw new RuntimeException("Stub!"); }
  
  public static final java.lang.String getMonthString(android.content.Context context, long time) { throw new RuntimeException("Stub!"); }
  
  public static final java.lang.String getYearMonth(android.content.Context context, long time) { throw new RuntimeException("Stub!"); }
  
  public static final java.lang.String getAgendaIndexTime(android.content.Context context, long time) { throw new RuntimeException("Stub!"); }
  
  public static final java.lang.String getAgendaIndexTimeForToday(android.content.Context context, long time) { throw new RuntimeException("Stub!"); }
  
  /**
   * isAM, isPM and getAMPMString take only the time in milliseconds, with no Context or format;
   * each throws RuntimeException, so no answer is computed.
   */
  public static boolean isAM(long timeInMillis) { throw new RuntimeException("Stub!"); }
  
  public static boolean isPM(long timeInMillis) { throw new RuntimeException("Stub!"); }
  
  public static java.lang.String getAMPMString(long timeInMillis) { throw new RuntimeException("Stub!"); }
}
