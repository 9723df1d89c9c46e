/*
 * Turns the memo editor into a checklist editor by overriding setNoteView and saveNote; the
 * inherited onCreate reads the intent extras and then calls setNoteView. Each item becomes a row
 * view tagged with its item number, where 0 means not yet saved. Removing a saved item only queues
 * its number in removeList, and the database is untouched until save. saveNote first writes the
 * note row through saveNoteRow, which gives a new note its reg_sqno. It then runs the queued
 * deletes and inserts or updates every row, with SORT_SQ set to the row's position.
 */
package com.talnolix.android.timeplanner;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Checklist (note_type "2"), the memo editor's other form: the note's title in TB_NOTE_DTL and its
 * items in TB_CHECK_LST. The toolbar's save writes both; back leaves without saving. A saved item's
 * reminder is set through NoteChecklistNotificationDialog, which writes it and registers the alarm.
 */
public class NoteChecklistActivity extends NoteMemoActivity {

  /**
   * Its text becomes a new unchecked row when the add button is tapped.
   */
  EditText xml_new_item;
  LinearLayout xml_checklist_layout;
  Button xml_add_button;

  int checklist_reg_sqno;   // 알림에서 연 항목
  String color1;

  ArrayList<Integer> removeList = new ArrayList<Integer>();   // 삭제한 기존 항목

