package com.talnolix.android.timeplanner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/* The timetable jobs of issue 5, run from MainActivity as its user runs them. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

  ActivityController<MainActivity> mainCtl;
  MainActivity main;

  void start() {
    mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
    main = mainCtl.get();
    idle();
  }

  static void idle() { ShadowLooper.idleMainLooper(); }

  static void click(View v) {
    assertTrue(v.performClick());
    idle();
  }

  static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

  /* the screen that `from` just started, built over it; main is paused under it */
  <T extends Activity> T opened(Activity from, Class<T> cls) {
    Intent it = shadowOf(from).getNextStartedActivity();
    assertEquals(cls.getName(), it.getComponent().getClassName());
    if (from == main) mainCtl.pause();
    T t = Robolectric.buildActivity(cls, it).setup().get();
    idle();
    return t;
  }

  /* the screen on top has finished: main comes back */
  void backToMain(Activity top) {
    assertTrue(top.isFinishing());
    mainCtl.resume();
    idle();
  }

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

  String defaultFolder() { return q("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_FOLDER'"); }

  /* folder dialog → add → the timetable form, with a name */
  TimetableSettingActivity newTimetable(String name) {
    click(main.xml_folder_name_layout);
    click(dialog().findViewById(R.id.xml_add_layout));
    TimetableSettingActivity set = opened(main, TimetableSettingActivity.class);
    set.xml_title.setText(name);
    return set;
  }

  void save(TimetableSettingActivity set) {
    click(set.xml_btn_save);
    backToMain(set);
  }

  View cell(int id) { return main.mainListFragment.xml_timetable_grid_layout.findViewById(id); }

  /* tap the empty slot of a day, "HHmm" to "HHmm" */
  TimeScheduleInputActivity slot(int dow, String from, String to) {
    click(cell(Integer.parseInt(dow + from + to)));
    return opened(main, TimeScheduleInputActivity.class);
  }

  static String text(View cell) { return ((TextView) ((LinearLayout) cell).getChildAt(0)).getText().toString(); }

  static String bg(View cell) {
    int c = ((ColorDrawable) ((LinearLayout) cell).getChildAt(0).getBackground()).getColor();
    return String.format("#%06X", 0xFFFFFF & c);
  }

  /* long-press a row and drag it just past another one, then let go */
  static void drag(RecyclerView rv, int from, int to) {
    View a = rv.getChildAt(from), b = rv.getChildAt(to);
    float x = a.getWidth() / 2f, y0 = a.getTop() + a.getHeight() / 2f, y1 = b.getTop() + b.getHeight() / 2f + Integer.signum(to - from) * (b.getHeight() / 2f + 2);
    long t = SystemClock.uptimeMillis();
    rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
    ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    for (int i = 1; i <= 10; i++) {
      rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
      ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
    rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y1, 0));
    ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
  }

  static String rows(RecyclerView rv) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < rv.getChildCount(); i++) {
      TextView name = rv.getChildAt(i).findViewById(R.id.xml_folder_name);
      if (name != null) sb.append(name.getText()).append(",");
    }
    return sb.toString();
  }

  /* 1. folder name → FolderDialog: pick notes or a timetable, drag to reorder, add and edit rows */
  @Test
  public void folderPickerSwitchesListAndSavesOrder() {
    start();
    save(newTimetable("Gym"));
    String gym = q("SELECT REG_SQNO FROM TB_TIMETABLE_BSC WHERE TIMETABLE_NM = 'Gym'").replace(";", "");

    click(main.xml_folder_name_layout);
    RecyclerView rv = dialog().findViewById(R.id.xml_recyclerview);
    assertEquals("Timetable,Class timetable,Travel plan,Gym,", rows(rv));
    assertEquals("0", ((TextView) rv.getChildAt(3).findViewById(R.id.xml_note_cnt)).getText().toString());
    click(dialog().findViewById(R.id.xml_memo_folder_layout));
    assertFalse(dialog().isShowing());
    assertEquals("N", main.noteTimeDs);
    assertEquals("Notes", main.xml_folder_name.getText().toString());
    assertTrue(main.toolbarRightMenu.getItem(0).isVisible());
    assertFalse(main.toolbarRightMenu.getItem(1).isVisible());
    assertEquals(View.GONE, main.mainListFragment.xml_content_scrollview.getVisibility());
    assertEquals(View.VISIBLE, main.mainListFragment.xml_no_data.getVisibility());
    assertEquals("1;", defaultFolder());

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
    drag(rv, 3, 2);
    drag(rv, 0, 1);
    dialog().dismiss();
    click(main.xml_folder_name_layout);
    rv = dialog().findViewById(R.id.xml_recyclerview);
    assertEquals("Class timetable,Timetable,Gym,Travel plan,", rows(rv));
    assertEquals("3;13;23;33;", q("SELECT SORT_SQ FROM TB_TIMETABLE_BSC WHERE REG_SQNO <> 1 ORDER BY SORT_SQ"));

    click(dialog().findViewById(R.id.xml_edit_layout));
    assertEquals(FolderManagementActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }
}
