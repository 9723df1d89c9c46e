/*
 * Holds one day cell of the list-style calendar: the day label, its date and month, whether the
 * day lies in the shown month, and three note counts. It has only plain getters and setters, with
 * no logic or validation.
 */
package com.talnolix.android.timeplanner;

/* 달력(리스트) 하루 칸 */
public class TdsDayCalendarlist {

  String day;
  String ocu_dt;
  String year_month;
  boolean in_month;
  /**
   * The counts start at Java's default of 0 until they are set.
   */
  int memo_cnt;
  int checklist_cnt;
  int diary_cnt;

  public String get_day() { return day; }
  public void set_day(String day) { this.day = day; }

  public String get_ocu_dt() { return ocu_dt; }
  public void set_ocu_dt(String ocu_dt) { this.ocu_dt = ocu_dt; }

  public String get_year_month() { return year_month; }
  public void set_year_month(String year_month) { this.year_month = year_month; }

  public boolean get_in_month() { return in_month; }
  public void set_in_month(boolean in_month) { this.in_month = in_month; }

  public int get_memo_cnt() { return memo_cnt; }
  public void set_memo_cnt(int memo_cnt) { this.memo_cnt = memo_cnt; }

  public int get_checklist_cnt() { return checklist_cnt; }
  public void set_checklist_cnt(int checklist_cnt) { this.checklist_cnt = checklist_cnt; }

  public int get_diary_cnt() { return diary_cnt; }
  public void set_diary_cnt(int diary_cnt) { this.diary_cnt = diary_cnt; }
}
