/*
 * Runs the app's main screen: a two-page ViewPager holding a list fragment (notes or a timetable
 * grid, depending on the chosen folder) and a calendar fragment, under a toolbar, a navigation
 * drawer and a six-item right-hand menu. onCreate reads settings from TB_SET_BSC and the
 * "MN_prefs" preferences, picks the start page and folder, then sends a shared text or a
 * notification target on to the matching editor. When a password is set, that hand-off waits for
 * onActivityResult. The mode strings currentViewpager, noteTimeDs, calendarDs and basYm, plus the
 * fragments' public choice-mode fields, are shared state that every handler here reads and
 * rewrites.
 */
package com.talnolix.android.timeplanner;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import java.util.Calendar;

public class MainActivity extends AppCompatActivity {
  
  /**
   * Static reference to the most recently created instance, assigned first thing in onCreate and
   * handed to the Common setters.
   */
  public static Context mContext;
  
  Toolbar toolbar;
  DrawerLayout drawerLayout;
  NavigationView navigationView;
  RelativeLayout xml_relative_layout;
  LinearLayout xml_basym_leftbtn_layout, xml_basym_rightbtn_layout;
  TextView xml_basym;
  LinearLayout xml_folder_name_layout;
  TextView xml_folder_name;
  LinearLayout xml_basym_layout;
  TextView xml_timetable_name;

  FragmentManager fragmentManager;
  ViewPager viewPager;
  PagerAdapter pagerAdapter;
  MainListFragment mainListFragment;
  MainCalendarFragment mainCalendarFragment;


  /**
   * "0" when the list page is showing, "1" for the calendar page; enableToolbarClick and
   * onCreateOptionsMenu use it to choose which header and menu items to show.
   */
  String currentViewpager ="0";
  /**
   * "N" while folder 1 (notes) is selected, "T" for any timetable folder; it decides whether the
   * list reloads through setListviewNote or setListviewTime.
   */
  String noteTimeDs ="T";
  /**
   * "F" for the full month grid, "L" for the calendar list; stored under SETTING_DEFAULT_CALENDAR
   * when toggled from the menu.
   */
  String calendarDs ="L";
  /**
   * Default sort values for the list and the calendar, read from TB_SET_BSC in onCreate.
   */
  String orderbySortNo ="0";
  String orderbySortNoCalendar ="0";
  /**
   * Start page setting read in onCreate; "0" opens the list page and any other value opens the
   * calendar page.
   */
  String settingStartScreen="0";

  /**
   * Set to "Y" when a text/plain share arrives, so a share blocked by the password screen can
   * still reach the memo editor; onActivityResult sets it back to "N" once it has forwarded the
   * share.
   */
  String getShareYn ="N";
  /**
   * Subject and text of a share, kept in fields because onActivityResult may forward them after
   * onCreate has returned.
   */
  String extra_subject;
  String extra_text;

  /**
   * Stays 2 for a launch without extras or for a share; becomes 3 for any other launch with
   * extras. onActivityResult uses 3 to know that a notification or widget target is still waiting
   * to open.
   */
  int itemview_ds = 2;
  /**
   * A note id, or a schedule id plus 1000000000; for example 1000000042 means schedule 42, and 0
   * means no target was passed.
   */
  int reg_sqno    = 0;
  /**
   * Checklist row id from the launching intent, passed on so the checklist editor can open at that
   * row.
   */
  int checklist_reg_sqno = 0;

  /**
   * Year-month string in yyyymm form; handlers copy it into both fragments' whereBasYm, take its
   * first four characters as the year and append "01" to get the first day of the month.
   */
  String basYm;

  /**
   * One of two literals chosen in onResume from passwordSetYN and passed to MenuPasswordActivity
   * from the drawer's lock item.
   */
  String passwordDs;

  Menu menu;
  MenuItem menuItemLock;

  /**
   * Right-hand toolbar menu, null until onCreateOptionsMenu runs; index 0 shows in note mode, 1 in
   * timetable mode, 2 on the calendar page, and 3 to 5 during grid multi-select.
   */
  Menu toolbarRightMenu;
  Dialog appReviewDialog;
  CommonYmDialog commonYmDialog;
  FolderDialog   folderDialog;
  /**
   * Toolbar and status bar colors copied from Common in setTheme; color1 also themes the folder
   * dialog.
   */
  String color1, color2;

  /**
   * Install date from INSTALL_DATE and the number of days since then; the count stays 0 if
   * Common.getDayCount throws, and 0 lies outside every review window in appFinish.
   */
  String installDate;
  long   installElpsDayCnt;

