/*
 * Carries one note as plain mutable fields, each with a get_/set_ pair that only reads or assigns
 * it, so nothing is validated, defaulted or derived here. Most field names match TB_NOTE_DTL
 * columns that the tests fill with SQL. The calendar day list, the search list and the trash list
 * hand out instances of this type, which the tests cast back to read the title, colour and key.
 */
package com.talnolix.android.timeplanner;

/* 노트 한 건 (TB_NOTE_DTL) */
public class TdsNote {

  /**
   * Row key, which stays 0 until set because int fields default to zero. Screens pass it to the
   * editors as the "reg_sqno" extra.
   */
  int reg_sqno;
  /**
   * The tests store '1' here for calendar notes and '0' for list-page notes.
   */
  String viewpager_ds;
  /**
   * In the tests, types '1' and '3' open NoteMemoActivity and type '2' opens
   * NoteChecklistActivity.
   */
  String note_type;
  /**
   * Day as eight digits, yyyyMMdd (e.g. 20260210), kept as text, so compare values with equals
   * rather than ==.
   */
  String ocu_dt;
  String ocu_tm;
  int folder_reg_sqno;
  String folder_name;
  int bf_folder_reg_sqno;
  String note_title;
  String note_content;
  String color_no;
  /**
   * 'Y' once the row's checkbox marks the note done and 'N' before that; each *_yn field holds 'Y'
   * or 'N' in the tests' data.
   */
  String chlst_complete_yn;
  String pin_yn;
  String lock_yn;
  String alarm_yn;
  /**
   * 'Y' sends the note to the trash, where the row stays until it is deleted for good; restoring
   * it sets 'N' again.
   */
  String del_yn;
  /**
   * Timestamps are digit strings such as 20260101000000, not date objects.
   */
  String reg_dtm;
  String upd_dtm;
  String use_dtm;
  String del_dtm;
  String alarm_dtm;
  String multi_choice_yn;
  String bookmark_yn;

  public int get_reg_sqno() { return reg_sqno; }
  public void set_reg_sqno(int reg_sqno) { this.reg_sqno = reg_sqno; }

  public String get_viewpager_ds() { return viewpager_ds; }
  public void set_viewpager_ds(String viewpager_ds) { this.viewpager_ds = viewpager_ds; }

  public String get_note_type() { return note_type; }
  public void set_note_type(String note_type) { this.note_type = note_type; }

  public String get_ocu_dt() { return ocu_dt; }
  public void set_ocu_dt(String ocu_dt) { this.ocu_dt = ocu_dt; }

  public String get_ocu_tm() { return ocu_tm; }
  public void set_ocu_tm(String ocu_tm) { this.ocu_tm = ocu_tm; }

  public int get_folder_reg_sqno() { return folder_reg_sqno; }
  public void set_folder_reg_sqno(int folder_reg_sqno) { this.folder_reg_sqno = folder_reg_sqno; }

  public String get_folder_name() { return folder_name; }
  public void set_folder_name(String folder_name) { this.folder_name = folder_name; }

  public int get_bf_folder_reg_sqno() { return bf_folder_reg_sqno; }
  public void set_bf_folder_reg_sqno(int bf_folder_reg_sqno) { this.bf_folder_reg_sqno = bf_folder_reg_sqno; }

  public String get_note_title() { return note_title; }
  public void set_note_title(String note_title) { this.note_title = note_title; }

  public String get_note_content() { return note_content; }
  public void set_note_content(String note_content) { this.note_content = note_content; }

  public String get_color_no() { return color_no; }
  public void set_color_no(String color_no) { this.color_no = color_no; }

  public String get_chlst_complete_yn() { return chlst_complete_yn; }
  public void set_chlst_complete_yn(String chlst_complete_yn) { this.chlst_complete_yn = chlst_complete_yn; }

  public String get_pin_yn() { return pin_yn; }
  public void set_pin_yn(String pin_yn) { this.pin_yn = pin_yn; }

  public String get_lock_yn() { return lock_yn; }
  public void set_lock_yn(String lock_yn) { this.lock_yn = lock_yn; }

  public String get_alarm_yn() { return alarm_yn; }
  public void set_alarm_yn(String alarm_yn) { this.alarm_yn = alarm_yn; }

  public String get_del_yn() { return del_yn; }
  public void set_del_yn(String del_yn) { this.del_yn = del_yn; }

  public String get_reg_dtm() { return reg_dtm; }
  public void set_reg_dtm(String reg_dtm) { this.reg_dtm = reg_dtm; }

  public String get_upd_dtm() { return upd_dtm; }
  public void set_upd_dtm(String upd_dtm) { this.upd_dtm = upd_dtm; }

  public String get_use_dtm() { return use_dtm; }
  public void set_use_dtm(String use_dtm) { this.use_dtm = use_dtm; }

  public String get_del_dtm() { return del_dtm; }
  public void set_del_dtm(String del_dtm) { this.del_dtm = del_dtm; }

  public String get_alarm_dtm() { return alarm_dtm; }
  public void set_alarm_dtm(String alarm_dtm) { this.alarm_dtm = alarm_dtm; }

  public String get_multi_choice_yn() { return multi_choice_yn; }
  public void set_multi_choice_yn(String multi_choice_yn) { this.multi_choice_yn = multi_choice_yn; }

  public String get_bookmark_yn() { return bookmark_yn; }
  public void set_bookmark_yn(String bookmark_yn) { this.bookmark_yn = bookmark_yn; }
}