  /* 체크리스트 화면 : 제목, 항목, 항목 추가 */
  @Override
  public void setNoteView() {
    setContentView(R.layout.note_checklist_activity);
    setNoteToolbar(getString(R.string.dialog_note_add_checklist));

    xml_note_title       = findViewById(R.id.xml_note_title);
    xml_new_item         = findViewById(R.id.xml_new_item);
    xml_checklist_layout = findViewById(R.id.xml_checklist_layout);
    xml_add_button       = findViewById(R.id.xml_add_button);

    note_type          = "2";
    // Defaults to 0, which the focus check below treats as no item to jump to.
    checklist_reg_sqno = getIntent().getIntExtra("checklist_reg_sqno", 0);
    // Captured once here and handed to every reminder dialog this screen opens.
    color1             = Common.toolBarColor;

    // itemview_ds 2 is a new note with nothing to load, so only notes opened from the list or from
    // a reminder read the database.
    if (itemview_ds != 2) {
      /* 기존 체크리스트 조회 */
      DBHelper mHelper = new DBHelper(this);
      SQLiteDatabase mDB = mHelper.getWritableDatabase();

      // Only the title is read; the note's content column is not used here because saveNote
      // rebuilds it from the items.
      Cursor cursor = mDB.rawQuery("SELECT NOTE_TITLE FROM TB_NOTE_DTL WHERE REG_SQNO = ?", new String[]{Integer.toString(reg_sqno)});
      cursor.moveToFirst();
      xml_note_title.setText(cursor.getString(0));

      // Ordering by SORT_SQ restores the rows in the order saveNote numbered them (1, 2, 3 …).
      cursor = mDB.rawQuery("SELECT REG_SQNO, CHECK_CONTENT, CHECK_YN, ALARM_DTM FROM TB_CHECK_LST WHERE NOTE_REG_SQNO = ? ORDER BY SORT_SQ",
              new String[]{Integer.toString(reg_sqno)});
      while (cursor.moveToNext()) {
        addItemRow(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
      }

      mDB.close();
    }

    /* 알림에서 연 항목으로 이동 */
    View checklistRow = xml_checklist_layout.findViewWithTag(checklist_reg_sqno);
    if (checklist_reg_sqno != 0 && checklistRow != null) {
      checklistRow.findViewById(R.id.xml_check_content).requestFocus();
    }

    xml_add_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Blank or whitespace-only input adds nothing, but accepted text is stored untrimmed.
        if (xml_new_item.getText().toString().trim().equals("")) return;

        addItemRow(0, xml_new_item.getText().toString(), "N", null);
        xml_new_item.setText("");
      }
    });
  }

  /* 항목 한 줄 : 체크, 내용, 알림, 삭제. 항목번호(신규 0)는 줄의 tag */
  public void addItemRow(final int check_reg_sqno, String check_content, String check_yn, String alarm_dtm) {
    // Passing false keeps the container's layout params without attaching the row; it is attached
    // only at the end of this method.
    final View row = getLayoutInflater().inflate(R.layout.note_checklist_row, xml_checklist_layout, false);
    // saveNote casts this tag back to Integer and uses 0 to choose INSERT over UPDATE.
    row.setTag(check_reg_sqno);

    CheckBox xml_check_yn = row.findViewById(R.id.xml_check_yn);
    EditText xml_check_content = row.findViewById(R.id.xml_check_content);
    final TextView xml_reminder_button = row.findViewById(R.id.xml_reminder_button);
    TextView xml_remove_button = row.findViewById(R.id.xml_remove_button);

    // Only "Y" checks the box; check_yn must not be null.
    xml_check_yn.setChecked(check_yn.equals("Y"));
    xml_check_content.setText(check_content);
    setReminderText(xml_reminder_button, alarm_dtm);

    xml_reminder_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 저장되지 않은 항목은 다이얼로그가 note_message_need_save를 알림
        String alarmYn = xml_reminder_button.getTag() == null ? "N" : "Y";
        // alarmYn is "Y" only when the button's tag holds an alarm, and setReminderText sets the
        // tag only for a future time.
        NoteChecklistNotificationDialog dialog = new NoteChecklistNotificationDialog(NoteChecklistActivity.this, color1, reg_sqno, check_reg_sqno, alarmYn,
                new NoteChecklistNotificationDialog.NoteChecklistNotificationDialogListener() {
                  @Override
                  public void noteChecklistNotificationDialogEvent(String result, String alarm_dtm) {
                    // Any result other than "Y" clears the button; a "Y" time is also shown only
                    // while it is still in the future.
                    setReminderText(xml_reminder_button, result.equals("Y") ? alarm_dtm : null);
                  }
                });
        dialog.show();
      }
    });

    xml_remove_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only saved items need a DELETE at save; an unsaved row just leaves the layout.
        if (check_reg_sqno != 0) removeList.add(check_reg_sqno);
        xml_checklist_layout.removeView(row);
      }
    });

    xml_checklist_layout.addView(row);
  }

  /* 지나지 않은 알림만 표시 : 알림일시는 버튼의 tag */
  public void setReminderText(TextView xml_reminder_button, String alarm_dtm) {
    // Both values are 14-digit yyyyMMddHHmmss strings, so comparing them as longs orders them in
    // time; a past or missing alarm falls back to the default label.
    if (alarm_dtm != null && Long.parseLong(alarm_dtm) > Long.parseLong(Common.getCurrentDateTime())) {
      // The tag is the only record of an active alarm on the row; the reminder click reads it.
      xml_reminder_button.setTag(alarm_dtm);
      xml_reminder_button.setText(Common.getTzdateYmdHm(alarm_dtm));
    } else {
      xml_reminder_button.setTag(null);
      xml_reminder_button.setText(getString(R.string.layout_reminder));
    }
  }

  /* 저장 */
  @Override
  public void saveNote() {
    String note_content = "";    // 항목 내용을 줄로 이어 노트 내용으로 (목록, 검색용)

    for (int i = 0; i < xml_checklist_layout.getChildCount(); i++) {
      // Items are joined with "\n" between them: items "a", "b", "c" give "a\nb\nc", and no items
      // give "", which saveNoteRow rejects if the title is also blank.
      note_content += (i == 0 ? "" : "\n") + ((EditText) xml_checklist_layout.getChildAt(i).findViewById(R.id.xml_check_content)).getText().toString();
    }

    // Must run before any item is written: a new note gets its reg_sqno here, and the items
    // reference it; on false the screen stays open and nothing else is written.
    if (!saveNoteRow(xml_note_title.getText().toString(), note_content)) return;

    DBHelper mHelper = new DBHelper(this);
    SQLiteDatabase mDB = mHelper.getWritableDatabase();

    // Queued deletes run before the remaining rows are written.
    for (int i = 0; i < removeList.size(); i++) {
      mDB.execSQL("DELETE FROM TB_CHECK_LST WHERE REG_SQNO = ?", new Object[]{removeList.get(i)});
    }

    // SORT_SQ follows the current on-screen order: the third row gets 3 whether it is new or old.
    for (int i = 0; i < xml_checklist_layout.getChildCount(); i++) {
      View row = xml_checklist_layout.getChildAt(i);
      String check_content = ((EditText) row.findViewById(R.id.xml_check_content)).getText().toString();
      String check_yn = ((CheckBox) row.findViewById(R.id.xml_check_yn)).isChecked() ? "Y" : "N";

      // New items are inserted without an alarm, and the UPDATE leaves ALARM_DTM alone because the
      // reminder dialog writes it.
      if ((Integer) row.getTag() == 0) {
        mDB.execSQL("INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM) VALUES (?, ?, ?, ?, ?)",
                new Object[]{reg_sqno, i + 1, check_content, check_yn, Common.getCurrentDateTime()});
      } else {
        mDB.execSQL("UPDATE TB_CHECK_LST SET SORT_SQ = ?, CHECK_CONTENT = ?, CHECK_YN = ?, UPD_DTM = ? WHERE REG_SQNO = ?",
                new Object[]{i + 1, check_content, check_yn, Common.getCurrentDateTime(), row.getTag()});
      }
    }

    mDB.close();
    // The editor closes only after a save that passed the empty-note check.
    finish();
  }
}