  /**
   * The store page URI is only set while this holds its initial literal.
   */
  String storeDs ="playStore";

  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main_activity);

    // Must be assigned before the Common setters below, which receive this context.
    mContext = this;

    xml_relative_layout     = findViewById(R.id.xml_relative_layout );

    xml_basym_leftbtn_layout  = findViewById(R.id.xml_basym_leftbtn_layout );
    xml_basym_rightbtn_layout = findViewById(R.id.xml_basym_rightbtn_layout);
    xml_basym = findViewById(R.id.xml_basym);
    xml_folder_name_layout  = findViewById(R.id.xml_folder_name_layout );
    xml_folder_name = findViewById(R.id.xml_folder_name );
    xml_basym_layout        = findViewById(R.id.xml_basym_layout);
    xml_timetable_name      = findViewById(R.id.xml_timetable_name);

    /* 상단 */
    toolbar = findViewById(R.id.app_toolbar);
    // The title stays empty because the folder-name and year-month views act as the header. The
    // home-as-up button shows a menu icon that opens the drawer through android.R.id.home in
    // onOptionsItemSelected.
    toolbar.setTitle("");
    toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_24px);

    SharedPreferences prefs = getSharedPreferences("MN_prefs", MODE_PRIVATE);

    /* 통화기호 (미설정 경우 "9") */
    String currencySymbol = prefs.getString("currencySymbol", "9");
    // A missing key and the stored "9" are treated the same, so Common.setCurrency runs only while
    // no value has been chosen; any other stored value is left alone.
    if (currencySymbol.equals("9")) { Common.setCurrency(mContext);          }
    /* 숫자 구분기호 (미설정 경우 "9") */
    String decimalSeparator = prefs.getString("decimalSeparator", "9");
    if (decimalSeparator.equals("9")) { Common.setDecimalSeparator(mContext);          }

    /*  주시작요일 */
    String weekStartDay = prefs.getString("weekStartDay", "9");
    // Same sentinel rule for the first day of the week.
    if (weekStartDay.equals("9")) { Common.setWeekStartDay(mContext); }


    /* 시작시 암호설정 확인 */
    String passwordSetYn = prefs.getString("passwordSetYN", "N");
    // The password screen starts on top while onCreate keeps loading underneath. Request code 100
    // ties its answer to onActivityResult, and each routing branch below only opens an editor when
    // passwordSetYn is "N".
    if (passwordSetYn.equals("Y")) {
      Intent intent =  new Intent(MainActivity.this, MenuPasswordActivity.class);
      intent.putExtra("passwordDs","확인");
      startActivityForResult(intent, 100);
    }

    fragmentManager = getSupportFragmentManager();

    /* Fragment */
    mainListFragment     = new MainListFragment();
    mainCalendarFragment = new MainCalendarFragment();

    /* ViewPager */
    pagerAdapter = new PagerAdapter(getSupportFragmentManager());
    viewPager = findViewById(R.id.xml_view_pager);
    viewPager.setAdapter(pagerAdapter);
    // getItemPosition returns POSITION_NONE, so this asks the pager to treat every page as
    // changed.
    pagerAdapter.notifyDataSetChanged();

    DBHelper mHelper;
    SQLiteDatabase mDB;
    mHelper = new DBHelper(this);
    // A single writable connection serves all reads and updates in onCreate; it is closed only
    // after the intent routing finishes.
    mDB     = mHelper.getWritableDatabase();
    Cursor cursor;

    //관리자 설정
    cursor = mDB.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_SORT'", null);
    // getString(0) after moveToFirst expects the settings row to exist; an empty cursor would
    // throw here and stop onCreate.
    cursor.moveToFirst();

    orderbySortNo = cursor.getString(0);
    cursor.close();

    cursor = mDB.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_SORT_CALENDAR'", null);
    cursor.moveToFirst();

    orderbySortNoCalendar = cursor.getString(0);
    cursor.close();


    // App InstallDate
    cursor = mDB.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'INSTALL_DATE'", null);
    cursor.moveToFirst();

    installDate = cursor.getString(0);
    cursor.close();

    String currentDate = Common.getCurrentDate();

    try {
      // For example, an install 15 days ago gives 15, which falls in appFinish's first window (10
      // to 19 days); a parse failure leaves the count at 0.
      installElpsDayCnt = Common.getDayCount(installDate, currentDate);
    } catch (Exception e) { }

    /* 시작화면 [0:리스트, 1:달력] */
    cursor = mDB.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_START_SCREEN'", null);
    cursor.moveToFirst();

    settingStartScreen = cursor.getString(0);
    cursor.close();

    // The list page shows the folder name as its header, and the calendar page shows the
    // year-month bar instead.
    if (settingStartScreen.equals("0")) {
      currentViewpager ="0";
      viewPager.setCurrentItem(0);
      xml_folder_name_layout.setVisibility(View.VISIBLE);
      xml_basym_layout.setVisibility(View.GONE);
    } else {
      currentViewpager ="1";
      viewPager.setCurrentItem(1);
      xml_folder_name_layout.setVisibility(View.GONE);
      xml_basym_layout.setVisibility(View.VISIBLE);
    }

    // If the stored folder id is not a number or its folder row is gone, control jumps to the
    // catch, which falls back to folder 1. In that case calendarDs keeps its default "L", because
    // it is read later inside the same try.
    try {
      /* 기본폴더 */
      cursor = mDB.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_FOLDER'", null);
      cursor.moveToFirst();

      int folder_reg_sqno = Integer.parseInt(cursor.getString(0));

      cursor = mDB.rawQuery("SELECT TIMETABLE_NM FROM TB_TIMETABLE_BSC WHERE REG_SQNO = " + folder_reg_sqno, null);
      cursor.moveToFirst();

      xml_folder_name.setText(cursor.getString(0));
      // xml_timetable_name mirrors the folder name; it stays hidden except during grid
      // multi-select.
      xml_timetable_name.setText(cursor.getString(0));

      // Folder 1 holds notes; every other folder is a timetable.
      if (folder_reg_sqno == 1) { noteTimeDs = "N";
      } else                    { noteTimeDs = "T"; }

      /* 기본달력 */
      cursor = mDB.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_CALENDAR'", null);
      cursor.moveToFirst();

      calendarDs = cursor.getString(0);
    } catch (Exception e) {
      // Stores folder 1 as the default so the next launch does not fail the same way.
      mDB.execSQL("UPDATE TB_SET_BSC   " +
                  "SET KEY_VAL = '1' " +
                  "WHERE KEY_NM = 'SETTING_DEFAULT_FOLDER'");

      //Folder
      cursor = mDB.rawQuery("SELECT TIMETABLE_NM FROM TB_TIMETABLE_BSC WHERE REG_SQNO = 1", null);
      cursor.moveToFirst();

      xml_folder_name.setText(cursor.getString(0));
      xml_timetable_name.setText(cursor.getString(0));

      noteTimeDs = "N";
    }

    /* 조회년월(현재월) */
    basYm = Common.getCurrentMonth();

    // setBasYm only changes the header text; the fragments receive the month through whereBasYm
    // below.
    setBasYm(basYm);

    /* 리스트 + 달력 */
    mainListFragment.whereBasYm = basYm;
    // Both fragments start on the same month, and the header buttons keep them in step after that.
    mainCalendarFragment.whereBasYm = basYm;

    /* 공유 또는 알림/위젯 수신 */
    Intent intent = getIntent();
    Bundle extras = intent.getExtras();
    String action = intent.getAction();
    String type = intent.getType();

    // A launch without extras skips all routing and keeps the start page and folder chosen above.
    if (extras != null) {
      /* share */
      if (Intent.ACTION_SEND.equals(action) && type != null) {
        /*
         * ACTION_SEND 액션은 SEND 실행될경우 들어온다.
         * Intent로 넘어온 type에 따라서는 각각 넘어온 데이타의 따라 매칭되는 처리를 진행해주면 된다.
         */
        noteTimeDs  ="N";
        // A share always opens the list page with the notes folder, and that folder is saved as
        // the default.
        currentViewpager = "0";
        viewPager.setCurrentItem(0);

        // The list and its header switch to folder 1 (the notes), as for a note from a notification.
        cursor = mDB.rawQuery("SELECT TIMETABLE_NM FROM TB_TIMETABLE_BSC WHERE REG_SQNO = 1", null);
        cursor.moveToFirst();
        xml_folder_name.setText(cursor.getString(0));
        xml_timetable_name.setText(cursor.getString(0));
        mDB.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = '1' WHERE KEY_NM = 'SETTING_DEFAULT_FOLDER'");

        if ("text/plain".equals(type)) {
          // This flag is set even when a password is on; the memo editor is then opened from
          // onActivityResult after the password is confirmed.
          getShareYn ="Y";

          extra_subject = intent.getStringExtra(Intent.EXTRA_SUBJECT);
          extra_text    = intent.getStringExtra(Intent.EXTRA_TEXT);

          if (passwordSetYn.equals("N")) {
            // Without a password the memo editor opens at once. These extras match the share
            // branch in onActivityResult, so a change to one needs the same change in the other.
            Intent multiMemoNote = new Intent(MainActivity.this, NoteMemoActivity.class);

            multiMemoNote.putExtra("itemview_ds"   , 2               );
            multiMemoNote.putExtra("reg_sqno"      , 0               );
            multiMemoNote.putExtra("viewpager_ds"  , "0"             );
            multiMemoNote.putExtra("note_type"     , "1"             );
            multiMemoNote.putExtra("ocu_dt"        , Common.getCurrentDate()    );
            multiMemoNote.putExtra("search_word"   , ""              );

            multiMemoNote.putExtra(Intent.EXTRA_SUBJECT, extra_subject);
            multiMemoNote.putExtra(Intent.EXTRA_TEXT, extra_text);

            startActivity(multiMemoNote);
          }
        }

        xml_folder_name_layout.setVisibility(View.VISIBLE);
        xml_basym_layout.setVisibility(View.GONE      );

      } else {
        // Any launch with extras that is not a share counts as a notification or widget launch,
        // even when no reg_sqno is present.
        itemview_ds = 3;

        /* 업무 or 시간스케줄 수신 (시간스케줄은 reg_sqno + 1000000000) */
        reg_sqno  = intent.getIntExtra("reg_sqno", 0);
        checklist_reg_sqno = intent.getIntExtra("checklist_reg_sqno", 0);

        /* 업무 */
        if (reg_sqno != 0 && reg_sqno < 1000000000) {
          if (passwordSetYn.equals("N")) {
            cursor = mDB.rawQuery("" +
                                  "SELECT A.VIEWPAGER_DS     " +
                                  ", A.NOTE_TYPE  " +
                                  "FROM TB_NOTE_DTL A     " +
                                  ", TB_TIMETABLE_BSC B " +
                                  "WHERE A.FOLDER_REG_SQNO = B.REG_SQNO   " +
                                  "AND A.DEL_YN = 'N'   " +
                                  "AND A.REG_SQNO = " + reg_sqno, null);

            if (cursor.getCount() == 0) {
              showToast(getString(R.string.note_not_exist));
            } else {
              cursor.moveToFirst();

              String viewpager_ds = cursor.getString(0);
              String note_type    = cursor.getString(1);

              cursor.close();

              // The note's stored page decides where the pager lands: "0" switches to the list
              // page with folder 1 saved as the default, anything else switches to the calendar
              // page.
              if (viewpager_ds.equals("0")) {
                noteTimeDs  ="N"; //Note or 타임스케줄
                currentViewpager = "0";   //viewPager
                viewPager.setCurrentItem(0);
                xml_folder_name_layout.setVisibility(View.VISIBLE);
                xml_basym_layout.setVisibility(View.GONE      );

                //Folder
                cursor = mDB.rawQuery("SELECT TIMETABLE_NM FROM TB_TIMETABLE_BSC WHERE REG_SQNO = 1", null);
                cursor.moveToFirst();

                xml_folder_name.setText(cursor.getString(0));
                xml_timetable_name.setText(cursor.getString(0));

                mDB.execSQL("UPDATE TB_SET_BSC   " +
                            "SET KEY_VAL = '1' " +
                            "WHERE KEY_NM = 'SETTING_DEFAULT_FOLDER'");
              } else {
                currentViewpager = "1"; //viewPager
                viewPager.setCurrentItem(1);
                xml_folder_name_layout.setVisibility(View.GONE      );
                xml_basym_layout.setVisibility(View.VISIBLE);
              }
              
              // Note type "2" opens the checklist editor with the checklist row id; every other
              // type opens the memo editor.
              if (note_type.equals("2")) {
                Intent checklistNote = new Intent(MainActivity.this, NoteChecklistActivity.class);

                checklistNote.putExtra("itemview_ds"   , itemview_ds     );
                checklistNote.putExtra("reg_sqno"      , reg_sqno        );      //해당 노트regSqno)
                checklistNote.putExtra("viewpager_ds"  , viewpager_ds    );
                checklistNote.putExtra("note_type"     , note_type       );
                checklistNote.putExtra("ocu_dt"        , ""              );
                checklistNote.putExtra("search_word"   , ""              );
                checklistNote.putExtra("checklist_reg_sqno", checklist_reg_sqno);      //해당 checklist regSqno)

                startActivity(checklistNote);
              } else {
                Intent multiMemoNote = new Intent(MainActivity.this, NoteMemoActivity.class);

                multiMemoNote.putExtra("reg_sqno"      , reg_sqno        );      //해당 노트regSqno)
                multiMemoNote.putExtra("viewpager_ds"  , viewpager_ds    );
                multiMemoNote.putExtra("itemview_ds"   , itemview_ds     );
                multiMemoNote.putExtra("note_type"     , note_type       );
                multiMemoNote.putExtra("ocu_dt"        , ""              );
                multiMemoNote.putExtra("search_word"   , ""              );

                startActivity(multiMemoNote);
              } //if (note_type.equals("2")) end
            } //if (cursor.getCount() == 0)   end
          } //if (passwordSetYn.equals("N")) end
        } else if (reg_sqno != 0 && reg_sqno >= 1000000000) {
          // For example, reg_sqno 1000000042 looks up schedule row 42.
          int scheduleRegSqno = reg_sqno - 1000000000;

          if (passwordSetYn.equals("N")) {
            cursor = mDB.rawQuery("SELECT A.TIMETABLE_REG_SQNO  " +
                                  "FROM TB_SCHEDULE_DTL A " +
                                  "WHERE A.REG_SQNO = " + scheduleRegSqno, null);

            if (cursor.getCount() == 0) {
              showToast(getString(R.string.note_not_exist));

              // When the schedule row no longer exists, a broadcast PendingIntent is rebuilt from
              // the receiver class and the encoded reg_sqno as request code. AlarmManager.cancel
              // only removes an alarm whose PendingIntent matches on both. Android 12 and later
              // require a mutability flag, which is why FLAG_MUTABLE is added there; any failure
              // is ignored.
              int rst_regSqno = reg_sqno;

              /* 없는 스케줄의 알람 취소 */
              try {
                Intent intent_reset = new Intent(this, TimeScheduleNotificationReceiver.class);

                PendingIntent pendingIntent_reset;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                  pendingIntent_reset = PendingIntent.getBroadcast(this, rst_regSqno, intent_reset, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                  pendingIntent_reset = PendingIntent.getBroadcast(this, rst_regSqno, intent_reset, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                alarmManager.cancel(pendingIntent_reset);
              } catch (Exception e) { }
            } else {
              cursor.moveToFirst();

              // The schedule's timetable becomes the shown and saved default folder, so the list
              // page opens in timetable mode ("T") behind the editor.
              int timetableNo = cursor.getInt(0);

              cursor = mDB.rawQuery("SELECT TIMETABLE_NM FROM TB_TIMETABLE_BSC WHERE REG_SQNO = " + timetableNo, null);
              cursor.moveToFirst();

              xml_folder_name.setText(cursor.getString(0));
              xml_timetable_name.setText(cursor.getString(0));

              mDB.execSQL("UPDATE TB_SET_BSC   " +
                          "SET KEY_VAL = '" + timetableNo + "' " +
                          "WHERE KEY_NM = 'SETTING_DEFAULT_FOLDER'");

              noteTimeDs = "T";
              currentViewpager = "0";
              viewPager.setCurrentItem(0);
              xml_folder_name_layout.setVisibility(View.VISIBLE);
              xml_basym_layout.setVisibility(View.GONE      );

              Intent multiTime = new Intent(MainActivity.this, TimeScheduleInputActivity.class);

              // The editor receives the timetable number and the schedule id as a decimal string
              // with the offset removed.
              multiTime.putExtra("itemview_ds", 1);
              multiTime.putExtra("whereTimetableNo" , timetableNo);
              multiTime.putExtra("idOrDowTime", Integer.toString(scheduleRegSqno));

              startActivity(multiTime);
            }
          }
        }
      }
    }

    // The connection is closed only here, after every routing branch that read or updated the
    // database has run.
    mDB.close();

    /* Drawer */
    drawerLayout = findViewById(R.id.drawer_layout);
    navigationView = findViewById(R.id.navigation_view);
    menu = navigationView.getMenu();
    // Drawer selections end any grid multi-select first, then start the chosen screen, then close
    // the drawer.
    navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
      @Override
      public boolean onNavigationItemSelected(MenuItem menuItem) {
        /* 1. Dialog 조회후 멀티조회모드 처리 */
        if (mainListFragment.gridLayoutChoiceMode.equals("M")) {
          mainListFragment.gridLayoutChoiceMode = "S";
          mainListFragment.gridLayoutChoiceCnt  = 0;
          mainListFragment.scheduleList.clear();

          /* toolbar */
          enableToolbarClick();

          mainListFragment.setListviewTime();
        }

        /* 2. 테마색상 조회 */
        int id = menuItem.getItemId();
        String title = menuItem.getTitle().toString();

        DBHelper mHelper;
        SQLiteDatabase mDB;
        mHelper = new DBHelper(getApplicationContext());
        mDB     = mHelper.getWritableDatabase();

        Cursor cursor;

        /* 관리자 설정*/
        cursor = mDB.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        cursor.moveToFirst();

        String getColor1 = cursor.getString(0);

        mDB.close();

        /* 2.1 검색 */
        if (id == R.id.search) {
          Intent searchActivityNote =  new Intent(MainActivity.this, SearchActivityNote.class);
          startActivity(searchActivityNote);

        /* 2.2 폴더편집 */
        } else if (id == R.id.edit_folder) {
          Intent folderManagementActivity =  new Intent(MainActivity.this, FolderManagementActivity.class);
          startActivity(folderManagementActivity);

        /* 2.4 환경설정 */
        } else if (id == R.id.settings) {
          Intent menuSettingsActivity =  new Intent(MainActivity.this, MenuSettingsActivity.class);
          startActivity(menuSettingsActivity);

        /* 2.5 암호설정 */
        } else if (id == R.id.lock) {
          Intent menuPasswordActivity =  new Intent(MainActivity.this, MenuPasswordActivity.class);
          menuPasswordActivity.putExtra("passwordDs",passwordDs);
          startActivity(menuPasswordActivity);

        /* 2.6 휴지통 */
        } else if (id == R.id.trash) {
          Intent recyclebinActivity =  new Intent(MainActivity.this, RecyclebinActivity.class);
          startActivity(recyclebinActivity);

        /* 2.7 백업 및 복원 */
        } else if (id == R.id.backup_restore) {
          Intent menuBackupRestoreActivity =  new Intent(MainActivity.this, MenuBackupRestoreActivity.class);
          startActivity                 (menuBackupRestoreActivity);

        /* 2.10 다른 앱 */
        } else if (id == R.id.other_apps) {
          // Opens the store's developer listing in whatever app handles ACTION_VIEW for that URI.
          Intent otherIntent = new Intent(Intent.ACTION_VIEW);
          otherIntent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=talnolix"));
          startActivity(otherIntent);
        }

        // Blocks the main thread for 70 ms after starting the next screen and before the drawer
        // closes.
        SystemClock.sleep(70); //buffer

        drawerLayout.closeDrawers();

        // Returning false means NavigationView does not mark the tapped item as selected.
        return false;
      }
    });

    /* ViewPager */
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      public void onPageScrolled (int position, float positionOffset, int positionOffsetPixels) { }
      // Every page change clears any multi-select, restores the normal toolbar, and reloads both
      // fragments if another screen has set setChangeYn in the preferences.
      public void onPageSelected (int position) {
        currentViewpager = Integer.toString(position);

        /* 1. Dialog 조회후 멀티조회모드 처리 */
        multiModeClear();

        /* ToolBar */
        enableToolbarClick();

        /* 2. 리스트 재조회 */
        SharedPreferences prefs = getSharedPreferences("MN_prefs", MODE_PRIVATE);
        String setChangeYn = prefs.getString("setChangeYn", "N");

        SharedPreferences.Editor editor = prefs.edit();

        // The flag is cleared after any page change, whether or not it was "Y", so the reload
        // happens on only the first page change after the settings change.
        if (setChangeYn.equals("Y")) {
          /* 2.1 노트 또는 타임스케줄 */
          if (noteTimeDs.equals("N")) { mainListFragment.setListviewNote();
          } else                      { mainListFragment.setListviewTime(); }

          /* 2.2 달력 : full or List */
          if (calendarDs.equals("F")) {
            // List mode rebuilds the calendar from the first day of whereBasYm (appending "01" to
            // yyyymm), reloads its data, and scrolls back to the saved list position.
            mainCalendarFragment.setCalendarfull();
          } else {
            mainCalendarFragment.calendar = Calendar.getInstance();
            mainCalendarFragment.calendar.setTime(Common.getDateFromString(mainCalendarFragment.whereBasYm + "01"));

            mainCalendarFragment.setCalendarlist(mainCalendarFragment.calendar); //calendar list
            mainCalendarFragment.setListviewData  ();
            mainCalendarFragment.xml_listview.setSelection(mainCalendarFragment.listviewPosition);
          }
        }
        editor.putString("setChangeYn", "N");
        editor.commit();

        /* 3. 스와이프 레이아웃 닫기 처리 */
        try {
          // The swipe layout may not exist yet if the list fragment's view has not been created;
          // the resulting exception is ignored.
          mainListFragment.xml_swiping_layout.setVisibility(View.GONE);
        } catch (Exception e) { }
      }

      public void onPageScrollStateChanged(int state) { }
    });

    xml_folder_name_layout.setOnClickListener(new View.OnClickListener(){
      public void onClick(View v){
        // The folder dialog opens only when neither list selection mode is in multi-select.
        if (mainListFragment.choiceMode.equals("S") && mainListFragment.gridLayoutChoiceMode.equals("S")) {
          folderDialog = new FolderDialog(MainActivity.this, MainActivity.this, color1, "1", new FolderDialog.FolderDialogListener() {
            @Override
            public void folderDialogEvent(int regSqno, String folderNm) {
              DBHelper mHelper;
              SQLiteDatabase mDB;
              mHelper = new DBHelper(MainActivity.this);
              mDB     = mHelper.getWritableDatabase();

              // The chosen folder is saved as the default right away, so the next launch opens the
              // same folder.
              mDB.execSQL("UPDATE TB_SET_BSC   " +
                          "SET KEY_VAL = '" + regSqno + "' " +
                          "WHERE KEY_NM = 'SETTING_DEFAULT_FOLDER'");

              mDB.close();

              xml_folder_name.setText(folderNm);
              xml_timetable_name.setText(folderNm);

              // The list fragment reads this number when it loads timetable data and when the
              // timetable settings screen is opened.
              mainListFragment.whereTimetableNo = regSqno;

              // Folder 1 switches the list to note mode: sort item, insert button and list view
              // visible, timetable grid hidden. Any other folder does the reverse and loads the
              // grid.
              if (regSqno == 1) {
                noteTimeDs = "N";

                toolbarRightMenu.getItem(0).setVisible(true);
                toolbarRightMenu.getItem(1).setVisible(false);
                toolbarRightMenu.getItem(2).setVisible(false);
                toolbarRightMenu.getItem(3).setVisible(false);
                toolbarRightMenu.getItem(4).setVisible(false);
                toolbarRightMenu.getItem(5).setVisible(false);

                mainListFragment.xml_insert_btn_layout.setVisibility(View.VISIBLE);
                mainListFragment.xml_listview.setVisibility(View.VISIBLE);
                mainListFragment.xml_dow_layout.setVisibility(View.GONE);
                mainListFragment.xml_dow_line_img.setVisibility(View.GONE);
                mainListFragment.xml_content_scrollview.setVisibility(View.GONE);

                mainListFragment.setListviewNote();
              } else {
                noteTimeDs = "T";

                toolbarRightMenu.getItem(0).setVisible(false);
                toolbarRightMenu.getItem(1).setVisible(true);
                toolbarRightMenu.getItem(2).setVisible(false);
                toolbarRightMenu.getItem(3).setVisible(false);
                toolbarRightMenu.getItem(4).setVisible(false);
                toolbarRightMenu.getItem(5).setVisible(false);

                mainListFragment.xml_insert_btn_layout.setVisibility(View.GONE);
                mainListFragment.xml_listview.setVisibility(View.GONE);
                mainListFragment.xml_dow_layout.setVisibility(View.VISIBLE);
                mainListFragment.xml_dow_line_img.setVisibility(View.VISIBLE);
                mainListFragment.xml_content_scrollview.setVisibility(View.VISIBLE);

                mainListFragment.setListviewTime();
              }
            }
          });
          // The keyboard stays hidden when the dialog opens, and the window resizes if the
          // keyboard appears later.
          folderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
          folderDialog.show();
        }
      }
    });

    xml_basym.setOnClickListener(new View.OnClickListener(){
      public void onClick(View v){
        if (mainListFragment.choiceMode.equals("S") && mainCalendarFragment.choiceMode.equals("S")) {
          // The dialog starts on basYm's year (its first four characters) and reports the chosen
          // month back as yyyymm.
          commonYmDialog = new CommonYmDialog(MainActivity.this, basYm.substring(0,4), new CommonYmDialog.BasymDialogListener() {
            @Override
            public void basymDialogEvent(String ymDigit) {
              // After a month is picked, the header and both fragments' whereBasYm are updated,
              // then the calendar is redrawn the same way as on a page change.
              basYm = ymDigit;

              setBasYm(basYm);

              mainListFragment.whereBasYm = basYm;
              mainCalendarFragment.whereBasYm = basYm;

              /* Calendar Data 설정*/
              if (calendarDs.equals("F")) {
                mainCalendarFragment.setCalendarfull();
              } else {
                mainCalendarFragment.calendar = Calendar.getInstance();
                mainCalendarFragment.calendar.setTime(Common.getDateFromString(mainCalendarFragment.whereBasYm + "01"));

                mainCalendarFragment.setCalendarlist(mainCalendarFragment.calendar); //calendar list
                mainCalendarFragment.setListviewData  ();
                mainCalendarFragment.xml_listview.setSelection(mainCalendarFragment.listviewPosition);
              }
            }
          });
          commonYmDialog.show();
        }
      }
    });
    
    xml_basym_leftbtn_layout.setOnClickListener(new View.OnClickListener(){
      public void onClick(View v){
        if (mainListFragment.choiceMode.equals("S") && mainCalendarFragment.choiceMode.equals("S")) {
          //1. 해당월 이전 yyyymm
          basYm = Common.getBfAfMonth(basYm, "1"); //1: 이전월, 2:이후월
          setBasYm(basYm);

          mainListFragment.whereBasYm = basYm;
          mainCalendarFragment.whereBasYm = basYm;

          /* Calendar Data 설정*/
          if (calendarDs.equals("F")) {
            mainCalendarFragment.setCalendarfull();
          } else {
            mainCalendarFragment.calendar = Calendar.getInstance();
            mainCalendarFragment.calendar.setTime(Common.getDateFromString(mainCalendarFragment.whereBasYm + "01"));

            mainCalendarFragment.setCalendarlist(mainCalendarFragment.calendar); //calendar list
            mainCalendarFragment.setListviewData  ();
            mainCalendarFragment.xml_listview.setSelection(mainCalendarFragment.listviewPosition);
          }
        }
      }
    });

    xml_basym_rightbtn_layout.setOnClickListener(new View.OnClickListener(){
      public void onClick(View v){
        if (mainListFragment.choiceMode.equals("S") && mainCalendarFragment.choiceMode.equals("S")) {
          //1. 해당월 이후 yyyymm
          basYm = Common.getBfAfMonth(basYm, "2"); //1: 이전월, 2:이후월
          setBasYm(basYm);

          mainListFragment.whereBasYm = basYm;
          mainCalendarFragment.whereBasYm = basYm;

          /* Calendar Data 설정*/
          if (calendarDs.equals("F")) {
            mainCalendarFragment.setCalendarfull();
          } else {
            mainCalendarFragment.calendar = Calendar.getInstance();
            mainCalendarFragment.calendar.setTime(Common.getDateFromString(mainCalendarFragment.whereBasYm + "01"));

            mainCalendarFragment.setCalendarlist(mainCalendarFragment.calendar); //calendar list
            mainCalendarFragment.setListviewData  ();
            mainCalendarFragment.xml_listview.setSelection(mainCalendarFragment.listviewPosition);
          }
        }
      }
    });

  } //onCreate-- end 

  /**
   * Only changes the header text through Common.getTzdateYm; callers must also update both
   * fragments' whereBasYm.
   */
  public void setBasYm(String basYm){
    xml_basym.setText(Common.getTzdateYm(basYm));
  }
  
  /**
   * Runs on every return to this screen, so theme colors and the lock item's icon and title follow
   * any change made on the settings or password screens.
   */
  protected void onResume(){ 
    super.onResume();

    setTheme();

    /* 암호설정/해제 메뉴아이콘 및 타이틀명 */
    SharedPreferences prefs = getSharedPreferences("MN_prefs", MODE_PRIVATE);
    String passwordSetYn = prefs.getString("passwordSetYN", "N");

    menu = navigationView.getMenu();
    menuItemLock = menu.findItem(R.id.lock);

    if (passwordSetYn.equals("Y")) {
      // The lock item's label and passwordDs both depend on whether a password is currently set.
      passwordDs ="해제";

      menuItemLock.setIcon(R.drawable.ic_lock_open_24px);
      menuItemLock.setTitle(getString(R.string.menu_unlock));
    } else {
      passwordDs ="설정";

      menuItemLock.setIcon(R.drawable.ic_lock_fill0_wght400_grad0_opsz24);
      menuItemLock.setTitle(getString(R.string.menu_lock));
    }
  }

  /**
   * Leaving the screen cancels any multi-select, so the screen never comes back with a
   * half-finished selection.
   */
  protected void onPause(){
    super.onPause();

    multiModeClear();

    /* ToolBar */
    enableToolbarClick();
  }

  /* 내부함수 및 클래스 */
  public void multiModeClear() {
    if (mainListFragment.choiceMode.equals("M")) {
      mainListFragment.choiceMode = "S";
      mainListFragment.choiceCnt  = 0;

      mainListFragment.xml_multichoice_layout.setVisibility(View.GONE);
      mainListFragment.xml_insert_btn_layout.setVisibility(View.VISIBLE);

      mainListFragment.setListviewNote();
    } else if (mainCalendarFragment.choiceMode.equals("M")) {
      mainCalendarFragment.choiceMode = "S";
      mainCalendarFragment.choiceCnt  = 0;

      mainCalendarFragment.xml_multichoice_layout.setVisibility(View.GONE);
      mainCalendarFragment.xml_insert_btn_layout.setVisibility(View.VISIBLE);

      mainCalendarFragment.setListviewData();
    } else if (mainListFragment.gridLayoutChoiceMode.equals("M")) {
      mainListFragment.gridLayoutChoiceMode = "S";
      mainListFragment.gridLayoutChoiceCnt  = 0;
      mainListFragment.scheduleList.clear();

      mainListFragment.setListviewTime();
    }
  }

  /**
   * Restores the normal toolbar for the current page and list mode and hides the timetable-name
   * label.
   */
  public void enableToolbarClick() {
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);  //햄버거버튼 보이기
    xml_timetable_name.setVisibility(View.GONE);

    // The header layouts are updated before the menu items. If onCreateOptionsMenu has not run
    // yet, toolbarRightMenu is null and the resulting exception is ignored once the headers are
    // already set.
    try {
      if (currentViewpager.equals("0")) {
        xml_folder_name_layout.setVisibility(View.VISIBLE);
        xml_basym_layout.setVisibility(View.GONE);

        if (noteTimeDs.equals("N")) {
          toolbarRightMenu.getItem(0).setVisible(true);
          toolbarRightMenu.getItem(1).setVisible(false);
          toolbarRightMenu.getItem(2).setVisible(false);
          toolbarRightMenu.getItem(3).setVisible(false);
          toolbarRightMenu.getItem(4).setVisible(false);
          toolbarRightMenu.getItem(5).setVisible(false);
        } else {
          toolbarRightMenu.getItem(0).setVisible(false);
          toolbarRightMenu.getItem(1).setVisible(true);
          toolbarRightMenu.getItem(2).setVisible(false);
          toolbarRightMenu.getItem(3).setVisible(false);
          toolbarRightMenu.getItem(4).setVisible(false);
          toolbarRightMenu.getItem(5).setVisible(false);
        }
      } else {
        xml_folder_name_layout.setVisibility(View.GONE);
        xml_basym_layout.setVisibility(View.VISIBLE);

        toolbarRightMenu.getItem(0).setVisible(false);
        toolbarRightMenu.getItem(1).setVisible(false);
        toolbarRightMenu.getItem(2).setVisible(true);
        toolbarRightMenu.getItem(3).setVisible(false);
        toolbarRightMenu.getItem(4).setVisible(false);
        toolbarRightMenu.getItem(5).setVisible(false);
      }
    } catch (Exception e) {}
  }
  
  /**
   * Hides the drawer button and all six right-hand menu items.
   */
  public void disableToolbarClick() {
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);  //햄버거버튼 숨기기
    toolbarRightMenu.getItem(0).setVisible(false);
    toolbarRightMenu.getItem(1).setVisible(false);
    toolbarRightMenu.getItem(2).setVisible(false);
    toolbarRightMenu.getItem(3).setVisible(false);
    toolbarRightMenu.getItem(4).setVisible(false);
    toolbarRightMenu.getItem(5).setVisible(false);
  }

  /* Multi choice Toolbar */
  public void gridLayoutMultiModeToolbar() {
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);  //햄버거버튼 숨기기
    xml_folder_name_layout.setVisibility(View.GONE);
    xml_timetable_name.setVisibility(View.VISIBLE);

    toolbarRightMenu.getItem(0).setVisible(false);
    toolbarRightMenu.getItem(1).setVisible(false);
    toolbarRightMenu.getItem(2).setVisible(false);
    toolbarRightMenu.getItem(3).setVisible(true);
    toolbarRightMenu.getItem(4).setVisible(true);
    toolbarRightMenu.getItem(5).setVisible(true);
  }

  /**
   * The list fragment calls these to show or hide item 3 alone while a grid multi-select is in
   * progress.
   */
  public void gridLayoutMultiModeToolbarCopyEnable() {
    toolbarRightMenu.getItem(3).setVisible(true);
  }

  public void gridLayoutMultiModeToolbarCopyDisable() {
    toolbarRightMenu.getItem(3).setVisible(false);
  }

  // 뒤로가기 키 처리
  public void onBackPressed(){
    String chk_mode = mainListFragment.choiceMode; 
    String chk_mode_calendar = mainCalendarFragment.choiceMode;

    /* Drawer */
    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
      drawerLayout.closeDrawer(GravityCompat.START);
    } else if (chk_mode.equals("M")) { //Note 멀티모드
      mainListFragment.setMultiChoiceClear(); 
      mainListFragment.setListviewNote();  
    } else if (chk_mode_calendar.equals("M")) { //Calendar 멀티모드
      mainCalendarFragment.setMultiChoiceClear(); 
      mainCalendarFragment.setListviewData();
    } else if (mainListFragment.gridLayoutChoiceMode.equals("M")) {
      mainListFragment.scheduleList.clear();

      mainListFragment.gridLayoutChoiceMode = "S";
      mainListFragment.gridLayoutChoiceCnt = 0;

      /* toolbar */
      enableToolbarClick();

      mainListFragment.setListviewTime();
    } else {
      // 1. 리뷰 보여주기
      appFinish();      
    }
  }

  /**
   * Closes the activity or first shows a review prompt, based on days since install, the answers
   * stored in APP_REVIEW_YN, and the date of the last prompt.
   */
  public void appFinish(){
      // 1. 리뷰 보여주기
      DBHelper mHelper;
      SQLiteDatabase mDB;
      mHelper = new DBHelper(MainActivity.this);
      mDB     = mHelper.getWritableDatabase();

      /* 앱평가여부 */
      Cursor cursor = mDB.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_YN'", null);
      cursor.moveToFirst();

      String appReviewYn = cursor.getString(0);
      cursor.close();

      /* 앱평가알림일자 */
      cursor = mDB.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_NOTICE_DATE'", null);
      cursor.moveToFirst();

      String appReviewNoticeDate = cursor.getString(0);
      cursor.close();
      String currentDate         = Common.getCurrentDate();

      // Each ten-day window accepts the answers left by earlier declines: 10 to 19 days needs "N",
      // 20 to 29 adds "X", 30 to 39 adds "V", 40 to 49 adds "W". For example, on day 25 with "X"
      // the second window matches and a decline stores "V". "Y", "Z", under 10 days or 50 days and
      // more always finish.
      if (    (installElpsDayCnt >= 10 && installElpsDayCnt < 20 && appReviewYn.equals("N")) && (!appReviewNoticeDate.equals(currentDate))) {
        //1. 앱평가알림일자 최신처리
        mDB.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'APP_REVIEW_NOTICE_DATE'", new String[]{currentDate});

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.common_app_review_title));
        builder.setMessage(getString(R.string.common_app_review));
        // The dialog cannot be dismissed without a button, and every button's listener ends with
        // finish().
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.common_ok), reviewStoreListener);
        builder.setNegativeButton(getString(R.string.common_cancel), reviewDeclineListener);

        appReviewDialog = builder.create();
        appReviewDialog.show();
      } else if ((installElpsDayCnt >= 20 && installElpsDayCnt < 30   && (appReviewYn.equals("N") || appReviewYn.equals("X"))) && (!appReviewNoticeDate.equals(currentDate))) {
        mDB.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'APP_REVIEW_NOTICE_DATE'", new String[]{currentDate});

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.common_app_review_title));
        builder.setMessage(getString(R.string.common_app_review));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.common_ok), reviewStoreListener);
        builder.setNegativeButton(getString(R.string.common_cancel), reviewLater20Listener);

        appReviewDialog = builder.create();
        appReviewDialog.show();
      } else if ((installElpsDayCnt >= 30 && installElpsDayCnt < 40 && (appReviewYn.equals("N") || appReviewYn.equals("X") || appReviewYn.equals("V"))) && (!appReviewNoticeDate.equals(currentDate))) {
        mDB.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'APP_REVIEW_NOTICE_DATE'", new String[]{currentDate});

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.common_app_review_title));
        builder.setMessage(getString(R.string.common_app_review));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.common_ok), reviewStoreListener);
        builder.setNegativeButton(getString(R.string.common_cancel), reviewLater30Listener);

        appReviewDialog = builder.create();
        appReviewDialog.show();
      } else if ((installElpsDayCnt >= 40 && installElpsDayCnt < 50   && (appReviewYn.equals("N") || appReviewYn.equals("X") || appReviewYn.equals("V") || appReviewYn.equals("W"))) && (!appReviewNoticeDate.equals(currentDate))) {
        mDB.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'APP_REVIEW_NOTICE_DATE'", new String[]{currentDate});

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.common_app_review_title));
        builder.setMessage(getString(R.string.common_app_review));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.common_ok), reviewStoreListener);
        builder.setNegativeButton(getString(R.string.common_cancel), reviewLater40Listener);

        appReviewDialog = builder.create();
        appReviewDialog.show();
      } else {
        finish();
      }

      // The dialog's listeners open their own connections, so this one can close while the dialog
      // is still showing.
      mDB.close();
  }

  /** 리뷰요청 버튼  */
  DialogInterface.OnClickListener reviewStoreListener = new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface dialog, int which) {
      DBHelper mHelper;
      SQLiteDatabase mDB;
      mHelper = new DBHelper(getApplicationContext());    
      mDB     = mHelper.getWritableDatabase();

      /* 1. 앱평가여부 : Y로 업데이트 */
      mDB.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = 'Y' WHERE KEY_NM = 'APP_REVIEW_YN'");

      mDB.close();      

      Intent intent = new Intent(Intent.ACTION_VIEW);

      if (storeDs.equals("playStore")) {
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.talnolix.android.timeplanner"));
      }
      startActivity(intent);

      finish();
    }  
  };

  /** 거절버튼 (10~20일)  */
  DialogInterface.OnClickListener reviewDeclineListener = new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface dialog, int which) {
      DBHelper mHelper;
      SQLiteDatabase mDB;
      mHelper = new DBHelper(getApplicationContext());    
      mDB     = mHelper.getWritableDatabase();

      /* 1. 앱평가여부 : X로 업데이트 */
      mDB.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = 'X' WHERE KEY_NM = 'APP_REVIEW_YN'");

      mDB.close();

      finish();
    }  
  };

  /** 거절버튼 (20~30일)  */
  DialogInterface.OnClickListener reviewLater20Listener = new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface dialog, int which) {
      DBHelper mHelper;
      SQLiteDatabase mDB;
      mHelper = new DBHelper(getApplicationContext());    
      mDB     = mHelper.getWritableDatabase();

      /* 1. 앱평가여부 : V 로 업데이트 */
      mDB.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = 'V' WHERE KEY_NM = 'APP_REVIEW_YN'");

      mDB.close();

      finish();
    }  
  };

  /** 거절버튼 (30~40일)  */
  DialogInterface.OnClickListener reviewLater30Listener = new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface dialog, int which) {
      DBHelper mHelper;
      SQLiteDatabase mDB;
      mHelper = new DBHelper(getApplicationContext());    
      mDB     = mHelper.getWritableDatabase();

      /* 1. 앱평가여부 : W 로 업데이트 */
      mDB.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = 'W' WHERE KEY_NM = 'APP_REVIEW_YN'");

      mDB.close();

      finish();
    }  
  };

  /** 거절버튼 (40~50일)  */
  DialogInterface.OnClickListener reviewLater40Listener = new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface dialog, int which) {
      DBHelper mHelper;
      SQLiteDatabase mDB;
      mHelper = new DBHelper(getApplicationContext());    
      mDB     = mHelper.getWritableDatabase();

      /* 1. 앱평가여부 : Z 로 업데이트 */
      mDB.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = 'Z' WHERE KEY_NM = 'APP_REVIEW_YN'");

      mDB.close();

      finish();
    }  
  };

  /* ViewPager Class */
  private class PagerAdapter extends FragmentPagerAdapter {
       public PagerAdapter(FragmentManager fm) {
           super(fm);
       }
       /**
        * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged.
        */
       @Override
       public int getItemPosition(Object object) {
           return POSITION_NONE;
       }
       @Override
       public Fragment getItem(int position) {
           switch (position) {
               case 0:
                   return mainListFragment;
               case 1:
                   return mainCalendarFragment;
               default:
                   return null;
           }
      }

      @Override
      public int getCount() {
           // Must match the two cases in getItem; any other position would return null.
           return 2;
      }
  }

  /**
   * Reads the colors from Common's static fields; Color.parseColor throws IllegalArgumentException
   * if either holds an unparsable color string.
   */
  public void setTheme(){
    /* 0. Style */
    color1 = Common.toolBarColor;
    color2 = Common.statusBarBColor;

    //1. Toolbar -- 기본 컬러레이아웃 설정
    toolbar.setBackgroundColor(Color.parseColor(color1));

    //2. 상태바
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setStatusBarColor(Color.parseColor(color2));
    }
  }

  /**
   * Handles only the password check started in onCreate; a confirmed password releases whichever
   * routing onCreate held back. Order: failed check, then pending share, then schedule target,
   * then note target.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Any result other than RESULT_OK means the password screen was left without the
    // password, and counts as "N".
    if (requestCode == 100) {
      String passwordCertifiedYN = resultCode == RESULT_OK ? intent.getStringExtra("passwordCertifiedYN") : "N";

      // Failing or leaving the password screen closes the main screen too.
      if (passwordCertifiedYN.equals("N")) {
        finish();
      } else if (getShareYn.equals("Y")) {
        getShareYn = "N";

        Intent multiMemoNote = new Intent(MainActivity.this, NoteMemoActivity.class);

        multiMemoNote.putExtra("itemview_ds"   , 2               );
        multiMemoNote.putExtra("reg_sqno"      , 0               );
        multiMemoNote.putExtra("viewpager_ds"  , "0"             );
        multiMemoNote.putExtra("note_type"     , "1"             );
        multiMemoNote.putExtra("ocu_dt"        , Common.getCurrentDate()    );
        multiMemoNote.putExtra("search_word"   , ""              );

        multiMemoNote.putExtra(Intent.EXTRA_SUBJECT, extra_subject);
        multiMemoNote.putExtra(Intent.EXTRA_TEXT, extra_text);

        startActivity(multiMemoNote);
      } else if (itemview_ds == 3 && reg_sqno >= 1000000000) {
        /* 시간스케줄 : onCreate 와 같이 스케줄 열기 */
        DBHelper mHelper = new DBHelper(MainActivity.this);
        SQLiteDatabase mDB = mHelper.getWritableDatabase();
        Cursor cursor = mDB.rawQuery("SELECT TIMETABLE_REG_SQNO FROM TB_SCHEDULE_DTL WHERE REG_SQNO = ?", new String[]{Integer.toString(reg_sqno - 1000000000)});

        // moveToFirst returns false on an empty result, which stands in for the count check used
        // in onCreate.
        if (!cursor.moveToFirst()) {
          showToast(getString(R.string.note_not_exist));
        } else {
          viewPager.setCurrentItem(0);

          Intent multiTime = new Intent(MainActivity.this, TimeScheduleInputActivity.class);
          multiTime.putExtra("itemview_ds", 1);
          multiTime.putExtra("whereTimetableNo" , cursor.getInt(0));
          multiTime.putExtra("idOrDowTime", Integer.toString(reg_sqno - 1000000000));
          startActivity(multiTime);
        }
        mDB.close();
      } else if (itemview_ds == 3) {

        DBHelper mHelper;
        SQLiteDatabase mDB;
        mHelper = new DBHelper(MainActivity.this);
        mDB     = mHelper.getWritableDatabase();

        Cursor cursor = mDB.rawQuery("" +
                                     "SELECT A.VIEWPAGER_DS     " +
                                     ", A.NOTE_TYPE  " +
                                     "FROM TB_NOTE_DTL A     " +
                                     ", TB_TIMETABLE_BSC B " +
                                     "WHERE A.FOLDER_REG_SQNO = B.REG_SQNO   " +
                                     "AND A.DEL_YN = 'N'   " +
                                     "AND A.REG_SQNO = " + reg_sqno, null);

        if (cursor.getCount() == 0) {
          showToast(getString(R.string.note_not_exist));
          // Returning here skips the super.onActivityResult call at the end of the method.
          return;
        } else {
          cursor.moveToFirst();

          String viewpager_ds = cursor.getString(0);
          String note_type = cursor.getString(1);

          // The note's stored page decides which page the pager shows beneath the editor.
          if (viewpager_ds.equals("0")) {
            viewPager.setCurrentItem(0);
          } else {
            viewPager.setCurrentItem(1);
          }

          // Note type "2" opens the checklist editor with the checklist row id, as onCreate does.
          Intent multiMemoNote = new Intent(MainActivity.this, note_type.equals("2") ? NoteChecklistActivity.class : NoteMemoActivity.class);

          multiMemoNote.putExtra("checklist_reg_sqno", checklist_reg_sqno);
          multiMemoNote.putExtra("itemview_ds"   , itemview_ds     );
          multiMemoNote.putExtra("reg_sqno"      , reg_sqno        );//해당 노트regSqno)
          multiMemoNote.putExtra("viewpager_ds"  , viewpager_ds    );
          multiMemoNote.putExtra("note_type"     , note_type       );
          multiMemoNote.putExtra("ocu_dt"        , ""              );
          multiMemoNote.putExtra("search_word"   , ""              );

          startActivity(multiMemoNote);
        }
      }
    }

    super.onActivityResult(requestCode, resultCode, intent);
  }

  /**
   * Runs after onCreate, so the page and list mode chosen during intent routing decide which item
   * starts visible. The menu is kept for the later visibility changes made by the other toolbar
   * methods.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);

    toolbarRightMenu = menu;

    getMenuInflater().inflate(R.menu.main_right_menu, toolbarRightMenu);

    if (currentViewpager.equals("0")) {
      if (noteTimeDs.equals("N")) {
        toolbarRightMenu.getItem(0).setVisible(true);
        toolbarRightMenu.getItem(1).setVisible(false);
        toolbarRightMenu.getItem(2).setVisible(false);
        toolbarRightMenu.getItem(3).setVisible(false);
        toolbarRightMenu.getItem(4).setVisible(false);
        toolbarRightMenu.getItem(5).setVisible(false);
      } else {
        toolbarRightMenu.getItem(0).setVisible(false);
        toolbarRightMenu.getItem(1).setVisible(true);
        toolbarRightMenu.getItem(2).setVisible(false);
        toolbarRightMenu.getItem(3).setVisible(false);
        toolbarRightMenu.getItem(4).setVisible(false);
        toolbarRightMenu.getItem(5).setVisible(false);
      }
    } else {
      toolbarRightMenu.getItem(0).setVisible(false);
      toolbarRightMenu.getItem(1).setVisible(false);
      toolbarRightMenu.getItem(2).setVisible(true);
      toolbarRightMenu.getItem(3).setVisible(false);
      toolbarRightMenu.getItem(4).setVisible(false);
      toolbarRightMenu.getItem(5).setVisible(false);
    }

    return true;
  }

  /**
   * A connection is opened for every menu item, and every case closes it before returning,
   * although only the calendar-view toggle writes to the database.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    /* DB */
    DBHelper mHelper;
    SQLiteDatabase mDB;
    mHelper = new DBHelper(this);
    mDB     = mHelper.getWritableDatabase();

    /* SharedPreferences */
    SharedPreferences prefs = getSharedPreferences("MN_prefs", MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    int mnToastCnt = prefs.getInt("mnToastCnt", 0);

    switch(id){
      // The home button is the drawer icon set in onCreate.
      case android.R.id.home :
        drawerLayout.openDrawer(GravityCompat.START);
        
        mDB.close();
        return super.onOptionsItemSelected(item);

      /* 노트 정렬 */
      case R.id.action_sort :
        // The dialog starts from the list fragment's current sort number; the chosen number is
        // stored on the fragment and the notes reload.
        new SortDialog(MainActivity.this, mainListFragment.orderbySortNo, "0", new SortDialog.SortDialogListener() {
          @Override
          public void sortDialogEvent(int orderbySortNo) {
            mainListFragment.orderbySortNo = Integer.toString(orderbySortNo);  
            mainListFragment.setListviewNote();
          }
        }).show();   
        mDB.close();
        return true;

      case R.id.action_timetable_settings : // TimetableSettingActivity 이동
        Intent timetableSettingActivity =  new Intent(MainActivity.this, TimetableSettingActivity.class);

        // Opens the settings screen for the timetable now shown in the list.
        timetableSettingActivity.putExtra("itemview_ds", 1); //1:modify.
        timetableSettingActivity.putExtra("whereTimetableNo", mainListFragment.whereTimetableNo);

        startActivity(timetableSettingActivity);

        mDB.close();
        return true;

      case R.id.action_calendar_view :
        // Switches between the calendar list and the full grid, updates the fragment's views, and
        // saves the new mode under SETTING_DEFAULT_CALENDAR so the next launch uses it.
        if (calendarDs.equals("L")) {
          calendarDs ="F";
          mainCalendarFragment.xml_gridview.setVisibility(View.VISIBLE);
          mainCalendarFragment.xml_gridview_calendarlist.setVisibility(View.GONE);
          mainCalendarFragment.xml_listview.setVisibility(View.GONE);
          mainCalendarFragment.xml_no_data_layout.setVisibility(View.GONE);
          mainCalendarFragment.setCalendarfull();

          mDB.execSQL("UPDATE TB_SET_BSC   " +
                      "SET KEY_VAL = 'F' " +
                      "WHERE KEY_NM = 'SETTING_DEFAULT_CALENDAR'");
        } else {
          calendarDs ="L";
          mainCalendarFragment.xml_gridview.setVisibility(View.GONE     );
          mainCalendarFragment.xml_gridview_calendarlist.setVisibility(View.VISIBLE);
          mainCalendarFragment.xml_listview.setVisibility(View.VISIBLE);
          // Switching back to the list rebuilds it from the first day of whereBasYm, the same way
          // as a month change.
          mainCalendarFragment.xml_no_data_layout.setVisibility(View.VISIBLE);
          mainCalendarFragment.xml_listview.setSelection(mainCalendarFragment.listviewPosition);

          mainCalendarFragment.calendar = Calendar.getInstance();
          mainCalendarFragment.calendar.setTime(Common.getDateFromString(mainCalendarFragment.whereBasYm + "01"));

          mainCalendarFragment.setCalendarlist(mainCalendarFragment.calendar); //calendar list
          mainCalendarFragment.setListviewData  ();
          mainCalendarFragment.xml_listview.setSelection(mainCalendarFragment.listviewPosition);

          mDB.execSQL("UPDATE TB_SET_BSC   " +
                      "SET KEY_VAL = 'L' " +
                      "WHERE KEY_NM = 'SETTING_DEFAULT_CALENDAR'");
        }

        mDB.close();
        return true;

      case R.id.action_color:
        // The dialog starts from "#F2F2F2". The callback ends multi-select but leaves scheduleList
        // in place, applies the chosen background color through gridLayoutMultiChoiceColor, then
        // reloads the grid.
        TimeScheduleColorDialog curDialog = new TimeScheduleColorDialog(MainActivity.this, "#F2F2F2", new TimeScheduleColorDialog.ColorDialogListener() {
          @Override
          public void colorDialogEvent(String backColor, String textColor) {
            mainListFragment.gridLayoutChoiceMode = "S";
            mainListFragment.gridLayoutChoiceCnt  = 0;

            /* toolbar */
            enableToolbarClick();

            mainListFragment.gridLayoutMultiChoiceColor(backColor);

            mainListFragment.setListviewTime();
          }
        });

        curDialog.show();
        
        mDB.close();
        return true;

      case R.id.action_copy :
        Intent timeScheduleInputActivity =  new Intent(MainActivity.this, TimeScheduleInputActivity.class);

        timeScheduleInputActivity.putExtra("itemview_ds", 3);
        timeScheduleInputActivity.putExtra("whereTimetableNo", mainListFragment.whereTimetableNo);
        // Copies from the first selected cell, so at least one cell must be selected; the
        // selection is cleared after the editor starts.
        timeScheduleInputActivity.putExtra("idOrDowTime", mainListFragment.scheduleList.get(0));

        startActivity(timeScheduleInputActivity);

        mainListFragment.gridLayoutChoiceMode = "S";
        mainListFragment.gridLayoutChoiceCnt  = 0;
        mainListFragment.scheduleList.clear();

        mDB.close();
        return true;

      case R.id.action_delete :
        // Deletion runs only after confirmation; it ends multi-select, restores the toolbar,
        // deletes the selected cells, and reloads the grid.
        AlertDialog.Builder adb_del = new AlertDialog.Builder(MainActivity.this);
        adb_del.setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            
            mainListFragment.gridLayoutChoiceMode = "S";
            mainListFragment.gridLayoutChoiceCnt  = 0;

            /* toolbar */
            enableToolbarClick();

            mainListFragment.gridLayoutMultiChoiceDelete();

            mainListFragment.setListviewTime();

            dialog.dismiss();
          }
        });
        adb_del.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
        adb_del.setTitle(getString(R.string.common_delete));

        adb_del.setMessage(getString(R.string.common_message_delete_confirm));

        adb_del.show();

        mDB.close();
        return true;
    }

    // Any other item id is reported as not handled.
    mDB.close();

    return false;
  }

  private void showToast(String msg) {
    Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
    toast.show();
  }

  /* Toast Warning : 1초 후 닫기 */
  private void showToast1(final String msg) {
    final Toast toastObj = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
    // 토스트 보여주기
    toastObj.show();
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        toastObj.cancel();
      }
     }, 1000);
  }
}
