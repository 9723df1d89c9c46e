/*
 * Holds one day cell of the full calendar: the day, its date and month, a flag for the shown
 * month, up to three note preview lines each with a colour, a money flag and several counts. It
 * has only plain getters and setters; nothing is computed or validated here.
 */
package com.talnolix.android.timeplanner;

/* 달력(전체) 하루 칸 */
public class TdsDayNote {

  String day;
  String ocu_dt;
  String year_month;
  boolean in_month;
  /**
   * There are three preview slots, each with its own colour string; a slot that is never set stays
   * null.
   */
  String note_content1;
  String note_content1_color;
  String note_content2;
  String note_content2_color;
  String note_content3;
  String note_content3_color;
  /**
   * A String flag rather than a boolean, unlike in_month.
   */
  String money_yn;
  int memo_cnt;
  int checklist_cnt;
  int diary_cnt;
  /**
   * Stored on its own; it is not derived here from the three per-type counts.
   */
  int tot_cnt;
  /**
   * Like the other counts, it is 0 until set.
   */
  int reminder_cnt;

  public String get_day() { return day; }
  public void set_day(String day) { this.day = day; }

  public String get_ocu_dt() { return ocu_dt; }
  public void set_ocu_dt(String ocu_dt) { this.ocu_dt = ocu_dt; }

  public String get_year_month() { return year_month; }
  public void set_year_month(String year_month) { this.year_month = year_month; }

  public boolean get_in_month() { return in_month; }
  public void set_in_month(boolean in_month) { this.in_month = in_month; }

  public String get_note_content1() { return note_content1; }
  public void set_note_content1(String note_content1) { this.note_content1 = note_content1; }

  public String get_note_content1_color() { return note_content1_color; }
  public void set_note_content1_color(String note_content1_color) { this.note_content1_color = note_content1_color; }

  public String get_note_content2() { return note_content2; }
  public void set_note_content2(String note_content2) { this.note_content2 = note_content2; }

  public String get_note_content2_color() { return note_content2_color; }
  public void set_note_content2_color(String note_content2_color) { this.note_content2_color = note_content2_color; }

  public String get_note_content3() { return note_content3; }
  public void set_note_content3(String note_content3) { this.note_content3 = note_content3; }

  public String get_note_content3_color() { return note_content3_color; }
  public void set_note_content3_color(String note_content3_color) { this.note_content3_color = note_content3_color; }

  public String get_money_yn() { return money_yn; }
  public void set_money_yn(String money_yn) { this.money_yn = money_yn; }

  public int get_memo_cnt() { return memo_cnt; }
  public void set_memo_cnt(int memo_cnt) { this.memo_cnt = memo_cnt; }

  public int get_checklist_cnt() { return checklist_cnt; }
  public void set_checklist_cnt(int checklist_cnt) { this.checklist_cnt = checklist_cnt; }

  public int get_diary_cnt() { return diary_cnt; }
  public void set_diary_cnt(int diary_cnt) { this.diary_cnt = diary_cnt; }

  public int get_tot_cnt() { return tot_cnt; }
  public void set_tot_cnt(int tot_cnt) { this.tot_cnt = tot_cnt; }

  public int get_reminder_cnt() { return reminder_cnt; }
  public void set_reminder_cnt(int reminder_cnt) { this.reminder_cnt = reminder_cnt; }
}
