/*
 * Holds one folder row: its number, its name and its note count. All three are set only in the
 * constructor and read through getters, with no setters.
 */
package com.talnolix.android.timeplanner;

/* 폴더 한 건 (TB_TIMETABLE_BSC) : FolderAdapter, FolderManagementAdapter 의 행 */
public class TdsFolder {

  int reg_sqno;
  String folder_name;
  int note_cnt;

  public TdsFolder(int reg_sqno, String folder_name, int note_cnt) {
    this.reg_sqno = reg_sqno;
    this.folder_name = folder_name;
    this.note_cnt = note_cnt;
  }

  public int get_reg_sqno() { return reg_sqno; }
  public String get_folder_name() { return folder_name; }
  public int get_note_cnt() { return note_cnt; }
}
