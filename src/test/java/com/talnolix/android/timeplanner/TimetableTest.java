/*
 * Drives MainActivity and the screens it opens under Robolectric as a user would, covering folder
 * picking, the timetable grid, the schedule form, timetable settings, folder management and
 * reminder alarms. Each screen a tap starts is built by hand from the intent MainActivity sent,
 * with main paused under it and resumed once that screen finishes, so main can redraw itself. The
 * database is read back through DBHelper with q, which flattens rows to text, and pending alarms
 * are read from the shadow AlarmManager with alarms, which also flattens them. Most checks compare
 * those strings with what the grid, the toolbar and the dialogs show.
 */
package com.talnolix.android.timeplanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/* The timetables, run from MainActivity as its user runs them. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

  /**
   * Kept past setup so that opened can pause main and backToMain can resume it around each screen
   * opened on top.
   */
  ActivityController<MainActivity> mainCtl;
  MainActivity main;

  /**
   * Each test calls this first, which builds main through create, start and resume, then runs what
   * that queued on the main looper.
   */
  void start() {
    mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
    main = mainCtl.get();
    idle();
  }

  /**
   * Runs the tasks queued on the paused main looper, which carry the results of clicks, dialogs
   * and broadcasts.
   */
  static void idle() { ShadowLooper.idleMainLooper(); }

  /**
   * The assert fails when the view has no click listener, because performClick only returns true
   * when a listener ran.
   */
  static void click(View v) {
    assertTrue(v.performClick());
    idle();
  }

  /**
   * The dialog shown most recently, which is the one the last click opened.
   */
  static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

  /* the screen that `from` just started, built over it; main is paused under it */
  <T extends Activity> T opened(Activity from, Class<T> cls) {
    // The start must name the expected screen, or the test stops here before anything is built.
    Intent it = shadowOf(from).getNextStartedActivity();
    assertEquals(cls.getName(), it.getComponent().getClassName());
    if (from == main) mainCtl.pause();
    T t = Robolectric.buildActivity(cls, it).setup().get();
    idle();
    return t;
  }

  /* the screen on top has finished: main comes back */
  void backToMain(Activity top) {
    // Only checks that the top screen has finished; its own lifecycle is not moved on, and main's
    // resume is what refreshes the folder name and the grid.
    assertTrue(top.isFinishing());
    mainCtl.resume();
    idle();
  }

  /**
   * Rows end with ";" and columns are joined with ",", so two rows of (1, Swim) and (3, Dive) give
   * "1,Swim;3,Dive;". An empty result gives "", and a SQL NULL appends "null" through
   * StringBuilder.
   */
  String q(String sql) {
    SQLiteDatabase db = new DBHelper(main).getReadableDatabase();
    Cursor c = db.rawQuery(sql, null);
    StringBuilder sb = new StringBuilder();
    while (c.moveToNext()) {
      for (int i = 0; i < c.getColumnCount(); i++) sb.append(i == 0 ? "" : ",").append(c.getString(i));
      sb.append(";");
    }
    c.close();
    return sb.toString();
  }

  /**
   * The stored default folder, as "regNo;", which main uses to choose between the notes list and a
   * timetable.
   */
  String defaultFolder() { return q("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_FOLDER'"); }

  /* folder dialog → add → the timetable form, with a name */
  TimetableSettingActivity newTimetable(String name) {
    // Opens the folder dialog on main and taps its add row, which starts the timetable settings
    // screen that the title is then typed into.
    click(main.xml_folder_name_layout);
    click(dialog().findViewById(R.id.xml_add_layout));
    TimetableSettingActivity set = opened(main, TimetableSettingActivity.class);
    set.xml_title.setText(name);
    return set;
  }

  /**
   * The save must finish the settings screen, since backToMain asserts that before resuming main.
   */
  void save(TimetableSettingActivity set) {
    click(set.xml_btn_save);
    backToMain(set);
  }

  /**
   * Grid cells are looked up by view id, either a slot id built by slot or a schedule's REG_SQNO
   * as returned by scheduleId.
   */
  View cell(int id) { return main.mainListFragment.xml_timetable_grid_layout.findViewById(id); }

  /* tap the empty slot of a day, "HHmm" to "HHmm" */
  TimeScheduleInputActivity slot(int dow, String from, String to) {
    // The slot id is the day followed by the two times, read as one number: day 1 from "0900" to
    // "1000" gives "109001000", which is 109001000.
    click(cell(Integer.parseInt(dow + from + to)));
    return opened(main, TimeScheduleInputActivity.class);
  }

  /**
   * A grid cell is a LinearLayout whose first child is the TextView with the label.
   */
  static String text(View cell) { return ((TextView) ((LinearLayout) cell).getChildAt(0)).getText().toString(); }

  static String bg(View cell) {
    int c = ((ColorDrawable) ((LinearLayout) cell).getChildAt(0).getBackground()).getColor();
    // The alpha byte is masked off, so 0xFFF2F2F2 prints as "#F2F2F2".
    return String.format("#%06X", 0xFFFFFF & c);
  }

  /* long-press a row and drag it just past another one, then let go */
  static void drag(RecyclerView rv, int from, int to) {
    // Positions come from the laid-out children, so from and to are indexes among the visible
    // rows.
    View a = rv.getChildAt(from), b = rv.getChildAt(to);
    // The end point is the target's centre moved half its height plus 2 px further in the drag's
    // direction. Going from row 3 up to row 2 gives signum -1, which ends 2 px above row 2's top,
    // so the dragged row passes the target completely.
    float x = a.getWidth() / 2f, y0 = a.getTop() + a.getHeight() / 2f, y1 = b.getTop() + b.getHeight() / 2f + Integer.signum(to - from) * (b.getHeight() / 2f + 2);
    long t = SystemClock.uptimeMillis();
    rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
    // Holding the finger still for a second lets the long-press timeout pass, which is what starts
    // the drag.
    ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    // Ten steps of 20 ms each move the row gradually, so each step can trigger a swap of
    // neighbouring rows.
    for (int i = 1; i <= 10; i++) {
      rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
      ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
    rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y1, 0));
    // The wait after the release lets the drop animation end and the new order be written before
    // anything is read back.
    ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
  }

  /**
   * Folder names in screen order, each followed by ",".
   */
  static String rows(RecyclerView rv) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < rv.getChildCount(); i++) {
      TextView name = rv.getChildAt(i).findViewById(R.id.xml_folder_name);
      // Children without a folder name view are skipped.
      if (name != null) sb.append(name.getText()).append(",");
    }
    return sb.toString();
  }

  /* 1. folder name → FolderDialog: pick notes or a timetable, drag to reorder, add and edit rows */
  @Test
  public void folderPickerSwitchesListAndSavesOrder() {
    // The notes folder has REG_SQNO 1 and is kept outside the reorderable rows, so the dialog
    // lists only timetables: three present from the start plus Gym.
    start();
    save(newTimetable("Gym"));
    // The ";" that q adds is stripped, so gym holds only the number.
    String gym = q("SELECT REG_SQNO FROM TB_TIMETABLE_BSC WHERE TIMETABLE_NM = 'Gym'").replace(";", "");

    click(main.xml_folder_name_layout);
    RecyclerView rv = dialog().findViewById(R.id.xml_recyclerview);
    assertEquals("Timetable,Class timetable,Travel plan,Gym,", rows(rv));
    assertEquals("0", ((TextView) rv.getChildAt(3).findViewById(R.id.xml_note_cnt)).getText().toString());
    // Picking notes closes the dialog, switches noteTimeDs to "N", hides the grid and stores
    // folder 1 as the default.
    click(dialog().findViewById(R.id.xml_memo_folder_layout));
    assertFalse(dialog().isShowing());
    assertEquals("N", main.noteTimeDs);
    assertEquals("Notes", main.xml_folder_name.getText().toString());
    assertTrue(main.toolbarRightMenu.getItem(0).isVisible());
    assertFalse(main.toolbarRightMenu.getItem(1).isVisible());
    assertEquals(View.GONE, main.mainListFragment.xml_content_scrollview.getVisibility());
    assertEquals(View.VISIBLE, main.mainListFragment.xml_no_data.getVisibility());
    // The choice is persisted at once, not only when the app closes.
    assertEquals("1;", defaultFolder());

    // Row 3 is Gym, and picking it switches to timetable mode and stores Gym's REG_SQNO as the
    // default.
    click(main.xml_folder_name_layout);
    rv = dialog().findViewById(R.id.xml_recyclerview);
    click(rv.getChildAt(3));
    assertEquals("T", main.noteTimeDs);
    assertEquals("Gym", main.xml_folder_name.getText().toString());
    assertTrue(main.toolbarRightMenu.getItem(1).isVisible());
    assertEquals(View.VISIBLE, main.mainListFragment.xml_content_scrollview.getVisibility());
    assertEquals(gym + ";", defaultFolder());

    click(main.xml_folder_name_layout);
    rv = dialog().findViewById(R.id.xml_recyclerview);
    // Tracing the two drags: Timetable, Class timetable, Travel plan, Gym becomes Timetable, Class
    // timetable, Gym, Travel plan, and then Class timetable, Timetable, Gym, Travel plan.
    drag(rv, 3, 2);
    drag(rv, 0, 1);
    dialog().dismiss();
    click(main.xml_folder_name_layout);
    rv = dialog().findViewById(R.id.xml_recyclerview);
    // Reopening the dialog shows that the order was read back rather than only kept in the
    // adapter.
    assertEquals("Class timetable,Timetable,Gym,Travel plan,", rows(rv));
    // The stored SORT_SQ values run ten apart, in the new order.
    assertEquals("3;13;23;33;", q("SELECT SORT_SQ FROM TB_TIMETABLE_BSC WHERE REG_SQNO <> 1 ORDER BY SORT_SQ"));

    // Edit leaves the picker for the folder management screen; only its start is checked here.
    click(dialog().findViewById(R.id.xml_edit_layout));
    assertEquals(FolderManagementActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * Direct TextView children are read as they are, and wrapped cells are read through text, so day
   * headers and grid cells both work.
   */
  static String texts(ViewGroup g) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < g.getChildCount(); i++) {
      View v = g.getChildAt(i);
      sb.append(v instanceof TextView ? ((TextView) v).getText() : text(v)).append(",");
    }
    return sb.toString();
  }

  /**
   * MAX picks the newest row with that title, so when one save writes a row per day, the last
   * written row is found.
   */
  int scheduleId(String title) {
    return Integer.parseInt(q("SELECT MAX(REG_SQNO) FROM TB_SCHEDULE_DTL WHERE TITLE = '" + title + "'").replace(";", ""));
  }

  /* 2. the grid: days, hours, a block per schedule; a tap opens the form for the slot or the schedule */
  @Test
  public void gridShowsSchedulesAndOpensTheForm() {
    start();
    TimetableSettingActivity set = newTimetable("Uni");
    // Turning on the classroom and professor option makes the form show those fields.
    click(set.xml_classroom_professor_layout);
    save(set);
    MainListFragment list = main.mainListFragment;
    // With no day range set, the grid runs Monday to Sunday and its first hour label is 06:00.
    assertEquals("Mon,Tue,Wed,Thu,Fri,Sat,Sun,", texts(list.xml_dow_grid_layout));
    assertEquals("06:00", text(list.xml_timetable_grid_layout.getChildAt(0)));

    // A new slot opens the form with itemviewDs 2, and the slot's times are filled in; an existing
    // schedule opens it with 1.
    TimeScheduleInputActivity in = slot(1, "0900", "1000");
    assertEquals(2, in.itemviewDs);
    assertEquals("09 : 00", in.xml_start_time.getText().toString());
    assertEquals("10 : 00", in.xml_end_time.getText().toString());
    assertEquals(View.VISIBLE, in.xml_classroom_professor_layout.getVisibility());
    in.xml_title.setText("Maths");
    in.xml_classroom.setText("R101");
    in.xml_professor.setText("Kim");
    click(in.xml_btn_save);
    backToMain(in);

    // After saving, the block's view id is the new row's REG_SQNO, and its label joins title,
    // classroom and professor with newlines.
    View block = cell(scheduleId("Maths"));
    assertEquals("Maths\nR101\nKim", text(block));
    // F2F2F2 is the colour a schedule gets when none is picked.
    assertEquals("#F2F2F2", bg(block));
    click(block);
    TimeScheduleInputActivity edit = opened(main, TimeScheduleInputActivity.class);
    assertEquals(1, edit.itemviewDs);
    assertEquals("Maths", edit.xml_title.getText().toString());
    assertEquals("R101", edit.xml_classroom.getText().toString());
  }

  /* 3. the form: several days, time picker, colour, reminder; save a row per day, edit, delete */
  @Test
  public void scheduleFormSavesEditsAndDeletes() {
    start();
    save(newTimetable("Week"));
    TimeScheduleInputActivity in = slot(1, "0900", "1000");
    // This timetable has classroom and professor turned off, so those fields are hidden.
    assertEquals(View.GONE, in.xml_classroom_professor_layout.getVisibility());
    in.xml_title.setText("Swim");
    // Day cells in the form use the day number as their id; tapping 3 adds Wednesday to the slot's
    // Monday.
    click(in.xml_dow_grid_layout.findViewById(3));
    click(in.xml_time_range_layout);
    Dialog picker = dialog();
    ((NumberPicker) picker.findViewById(R.id.xml_number_end_hour)).setValue(10);
    ((NumberPicker) picker.findViewById(R.id.xml_number_end_minute)).setValue(3);
    click(picker.findViewById(R.id.xml_btn_ok));
    // The minute picker works in steps shown as tens: its value 3 is shown as 30.
    assertEquals("10 : 30", in.xml_end_time.getText().toString());
    click(in.xml_color_layout);
    click(dialog().findViewById(R.id.xml_color_15));
    click(in.xml_reminder_layout);
    // The 10-minute reminder row is stored as REMINDER_NO 3, as the query below reads it.
    click(dialog().findViewById(R.id.xml_10minute_layout));
    assertEquals("10 minutes before", in.xml_reminder_text.getText().toString());
    click(in.xml_btn_save);
    backToMain(in);
    // One save writes a separate row for each selected day, with the same times, title, colour and
    // reminder.
    assertEquals("1,09:00,10:30,Swim,#3483DB,3;3,09:00,10:30,Swim,#3483DB,3;",
        q("SELECT DOW, TIME_FROM2, TIME_TO2, TITLE, COLOR_NO, REMINDER_NO FROM TB_SCHEDULE_DTL ORDER BY DOW"));
    assertEquals("#3483DB", bg(cell(scheduleId("Swim"))));

    // scheduleId gives Wednesday's row, the newer one, and editing it renames only that row,
    // leaving Monday's as Swim.
    click(cell(scheduleId("Swim")));
    TimeScheduleInputActivity edit = opened(main, TimeScheduleInputActivity.class);
    edit.xml_title.setText("Dive");
    click(edit.xml_btn_save);
    backToMain(edit);
    assertEquals("1,Swim;3,Dive;", q("SELECT DOW, TITLE FROM TB_SCHEDULE_DTL ORDER BY DOW"));

    click(cell(scheduleId("Dive")));
    edit = opened(main, TimeScheduleInputActivity.class);
    // The delete item is visible only when editing an existing schedule; deleting asks for
    // confirmation first.
    assertTrue(edit.toolbarRightMenu.findItem(R.id.action_delete).isVisible());
    edit.toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
    confirm();
    backToMain(edit);
    assertEquals("1,Swim;", q("SELECT DOW, TITLE FROM TB_SCHEDULE_DTL ORDER BY DOW"));
  }

  /**
   * reminderRow 0 leaves the reminder at its default; any other value is the id of a row in the
   * reminder dialog to tap.
   */
  void addSchedule(int dow, String from, String to, String title, int reminderRow) {
    TimeScheduleInputActivity in = slot(dow, from, to);
    in.xml_title.setText(title);
    if (reminderRow != 0) {
      click(in.xml_reminder_layout);
      click(dialog().findViewById(reminderRow));
    }
    click(in.xml_btn_save);
    backToMain(in);
  }

  /* OK / Delete of the latest alert */
  static void confirm() {
    Dialog d = dialog();
    // Both the AndroidX and the framework AlertDialog are handled, because the screens use both.
    // Any other Dialog type here throws ClassCastException.
    click(d instanceof AlertDialog ? ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
        : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE));
  }

  /**
   * Sets the two named pickers in the latest dialog, then taps OK; pickers that aren't named keep
   * their values.
   */
  static void pick(int startId, int start, int endId, int end) {
    Dialog picker = dialog();
    ((NumberPicker) picker.findViewById(startId)).setValue(start);
    ((NumberPicker) picker.findViewById(endId)).setValue(end);
    click(picker.findViewById(R.id.xml_btn_ok));
  }

  /**
   * Depth-first search that returns the first EditText found under v, or null when there is none.
   */
  static EditText editText(View v) {
    if (v instanceof EditText) return (EditText) v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        EditText e = editText(((ViewGroup) v).getChildAt(i));
        if (e != null) return e;
      }
    }
    return null;
  }

  /**
   * The shadow of the AlarmManager, listing every alarm still set and its PendingIntent.
   */
  ShadowAlarmManager alarmManager() { return shadowOf(main.getSystemService(AlarmManager.class)); }

  /* the pending alarms as "receiver requestCode weekday HH:mm;" in that order, each within the coming week */
  String alarms() {
    // The TreeSet sorts the entries by their full text, so with request codes of equal length the
    // order follows the request code, not the trigger time.
    TreeSet<String> set = new TreeSet<>();
    for (ShadowAlarmManager.ScheduledAlarm a : alarmManager().getScheduledAlarms()) {
      long now = System.currentTimeMillis();
      // Every alarm must trigger after now and at most seven days ahead, which rules out past and
      // stale alarms.
      assertTrue(a.getTriggerAtMs() > now && a.getTriggerAtMs() <= now + 7 * 86400000L);
      ShadowPendingIntent p = shadowOf(a.operation);
      // The short class name starts with ".", which substring(1) drops, giving for example
      // "TimeScheduleNotificationReceiver 1000000005 Tue 06:55;".
      set.add(p.getSavedIntent().getComponent().getShortClassName().substring(1) + " " + p.getRequestCode()
          + new SimpleDateFormat(" EEE HH:mm;", Locale.US).format(new Date(a.getTriggerAtMs())));
    }
    return String.join("", set);
  }

  /* 4. long press selects schedules; the toolbar's copy, colour and delete act on them */
  @Test
  public void gridMultiSelectCopiesColoursAndDeletes() {
    start();
    save(newTimetable("Club"));
    addSchedule(1, "0900", "1000", "Chess", 0);
    addSchedule(2, "0900", "1000", "Go", 0);
    Menu menu = main.toolbarRightMenu;

    // A long press selects the block and enters choice mode "M", where menu items 3 to 5 appear
    // and item 1 is hidden.
    assertTrue(cell(scheduleId("Chess")).performLongClick());
    assertEquals("M", main.mainListFragment.gridLayoutChoiceMode);
    assertTrue(menu.getItem(3).isVisible() && menu.getItem(4).isVisible() && menu.getItem(5).isVisible());
    assertFalse(menu.getItem(1).isVisible());
    // With two schedules selected, item 3 (copy) hides, since copy works on one schedule only.
    assertTrue(cell(scheduleId("Go")).performLongClick());
    assertFalse(menu.getItem(3).isVisible());
    // The colour is applied to every selected row, and the selection ends, returning choice mode
    // to "S".
    menu.performIdentifierAction(R.id.action_color, 0);
    click(dialog().findViewById(R.id.xml_color_19));
    assertEquals("Chess,#DD4B41;Go,#DD4B41;", q("SELECT TITLE, COLOR_NO FROM TB_SCHEDULE_DTL ORDER BY DOW"));
    assertEquals("#DD4B41", bg(cell(scheduleId("Go"))));
    assertEquals("S", main.mainListFragment.gridLayoutChoiceMode);

    assertTrue(cell(scheduleId("Chess")).performLongClick());
    assertTrue(menu.getItem(3).isVisible());
    // Copy opens the form filled from the one selected schedule, with the delete item hidden.
    menu.performIdentifierAction(R.id.action_copy, 0);
    TimeScheduleInputActivity copy = opened(main, TimeScheduleInputActivity.class);
    assertEquals("Chess", copy.xml_title.getText().toString());
    assertFalse(copy.toolbarRightMenu.getItem(0).isVisible());
    // Tapping day 1 deselects Monday and tapping day 3 selects Wednesday, so the save adds only a
    // Wednesday copy.
    click(copy.xml_dow_grid_layout.findViewById(1));
    click(copy.xml_dow_grid_layout.findViewById(3));
    click(copy.xml_btn_save);
    backToMain(copy);
    assertEquals("1,Chess;2,Go;3,Chess;", q("SELECT DOW, TITLE FROM TB_SCHEDULE_DTL ORDER BY DOW"));

    // Both selected rows are removed after the confirmation, and the toolbar goes back to its
    // normal items.
    assertTrue(cell(scheduleId("Go")).performLongClick());
    assertTrue(cell(scheduleId("Chess")).performLongClick());
    menu.performIdentifierAction(R.id.action_delete, 0);
    confirm();
    assertEquals("1,Chess;", q("SELECT DOW, TITLE FROM TB_SCHEDULE_DTL ORDER BY DOW"));
    assertTrue(menu.getItem(1).isVisible());
  }

  /* a schedule painted the selection's grey is selected like any other; a drawer item drops the selection */
  @Test
  public void gridMultiSelectTakesAGreyScheduleAndTheDrawerDropsIt() {
    start();
    save(newTimetable("Art"));
    addSchedule(1, "0900", "1000", "Ink", 0);
    addSchedule(2, "0900", "1000", "Clay", 0);
    Menu menu = main.toolbarRightMenu;
    assertTrue(cell(scheduleId("Ink")).performLongClick());
    menu.performIdentifierAction(R.id.action_color, 0);
    click(dialog().findViewById(R.id.xml_color_26));
    // Colour 26 is D8D8D8, the same grey the block shows while selected.
    assertEquals("#D8D8D8", bg(cell(scheduleId("Ink"))));

    // The grey block still counts as one selected item, though its colour doesn't change.
    assertTrue(cell(scheduleId("Ink")).performLongClick());
    assertEquals("M", main.mainListFragment.gridLayoutChoiceMode);
    assertEquals(1, main.mainListFragment.gridLayoutChoiceCnt);
    // Tapping a selected block while in "M" deselects it; the last one leaves choice mode, and the
    // block keeps its stored grey.
    click(cell(scheduleId("Ink")));
    assertEquals("S", main.mainListFragment.gridLayoutChoiceMode);
    assertEquals("#D8D8D8", bg(cell(scheduleId("Ink"))));

    assertTrue(cell(scheduleId("Ink")).performLongClick());
    // Opening a drawer item while Ink is selected has to drop that selection.
    main.navigationView.getMenu().performIdentifierAction(R.id.settings, 0);
    idle();
    // Only Clay is selected now, so deleting it leaves Ink; if the drawer had not cleared Ink,
    // both rows would be gone.
    assertTrue(cell(scheduleId("Clay")).performLongClick());
    menu.performIdentifierAction(R.id.action_delete, 0);
    confirm();
    assertEquals("1,Ink;", q("SELECT DOW, TITLE FROM TB_SCHEDULE_DTL ORDER BY DOW"));
  }

  /* the form's checks, in their order: a day, the timetable's hours, a title, no overlap */
  @Test
  public void scheduleFormRefusesNoDayOutsideHoursNoTitleAndOverlap() {
    start();
    save(newTimetable("Lab"));
    addSchedule(1, "0900", "1000", "Lab A", 0);
    TimeScheduleInputActivity in = slot(1, "1000", "1100");
    // The slot's day was the only one, so tapping it again leaves no day, and the first check
    // refuses the save.
    click(in.xml_dow_grid_layout.findViewById(1));
    click(in.xml_btn_save);
    assertEquals("Select at least one day.", ShadowToast.getTextOfLatestToast());
    click(in.xml_dow_grid_layout.findViewById(1));
    click(in.xml_time_range_layout);
    // A 05:00 start is before this timetable's default 06:00 first hour, so the second check
    // refuses.
    pick(R.id.xml_number_start_hour, 5, R.id.xml_number_end_hour, 10);
    click(in.xml_btn_save);
    assertEquals("The time is outside the hours of the timetable.", ShadowToast.getTextOfLatestToast());
    click(in.xml_time_range_layout);
    // 09:30 to 10:00 is within the hours but the title is empty, so the third check refuses.
    pick(R.id.xml_number_start_hour, 9, R.id.xml_number_start_minute, 3);
    assertEquals("09 : 30", in.xml_start_time.getText().toString());
    click(in.xml_btn_save);
    assertEquals("Enter a title.", ShadowToast.getTextOfLatestToast());
    in.xml_title.setText("Lab B");
    // With a title, 09:30 to 10:00 meets Lab A's 09:00 to 10:00 on Monday, so the overlap check
    // refuses and the form stays open.
    click(in.xml_btn_save);
    assertEquals("This time overlaps another schedule.", ShadowToast.getTextOfLatestToast());
    assertFalse(in.isFinishing());
    // None of the refused saves wrote anything.
    assertEquals("Lab A;", q("SELECT TITLE FROM TB_SCHEDULE_DTL"));
  }

  /* a schedule ending at midnight is checked as ending at 24:00: against a later one, and the hours */
  @Test
  public void scheduleEndingAtMidnightIsCheckedAs24() {
    start();
    save(newTimetable("Night"));
    addSchedule(1, "2200", "2300", "Late", 0);
    TimeScheduleInputActivity in = slot(1, "2000", "2100");
    in.xml_title.setText("Film");
    click(in.xml_time_range_layout);
    // The end 00:00 is taken as 24:00, so 20:00 to 24:00 covers Late's 22:00 to 23:00 and is
    // refused as an overlap.
    pick(R.id.xml_number_end_hour, 0, R.id.xml_number_end_minute, 0);
    assertEquals("00 : 00", in.xml_end_time.getText().toString());
    click(in.xml_btn_save);
    assertEquals("This time overlaps another schedule.", ShadowToast.getTextOfLatestToast());
    click(in.xml_btn_cancel);
    backToMain(in);

    // After the first timetable, a second one is added with hours 6 to 21 and becomes current, so
    // the next slot belongs to it.
    TimetableSettingActivity set = newTimetable("Day");
    click(set.xml_time_range_layout);
    // The start and end hour pickers in the timetable form use plain hours.
    pick(R.id.xml_number_start, 6, R.id.xml_number_end, 21);
    save(set);
    in = slot(1, "2000", "2100");
    in.xml_title.setText("Film");
    click(in.xml_time_range_layout);
    pick(R.id.xml_number_end_hour, 0, R.id.xml_number_end_minute, 0);
    click(in.xml_btn_save);
    // Here 20:00 to 24:00 runs past the 21:00 end, so the hours check refuses the save.
    assertEquals("The time is outside the hours of the timetable.", ShadowToast.getTextOfLatestToast());
    assertEquals("Late;", q("SELECT TITLE FROM TB_SCHEDULE_DTL"));
  }

  /* 5. add a timetable with all its settings, edit it, delete it with its schedules and alarms */
  @Test
  public void timetableSettingAddsEditsAndDeletes() {
    start();
    TimetableSettingActivity set = newTimetable("Term");
    click(set.xml_dow_range_layout);
    pick(R.id.xml_number_start, 1, R.id.xml_number_end, 5);
    click(set.xml_time_range_layout);
    pick(R.id.xml_number_start, 8, R.id.xml_number_end, 20);
    click(set.xml_classroom_professor_layout);
    // Radio button 2 is stored as TIME_HEIGHT 22, per the query below.
    set.xml_radio_button_2.performClick();
    save(set);
    // The picked day and hour bounds are stored both as numbers and as HH:mm text, and the
    // classroom option as Y.
    assertEquals("1,5,8,20,08:00,20:00,Y,22;", q("SELECT DOW_FROM, DOW_TO, TIME_FROM, TIME_TO, TIME_FROM2, TIME_TO2, "
        + "LECTURE_INCLUDE_YN, TIME_HEIGHT FROM TB_TIMETABLE_BSC WHERE TIMETABLE_NM = 'Term'"));
    assertEquals("Term", main.xml_folder_name.getText().toString());
    assertEquals("Mon,Tue,Wed,Thu,Fri,", texts(main.mainListFragment.xml_dow_grid_layout));
    assertEquals("08:00", text(main.mainListFragment.xml_timetable_grid_layout.getChildAt(0)));
    // The schedule with a 5-minute reminder sets exactly one alarm.
    addSchedule(1, "0800", "0900", "Bio", R.id.xml_5minute_layout);
    assertEquals(1, alarmManager().getScheduledAlarms().size());

    main.toolbarRightMenu.performIdentifierAction(R.id.action_timetable_settings, 0);
    set = opened(main, TimetableSettingActivity.class);
    assertEquals("Term", set.xml_title.getText().toString());
    assertTrue(set.xml_radio_button_2.isChecked());
    set.xml_title.setText("Term 2");
    // Saving an existing timetable updates its name, which main shows once resumed.
    save(set);
    assertEquals("Term 2", main.xml_folder_name.getText().toString());

    main.toolbarRightMenu.performIdentifierAction(R.id.action_timetable_settings, 0);
    set = opened(main, TimetableSettingActivity.class);
    // Deleting a timetable also removes its schedules and cancels their alarms, then falls back to
    // the notes folder as the default.
    set.toolbarRightMenu.performIdentifierAction(R.id.action_delete, 0);
    confirm();
    backToMain(set);
    assertEquals("", q("SELECT * FROM TB_TIMETABLE_BSC WHERE TIMETABLE_NM = 'Term 2'") + q("SELECT * FROM TB_SCHEDULE_DTL"));
    assertEquals(0, alarmManager().getScheduledAlarms().size());
    assertEquals("1;", defaultFolder());
    assertEquals("Notes", main.xml_folder_name.getText().toString());
    assertEquals(View.GONE, main.mainListFragment.xml_content_scrollview.getVisibility());
  }

  /* 6. drawer "edit folder": rename the note folder, reorder, open a timetable's settings, add one */
  @Test
  public void folderManagementRenamesReordersAndOpensSettings() {
    start();
    save(newTimetable("Art"));
    main.navigationView.getMenu().performIdentifierAction(R.id.edit_folder, 0);
    idle();
    FolderManagementActivity fm = opened(main, FolderManagementActivity.class);
    assertEquals("Timetable,Class timetable,Travel plan,Art,", rows(fm.xml_recyclerview));
    // The notes folder is renamed three times in a row: empty, an existing name, then a new one.
    for (String name : new String[]{"", "Art", "Memos"}) {
      click(fm.xml_all_category_layout);
      editText(dialog().getWindow().getDecorView()).setText(name);
      confirm();
    }
    // The latest toast is the duplicate-name one, so the successful rename to Memos posted none.
    assertEquals("A folder with this name already exists.", ShadowToast.getTextOfLatestToast());
    assertEquals("Memos;", q("SELECT TIMETABLE_NM FROM TB_TIMETABLE_BSC WHERE REG_SQNO = 1"));
    assertEquals("Memos", fm.xml_all_category_name.getText().toString());

    // Dragging row 0 past row 1 swaps the first two, and the new SORT_SQ values are written, ten
    // apart.
    drag(fm.xml_recyclerview, 0, 1);
    assertEquals("Class timetable,Timetable,Travel plan,Art,", rows(fm.xml_recyclerview));
    assertEquals("1;11;21;31;", q("SELECT SORT_SQ FROM TB_TIMETABLE_BSC WHERE REG_SQNO <> 1 ORDER BY SORT_SQ"));

    // Tapping a timetable row opens its settings with itemview_ds 1 and its REG_SQNO; the insert
    // button opens an empty form with itemview_ds 2.
    click(fm.xml_recyclerview.getChildAt(3));
    Intent it = shadowOf(fm).getNextStartedActivity();
    assertEquals(TimetableSettingActivity.class.getName(), it.getComponent().getClassName());
    assertEquals(1, it.getIntExtra("itemview_ds", 0));
    assertEquals(q("SELECT REG_SQNO FROM TB_TIMETABLE_BSC WHERE TIMETABLE_NM = 'Art'"), it.getIntExtra("whereTimetableNo", 0) + ";");
    click(fm.xml_insert_btn);
    assertEquals(2, shadowOf(fm).getNextStartedActivity().getIntExtra("itemview_ds", 0));
  }

  /* 7. a reminder's alarm fires: notification, re-armed a week later, its tap opens the schedule */
  @Test
  public void scheduleReminderNotifiesRearmsAndOpensTheSchedule() throws Exception {
    start();
    save(newTimetable("Gym"));
    addSchedule(2, "0700", "0800", "Run", R.id.xml_5minute_layout);
    int id = scheduleId("Run");
    // The request code is the schedule's REG_SQNO plus 1000000000, and the alarm comes 5 minutes
    // before 07:00 on the coming Tuesday.
    assertEquals("TimeScheduleNotificationReceiver " + (id + 1000000000) + " Tue 06:55;", alarms());

    long fired = System.currentTimeMillis();
    // The alarm is fired by sending its PendingIntent by hand; idle then runs the receiver.
    alarmManager().getScheduledAlarms().get(0).operation.send(main, 0, null);
    idle();
    NotificationManager nm = main.getSystemService(NotificationManager.class);
    // The notification uses the same id as the alarm's request code, with the schedule's title and
    // its timetable and times as text.
    Notification n = shadowOf(nm).getNotification(id + 1000000000);
    assertEquals("Run", shadowOf(n).getContentTitle().toString());
    assertEquals("Gym 07:00 ~ 08:00", shadowOf(n).getContentText().toString());
    // The receiver sets the next alarm about a week after the one that fired, within a minute.
    long next = alarmManager().getNextScheduledAlarm().getTriggerAtMs();
    assertTrue(Math.abs(next - fired - 7 * 86400000L) < 60000);

    // Building MainActivity from the notification's intent switches the folder to that timetable
    // and starts the form for the schedule, with its id as a string.
    MainActivity opened = Robolectric.buildActivity(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
    Intent it = shadowOf(opened).getNextStartedActivity();
    assertEquals(TimeScheduleInputActivity.class.getName(), it.getComponent().getClassName());
    assertEquals(String.valueOf(id), it.getStringExtra("idOrDowTime"));
    assertEquals("Gym", opened.xml_folder_name.getText().toString());
  }

  /* the system's entry for the upcoming alarm opens the schedule; the reminder keeps its time */
  void tapUpcomingAlarm(int id) throws Exception {
    AlarmManager am = main.getSystemService(AlarmManager.class);
    NotificationManager nm = main.getSystemService(NotificationManager.class);
    // Clearing notifications first means any notification seen later comes from this tap.
    nm.cancelAll();
    // getNextAlarmClock is not null, so the reminder is an alarm clock, the kind the system lists
    // as upcoming.
    long at = am.getNextAlarmClock().getTriggerTime();
    am.getNextAlarmClock().getShowIntent().send();
    idle();
    // Tapping the entry must not move or cancel the reminder, nor post a notification.
    assertEquals(at, am.getNextAlarmClock().getTriggerTime());
    assertEquals(0, shadowOf(nm).getAllNotifications().size());
    Intent it = shadowOf(main).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), it.getComponent().getClassName());
    // id is the request code, REG_SQNO plus 1000000000, which MainActivity receives as reg_sqno.
    assertEquals(id, it.getIntExtra("reg_sqno", 0));
  }

  @Test
  public void upcomingAlarmEntryOpensTheScheduleAndKeepsTheReminder() throws Exception {
    start();
    save(newTimetable("Gym"));
    addSchedule(2, "0700", "0800", "Run", R.id.xml_5minute_layout);
    // The same check runs after each of the three ways the alarm gets set: by the form, by the
    // receiver after firing, and at boot.
    int id = scheduleId("Run") + 1000000000;
    tapUpcomingAlarm(id);                  // as the form set it
    alarmManager().getScheduledAlarms().get(0).operation.send(main, 0, null);
    idle();
    tapUpcomingAlarm(id);                  // as the reminder re-armed it
    boot();
    tapUpcomingAlarm(id);                  // as the boot registered it again
  }

  void boot() {
    // Sends the boot broadcast that the app's receivers re-register alarms from.
    main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    idle();
  }

  /* 8. after a reboot the pending note, checklist-item and schedule alarms are registered again */
  @Test
  public void bootRegistersPendingAlarmsAgain() {
    start();
    SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
    // Tomorrow at 10:30 is always within the seven days that alarms() allows.
    Calendar at = Calendar.getInstance();
    at.add(Calendar.DATE, 1);
    at.set(Calendar.HOUR_OF_DAY, 10);
    at.set(Calendar.MINUTE, 30);
    at.set(Calendar.SECOND, 0);
    // future and past follow the yyyyMMddHHmmss format that the note tables store.
    String future = stamp.format(at.getTime()), past = "20010101010100";
    SQLiteDatabase db = new DBHelper(main).getWritableDatabase();
    String note = "INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, FOLDER_REG_SQNO, BF_FOLDER_REG_SQNO, NOTE_TITLE, "
        + "NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, ALARM_DTM) "
        + "VALUES ('0', ?, '20260101', '0000', 1, 1, ?, '', '1', 'N', 'N', 'N', ?, 'N', ?, ?, ?, ?)";
    // Only Call should come back: its alarm is on and in the future, while Old's alarm time has
    // passed.
    db.execSQL(note, new Object[]{"1", "Call", "Y", past, past, past, future});
    db.execSQL(note, new Object[]{"1", "Old", "Y", past, past, past, past});
    // Shop is a type 2 note with no alarm of its own; its checklist items below carry their own
    // times.
    db.execSQL(note, new Object[]{"2", "Shop", "N", past, past, past, null});
    // Of the two items, only Milk's future time should give an alarm; Eggs' time has passed.
    String item = "INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM) VALUES (3, ?, ?, 'N', ?, ?)";
    db.execSQL(item, new Object[]{1, "Milk", past, future});
    db.execSQL(item, new Object[]{2, "Eggs", past, past});
    String schedule = "INSERT INTO TB_SCHEDULE_DTL (TIMETABLE_REG_SQNO, DOW, TIME_FROM2, TIME_TO2, TITLE, COLOR_NO, REG_DTM, UPD_DTM, REMINDER_NO) "
        + "VALUES (2, ?, '09:00', '10:00', ?, '#F2F2F2', ?, ?, ?)";
    // Yoga, on day 3 with REMINDER_NO 2, should come back as Wednesday 08:55; Walk, with
    // REMINDER_NO 1, should give no alarm.
    db.execSQL(schedule, new Object[]{3, "Yoga", past, past, 2});
    db.execSQL(schedule, new Object[]{4, "Walk", past, past, 1});
    db.close();

    // Booting rebuilds the three kinds of alarm from the database, each with its own receiver and
    // request code.
    boot();
    String day = new SimpleDateFormat(" EEE HH:mm;", Locale.US).format(at.getTime());
    assertEquals("NoteChecklistNotificationReceiver 500000001" + day + "NoteNotificationReceiver 1" + day
        + "TimeScheduleNotificationReceiver 1000000001 Wed 08:55;", alarms());
  }

  /* each reminder choice: 5, 10, 30, 60 and 120 minutes before; the form and the boot agree */
  @Test
  public void reminderOffsetsMatchInFormAndAfterBoot() {
    start();
    save(newTimetable("Days"));
    int[] rows = {R.id.xml_5minute_layout, R.id.xml_10minute_layout, R.id.xml_30minute_layout, R.id.xml_1hour_layout,
        R.id.xml_2hour_layout, R.id.xml_no_layout};
    // Days 1 to 6 each get one reminder choice, in order, and Saturday gets the row for no
    // reminder.
    for (int dow = 1; dow <= 6; dow++) addSchedule(dow, "1200", "1300", "S" + dow, rows[dow - 1]);
    String form = alarms();
    // After dropping receiver names and request codes, the times show 5, 10, 30, 60 and 120
    // minutes before 12:00, with nothing for Saturday.
    assertEquals("Mon 11:55;Tue 11:50;Wed 11:30;Thu 11:00;Fri 10:00;",
        form.replaceAll("TimeScheduleNotificationReceiver \\d+ ", ""));

    // Every alarm is cancelled, so any alarm found after the boot was set by the boot.
    for (ShadowAlarmManager.ScheduledAlarm a : alarmManager().getScheduledAlarms()) {
      main.getSystemService(AlarmManager.class).cancel(a.operation);
    }
    assertEquals("", alarms());
    // The boot must rebuild each alarm with the same receiver, request code and time as the form
    // did.
    boot();
    assertEquals(form, alarms());
  }

  /* a day range past Sunday (Fri..Tue) is kept as 5..9 and its days 8, 9 are Mon, Tue of next week */
  @Test
  public void dayRangePastSundayWraps() {
    start();
    TimetableSettingActivity set = newTimetable("Trip");
    click(set.xml_dow_range_layout);
    // An end of Tuesday that comes before a Friday start is stored past Sunday: Tuesday becomes 2
    // + 7 = 9 and Monday 8.
    pick(R.id.xml_number_start, 5, R.id.xml_number_end, 2);
    assertEquals("Tuesday", set.xml_end_dow.getText().toString());
    save(set);
    // The stored pair is 5 and 9, and the grid heads run Friday to Tuesday.
    assertEquals("5,9;", q("SELECT DOW_FROM, DOW_TO FROM TB_TIMETABLE_BSC WHERE TIMETABLE_NM = 'Trip'"));
    assertEquals("Fri,Sat,Sun,Mon,Tue,", texts(main.mainListFragment.xml_dow_grid_layout));

    // Slot day 9 is the Tuesday column, and tapping day 8 in the form adds Monday.
    TimeScheduleInputActivity in = slot(9, "0900", "1000");
    assertEquals("Fri,Sat,Sun,Mon,Tue,", texts(in.xml_dow_grid_layout));
    in.xml_title.setText("Ferry");
    click(in.xml_dow_grid_layout.findViewById(8));
    click(in.xml_reminder_layout);
    click(dialog().findViewById(R.id.xml_1hour_layout));
    click(in.xml_btn_save);
    backToMain(in);
    assertEquals("8,Ferry;9,Ferry;", q("SELECT DOW, TITLE FROM TB_SCHEDULE_DTL ORDER BY DOW"));
    // Entries are ordered by request code, not by day, and both are 09:00 less one hour, on the
    // coming Monday and Tuesday.
    assertEquals("Tue 08:00;Mon 08:00;", alarms().replaceAll("TimeScheduleNotificationReceiver \\d+ ", ""));
    assertEquals("Ferry", text(cell(scheduleId("Ferry"))));

    main.toolbarRightMenu.performIdentifierAction(R.id.action_timetable_settings, 0);
    set = opened(main, TimetableSettingActivity.class);
    assertEquals("Tuesday", set.xml_end_dow.getText().toString());
    // Reopening the settings shows Tuesday again, and saving them without changes keeps 5 and 9.
    save(set);
    assertEquals("5,9;", q("SELECT DOW_FROM, DOW_TO FROM TB_TIMETABLE_BSC WHERE TIMETABLE_NM = 'Trip'"));
  }
}
