/*
 * Edits one TB_NOTE_DTL row in a screen that subclasses can reshape: onCreate copies the intent
 * extras into fields and then calls the overridable setNoteView. The save menu item calls the
 * overridable saveNote, and saveNoteRow is the write shared by both forms. The reminder the user
 * picks stays in alarm_yn and alarm_dtm in memory and reaches the database only when a save
 * succeeds. After that write, an alarm that is still in the future is registered through
 * NoteNotificationBootReceiver.
 */
package com.talnolix.android.timeplanner;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Calendar;

/**
 * Memo (note_type "1") or diary (note_type "3") of TB_NOTE_DTL: title, content and a reminder.
 * The toolbar's save writes the row and registers the reminder; back leaves without saving.
 * NoteChecklistActivity is its other form (setNoteView, saveNote).
 */
public class NoteMemoActivity extends AppCompatActivity {

  /**
   * Assigned in setNoteView; the checklist form assigns only the title.
   */
  EditText xml_note_title, xml_note_content;
  LinearLayout xml_reminder_layout;
  TextView xml_reminder_text;

  int itemview_ds;      // 1: 목록에서 열기, 2: 신규, 3: 알림에서 열기
  int reg_sqno;         // 0: 신규
  int memoFolderNo;     // 신규 노트의 폴더
  /**
   * note_type picks the diary or memo toolbar title; search_word picks the text to select in the
   * content.
   */
  String viewpager_ds, note_type, ocu_dt, search_word;
  String alarm_yn = "N", alarm_dtm;    // 알림여부, 알림일시(yyyyMMddHHmmss)

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    // Missing extras fall back to a new note (2), reg_sqno 0 and folder 1.
    itemview_ds  = intent.getIntExtra("itemview_ds", 2);
    reg_sqno     = intent.getIntExtra("reg_sqno", 0);
    viewpager_ds = intent.getStringExtra("viewpager_ds");
    note_type    = intent.getStringExtra("note_type");
    ocu_dt       = intent.getStringExtra("ocu_dt");
    search_word  = intent.getStringExtra("search_word");
    memoFolderNo = intent.getIntExtra("memoFolderNo", 1);

