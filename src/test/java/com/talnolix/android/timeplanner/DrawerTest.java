/*
 * Exercises each drawer item of MainActivity, the start-up password gate, the trash and the review
 * prompt shown on back. Test data goes straight into the app database through exec() and note(),
 * and straight into MN_prefs for the lock. Each drawer item is reached through drawer(), which
 * returns the Intent MainActivity started; open() then builds that screen from the Intent.
 * Password checks travel back the same way a real result would: certify() feeds the password
 * screen's result to MainActivity through receiveResult and returns the screen opened after it.
 * Review dates are computed relative to today by daysAgo(), so those tests do not depend on the
 * calendar date.
 */
package com.talnolix.android.timeplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The drawer's screens, the password lock at start and leaving the app, run from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

  /**
   * MN_prefs is the preferences file the app itself reads, so writes here are visible to the
   * activities under test.
   */
  Application app = RuntimeEnvironment.getApplication();
  SharedPreferences prefs = app.getSharedPreferences("MN_prefs", Activity.MODE_PRIVATE);

  /* ---------- search ---------- */

  @Test
  public void searchFindsLiveNotesAndOpensTheEditor() {
    // Two live notes match "milk", one by title and one by content; the deleted "Old milk" must
    // not be found.
    note("1", "Buy milk", "", "N");
    int checklist = note("2", "Trip", "milk for the road", "N");
    note("1", "Old milk", "", "Y");
    MainActivity main = start();

    SearchActivityNote search = open(SearchActivityNote.class, drawer(main, R.id.search));
    ListView list = search.xml_listview;
    assertEquals(0, list.getAdapter().getCount());
    assertEquals(View.VISIBLE, search.xml_no_data.getVisibility());

    // Setting the text runs the search at once, with no button press.
    search.xml_search_word.setText("milk");
    assertEquals(2, list.getAdapter().getCount());
    assertEquals(View.GONE, search.xml_no_data.getVisibility());

    // The result order is not asserted, so the checklist's row is found by its key.
    int pos = ((TdsNote) list.getAdapter().getItem(0)).get_reg_sqno() == checklist ? 0 : 1;
    list.performItemClick(null, pos, pos);
    Intent editor = shadowOf(search).getNextStartedActivity();
    assertEquals(NoteChecklistActivity.class.getName(), editor.getComponent().getClassName());
    assertEquals(checklist, editor.getIntExtra("reg_sqno", 0));
    // The editor also receives the search word along with the key.
    assertEquals("milk", editor.getStringExtra("search_word"));

    // Clearing the word empties the results instead of listing everything.
    search.xml_search_word.setText("");
    assertEquals(0, list.getAdapter().getCount());
    assertEquals(View.VISIBLE, search.xml_no_data.getVisibility());
  }

  /* ---------- settings ---------- */

  @Test
  public void settingsAreStoredAndTheNextStartFollowsThem() {
    // Row 0 of the settings list is the start screen and row 6 is the week start; item 1 is chosen
    // in each.
    MainActivity main = start();
    MenuSettingsActivity settings = open(MenuSettingsActivity.class, drawer(main, R.id.settings));

    choose(settings, 0, 1);   // start screen: calendar
    choose(settings, 6, 1);   // week starts on Monday
    assertEquals("1", value("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_START_SCREEN'"));
    assertEquals("1", prefs.getString("weekStartDay", ""));
    assertEquals("Monday", settings.xml_setting_values[6].getText().toString());
    // "setChangeYn" is raised to "Y" when a setting changes, and cleared by the next page shown.
    assertEquals("Y", prefs.getString("setChangeYn", ""));

    // a page shown next reloads once
    main.viewPager.setCurrentItem(1);
    assertEquals("N", prefs.getString("setChangeYn", ""));

    // A fresh start reads both stored settings: it opens on page "1" and sets Common.weekStartDay.
    assertEquals("1", start().currentViewpager);
    assertEquals("1", Common.weekStartDay);
  }

  /* ---------- password ---------- */

  @Test
  public void passwordSetFromDrawerIsAskedAtStartAndRemoved() {
    // This note is used later as the screen held behind the password.
    int note = note("1", "Secret", "", "N");
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = controller.get();

    Intent intent = drawer(main, R.id.lock);
    // The lock item carries "설정" while no password is set; it is entered twice to confirm.
    assertEquals("설정", intent.getStringExtra("passwordDs"));
    MenuPasswordActivity set = open(MenuPasswordActivity.class, intent);
    enter(set, "1234");
    enter(set, "1234");
    assertTrue(set.isFinishing());
    assertEquals("Y", prefs.getString("passwordSetYN", ""));
    controller.pause().resume();
    // The menu title changes only after a pause and resume, which rebuilds it from passwordSetYN.
    assertEquals("Remove password", main.menu.findItem(R.id.lock).getTitle().toString());

    // a reminder tapped: the note opens only after the right password
    Intent launch = new Intent(app, MainActivity.class).putExtra("reg_sqno", note);
    // Launching with a note key asks for the password first and opens the note editor only
    // afterwards.
    MainActivity locked = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    Intent memo = certify(locked, "1234");
    assertEquals(NoteMemoActivity.class.getName(), memo.getComponent().getClassName());
    assertEquals(note, memo.getIntExtra("reg_sqno", 0));

    intent = drawer(locked, R.id.lock);
    // With a password set, the same item carries "해제" and one correct entry removes it.
    assertEquals("해제", intent.getStringExtra("passwordDs"));
    MenuPasswordActivity remove = open(MenuPasswordActivity.class, intent);
    enter(remove, "1234");
    assertTrue(remove.isFinishing());
    assertEquals("N", prefs.getString("passwordSetYN", ""));
  }

  @Test
  public void afterThePasswordAHeldLaunchOpensItsScreen() {
    // The password is set through prefs directly, as the set flow stores it.
    lock("1234");
    int note = note("2", "Packing", "", "N");
    exec("INSERT INTO TB_SCHEDULE_DTL (TIMETABLE_REG_SQNO, DOW, TIME_FROM2, TIME_TO2, TITLE, COLOR_NO, REG_DTM, UPD_DTM) "
        + "VALUES (2, 1, '09:00', '10:00', 'Maths', '1', '20260101', '20260101')");

    // A type-2 note opens the checklist editor, and the extra "checklist_reg_sqno" is passed
    // through unchanged.
    Intent launch = new Intent(app, MainActivity.class).putExtra("reg_sqno", note).putExtra("checklist_reg_sqno", 7);
    Intent checklist = certify(Robolectric.buildActivity(MainActivity.class, launch).setup().get(), "1234");
    assertEquals(NoteChecklistActivity.class.getName(), checklist.getComponent().getClassName());
    assertEquals(7, checklist.getIntExtra("checklist_reg_sqno", 0));

    launch = new Intent(app, MainActivity.class).putExtra("reg_sqno", 1000000001);
    // This key routes to TimeScheduleInputActivity instead of a note editor; its extras equal the
    // TIMETABLE_REG_SQNO 2 and DOW 1 inserted above.
    Intent schedule = certify(Robolectric.buildActivity(MainActivity.class, launch).setup().get(), "1234");
    assertEquals(TimeScheduleInputActivity.class.getName(), schedule.getComponent().getClassName());
    assertEquals(2, schedule.getIntExtra("whereTimetableNo", 0));
    assertEquals("1", schedule.getStringExtra("idOrDowTime"));

    // Shared plain text is held behind the password too, then handed to a new memo.
    launch = new Intent(Intent.ACTION_SEND).setClass(app, MainActivity.class).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "shared");
    Intent memo = certify(Robolectric.buildActivity(MainActivity.class, launch).setup().get(), "1234");
    assertEquals(NoteMemoActivity.class.getName(), memo.getComponent().getClassName());
    assertEquals("shared", memo.getStringExtra(Intent.EXTRA_TEXT));
  }

  @Test
  public void passwordsThatDoNotMatchAreNotSet() {
    MenuPasswordActivity set = open(MenuPasswordActivity.class, drawer(start(), R.id.lock));
    enter(set, "1234");
    enter(set, "4321");
    assertEquals("The passwords do not match. Enter a new password.", ShadowToast.getTextOfLatestToast());
    assertFalse(set.isFinishing());
    // The default "N" is used because a mismatch writes nothing to the flag.
    assertEquals("N", prefs.getString("passwordSetYN", "N"));
  }

  @Test
  public void aWrongPasswordAtStartSaysSoAndStays() {
    lock("1234");
    MainActivity main = start();
    // With a password set, starting the app at once opens the password screen.
    MenuPasswordActivity check = open(MenuPasswordActivity.class, shadowOf(main).getNextStartedActivity());
    enter(check, "9999");
    assertEquals("Wrong password.", ShadowToast.getTextOfLatestToast());
    // A wrong password keeps the screen open for another try.
    assertFalse(check.isFinishing());
  }

  @Test
  public void backingOutOfThePasswordClosesTheApp() {
    lock("1234");
    MainActivity main = start();
    Intent request = shadowOf(main).getNextStartedActivity();
    MenuPasswordActivity check = open(MenuPasswordActivity.class, request);
    check.onBackPressed();
    // This activity's own back handling answers RESULT_OK, and MainActivity finishes on receiving
    // it.
    assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
    shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(check).getResultIntent());
    assertTrue(main.isFinishing());

    // back through AndroidX's dispatcher closes the screen without its answer (RESULT_CANCELED)
    main = start();
    request = shadowOf(main).getNextStartedActivity();
    check = open(MenuPasswordActivity.class, request);
    check.getOnBackPressedDispatcher().onBackPressed();
    assertTrue(check.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(check).getResultCode());
    shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null);
    // MainActivity also finishes on RESULT_CANCELED, so either path out of the gate closes the
    // app.
    assertTrue(main.isFinishing());
  }

  /* ---------- trash ---------- */

  @Test
  public void trashRestoresANoteOrDeletesItForGood() {
    // note() files every note in folder 1, and this setting makes that folder the default, so the
    // list count below can include the restored memo.
    exec("UPDATE TB_SET_BSC SET KEY_VAL = '1' WHERE KEY_NM = 'SETTING_DEFAULT_FOLDER'");
    int memo = note("1", "Restore me", "", "Y");
    int checklist = note("2", "Gone", "", "Y");
    exec("INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM) VALUES (?, 1, 'bread', 'N', '20260101')", checklist);
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = controller.get();
    // Only trashed notes exist, so the list page starts empty.
    assertEquals(0, main.mainListFragment.mainListFragmentAdapterNote.getCount());

    RecyclebinActivity trash = open(RecyclebinActivity.class, drawer(main, R.id.trash));
    assertEquals(2, trash.xml_listview.getAdapter().getCount());

    // The positive button restores the note by setting DEL_YN back to 'N'.
    click(tapTrashRow(trash, memo), DialogInterface.BUTTON_POSITIVE);
    assertEquals("N", value("SELECT DEL_YN FROM TB_NOTE_DTL WHERE REG_SQNO = " + memo));
    // The negative button deletes the row for good, together with its TB_CHECK_LST items.
    click(tapTrashRow(trash, checklist), DialogInterface.BUTTON_NEGATIVE);
    assertEquals("0", value("SELECT COUNT(*) FROM TB_NOTE_DTL WHERE REG_SQNO = " + checklist));
    assertEquals("0", value("SELECT COUNT(*) FROM TB_CHECK_LST"));
    assertEquals(View.VISIBLE, trash.xml_no_data.getVisibility());

    // A pause and resume reloads the list page, which now shows the restored memo.
    controller.pause().resume();
    assertEquals(1, main.mainListFragment.mainListFragmentAdapterNote.getCount());
  }

  /* ---------- backup and restore ---------- */

  @Test
  public void restoreBringsBackTheBackedUpNotes() {
    note("1", "Kept", "", "N");
    MenuBackupRestoreActivity backup = open(MenuBackupRestoreActivity.class, drawer(start(), R.id.backup_restore));

    backup.xml_btn_backup.performClick();
    // The backup is written as TimePlanner_backup.db in the app's external files directory.
    assertTrue(new File(app.getExternalFilesDir(null), "TimePlanner_backup.db").length() > 0);

    exec("DELETE FROM TB_NOTE_DTL");
    note("1", "Later", "", "N");
    backup.xml_btn_restore.performClick();
    assertEquals("The backup is restored.", ShadowToast.getTextOfLatestToast());
    // GROUP_CONCAT over all rows yields only "Kept", so restore replaced the table's contents and
    // did not merge into them.
    assertEquals("Kept", value("SELECT GROUP_CONCAT(NOTE_TITLE) FROM TB_NOTE_DTL"));
  }

  @Test
  public void restoreWithoutABackupSaysSo() {
    note("1", "Kept", "", "N");
    MenuBackupRestoreActivity backup = open(MenuBackupRestoreActivity.class, drawer(start(), R.id.backup_restore));
    backup.xml_btn_restore.performClick();
    assertEquals("There is no backup to restore.", ShadowToast.getTextOfLatestToast());
    // Without a backup file, restore only shows a toast and leaves the data alone.
    assertEquals("Kept", value("SELECT GROUP_CONCAT(NOTE_TITLE) FROM TB_NOTE_DTL"));
  }

  /* ---------- leaving the app ---------- */

  @Test
  public void backKeyAsksForAReviewInsideItsWindowAndStoresTheAnswer() {
    // The app was installed 15 days ago and last prompted 15 days ago, so the prompt is shown;
    // showing it stamps today as APP_REVIEW_NOTICE_DATE.
    installed(15, daysAgo(15));
    MainActivity main = start();
    main.onBackPressed();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertEquals(daysAgo(0), value("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_NOTICE_DATE'"));

    click(dialog, DialogInterface.BUTTON_POSITIVE);
    assertEquals("Y", value("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_YN'"));
    Intent store = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    // Accepting stores 'Y', opens the store page for this package and finishes the app.
    assertTrue(store.getDataString().endsWith("id=com.talnolix.android.timeplanner"));
    assertTrue(main.isFinishing());
  }

  @Test
  public void backKeyClosesBeforeDayTenAndAfterTodaysPrompt() {
    installed(9, daysAgo(9));
    // At 9 days since install no prompt is shown yet.
    assertClosesWithoutPrompt(start());

    installed(15, daysAgo(0));
    // At 15 days, but with a prompt already shown today, there is none again.
    assertClosesWithoutPrompt(start());
  }

  @Test
  public void decliningMovesThePromptToTheNextWindow() {
    // At 25 days, last prompted yesterday, with APP_REVIEW_YN preset to 'X', the prompt still
    // shows.
    installed(25, daysAgo(1));
    exec("UPDATE TB_SET_BSC SET KEY_VAL = 'X' WHERE KEY_NM = 'APP_REVIEW_YN'");
    MainActivity main = start();
    main.onBackPressed();
    click((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE);
    // Declining stores 'V' and still finishes the app.
    assertEquals("V", value("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_YN'"));
    assertTrue(main.isFinishing());

    // declined in this window: no prompt again before day 30, even on another day
    exec("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'APP_REVIEW_NOTICE_DATE'", daysAgo(1));
    // With 'V' stored, the notice date of yesterday no longer brings the prompt back.
    assertClosesWithoutPrompt(start());
  }

  @Test
  public void otherAppsOpensItsWebAddress() {
    // Returns the Intent the item started; it views the developer's store page.
    Intent web = drawer(start(), R.id.other_apps);
    assertEquals(Intent.ACTION_VIEW, web.getAction());
    assertEquals("https://play.google.com/store/apps/developer?id=talnolix", web.getDataString());
  }

  /* ---------- helpers ---------- */

  MainActivity start() {
    // setup() runs create, start and resume; the password screen, if a password is set, is then
    // waiting as the next started activity.
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** Opens the drawer, taps its item as the user does, and returns the screen it starts. */
  Intent drawer(MainActivity main, int itemId) {
    // The drawer is opened and the looper idled before the menu action, as a user would see it.
    // The return value is null when the item starts no screen.
    main.drawerLayout.openDrawer(GravityCompat.START);
    ShadowLooper.idleMainLooper();
    main.navigationView.getMenu().performIdentifierAction(itemId, 0);
    ShadowLooper.idleMainLooper();
    return shadowOf(main).getNextStartedActivity();
  }

  <T extends Activity> T open(Class<T> type, Intent intent) {
    // Fails unless the Intent targets the expected class, then runs the screen through setup()
    // with that Intent.
    assertEquals(type.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  void enter(MenuPasswordActivity activity, String password) {
    // Each call is one entry; setting a password takes two calls with the same text.
    activity.xml_password.setText(password);
    activity.xml_btn_ok.performClick();
  }

  /** Answers the start's password screen and returns the screen MainActivity opens then. */
  Intent certify(MainActivity main, String password) {
    // The start's request carries "확인". The null check below shows MainActivity opens nothing else
    // while it waits for the result.
    Intent request = shadowOf(main).getNextStartedActivity();
    assertEquals("확인", request.getStringExtra("passwordDs"));
    assertNull(shadowOf(main).getNextStartedActivity());
    MenuPasswordActivity check = open(MenuPasswordActivity.class, request);
    enter(check, password);
    // The password screen's real result code and data are delivered back, so the screen
    // MainActivity opens next depends on what that screen answered.
    shadowOf(main).receiveResult(request, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
    return shadowOf(main).getNextStartedActivity();
  }

  void lock(String password) {
    // Stores the password and flag the same way the set flow does, so the start-up gate asks for
    // this password.
    prefs.edit().putString("password", password).putString("passwordSetYN", "Y").commit();
  }

  void choose(MenuSettingsActivity settings, int row, int item) {
    // Opens the setting's choice dialog and picks the item at that index from its list.
    settings.xml_setting_layouts[row].performClick();
    ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    list.performItemClick(null, item, item);
  }

  AlertDialog tapTrashRow(RecyclebinActivity trash, int regSqno) {
    ListView list = trash.xml_listview;
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // The loop clicks every row whose key matches. If none matches, the dialog returned is
      // whatever dialog was shown last.
      if (((TdsNote) list.getAdapter().getItem(i)).get_reg_sqno() == regSqno) list.performItemClick(null, i, i);
    }
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  void click(AlertDialog dialog, int button) {
    // Idling after the click lets the button's handler finish its database work and screen
    // changes.
    dialog.getButton(button).performClick();
    ShadowLooper.idleMainLooper();
  }

  void assertClosesWithoutPrompt(MainActivity main) {
    // The latest dialog is compared before and after, so a dialog left from earlier in the test
    // does not count as a new prompt.
    Object before = ShadowDialog.getLatestDialog();
    main.onBackPressed();
    assertTrue(main.isFinishing());
    assertEquals(before, ShadowDialog.getLatestDialog());
  }

  void installed(int days, String noticeDate) {
    // Back-dates INSTALL_DATE by the given days and sets the last prompt date; both keys must
    // already exist in TB_SET_BSC.
    exec("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'INSTALL_DATE'", daysAgo(days));
    exec("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'APP_REVIEW_NOTICE_DATE'", noticeDate);
  }

  String daysAgo(int days) {
    Calendar calendar = Calendar.getInstance();
    calendar.add(Calendar.DATE, -days);
    // Today minus the days as yyyyMMdd, e.g. 0 gives today. Locale.US keeps the digits ASCII
    // whatever the default locale.
    return new SimpleDateFormat("yyyyMMdd", Locale.US).format(calendar.getTime());
  }

  /** A note on the list page, as the editors store one. */
  int note(String type, String title, String content, String delYn) {
    // List-page note on page '0' in folder 1, dated 20260101; delYn 'Y' puts it straight into the
    // trash. The key returned is the largest REG_SQNO.
    exec("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, FOLDER_REG_SQNO, BF_FOLDER_REG_SQNO, NOTE_TITLE, "
        + "NOTE_CONTENT, COLOR_NO, CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM) "
        + "VALUES ('0', ?, '20260101', '0900', 1, 1, ?, ?, '2', 'N', 'N', 'N', 'N', ?, '20260101090000', '20260101090000', '20260101090000')",
        type, title, content, delYn);
    return Integer.parseInt(value("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL"));
  }

  void exec(String sql, Object... args) {
    SQLiteDatabase db = new DBHelper(app).getWritableDatabase();
    // The varargs bind in order to the ? placeholders; with no args the SQL runs as written.
    db.execSQL(sql, args);
    db.close();
  }

  String value(String sql) {
    SQLiteDatabase db = new DBHelper(app).getWritableDatabase();
    Cursor cursor = db.rawQuery(sql, null);
    // Reads the first column of the first row, so the query must return a row; callers use
    // aggregates or keys that exist.
    cursor.moveToFirst();
    String value = cursor.getString(0);
    db.close();
    return value;
  }
}
