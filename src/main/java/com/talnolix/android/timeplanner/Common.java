/*
 * Holds app-wide colour strings and the week-start code as mutable statics, and converts between
 * compact digit-only stamps (yyyyMMdd, yyyyMMddHHmmss, yyyyMM) and Date or Calendar values or
 * locale-formatted display text. Stamps are parsed and produced with Locale.US patterns so their
 * digits read the same in every locale, while display text uses currentLocale. The preference
 * helpers write the device's locale defaults into the private MN_prefs file, and getWeekStartDay
 * loads one of them back into weekStartDay.
 */
package com.talnolix.android.timeplanner;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Common {

  /* 색상 (Color.parseColor 형식) */
  public static String toolBarColor    = "#3483DB";
  public static String statusBarBColor = "#BDBDBD";
  public static String titleBarColor   = "#424242";
  public static String buttonColor     = "#3483DB";
  public static String memoTColor      = "#424242";
  public static String memoBColor      = "#FFFFFF";
  public static String memoLColor      = "#E6E6E6";
  public static String memoWColor      = "#FFFFFF";

  /* 노트 색상 "1".."9" */
  public static String memoColor1 = "#f2f2f2";
  public static String memoColor2 = "#b2b2b2";
  public static String memoColor3 = "#585858";
  public static String memoColor4 = "#6452b5";
  public static String memoColor5 = "#6cb04c";
  public static String memoColor6 = "#55d1eb";
  public static String memoColor7 = "#f4df5e";
  public static String memoColor8 = "#e69955";
  public static String memoColor9 = "#e26363";

  /* 주시작요일 [0:일, 1:월, 2:토] */
  public static String weekStartDay = "0";

  /**
   * Taken once when the class loads and replaced only by setCurrentLocale; only display formatting
   * (format, getTzdateHm, getTzdateYmdHm) reads it.
   */
  static Locale currentLocale = Locale.getDefault();

  public static void setCurrentLocale(Locale locale) {
    currentLocale = locale;
  }

  public static String getCurrentDate() {
    // SimpleDateFormat is not thread-safe, so each call builds its own instance; Locale.US keeps
    // the digits of the stored stamp ASCII.
    return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
  }

  public static String getCurrentDateTime() {
    return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
  }

  public static String getCurrentMonth() {
    return new SimpleDateFormat("yyyyMM", Locale.US).format(new Date());
  }

  public static String getCurrentTime2() {
    return new SimpleDateFormat("HHmm", Locale.US).format(new Date());
  }

  /* 두 날짜(yyyyMMdd) 사이의 일수 */
  public static long getDayCount(String fromYmd, String toYmd) throws Exception {
    // Both ends parse to local midnight, so the difference is a whole number of days except across
    // a daylight-saving change, where 23 h gives 0.958 and 25 h gives 1.042, both rounded to 1. A
    // reversed pair gives a negative count, and an unparseable stamp throws ParseException through
    // the Exception clause.
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
    Calendar from = Calendar.getInstance();
    from.setTime(format.parse(fromYmd));
    Calendar to = Calendar.getInstance();
    to.setTime(format.parse(toYmd));
    // 서머타임의 한 시간 차이를 날짜 경계로 반올림
    return Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
  }

  public static Date getDateFromString(String yyyyMMdd) {
    return parse("yyyyMMdd", yyyyMMdd);
  }

  public static Date getDateFromString2(String yyyyMMddHHmmss) {
    return parse("yyyyMMddHHmmss", yyyyMMddHHmmss);
  }

  /**
   * Wraps ParseException in an unchecked IllegalArgumentException carrying the bad text, so
   * callers such as getDateFromString need no throws clause. SimpleDateFormat is lenient by
   * default, so an out-of-range field such as month 13 rolls over instead of failing.
   */
  static Date parse(String pattern, String text) {
    try {
      return new SimpleDateFormat(pattern, Locale.US).parse(text);
    } catch (ParseException e) {
      throw new IllegalArgumentException(text, e);
    }
  }

  /* 이번 주에서 요일(1:일 ~ 7:토)의 날짜 */
  public static String getDateforDow(int dow) {
    Calendar calendar = Calendar.getInstance();
    // Setting DAY_OF_WEEK moves within the current week as Calendar defines it from the locale's
    // first day of week.
    calendar.set(Calendar.DAY_OF_WEEK, dow);
    return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
  }

  public static int getDayOfWeekNum(String yyyyMMdd) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(getDateFromString(yyyyMMdd));
    // Calendar numbering runs from 1 for Sunday to 7 for Saturday, the same numbering
    // getDateforDow takes.
    return calendar.get(Calendar.DAY_OF_WEEK);
  }

  /* ds 1: 이전월, 2: 이후월 */
  public static String getBfAfMonth(String yyyyMM, String ds) {
    Calendar calendar = Calendar.getInstance();
    // Pinning day 01 keeps the month step from overflowing, since the first exists in every month
    // while a 31st does not. ds "1" steps back and any other value steps forward, so a January
    // stamp with "1" gives December of the year before.
    calendar.setTime(getDateFromString(yyyyMM + "01"));
    calendar.add(Calendar.MONTH, ds.equals("1") ? -1 : 1);
    return new SimpleDateFormat("yyyyMM", Locale.US).format(calendar.getTime());
  }

  /* 로케일 형식: 예) December 2026 */
  public static String getTzdateYm(String yyyyMM) {
    return format("yyyyMMMM", getDateFromString(yyyyMM + "01"));
  }

  public static String getTzdateMd(String yyyyMMdd) {
    return format("MMMd", getDateFromString(yyyyMMdd));
  }

  /* style 5: 요일을 포함한 날짜 */
  public static String getTzdateYmd(String stamp, int style) {
    return format("yyyyMMMdEEE", getDateFromString2(stamp));
  }

  public static String getTzdateHm(String stamp) {
    // The SHORT time style comes from currentLocale, so the same stamp can show as 12-hour or
    // 24-hour text depending on the locale.
    return DateFormat.getTimeInstance(DateFormat.SHORT, currentLocale).format(getDateFromString2(stamp));
  }

  public static String getTzdateYmdHm(String stamp) {
    return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, currentLocale).format(getDateFromString2(stamp));
  }

  static String format(String skeleton, Date date) {
    // The skeleton only lists fields; getBestDateTimePattern arranges them in the locale's usual
    // order and separators, so "yyyyMMMM" becomes a full month name and year laid out the way
    // currentLocale writes them.
    String pattern = android.text.format.DateFormat.getBestDateTimePattern(currentLocale, skeleton);
    return new SimpleDateFormat(pattern, currentLocale).format(date);
  }

  /* 로케일 기본값 저장 */
  public static void setCurrency(Context context) {
    // DecimalFormatSymbols.getInstance() uses the default locale, not currentLocale, and the
    // symbol is stored as it is at the moment of the call.
    putPref(context, "currencySymbol", DecimalFormatSymbols.getInstance().getCurrencySymbol());
  }

  public static void setDecimalSeparator(Context context) {
    putPref(context, "decimalSeparator", String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator()));
  }

  public static void setWeekStartDay(Context context) {
    int firstDay = Calendar.getInstance().getFirstDayOfWeek();
    // Maps the locale's first day to the weekStartDay code: MONDAY to "1", SATURDAY to "2", and
    // every other day, SUNDAY included, to "0".
    putPref(context, "weekStartDay", firstDay == Calendar.MONDAY ? "1" : firstDay == Calendar.SATURDAY ? "2" : "0");
  }

  static void putPref(Context context, String key, String value) {
    SharedPreferences.Editor editor = context.getSharedPreferences("MN_prefs", Context.MODE_PRIVATE).edit();
    editor.putString(key, value);
    // apply updates the in-memory preferences at once and writes to disk in the background, so a
    // read right after already sees the value.
    editor.apply();
  }

  public static void getWeekStartDay(Context context) {
    // Falls back to "0" when setWeekStartDay or the settings screen has never stored a value.
    weekStartDay = context.getSharedPreferences("MN_prefs", Context.MODE_PRIVATE).getString("weekStartDay", "0");
  }
}