    // Runs after the extras are read, because both forms use them to decide what to load.
    setNoteView();
  }

  /* 메모 화면 : 제목, 알림, 내용 */
  public void setNoteView() {
    setContentView(R.layout.note_memo_activity);
    setNoteToolbar(getString(note_type.equals("3") ? R.string.dialog_note_add_diary : R.string.dialog_note_add_memo));

    xml_note_title      = findViewById(R.id.xml_note_title);
    xml_note_content    = findViewById(R.id.xml_note_content);
    xml_reminder_layout = findViewById(R.id.xml_reminder_layout);
    xml_reminder_text   = findViewById(R.id.xml_reminder_text);

    // A new note is prefilled from the sharing intent's subject and text.
    if (itemview_ds == 2) {
      /* 신규 : 공유로 받은 제목과 내용 */
      xml_note_title.setText(getIntent().getStringExtra(Intent.EXTRA_SUBJECT));
      xml_note_content.setText(getIntent().getStringExtra(Intent.EXTRA_TEXT));
    } else {
      /* 기존 노트 조회 */
      DBHelper mHelper = new DBHelper(this);
      SQLiteDatabase mDB = mHelper.getWritableDatabase();

      // The alarm columns are loaded too, so the reminder row shows the saved reminder.
      Cursor cursor = mDB.rawQuery("SELECT NOTE_TITLE, NOTE_CONTENT, ALARM_YN, ALARM_DTM FROM TB_NOTE_DTL WHERE REG_SQNO = ?",
              new String[]{Integer.toString(reg_sqno)});
      cursor.moveToFirst();

      xml_note_title.setText(cursor.getString(0));
      xml_note_content.setText(cursor.getString(1));
      alarm_yn  = cursor.getString(2);
      alarm_dtm = cursor.getString(3);

      mDB.close();
    }

    /* 검색어 위치 선택 */
    int searchPos = xml_note_content.getText().toString().indexOf(search_word);
    if (!search_word.equals("") && searchPos >= 0) {
      xml_note_content.setSelection(searchPos, searchPos + search_word.length());
    }

    setReminderText();

    xml_reminder_layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showReminderPicker();
      }
    });
  }

  /* 알림 표시 */
  public void setReminderText() {
    // alarm_dtm is formatted only when alarm_yn is "Y".
    if (alarm_yn.equals("Y")) {
      xml_reminder_text.setText(Common.getTzdateYmdHm(alarm_dtm));
    } else {
      xml_reminder_text.setText(getString(R.string.timetable_schedule_no_reminder));
    }
  }

  /* 알림 : 날짜, 다음에 시간 선택. 지난 시간은 받지 않음 */
  public void showReminderPicker() {
    final Calendar calendar = Calendar.getInstance();
    // The pickers start at the saved reminder, or at the current time when there is none.
    if (alarm_yn.equals("Y")) {
      calendar.setTime(Common.getDateFromString2(alarm_dtm));
    }

    DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
      @Override
      public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months are 0-based, hence +1; month 0 and day 5 give "01" and "05".
        final String choiceDate = Integer.toString(year) + String.format("%02d", month + 1) + String.format("%02d", dayOfMonth);

        TimePickerDialog timePickerDialog = new TimePickerDialog(NoteMemoActivity.this, new TimePickerDialog.OnTimeSetListener() {
          @Override
          public void onTimeSet(TimePicker timePicker, int hour, int minute) {
            // Seconds are fixed at "00", which completes the 14-digit yyyyMMddHHmmss value.
            String choiceDtm = choiceDate + String.format("%02d", hour) + String.format("%02d", minute) + "00";

            // A time already past is refused with a toast, and the previous reminder state is
            // kept.
            if (Long.parseLong(Common.getCurrentDateTime()) > Long.parseLong(choiceDtm)) {
              showToast(getString(R.string.note_notification_register_future));
              return;
            }

            // Held only in memory; saveNoteRow writes it on the next save.
            alarm_yn  = "Y";
            alarm_dtm = choiceDtm;
            setReminderText();
          }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
        timePickerDialog.show();
      }
    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    datePickerDialog.show();
  }

  /* 저장 */
  public void saveNote() {
    String note_title   = xml_note_title.getText().toString();
    String note_content = xml_note_content.getText().toString();

    // An empty note stops here, so no alarm is registered and the screen stays open.
    if (!saveNoteRow(note_title, note_content)) return;

    /* 알림 등록 : 부팅 후 재등록과 같은 인텐트, 요청코드(노트번호), 플래그 */
    if (alarm_yn.equals("Y") && Long.parseLong(alarm_dtm) > Long.parseLong(Common.getCurrentDateTime())) {
      NoteNotificationBootReceiver register = new NoteNotificationBootReceiver();
      register.mContext       = this;
      register.v_reg_sqno     = reg_sqno;
      // An empty title falls back to the first 20 characters of the content: 30 characters give
      // 20, and 5 give all 5.
      register.v_note_title   = note_title.equals("") ? note_content.substring(0, Math.min(20, note_content.length())) : note_title;
      register.v_note_content = note_content;
      register.v_alarm_dtm    = alarm_dtm;
      // Called only after all fields are set, since the register reads them.
      register.noteNotificationRegister();
    }

    // The editor closes only after a successful save.
    finish();
  }

  /**
   * Writes the note's TB_NOTE_DTL row; an empty note (no title, no content) is not saved. reg_sqno 0
   * inserts a new row with every NOT NULL column (colour SETTING_DEFAULT_COLOR, OCU_TM HHmm, stamps
   * yyyyMMddHHmmss) and keeps its number in reg_sqno; any other number updates that row.
   */
  public boolean saveNoteRow(String note_title, String note_content) {
    // 빈 노트는 저장하지 않음
    if (note_title.trim().equals("") && note_content.trim().equals("")) {
      showToast(getString(R.string.note_message_empty));
      return false;
    }

    DBHelper mHelper = new DBHelper(this);
    SQLiteDatabase mDB = mHelper.getWritableDatabase();

    // One timestamp is shared by all stamps written in this call, so REG_DTM, UPD_DTM and USE_DTM
    // of a new row are equal.
    String currentDateTime = Common.getCurrentDateTime();

    if (reg_sqno == 0) {
      Cursor cursor = mDB.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_COLOR'", null);
      cursor.moveToFirst();

      // FOLDER_REG_SQNO and BF_FOLDER_REG_SQNO both start as memoFolderNo; ALARM_DTM stays null
      // when no reminder was picked.
      mDB.execSQL("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, FOLDER_REG_SQNO, BF_FOLDER_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, " +
                  "  CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, ALARM_DTM) " +
                  " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 'N', 'N', 'N', ?, 'N', ?, ?, ?, ?)",
              new Object[]{viewpager_ds, note_type, ocu_dt, Common.getCurrentTime2(), memoFolderNo, memoFolderNo, note_title, note_content,
                      cursor.getString(0), alarm_yn, currentDateTime, currentDateTime, currentDateTime, alarm_dtm});

      // The largest REG_SQNO is read back as the new row's number, so later saves of this screen
      // take the UPDATE branch and checklist items can point at it.
      cursor = mDB.rawQuery("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL", null);
      cursor.moveToFirst();
      reg_sqno = cursor.getInt(0);
    } else {
      // Type, folder, colour and date are left as they are; only the edited fields and UPD_DTM
      // change.
      mDB.execSQL("UPDATE TB_NOTE_DTL SET NOTE_TITLE = ?, NOTE_CONTENT = ?, ALARM_YN = ?, ALARM_DTM = ?, UPD_DTM = ? WHERE REG_SQNO = ?",
              new Object[]{note_title, note_content, alarm_yn, alarm_dtm, currentDateTime, reg_sqno});
    }

    mDB.close();
    return true;
  }

  /* 상단 : 제목, 뒤로가기 */
  public void setNoteToolbar(String title) {
    Toolbar toolbar = findViewById(R.id.app_toolbar);
    toolbar.setTitle(title);
    toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
    setSupportActionBar(toolbar);
    // The up arrow reaches onOptionsItemSelected as android.R.id.home.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24px);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    // The inflated note_menu holds the action_save item.
    getMenuInflater().inflate(R.menu.note_menu, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      // Up is routed to back, so it also leaves without saving.
      onBackPressed();
      return true;
    } else if (item.getItemId() == R.id.action_save) {
      saveNote();
      return true;
    }
    // Returns false for any other item, so it is not consumed here.
    return false;
  }

  private void showToast(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }
}
