/*
 * Drives the calendar page end to end under Robolectric. Each test writes its notes and settings
 * straight into the app database or MN_prefs, starts MainActivity through start(), and then checks
 * what the screen shows by building cells and rows from the adapters. It also reads the database
 * back after taps. Grid cells are always located through pos(), which maps a yyyyMMdd date to an
 * adapter position. Screens that a tap would open are caught as Intents by Robolectric's activity
 * shadow. Data and the week start must be in place before start() or before a view switch, because
 * the fragment reads them when it loads.
 */
package com.talnolix.android.timeplanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The calendar page (MainActivity page 1, MainCalendarFragment) as its user runs it: full grid,
 * list view, month change, week start, multi-select, and the day screen MainCalendarDayActivityNote.
 * Notes are calendar notes (VIEWPAGER_DS '1') put in with SQL; the editors are only checked as
 * started with their extras.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

  /**
   * Month prefix that the tests join with a two-digit day to build a date, e.g. YM + "10". It is
   * computed once when the class loads.
   */
  static final String YM = Common.getCurrentMonth();

  /**
   * Each call opens a new connection from a new helper; every caller here closes it right after
   * use.
   */
  static SQLiteDatabase db() {
    return new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
  }

  /* 노트 1건 (alarm "" = 알림 없음), REG_SQNO 반환 */
  static int note(String dt, String type, String title, String color, String alarm) {
    // ALARM_YN is derived from the alarm argument: "" stores 'N' and any other value stores 'Y',
    // with the raw text going to ALARM_DTM. Every note lands on page '1' at 09:00 in folder 2.
    SQLiteDatabase db = db();
    db.execSQL("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, FOLDER_REG_SQNO, BF_FOLDER_REG_SQNO,"
        + " NOTE_TITLE, NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, ALARM_DTM)"
        + " VALUES ('1', ?, ?, '09:00', 2, 2, ?, '', ?, 'N', 'N', 'N', ?, 'N', '20260101000000', '20260101000000', '20260101000000', ?)",
        new Object[] {type, dt, title, color, alarm.isEmpty() ? "N" : "Y", alarm});
    db.close();
    // The key is read back on a second connection after the insert is closed, taking the largest
    // REG_SQNO as the new row's key. This holds only while keys grow with each insert.
    return Integer.parseInt(q("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL"));
  }

  static String q(String sql) {
    SQLiteDatabase db = db();
    Cursor cursor = db.rawQuery(sql, null);
    // Returns the first column of the first row as text, or null when the query yields no rows.
    String value = cursor.moveToFirst() ? cursor.getString(0) : null;
    cursor.close();
    db.close();
    return value;
  }

  static void set(String key, String value) {
    SQLiteDatabase db = db();
    // If no row has this KEY_NM, the UPDATE changes nothing and no row is added, so the key must
    // already exist in TB_SET_BSC.
    db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = ?", new Object[] {value, key});
    db.close();
  }

  static void weekStart(String day) {
    // commit() writes synchronously, so the value is stored before the next activity is built. The
    // tests use "1" for a Monday start and "2" for a Saturday start.
    RuntimeEnvironment.getApplication().getSharedPreferences("MN_prefs", 0).edit().putString("weekStartDay", day).commit();
  }

  /* 앱 시작 후 달력 페이지로 스와이프 (list "L" 기본) */
  static MainActivity start(boolean full) {
    // setup() runs create, start and resume. The pager is then moved to the calendar page, and the
    // menu item optionally switches it to the full grid. The final idle drains work those steps
    // posted.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    activity.viewPager.setCurrentItem(1);
    if (full) shadowOf(activity).clickMenuItem(R.id.action_calendar_view);
    ShadowLooper.idleMainLooper();
    return activity;
  }

  /**
   * Linear search over the adapter's items. Full-grid items are TdsDayNote and list-view grid
   * items are TdsDayCalendarlist, and both carry a date. Cells outside the month carry "00010101",
   * so that date finds the first padding cell. Returns -1 when no item has the date.
   */
  static int pos(GridView grid, String dt) {
    for (int i = 0; i < grid.getCount(); i++) {
      Object item = grid.getItemAtPosition(i);
      String ocuDt = item instanceof TdsDayNote ? ((TdsDayNote) item).get_ocu_dt() : ((TdsDayCalendarlist) item).get_ocu_dt();
      if (ocuDt.equals(dt)) return i;
    }
    return -1;
  }

  static View cell(GridView grid, String dt) {
    // Builds a new view from the adapter instead of reading a laid-out child, so it works for any
    // position whether or not it is on screen.
    return grid.getAdapter().getView(pos(grid, dt), null, grid);
  }

  static int shown(View cell, int id) {
    // Returns one of View.VISIBLE, View.INVISIBLE or View.GONE for the child with the given id.
    return cell.findViewById(id).getVisibility();
  }

  static String text(View view, int id) {
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  static int textColor(View view, int id) {
    return ((TextView) view.findViewById(id)).getCurrentTextColor();
  }

  static View row(MainCalendarFragment f, int position) {
    // Like cell(), this builds a fresh list row with no view to reuse, so the row reflects the
    // adapter's current data.
    return f.xml_listview.getAdapter().getView(position, null, f.xml_listview);
  }

  static void tap(AdapterView<?> view, int position) {
    // Clicks with a null view and id 0, then idles the looper so that dialogs and started
    // activities exist before the caller checks for them.
    view.performItemClick(null, position, 0);
    ShadowLooper.idleMainLooper();
  }

  static void longPress(AdapterView<?> view, int position) {
    // Calls the registered long-click listener directly with a null view, then idles the looper
    // like tap().
    view.getOnItemLongClickListener().onItemLongClick(view, null, position, 0);
    ShadowLooper.idleMainLooper();
  }

  /* 추가 dialog 의 버튼 → 시작된 편집 화면 */
  static Intent add(MainActivity activity, int buttonId) {
    // Fails unless the newest dialog is a showing MainListNoteAddDialog. The returned Intent is
    // null if the button started nothing.
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof MainListNoteAddDialog && dialog.isShowing());
    dialog.findViewById(buttonId).performClick();
    return shadowOf(activity).getNextStartedActivity();
  }

  /* 시작된 화면과 일자 확인 */
  static Intent opened(Intent intent, Class<?> screen, String ocuDt) {
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    // Passing null for ocuDt skips the date check, for screens that receive their date under
    // another extra.
    if (ocuDt != null) assertEquals(ocuDt, intent.getStringExtra("ocu_dt"));
    return intent;
  }

  static void pickDate(String dt) {
    DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // DatePickerDialog months are 0-based, so "20260320" becomes updateDate(2026, 2, 20) before OK
    // is pressed.
    dialog.updateDate(Integer.parseInt(dt.substring(0, 4)), Integer.parseInt(dt.substring(4, 6)) - 1, Integer.parseInt(dt.substring(6)));
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
  }

  static int todayOr(int dow, String notDt) {
    // Days 1 to 28 exist in every month, and each weekday occurs four times in that range, so even
    // with notDt excluded a match exists and -1 is never returned. The tests pass dow 1 for Sunday
    // and 7 for Saturday, and pass today as notDt so that today's colour cannot mask the weekday
    // colour under test.
    for (int d = 1; d <= 28; d++) {
      String dt = YM + String.format("%02d", d);
      if (Common.getDayOfWeekNum(dt) == dow && !dt.equals(notDt)) return d;
    }
    return -1;
  }

  // ---- full grid ----

  @Test
  public void fullGridCellShowsThreeTitlesInTheirColoursPlusMoreAndBell() {
    // The i + 3 term gives colours "4" to "7", so n4 carries "7" and n2 carries "5". Only n2 gets
    // an alarm, and that alarm lies far in the future.
    for (int i = 1; i <= 4; i++) note(YM + "10", "1", "n" + i, String.valueOf(i + 3), i == 2 ? "29991231235900" : "");
    note(YM + "11", "2", "past alarm", "1", "20000101000000");
    GridView grid = start(true).mainCalendarFragment.xml_gridview;

    View day10 = cell(grid, YM + "10");
    // Four notes share three slots: the last one inserted fills the first slot, n2 fills the
    // third, and n1 is counted in "+1".
    assertEquals("n4", text(day10, R.id.xml_note_content1));
    assertEquals("n2", text(day10, R.id.xml_note_content3));
    assertEquals(Color.parseColor(Common.memoColor7), ((ColorDrawable) day10.findViewById(R.id.xml_note_content1).getBackground()).getColor());
    assertEquals(Color.parseColor(Common.memoColor5), ((ColorDrawable) day10.findViewById(R.id.xml_note_content3).getBackground()).getColor());
    assertEquals("+1", text(day10, R.id.xml_memo_cnt));
    // The bell shows because n2's alarm is still ahead; on day 11 a past alarm leaves it hidden.
    assertEquals(View.VISIBLE, shown(day10, R.id.xml_img_reminder));

    View day11 = cell(grid, YM + "11");
    assertEquals("past alarm", text(day11, R.id.xml_note_content1));
    assertEquals(View.GONE, shown(day11, R.id.xml_note_content2));
    assertEquals(View.GONE, shown(day11, R.id.xml_memo_cnt));
    assertEquals(View.GONE, shown(day11, R.id.xml_img_reminder));
  }

  @Test
  public void fullGridTellsTodaySundaySaturdayAndIgnoresDaysOutsideTheMonth() {
    weekStart("0");
    MainActivity activity = start(true);
    GridView grid = activity.mainCalendarFragment.xml_gridview;
    String today = Common.getCurrentDate();

    assertEquals(Color.parseColor("#04B404"), textColor(cell(grid, today), R.id.xml_day_cell));
    assertEquals(Color.parseColor("#EA4335"), textColor(cell(grid, YM + String.format("%02d", todayOr(1, today))), R.id.xml_day_cell));
    assertEquals(Color.parseColor("#4285F4"), textColor(cell(grid, YM + String.format("%02d", todayOr(7, today))), R.id.xml_day_cell));

    /* 당월 외 칸: 흐린 글자, 탭/길게 눌러도 반응 없음 */
    int outside = pos(grid, "00010101");
    // Padding cells for other months get a near-white day number, and neither a tap nor a long
    // press on them opens anything.
    assertEquals(Color.parseColor("#FAFAFA"), textColor(grid.getAdapter().getView(outside, null, grid), R.id.xml_day_cell));
    tap(grid, outside);
    longPress(grid, outside);
    // No dialog was shown earlier in this test, so null proves the long press opened none.
    assertNull(ShadowDialog.getLatestDialog());
    assertNull(shadowOf(activity).getNextStartedActivity());
  }

  @Test
  public void fullGridDayWithNotesOpensDayScreenWhichListsLiveNotesAndOpensOne() {
    // The third note is soft-deleted below, and the fourth sits on another day; neither may appear
    // on the day screen.
    int memo = note(YM + "10", "1", "memo", "2", "");
    int checklist = note(YM + "10", "2", "list", "3", "");
    int gone = note(YM + "10", "1", "deleted", "3", "");
    note(YM + "11", "1", "other day", "3", "");
    SQLiteDatabase db = db();
    db.execSQL("UPDATE TB_NOTE_DTL SET DEL_YN = 'Y' WHERE REG_SQNO = " + gone);
    db.close();
    MainActivity activity = start(true);
    GridView grid = activity.mainCalendarFragment.xml_gridview;

    // A day that has notes opens the day screen with the date as "whereBasDt" instead of the add
    // dialog.
    tap(grid, pos(grid, YM + "10"));
    Intent intent = opened(shadowOf(activity).getNextStartedActivity(), MainCalendarDayActivityNote.class, null);
    assertEquals(YM + "10", intent.getStringExtra("whereBasDt"));

    // The day screen is built from the captured Intent, so it sees exactly the extras MainActivity
    // sent.
    MainCalendarDayActivityNote day = Robolectric.buildActivity(MainCalendarDayActivityNote.class, intent).setup().get();
    assertEquals(2, day.xml_listview.getCount());
    // The checklist was inserted after the memo yet comes first, so the day list is in
    // newest-first order.
    assertEquals("list", ((TdsNote) day.xml_listview.getItemAtPosition(0)).get_note_title());
    assertEquals("memo", ((TdsNote) day.xml_listview.getItemAtPosition(1)).get_note_title());

    tap(day.xml_listview, 0);
    assertEquals(checklist, opened(shadowOf(day).getNextStartedActivity(), NoteChecklistActivity.class, YM + "10").getIntExtra("reg_sqno", 0));
    tap(day.xml_listview, 1);
    Intent editor = opened(shadowOf(day).getNextStartedActivity(), NoteMemoActivity.class, YM + "10");
    assertEquals(memo, editor.getIntExtra("reg_sqno", 0));
    assertEquals("1", editor.getStringExtra("note_type"));
    // Opening an existing note sends itemview_ds 1; adding a new one from the dialog sends 2, as
    // the next test shows.
    assertEquals(1, editor.getIntExtra("itemview_ds", 0));
  }

  @Test
  public void fullGridEmptyDayTapAndLongPressOpenTheAddDialogDatedThatDay() {
    note(YM + "10", "1", "memo", "2", "");
    MainActivity activity = start(true);
    GridView grid = activity.mainCalendarFragment.xml_gridview;

    tap(grid, pos(grid, YM + "20"));
    // An empty day opens the add dialog. Its diary button reuses NoteMemoActivity with note_type
    // "3".
    Intent diary = opened(add(activity, R.id.xml_diary_btn), NoteMemoActivity.class, YM + "20");
    assertEquals("3", diary.getStringExtra("note_type"));
    assertEquals(2, diary.getIntExtra("itemview_ds", 0));

    // A long press opens the add dialog even on a day that already has notes.
    longPress(grid, pos(grid, YM + "10"));
    opened(add(activity, R.id.xml_checklist_btn), NoteChecklistActivity.class, YM + "10");
  }

  // ---- list view ----

  @Test
  public void listTapOnDayListsItsNotesGridMarksKindsAndANoteOpensItsEditor() {
    note(YM + "10", "1", "memo", "2", "");
    int checklist = note(YM + "10", "2", "list", "3", "");
    note(YM + "12", "3", "diary", "4", "");
    MainCalendarFragment f = start(false).mainCalendarFragment;
    GridView grid = f.xml_gridview_calendarlist;

    View day10 = cell(grid, YM + "10");
    // Each cell of the list-view grid shows one marker per note kind present on that day: memo for
    // '1', checklist for '2' and diary for '3'.
    assertEquals(View.VISIBLE, shown(day10, R.id.xml_memo_cnt));
    assertEquals(View.VISIBLE, shown(day10, R.id.xml_checklist_cnt));
    assertEquals(View.GONE, shown(day10, R.id.xml_diary_cnt));
    View day12 = cell(grid, YM + "12");
    assertEquals(View.VISIBLE, shown(day12, R.id.xml_diary_cnt));
    assertEquals(View.GONE, shown(day12, R.id.xml_memo_cnt));

    tap(grid, pos(grid, YM + "10"));
    // A tap only selects the day: it sets whereBasDt and refills the list below the grid, without
    // starting a screen.
    assertEquals(YM + "10", f.whereBasDt);
    assertEquals(2, f.mainCalendarlistListviewAdapter.getCount());
    assertEquals(View.VISIBLE, f.xml_listview.getVisibility());
    tap(grid, pos(grid, YM + "12"));
    assertEquals("diary", f.mainCalendarlistListviewAdapter.getArrayList().get(0).get_note_title());

    tap(grid, pos(grid, YM + "10"));
    // After returning to day 10, row 0 is the checklist because the list is newest first.
    tap(f.xml_listview, 0);
    assertEquals(checklist, opened(shadowOf(f.getActivity()).getNextStartedActivity(), NoteChecklistActivity.class, YM + "10").getIntExtra("reg_sqno", 0));
  }

  @Test
  public void listLongPressAndAddButtonOpenTheAddDialogDatedThatDayAndOutsideTheMonthToday() {
    MainActivity activity = start(false);
    GridView grid = activity.mainCalendarFragment.xml_gridview_calendarlist;

    // A long press dates the add dialog to the pressed day and also makes that day the selected
    // one.
    longPress(grid, pos(grid, YM + "12"));
    Intent memo = opened(add(activity, R.id.xml_memo_btn), NoteMemoActivity.class, YM + "12");
    assertEquals("1", memo.getStringExtra("note_type"));

    // The add button reuses the day selected by the last long press, so the checklist editor also
    // gets day 12.
    activity.mainCalendarFragment.xml_insert_btn.performClick();
    opened(add(activity, R.id.xml_checklist_btn), NoteChecklistActivity.class, YM + "12");

    /* 당월 외 칸: 오늘 */
    longPress(grid, pos(grid, "00010101"));
    // A long press on a padding cell dates the new note today instead of the placeholder date.
    opened(add(activity, R.id.xml_diary_btn), NoteMemoActivity.class, Common.getCurrentDate());
  }

  @Test
  public void listRowCheckboxMarksDoneReloadsAndHideCheckedHidesDoneNotes() {
    // Row 0 will be "second" and row 1 "first", because the list is newest first.
    int first = note(YM + "10", "1", "first", "2", "");
    int second = note(YM + "10", "2", "second", "2", "");
    MainCalendarFragment f = start(false).mainCalendarFragment;
    tap(f.xml_gridview_calendarlist, pos(f.xml_gridview_calendarlist, YM + "10"));

    MainCalendarlistListviewAdapter before = f.mainCalendarlistListviewAdapter;
    // The checkbox writes CHLST_COMPLETE_YN and then rebuilds the adapter, so the row is fetched
    // again below instead of reusing the old one.
    row(f, 0).findViewById(R.id.xml_checkBox_layout).performClick();
    assertEquals("Y", q("SELECT CHLST_COMPLETE_YN FROM TB_NOTE_DTL WHERE REG_SQNO = " + second));
    assertNotSame(before, f.mainCalendarlistListviewAdapter);
    assertEquals(View.VISIBLE, shown(row(f, 0), R.id.xml_checkbox_checked));
    assertEquals(View.GONE, shown(row(f, 0), R.id.xml_checkbox));

    set("SETTING_HIDE_CHECKED_ITEM", "Y");
    // The setting is changed after start and still takes effect, so it is read again on each
    // reload rather than kept from startup.
    row(f, 1).findViewById(R.id.xml_checkBox_layout).performClick();
    assertEquals("Y", q("SELECT CHLST_COMPLETE_YN FROM TB_NOTE_DTL WHERE REG_SQNO = " + first));
    // With both notes done and done notes hidden, the list is empty and the no-data view shows
    // instead.
    assertEquals(0, f.mainCalendarlistListviewAdapter.getCount());
    assertEquals(View.VISIBLE, f.xml_no_data.getVisibility());
  }

  @Test
  public void listRowShowsADoneNoteDoneAlsoInAReusedRow() {
    // The done note is inserted first, so row 0 is "open" and row 1 is "done".
    int done = note(YM + "10", "2", "done", "2", "");
    note(YM + "10", "1", "open", "2", "");
    set("SETTING_VIEW_DETAILS", "N");
    SQLiteDatabase db = db();
    db.execSQL("UPDATE TB_NOTE_DTL SET CHLST_COMPLETE_YN = 'Y' WHERE REG_SQNO = " + done);
    db.close();
    MainCalendarFragment f = start(false).mainCalendarFragment;
    tap(f.xml_gridview_calendarlist, pos(f.xml_gridview_calendarlist, YM + "10"));

    /* 0 "open", 1 "done": 완료 노트는 체크 표시와 흐린 제목, 다시 쓰는 줄에서도 */
    View open = row(f, 0);
    // The row built first is for the open note and gets the dark title colour.
    assertEquals(Color.parseColor("#424242"), textColor(open, R.id.xml_note_title));
    // Passing the open row as the view to reuse checks that the adapter sets both states on every
    // bind and keeps nothing from the earlier row.
    View reused = f.xml_listview.getAdapter().getView(1, open, f.xml_listview);
    assertEquals(Color.parseColor("#A4A4A4"), textColor(reused, R.id.xml_note_title));
    assertEquals(View.VISIBLE, shown(reused, R.id.xml_checkbox_checked));
    assertEquals(View.GONE, shown(reused, R.id.xml_checkbox));
    // Rebinding the done row to the open note must restore the dark title.
    assertEquals(Color.parseColor("#424242"), textColor(f.xml_listview.getAdapter().getView(0, reused, f.xml_listview), R.id.xml_note_title));
  }

  // ---- month and week start ----

  @Test
  public void toolbarArrowsAndYearMonthDialogChangeTheMonthOnBothViews() {
    // Here argument "2" gives the month after YM and argument "1" gives the month before it.
    String next = Common.getBfAfMonth(YM, "2"), prev = Common.getBfAfMonth(YM, "1");
    note(next + "05", "1", "next", "2", "");
    note(prev + "05", "1", "prev", "2", "");
    MainActivity activity = start(false);
    MainCalendarFragment f = activity.mainCalendarFragment;

    activity.xml_basym_rightbtn_layout.performClick();
    assertEquals(next, f.whereBasYm);
    // The toolbar shows the month through Common.getTzdateYm, not as the raw yyyyMM.
    assertEquals(Common.getTzdateYm(next), activity.xml_basym.getText().toString());
    assertEquals(View.VISIBLE, shown(cell(f.xml_gridview_calendarlist, next + "05"), R.id.xml_memo_cnt));

    shadowOf(activity).clickMenuItem(R.id.action_calendar_view);
    // Switching to the full grid keeps the month chosen in list view.
    assertEquals("next", text(cell(f.xml_gridview, next + "05"), R.id.xml_note_content1));
    activity.xml_basym_leftbtn_layout.performClick();
    activity.xml_basym_leftbtn_layout.performClick();
    // Two steps back from the next month land on the previous one.
    assertEquals("prev", text(cell(f.xml_gridview, prev + "05"), R.id.xml_note_content1));

    activity.xml_basym.performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof CommonYmDialog);
    dialog.findViewById(R.id.xml_year_next).performClick();
    dialog.findViewById(R.id.xml_month_03).performClick();
    // The dialog opens on the shown month's year, which is prev's year here. For example, prev
    // 202512 plus next year and March gives 202603.
    String picked = (Integer.parseInt(prev.substring(0, 4)) + 1) + "03";
    assertEquals(picked, f.whereBasYm);
    // March has a 31st, so finding that cell shows the full grid was reloaded for the picked
    // month.
    assertTrue(pos(f.xml_gridview, picked + "31") >= 0);
  }

  @Test
  public void weekStartsOnTheDayStoredInMnPrefs() {
    // With a Monday start, the header's first column shows the value_day_week2 label and its last
    // shows value_day_week1.
    weekStart("1");
    MainActivity activity = start(false);
    MainCalendarFragment f = activity.mainCalendarFragment;
    int dow1 = Common.getDayOfWeekNum(YM + "01");

    /* 월요일 시작: 1일의 칸 = 월 0 .. 일 6 */
    assertEquals(activity.getString(R.string.value_day_week2), f.xml_dow_sun.getText().toString());
    assertEquals(activity.getString(R.string.value_day_week1), f.xml_dow_sat.getText().toString());
    // The 1st's column is dow1 - 2 with a Monday start, except Sunday (dow1 1), which goes to the
    // last column, 6. For example, a Wednesday 1st (dow1 4) sits at position 2.
    assertEquals(dow1 == 1 ? 6 : dow1 - 2, pos(f.xml_gridview_calendarlist, YM + "01"));

    /* 토요일 시작 (전체 달력): 토 0 .. 금 6, 일요일은 빨강 */
    weekStart("2");
    // The new start day is picked up when the menu switch reloads the grid, without a restart.
    shadowOf(activity).clickMenuItem(R.id.action_calendar_view);
    assertEquals(activity.getString(R.string.value_day_week7), f.xml_dow_sun.getText().toString());
    // With a Saturday start, dow1 % 7 maps Saturday 7 to column 0, Sunday 1 to column 1 and Friday
    // 6 to column 6.
    assertEquals(dow1 % 7, pos(f.xml_gridview, YM + "01"));
    String sunday = YM + String.format("%02d", todayOr(1, Common.getCurrentDate()));
    assertEquals(1, pos(f.xml_gridview, sunday) % 7);
    assertEquals(Color.parseColor("#EA4335"), textColor(cell(f.xml_gridview, sunday), R.id.xml_day_cell));
  }

  // ---- multi-select ----

  /* 10일의 두 노트를 목록에 띄우고 첫 줄을 길게 눌러 선택 모드 */
  static MainCalendarFragment selectFirst(int[] regSqno) {
    // n[0] is the memo and n[1] the checklist. Because the list is newest first, the long press on
    // row 0 selects n[1].
    regSqno[0] = note(YM + "10", "1", "memo", "2", "");
    regSqno[1] = note(YM + "10", "2", "list", "2", "");
    MainCalendarFragment f = start(false).mainCalendarFragment;
    tap(f.xml_gridview_calendarlist, pos(f.xml_gridview_calendarlist, YM + "10"));
    longPress(f.xml_listview, 0);
    assertEquals("M", f.choiceMode);
    // The counter reads selected over total rows.
    assertEquals("1/2", f.xml_multichoice_cnt.getText().toString());
    assertEquals(View.VISIBLE, f.xml_multichoice_layout.getVisibility());
    assertEquals(View.GONE, f.xml_insert_btn_layout.getVisibility());
    return f;
  }

  static void assertLeftMultiSelect(MainCalendarFragment f) {
    // After an action or cancel, choice mode returns to "S" and the two bars swap visibility back.
    assertEquals("S", f.choiceMode);
    assertEquals(View.GONE, f.xml_multichoice_layout.getVisibility());
    assertEquals(View.VISIBLE, f.xml_insert_btn_layout.getVisibility());
  }

  @Test
  public void multiSelectCopiesChosenNotesWithTheirItemsToADate() {
    // The checklist item is inserted after selection but before the copy, so copying reads items
    // from the database, not from the loaded list.
    int[] n = new int[2];
    MainCalendarFragment f = selectFirst(n);
    SQLiteDatabase db = db();
    db.execSQL("INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM) VALUES (?, 1, 'milk', 'N', '20260101000000')", new Object[] {n[1]});
    db.close();
    tap(f.xml_listview, 1);
    assertEquals("2/2", f.xml_multichoice_cnt.getText().toString());

    f.xml_multichoice_copy_layout.performClick();
    pickDate(YM + "20");
    // Both copies are live on day 20, and the originals stay on day 10.
    assertEquals("2", q("SELECT COUNT(*) FROM TB_NOTE_DTL WHERE OCU_DT = '" + YM + "20' AND DEL_YN = 'N'"));
    assertEquals("2", q("SELECT COUNT(*) FROM TB_NOTE_DTL WHERE OCU_DT = '" + YM + "10'"));
    // The join finds 'milk' under a day-20 note, so the checklist's items were copied with it.
    assertEquals("milk", q("SELECT B.CHECK_CONTENT FROM TB_NOTE_DTL A JOIN TB_CHECK_LST B ON A.REG_SQNO = B.NOTE_REG_SQNO WHERE A.OCU_DT = '" + YM + "20'"));
    assertLeftMultiSelect(f);
    View day20 = cell(f.xml_gridview_calendarlist, YM + "20");
    // The grid is refreshed after the copy, so day 20 now shows both kinds of note.
    assertEquals(View.VISIBLE, shown(day20, R.id.xml_memo_cnt));
    assertEquals(View.VISIBLE, shown(day20, R.id.xml_checklist_cnt));
  }

  @Test
  public void multiSelectMovesTheChosenNoteToADate() {
    // Only row 0, the checklist n[1], is selected, so only that note moves.
    int[] n = new int[2];
    MainCalendarFragment f = selectFirst(n);

    f.xml_multichoice_move_layout.performClick();
    pickDate(YM + "21");
    assertEquals(YM + "21", q("SELECT OCU_DT FROM TB_NOTE_DTL WHERE REG_SQNO = " + n[1]));
    assertEquals(YM + "10", q("SELECT OCU_DT FROM TB_NOTE_DTL WHERE REG_SQNO = " + n[0]));
    // The list still shows day 10, now with just the memo.
    assertEquals(1, f.mainCalendarlistListviewAdapter.getCount());
    assertLeftMultiSelect(f);
    assertEquals(View.VISIBLE, shown(cell(f.xml_gridview_calendarlist, YM + "21"), R.id.xml_checklist_cnt));
    assertEquals(View.GONE, shown(cell(f.xml_gridview_calendarlist, YM + "10"), R.id.xml_checklist_cnt));
  }

  @Test
  public void multiSelectGivesTheChosenNoteAColour() {
    // Only n[1] is selected, so only its colour changes and the memo keeps "2".
    int[] n = new int[2];
    MainCalendarFragment f = selectFirst(n);

    f.xml_multichoice_color_layout.performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof ColorDialog);
    dialog.findViewById(R.id.xml_color_5).performClick();
    assertEquals("5", q("SELECT COLOR_NO FROM TB_NOTE_DTL WHERE REG_SQNO = " + n[1]));
    assertEquals("2", q("SELECT COLOR_NO FROM TB_NOTE_DTL WHERE REG_SQNO = " + n[0]));
    // The list is reloaded with the new colour; row 0 is still the checklist.
    assertEquals("5", f.mainCalendarlistListviewAdapter.getArrayList().get(0).get_color_no());
    assertLeftMultiSelect(f);
  }

  @Test
  public void multiSelectSoftDeletesTheChosenNotesAndTheGridFollows() {
    // Tapping row 1 while in choice mode adds the memo to the selection instead of opening it.
    int[] n = new int[2];
    MainCalendarFragment f = selectFirst(n);
    tap(f.xml_listview, 1);

    f.xml_multichoice_delete_layout.performClick();
    ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The confirmation button's handler is run by idling the looper; the deletion is soft and sets
    // DEL_YN and DEL_DTM.
    ShadowLooper.idleMainLooper();
    assertEquals("2", q("SELECT COUNT(*) FROM TB_NOTE_DTL WHERE DEL_YN = 'Y' AND DEL_DTM IS NOT NULL"));
    assertEquals(0, f.mainCalendarlistListviewAdapter.getCount());
    assertLeftMultiSelect(f);
    assertEquals(View.GONE, shown(cell(f.xml_gridview_calendarlist, YM + "10"), R.id.xml_memo_cnt));
  }

  // ---- MainCalendarlistFragment_backup, put on the started screen ----

  static MainCalendarlistFragment_backup backup(String ym) {
    // The fragment is placed over the content of an already started MainActivity. commitNow makes
    // its views exist before the caller uses them.
    MainActivity activity = start(false);
    MainCalendarlistFragment_backup b = new MainCalendarlistFragment_backup("0", ym);
    activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, b).commitNow();
    ShadowLooper.idleMainLooper();
    return b;
  }

  @Test
  public void backupPaddingCellAddsTodayAndCheckAllMarksOnlyTheSelectedDay() {
    /* 2026년 2월: 어느 요일 시작이든 다음 달 칸이 있다 */
    int day10 = note("20260210", "1", "ten", "2", "");
    // Day 11's checklist must stay undone, which proves that check-all only touches the selected
    // day.
    int day11 = note("20260211", "2", "eleven", "2", "");
    MainCalendarlistFragment_backup b = backup("202602");
    MainActivity activity = (MainActivity) b.getActivity();

    /* 당월 외 칸 길게 누르기: 오늘 */
    longPress(b.xml_gridview, pos(b.xml_gridview, "00010101"));
    opened(add(activity, R.id.xml_memo_btn), NoteMemoActivity.class, Common.getCurrentDate());

    /* 선택한 날 없이 모두 체크: 바뀌는 노트 없음; 10일 선택 후: 10일만 */
    b.xml_check_all_layout.performClick();
    // Before any day is selected, check-all changes no note.
    assertEquals("0", q("SELECT COUNT(*) FROM TB_NOTE_DTL WHERE CHLST_COMPLETE_YN = 'Y'"));
    tap(b.xml_gridview, pos(b.xml_gridview, "20260210"));
    b.xml_check_all_layout.performClick();
    assertEquals("Y", q("SELECT CHLST_COMPLETE_YN FROM TB_NOTE_DTL WHERE REG_SQNO = " + day10));
    assertEquals("N", q("SELECT CHLST_COMPLETE_YN FROM TB_NOTE_DTL WHERE REG_SQNO = " + day11));
  }

  @Test
  public void backAndPageChangeLeaveMultiSelect() {
    // Back leaves multi-select but does not finish the activity, as long as the page is in choice
    // mode.
    MainCalendarFragment f = selectFirst(new int[2]);
    MainActivity activity = (MainActivity) f.getActivity();
    activity.onBackPressed();
    assertLeftMultiSelect(f);
    assertFalse(activity.isFinishing());

    longPress(f.xml_listview, 0);
    assertEquals("M", f.choiceMode);
    // Turning to another page also leaves multi-select.
    activity.viewPager.setCurrentItem(0);
    ShadowLooper.idleMainLooper();
    assertLeftMultiSelect(f);
  }
}
