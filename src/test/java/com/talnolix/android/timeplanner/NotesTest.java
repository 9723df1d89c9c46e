/*
 * Drives the notes feature through MainActivity as its user would, under Robolectric. Each test
 * opens the note list through the folder dialog, starts an editor from the list's insert button or
 * an item click, types and saves. It then checks both the titles the list shows and the rows in
 * the app's SQLite tables. An editor is built from the exact intent MainActivity started;
 * MainActivity is paused and stopped while the editor is up and restarted after a save. Reminder
 * tests read the alarm from the shadow AlarmManager, pass its saved intent straight to the
 * receiver, and follow the notification's content intent into a new MainActivity.
 */
package com.talnolix.android.timeplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The notes, run from MainActivity as its user does, then the editors' rules. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

  /**
   * Set by openNoteList, tap and the share test; startedBy and save drive its lifecycle, so it
   * must hold a built MainActivity before either is called.
   */
  ActivityController<MainActivity> main;

  /* ---------- notes ---------- */

  @Test
  public void memoIsAddedShownOpenedAndEdited() {
    openNoteList();
    NoteMemoActivity memo = add(NoteMemoActivity.class, R.id.xml_memo_btn);
    type(memo, R.id.xml_note_title, "Groceries");
    type(memo, R.id.xml_note_content, "eggs and bread");
    save(memo);

    assertEquals("[Groceries]", shownTitles().toString());
    // The expected string follows the SELECT's column order: folder, view pager, note type,
    // colour, deleted flag, alarm flag, then today's date from Common.getCurrentDate. Reordering
    // the query means reordering this string too.
    String[] row = row("SELECT FOLDER_REG_SQNO, VIEWPAGER_DS, NOTE_TYPE, COLOR_NO, DEL_YN, ALARM_YN, OCU_DT FROM TB_NOTE_DTL");
    assertEquals("1 0 1 1 N N " + Common.getCurrentDate(), String.join(" ", row));

    // Position 0 is the only row, since one note was saved.
    memo = open(NoteMemoActivity.class, 0);
    assertEquals("Groceries", text(memo, R.id.xml_note_title));
    assertEquals("eggs and bread", text(memo, R.id.xml_note_content));
    type(memo, R.id.xml_note_title, "Shopping");
    save(memo);

    assertEquals("[Shopping]", shownTitles().toString());
    // Editing and saving again updates the same row; a second insert would make this count 2.
    assertEquals("1", row("SELECT COUNT(*) FROM TB_NOTE_DTL")[0]);
  }

  @Test
  public void checklistItemsAreAddedEditedTickedRemovedAndSaved() {
    openNoteList();
    NoteChecklistActivity checklist = add(NoteChecklistActivity.class, R.id.xml_checklist_btn);
    type(checklist, R.id.xml_note_title, "Trip");
    addItem(checklist, "passport");
    addItem(checklist, "tickets");
    addItem(checklist, "umbrella");
    ((EditText) itemRow(checklist, 1).findViewById(R.id.xml_check_content)).setText("train tickets");
    itemRow(checklist, 0).findViewById(R.id.xml_check_yn).performClick();
    // Removing the third row leaves two items, the first ticked and the second not.
    itemRow(checklist, 2).findViewById(R.id.xml_remove_button).performClick();
    save(checklist);

    assertEquals("[Trip]", shownTitles().toString());
    View shown = shownRow(0);
    assertEquals(View.VISIBLE, shown.findViewById(R.id.xml_check_icon).getVisibility());

    checklist = open(NoteChecklistActivity.class, 0);
    assertEquals(2, checklist.xml_checklist_layout.getChildCount());
    assertTrue(((android.widget.CheckBox) itemRow(checklist, 0).findViewById(R.id.xml_check_yn)).isChecked());
    assertFalse(((android.widget.CheckBox) itemRow(checklist, 1).findViewById(R.id.xml_check_yn)).isChecked());
    assertEquals("train tickets", ((EditText) itemRow(checklist, 1).findViewById(R.id.xml_check_content)).getText().toString());
    // rows joins each value with a trailing '|', ordered by SORT_SQ, so this also checks that the
    // item order is kept.
    assertEquals("passport Y|train tickets N|",
            rows("SELECT CHECK_CONTENT || ' ' || CHECK_YN FROM TB_CHECK_LST ORDER BY SORT_SQ"));
  }

  @Test
  public void memoReminderFiresAndItsTapOpensTheMemo() {
    openNoteList();
    NoteMemoActivity memo = add(NoteMemoActivity.class, R.id.xml_memo_btn);
    type(memo, R.id.xml_note_title, "Dentist");
    // One day ahead at 09:30; pickReminder returns the yyyyMMddHHmm00 string that ALARM_DTM must
    // equal exactly.
    String alarmDtm = pickReminder(memo, memo.xml_reminder_layout, 1, 9, 30);
    save(memo);

    String[] note = row("SELECT REG_SQNO, ALARM_YN, ALARM_DTM FROM TB_NOTE_DTL");
    assertEquals("Y", note[1]);
    assertEquals(alarmDtm, note[2]);
    // The alarm is read as an alarm clock, whose show intent is compared with the notification's
    // content intent further down.
    PendingIntent shown = alarmManager().getNextAlarmClock().getShowIntent();
    PendingIntent operation = scheduledAlarm();
    // A memo's alarm request code is its own REG_SQNO.
    assertEquals(Integer.parseInt(note[0]), shadowOf(operation).getRequestCode());
    Intent fired = shadowOf(operation).getSavedIntent();
    assertEquals(NoteNotificationReceiver.class.getName(), fired.getComponent().getClassName());
    assertEquals("Dentist", fired.getStringExtra("notificationTitle"));

    // The receiver is called directly with the saved intent instead of waiting for the alarm to go
    // off.
    Notification notification = fire(fired, new NoteNotificationReceiver());
    assertEquals("Dentist", shadowOf(notification).getContentTitle().toString());
    /* 시스템의 다음 알람 항목은 알림처럼 메모를 연다 */
    assertEquals(notification.contentIntent, shown);

    // The tap builds a fresh MainActivity from the content intent, and that activity must itself
    // start the memo editor.
    MainActivity tapped = tap(notification);
    memo = startedBy(tapped, NoteMemoActivity.class);
    assertEquals("Dentist", text(memo, R.id.xml_note_title));
  }

  @Test
  public void checklistItemReminderFiresAndItsTapOpensTheItem() {
    openNoteList();
    NoteChecklistActivity checklist = add(NoteChecklistActivity.class, R.id.xml_checklist_btn);
    type(checklist, R.id.xml_note_title, "Garden");
    addItem(checklist, "water roses");
    addItem(checklist, "cut grass");
    save(checklist);

    checklist = open(NoteChecklistActivity.class, 0);
    View item = itemRow(checklist, 1);
    item.findViewById(R.id.xml_reminder_button).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Two days ahead with hour -1, so only a date is picked and the returned string holds just
    // yyyyMMdd.
    String alarmDtm = pickReminder(checklist, dialog.findViewById(R.id.xml_notification_date_layout), 2, -1, -1);
    dialog.findViewById(R.id.xml_button_ok).performClick();
    idle();

    int itemNo = (Integer) item.getTag();
    // Only the first eight characters, the date, are compared, because the test picks no time.
    assertEquals(alarmDtm.substring(0, 8), row("SELECT ALARM_DTM FROM TB_CHECK_LST WHERE REG_SQNO = " + itemNo)[0].substring(0, 8));
    // The row's reminder button shows the stored time, formatted by Common.getTzdateYmdHm.
    assertEquals(Common.getTzdateYmdHm(row("SELECT ALARM_DTM FROM TB_CHECK_LST WHERE REG_SQNO = " + itemNo)[0]),
            ((TextView) item.findViewById(R.id.xml_reminder_button)).getText().toString());
    PendingIntent shown = alarmManager().getNextAlarmClock().getShowIntent();
    PendingIntent operation = scheduledAlarm();
    // A checklist item's request code is its REG_SQNO plus 500000000, not the bare number a memo
    // uses.
    assertEquals(itemNo + 500000000, shadowOf(operation).getRequestCode());

    Notification notification = fire(shadowOf(operation).getSavedIntent(), new NoteChecklistNotificationReceiver());
    assertEquals("cut grass", shadowOf(notification).getContentText().toString());
    assertEquals(notification.contentIntent, shown);

    checklist = startedBy(tap(notification), NoteChecklistActivity.class);
    // Following the tap opens the checklist with focus on the reminded item's content field.
    assertTrue(itemRow(checklist, 1).findViewById(R.id.xml_check_content).hasFocus());
  }

  @Test
  public void multiSelectCopiesColoursAndDeletesAndSortOrders() {
    openNoteList();
    addMemo("Alpha");
    addMemo("Zulu");
    // With the default order, the note saved later is listed first.
    assertEquals("[Zulu, Alpha]", shownTitles().toString());

    /* 정렬 : 제목 */
    shadowOf(main.get()).clickMenuItem(R.id.action_sort);
    ShadowDialog.getLatestDialog().findViewById(R.id.xml_sort_title).performClick();
    idle();
    assertEquals("[Alpha, Zulu]", shownTitles().toString());

    /* 복사 */
    longPress(0);
    // The counter reads selected/total: one of two notes.
    assertEquals("1/2", ((TextView) list().xml_multichoice_cnt).getText().toString());
    list().xml_multichoice_copy_layout.performClick();
    confirm();
    // The copy keeps its title, so the title sort puts it beside the original.
    assertEquals("[Alpha, Alpha, Zulu]", shownTitles().toString());

    /* 색상 */
    longPress(2);
    list().xml_multichoice_color_layout.performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.xml_color_5).performClick();
    idle();
    assertEquals("5", row("SELECT COLOR_NO FROM TB_NOTE_DTL WHERE NOTE_TITLE = 'Zulu'")[0]);

    /* 삭제 (DEL_YN 'Y') */
    longPress(2);
    list().xml_multichoice_delete_layout.performClick();
    confirm();
    assertEquals("[Alpha, Alpha]", shownTitles().toString());
    // Delete hides the note from the list but keeps its row, only setting DEL_YN.
    assertEquals("Y", row("SELECT DEL_YN FROM TB_NOTE_DTL WHERE NOTE_TITLE = 'Zulu'")[0]);

    /* 뒤로가기로 다중선택 해제 */
    longPress(0);
    assertEquals(View.VISIBLE, list().xml_multichoice_layout.getVisibility());
    main.get().onBackPressed();
    // "S" is the list's choice mode outside multi-select.
    assertEquals("S", list().choiceMode);
    assertEquals(View.GONE, list().xml_multichoice_layout.getVisibility());
  }

  @Test
  public void sharedTextBecomesAMemoInFolder1() {
    Intent share = new Intent(Intent.ACTION_SEND);
    share.setType("text/plain");
    share.putExtra(Intent.EXTRA_SUBJECT, "Article");
    share.putExtra(Intent.EXTRA_TEXT, "https://example.org/a");
    // setup runs MainActivity's create, start and resume with the share intent; MainActivity is
    // expected to start the memo editor by itself.
    main = Robolectric.buildActivity(MainActivity.class, share).setup();

    NoteMemoActivity memo = startedBy(main.get(), NoteMemoActivity.class);
    assertEquals("Article", text(memo, R.id.xml_note_title));
    assertEquals("https://example.org/a", text(memo, R.id.xml_note_content));
    save(memo);

    // Saving the shared text lands in folder 1, whose name is shown as "Notes".
    assertEquals("Notes", ((TextView) main.get().findViewById(R.id.xml_folder_name)).getText().toString());
    assertEquals("[Article]", shownTitles().toString());
  }

  /* ---------- editors' rules ---------- */

  @Test
  public void emptyMemoIsNotSaved() {
    openNoteList();
    NoteMemoActivity memo = add(NoteMemoActivity.class, R.id.xml_memo_btn);
    // A title of spaces alone, with no content, counts as empty.
    type(memo, R.id.xml_note_title, "  ");
    // The menu item is clicked directly rather than through save, because save asserts that the
    // editor finishes.
    shadowOf(memo).clickMenuItem(R.id.action_save);

    assertEquals(memo.getString(R.string.note_message_empty), ShadowToast.getTextOfLatestToast());
    assertFalse(memo.isFinishing());
    assertEquals("0", row("SELECT COUNT(*) FROM TB_NOTE_DTL")[0]);
  }

  @Test
  public void reminderInThePastIsRefused() {
    openNoteList();
    NoteMemoActivity memo = add(NoteMemoActivity.class, R.id.xml_memo_btn);
    type(memo, R.id.xml_note_content, "call back");
    // Yesterday at 09:30: the picker accepts it, but the editor refuses the reminder.
    pickReminder(memo, memo.xml_reminder_layout, -1, 9, 30);

    assertEquals(memo.getString(R.string.note_notification_register_future), ShadowToast.getTextOfLatestToast());
    // The reminder line falls back to the no-reminder text.
    assertEquals(memo.getString(R.string.timetable_schedule_no_reminder), text(memo, R.id.xml_reminder_text));
    save(memo);
    assertEquals("N", row("SELECT ALARM_YN FROM TB_NOTE_DTL")[0]);
    // No alarm of any kind was scheduled.
    assertNull(shadowOf(alarmManager()).getNextScheduledAlarm());
  }

  @Test
  public void unsavedChecklistItemGetsNoReminder() {
    openNoteList();
    NoteChecklistActivity checklist = add(NoteChecklistActivity.class, R.id.xml_checklist_btn);
    addItem(checklist, "milk");
    // The item exists only on screen, so asking for its reminder gives the need-save toast.
    itemRow(checklist, 0).findViewById(R.id.xml_reminder_button).performClick();
    idle();

    assertEquals(checklist.getString(R.string.note_message_need_save), ShadowToast.getTextOfLatestToast());
    // Checks only that no dialog is left showing; the latest dialog may be one from an earlier
    // step.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void reminderOfAnItemWhoseNoteIsGoneIsNotOpened() {
    openNoteList();
    NoteChecklistActivity checklist = add(NoteChecklistActivity.class, R.id.xml_checklist_btn);
    addItem(checklist, "milk");
    save(checklist);
    // Gives every saved checklist item a stored reminder time before the editor is reopened.
    exec("UPDATE TB_CHECK_LST SET ALARM_DTM = '29991231235900'");
    checklist = open(NoteChecklistActivity.class, 0);
    exec("UPDATE TB_NOTE_DTL SET DEL_YN = 'Y'");   // the note deleted meanwhile, as the list's delete marks it
    // The note row is now marked deleted, and the item's reminder gets the same need-save answer
    // as an unsaved item.
    itemRow(checklist, 0).findViewById(R.id.xml_reminder_button).performClick();
    idle();

    assertEquals(checklist.getString(R.string.note_message_need_save), ShadowToast.getTextOfLatestToast());
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  /* ---------- the user's steps ---------- */

  /* MainActivity, folder 1 (the notes) chosen in the folder dialog */
  void openNoteList() {
    // setup takes MainActivity through create, start and resume.
    main = Robolectric.buildActivity(MainActivity.class).setup();
    main.get().findViewById(R.id.xml_folder_name_layout).performClick();
    // Picking the memo folder in the folder dialog switches the list to notes; idle lets the
    // reload finish.
    ShadowDialog.getLatestDialog().findViewById(R.id.xml_memo_folder_layout).performClick();
    idle();
  }

  MainListFragment list() {
    return main.get().mainListFragment;
  }

  <T extends Activity> T add(Class<T> editor, int choiceButton) {
    list().xml_insert_btn.performClick();
    // The insert button opens a choice dialog, and choiceButton picks which editor starts.
    ShadowDialog.getLatestDialog().findViewById(choiceButton).performClick();
    return startedBy(main.get(), editor);
  }

  void addMemo(String title) {
    NoteMemoActivity memo = add(NoteMemoActivity.class, R.id.xml_memo_btn);
    type(memo, R.id.xml_note_title, title);
    save(memo);
  }

  <T extends Activity> T open(Class<T> editor, int position) {
    ListView listView = list().xml_listview;
    // No view and id 0 are passed, so only the position reaches the list's click handling.
    listView.performItemClick(null, position, 0);
    return startedBy(main.get(), editor);
  }

  void longPress(int position) {
    ListView listView = list().xml_listview;
    // The long-click listener is called directly with the position, as a long press on that row
    // would.
    listView.getOnItemLongClickListener().onItemLongClick(listView, null, position, 0);
  }

  /* 다음에 시작된 화면을 띄운다 (MainActivity는 뒤로) */
  <T extends Activity> T startedBy(Activity from, Class<T> editor) {
    // getNextStartedActivity takes the intent off the shadow's queue, so each started activity is
    // read once.
    Intent it = shadowOf(from).getNextStartedActivity();
    assertEquals(editor.getName(), it.getComponent().getClassName());
    // MainActivity goes behind the editor only when it started it; save later restarts it.
    if (from == main.get()) main.pause().stop();
    // The editor is built from the started intent itself, so its extras reach the editor.
    return Robolectric.buildActivity(editor, it).setup().get();
  }

  /* 저장 후 MainActivity로 돌아온다 */
  void save(Activity editor) {
    shadowOf(editor).clickMenuItem(R.id.action_save);
    // A finishing editor means the save was accepted.
    assertTrue(editor.isFinishing());
    // Replays the return to MainActivity, so the list reloads what was saved.
    main.restart().start().resume();
    idle();
  }

  void type(Activity activity, int id, String text) {
    ((EditText) activity.findViewById(id)).setText(text);
  }

  String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  void addItem(NoteChecklistActivity checklist, String text) {
    type(checklist, R.id.xml_new_item, text);
    checklist.xml_add_button.performClick();
  }

  View itemRow(NoteChecklistActivity checklist, int index) {
    return checklist.xml_checklist_layout.getChildAt(index);
  }

  View shownRow(int position) {
    return list().mainListFragmentAdapterNote.getView(position, null, list().xml_listview);
  }

  List<String> shownTitles() {
    List<String> titles = new ArrayList<>();
    // A hidden list reads as no titles, whatever the adapter holds.
    if (list().xml_listview.getVisibility() != View.VISIBLE) return titles;
    for (int i = 0; i < list().mainListFragmentAdapterNote.getCount(); i++) {
      // Rows come from the adapter, so every position is read, not only the ones the ListView has
      // laid out.
      titles.add(((TextView) shownRow(i).findViewById(R.id.xml_note_title)).getText().toString());
    }
    return titles;
  }

  void confirm() {
    // Idles first, so a dialog shown by posted work is the latest one.
    ShadowLooper.idleMainLooper();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
  }

  /* 날짜(오늘+days) 다음에 시간(hour:minute, -1이면 시간 선택 없음) 선택, yyyyMMddHHmm 반환 */
  String pickReminder(Activity activity, View dateRow, int days, int hour, int minute) {
    Calendar day = Calendar.getInstance();
    // days may be negative or run past the month's end; Calendar.add carries into the month and
    // year.
    day.add(Calendar.DAY_OF_MONTH, days);
    dateRow.performClick();
    DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // Months are zero-based in both Calendar and DatePickerDialog, so the value passes unchanged.
    datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    // Zero-padded year, month and day, yyyyMMdd, taken from the same Calendar given to the picker.
    String ymd = String.format("%1$tY%1$tm%1$td", day);
    if (hour < 0) return ymd;

    // Confirming the date is expected to open a time picker next.
    TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
    timePicker.updateTime(hour, minute);
    timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    idle();
    // For example, hour 9 and minute 30 append "093000" to the date.
    return ymd + String.format("%02d%02d00", hour, minute);
  }

  AlarmManager alarmManager() {
    return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
  }

  PendingIntent scheduledAlarm() {
    // Fails with a NullPointerException if nothing is scheduled.
    ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager()).getNextScheduledAlarm();
    return alarm.operation;
  }

  /* 알람이 울림 : 수신기가 알림을 올린다 */
  Notification fire(Intent fired, android.content.BroadcastReceiver receiver) {
    receiver.onReceive(RuntimeEnvironment.getApplication(), fired);
    NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    // Takes the first posted notification; the reminder tests fire one receiver each.
    return shadowOf(manager).getAllNotifications().get(0);
  }

  /* 알림을 누르면 MainActivity가 새로 시작된다 */
  MainActivity tap(Notification notification) {
    Intent it = shadowOf(notification.contentIntent).getSavedIntent();
    main = Robolectric.buildActivity(MainActivity.class, it).setup();
    return main.get();
  }

  void idle() {
    ShadowLooper.idleMainLooper();
  }

  String[] row(String sql) {
    // A new DBHelper opens the app's database from outside the activities under test.
    SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
    Cursor cursor = db.rawQuery(sql, null);
    // Only the first row is read.
    cursor.moveToFirst();
    String[] values = new String[cursor.getColumnCount()];
    for (int i = 0; i < values.length; i++) values[i] = cursor.getString(i);
    db.close();
    return values;
  }

  void exec(String sql) {
    SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    db.execSQL(sql);
    db.close();
  }

  String rows(String sql) {
    SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
    Cursor cursor = db.rawQuery(sql, null);
    StringBuilder all = new StringBuilder();
    while (cursor.moveToNext()) all.append(cursor.getString(0)).append('|');
    db.close();
    return all.toString();
  }
}
