/*
 * Checks MainActivity's first screen on a fresh database, its navigation drawer, the calendar
 * page's month buttons and view switch, and the stored start-screen setting, all under
 * Robolectric. Settings live in TB_SET_BSC and are reached through DBHelper directly. A test can
 * therefore write a value before MainActivity is built, or read back what a menu click stored.
 */
package com.talnolix.android.timeplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The first screen, the drawer, the calendar page and the start screen setting. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

  /**
   * Reads KEY_VAL for one KEY_NM through a fresh DBHelper, taking the first matching row.
   */
  static String setting(String keyNm) {
    SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
    Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = ?", new String[]{keyNm});
    cursor.moveToFirst();
    String value = cursor.getString(0);
    db.close();
    return value;
  }

  @Test
  public void freshStartShowsDefaultTimetableAndDrawer() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    // Page 0 is the timetable, with its folder name shown.
    assertEquals(0, activity.viewPager.getCurrentItem());
    assertEquals("Class timetable", activity.xml_folder_name.getText().toString());
    assertEquals(View.VISIBLE, activity.xml_folder_name_layout.getVisibility());
    // the lecture timetable runs Monday to Saturday: its grid is headed by those day names
    StringBuilder days = new StringBuilder();
    // Collects the day-name headings from the grid's TextView children, skipping any other views.
    for (int i = 0; i < activity.mainListFragment.xml_dow_grid_layout.getChildCount(); i++) {
      View child = activity.mainListFragment.xml_dow_grid_layout.getChildAt(i);
      if (child instanceof TextView) days.append(((TextView) child).getText()).append(' ');
    }
    assertEquals("Mon Tue Wed Thu Fri Sat", days.toString().trim());
    assertEquals(View.VISIBLE, activity.mainListFragment.xml_content_scrollview.getVisibility());

    shadowOf(activity).clickMenuItem(android.R.id.home);
    // computeScroll is called by hand after each 16 ms step; 60 steps give the drawer about 960 ms
    // to open fully.
    for (int i = 0; i < 60; i++) { // the drawer slides in as frames are drawn
      shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(16));
      activity.drawerLayout.computeScroll();
    }
    assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    Menu drawerMenu = activity.navigationView.getMenu();
    // The drawer menu has seven items, one of them the lock item.
    assertEquals(7, drawerMenu.size());
    assertEquals(activity.getString(R.string.menu_lock), drawerMenu.findItem(R.id.lock).getTitle().toString());
  }

  @Test
  public void calendarPageMovesMonthsAndSwitchesView() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Page 1 is the calendar; idling lets the page change and the month bar update.
    activity.viewPager.setCurrentItem(1);
    ShadowLooper.idleMainLooper();

    String month = Common.getCurrentMonth();
    assertEquals(View.VISIBLE, activity.xml_basym_layout.getVisibility());
    assertEquals(Common.getTzdateYm(month), activity.xml_basym.getText().toString());

    activity.xml_basym_leftbtn_layout.performClick();
    // The fragment's whereBasYm and the heading both move, and the heading is formatted by
    // Common.getTzdateYm.
    assertEquals(Common.getBfAfMonth(month, "1"), activity.mainCalendarFragment.whereBasYm);
    assertEquals(Common.getTzdateYm(Common.getBfAfMonth(month, "1")), activity.xml_basym.getText().toString());
    activity.xml_basym_rightbtn_layout.performClick();
    activity.xml_basym_rightbtn_layout.performClick();
    // The expected months come from Common.getBfAfMonth, as the activity's own month moves do.
    assertEquals(Common.getTzdateYm(Common.getBfAfMonth(month, "2")), activity.xml_basym.getText().toString());

    // the calendar item switches the list view ("L", the seeded default) to the full grid and back
    shadowOf(activity).clickMenuItem(R.id.action_calendar_view);
    // Each click of the calendar item stores the new view in the setting at once and swaps the
    // visible views.
    assertEquals("F", setting("SETTING_DEFAULT_CALENDAR"));
    assertEquals(View.VISIBLE, activity.mainCalendarFragment.xml_gridview.getVisibility());
    assertEquals(View.GONE, activity.mainCalendarFragment.xml_listview.getVisibility());
    shadowOf(activity).clickMenuItem(R.id.action_calendar_view);
    assertEquals("L", setting("SETTING_DEFAULT_CALENDAR"));
    assertEquals(View.VISIBLE, activity.mainCalendarFragment.xml_gridview_calendarlist.getVisibility());
  }

  @Test
  public void startScreenSettingOpensCalendarFirst() {
    SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    // Written before MainActivity is built, so its start reads this value.
    db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = '1' WHERE KEY_NM = 'SETTING_START_SCREEN'");
    db.close();

    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    // With the setting '1', MainActivity opens on the calendar page: the month bar shows and the
    // folder name is hidden.
    assertEquals(1, activity.viewPager.getCurrentItem());
    assertEquals(View.VISIBLE, activity.xml_basym_layout.getVisibility());
    assertEquals(View.GONE, activity.xml_folder_name_layout.getVisibility());
  }
}
