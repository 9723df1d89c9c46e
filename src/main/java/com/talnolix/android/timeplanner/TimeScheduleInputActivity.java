/*
 * Provides the form for adding or editing one entry of a timetable kept in SQLite. onCreate reads
 * the timetable's hour and day bounds and, when editing, the entry's row, then builds a toggleable
 * day grid and fills in the time, color and reminder. The pickers and dialogs write their choices
 * into shared fields: timeFrom2, timeTo2, dowList, scheduleColor and reminderNo. saveSchedule
 * checks those fields and, when editing, deletes the old row and cancels its alarm. It then calls
 * saveSchedule2 once per chosen day to insert a row, and saveSchedule2 may call
 * noteNotificationRegister to set an alarm clock. A banner ad is always added, and an interstitial
 * is loaded on open and shown on leaving once 50 days have passed since install, at most once a
 * day.
 */
package com.talnolix.android.timeplanner;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Registers itself as the value-change listener of the four time pickers, but onValueChange does
 * nothing; the chosen values are read only when the picker dialog's OK button is pressed.
 */
public class TimeScheduleInputActivity extends AppCompatActivity  implements NumberPicker.OnValueChangeListener {
    EditText xml_title, xml_classroom, xml_memo, xml_professor;
    GridLayout xml_dow_grid_layout;
    LinearLayout xml_time_range_layout;
    TextView xml_start_time, xml_end_time;
    Button xml_btn_cancel, xml_btn_save;
    TextView xml_activity_title;
    RelativeLayout xml_relative_layout;
    LinearLayout xml_color_layout, xml_classroom_professor_layout, xml_reminder_layout;
    ImageView xml_color_button;
    TextView xml_reminder_text;

    Menu toolbarRightMenu;

    /**
     * A value of 3 loads an existing row like an edit, and onCreate then turns it into 2, so the
     * form starts from that entry's values but saves a new row.
     */
    int itemviewDs;     // itemview_ds 아이템 뷰의 DS : 1:수정, 2:추가, 3:추가인데 check 없는 경우
    int whereTimetableNo;    // 일정을 추가할 시간표 번호

    /**
     * timeRangeFrom and timeRangeTo are whole hours, and saveSchedule multiplies them by 100 to
     * compare with HHMM values. dowRangeFrom and dowRangeTo bound the day numbers for which grid
     * cells are built.
     */
    int timeRangeFrom, timeRangeTo, dowRangeFrom, dowRangeTo;
    String timeRangeFrom2, timeRangeTo2;
    /**
     * Both are "HH:MM". While the form is open an end of day is held as "00:00", and saveSchedule2
     * rewrites timeTo2 to "24:00" before inserting.
     */
    String timeFrom2, timeTo2;
    int    dow;
    /**
     * Set from the intent when editing. saveSchedule2 overwrites it with each newly inserted row's
     * number.
     */
    int scheduleRegSqno;
    /**
     * bfReminderNo keeps the reminder stored when the row was loaded, so saveSchedule knows
     * whether an old alarm exists to cancel. reminderNo is the current choice, from 1 (none) to 6.
     */
    int    bfReminderNo = 1, reminderNo = 1;      // reminder 번호
    String scheduleColor = "#F2F2F2";       // default color 값(조회시 변경됨)
    String classroomProfessorYn;

    Toolbar toolbar;
    String color1, color2;

    TimeScheduleColorDialog timeScheduleColorDialog;
    TimeScheduleInputReminderDialog timeScheduleInputReminderDialog;

    String whereDowTime;
    private com.google.android.gms.ads.AdView adView;       // 광고

    String spinnerExeDs         = "N";                      // spinner 초기로딩시는 N, 클릭시 Y
    /**
     * Day numbers are stored as strings and removed by string equality, so the grid's click
     * handler must add and remove the same Integer.toString form.
     */
    ArrayList<String> dowList   = new ArrayList<String>();   // 요일값(다중선택)

    String installDate, fullAdNoticeDate;           // 설치일자, 전면광고확인일자
    /**
     * Stays 0 if the day count cannot be computed, which keeps both interstitial checks false.
     */
    long   installElpsDayCnt;                       // 설치 경과일수

    static Dialog dialog;

    // ----------
    // 전면광고
    AdRequest adRequest;            // 전면광고로 변경
    private InterstitialAd mInterstitialAd;
    // ----------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.time_schedule_input_activity);

        xml_title          = findViewById(R.id.xml_title);
        xml_classroom      = findViewById(R.id.xml_classroom);
        xml_professor      = findViewById(R.id.xml_professor);
        xml_memo           = findViewById(R.id.xml_memo);
        xml_dow_grid_layout = findViewById(R.id.xml_dow_grid_layout);
        xml_time_range_layout = findViewById(R.id.xml_time_range_layout);
        xml_start_time     = findViewById(R.id.xml_start_time);
        xml_end_time       = findViewById(R.id.xml_end_time);
        xml_classroom_professor_layout = findViewById(R.id.xml_classroom_professor_layout);
        xml_btn_cancel     = findViewById(R.id.xml_btn_cancel);
        xml_btn_save       = findViewById(R.id.xml_btn_save);
        xml_relative_layout = findViewById(R.id.xml_relative_layout);
        xml_color_layout   = findViewById(R.id.xml_color_layout);
        xml_color_button   = findViewById(R.id.xml_color_button);
        xml_activity_title = findViewById(R.id.xml_activity_title);
        xml_reminder_layout = findViewById(R.id.xml_reminder_layout);
        xml_reminder_text   = findViewById(R.id.xml_reminder_text);

        toolbar =  findViewById(R.id.app_toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.parseColor("#424242"));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24px);

        // 화면에 전달되는 값 읽기
        // itemview_ds 아이템 뷰의 DS : 1:수정, 2:추가
        Intent localIntent =  getIntent();
        // If the caller passes nothing, the form opens in add mode for timetable 0.
        itemviewDs      = localIntent.getIntExtra("itemview_ds", 2);
        whereTimetableNo     = localIntent.getIntExtra("whereTimetableNo", 0);

        DBHelper helper;
        SQLiteDatabase db;

        helper = new DBHelper(TimeScheduleInputActivity.this);
        db = helper.getWritableDatabase();

        // 시간표 조회
        Cursor c1 =  db.rawQuery("SELECT TIMETABLE_NM, DOW_FROM, DOW_TO, TIME_FROM, TIME_TO, TIME_FROM2, TIME_TO2, LECTURE_INCLUDE_YN " +
                "  FROM TB_TIMETABLE_BSC " +
                " WHERE REG_SQNO = " + whereTimetableNo, null);

        // Reads the single timetable row. Its bounds limit both the day grid and the time check in
        // saveSchedule.
        c1.moveToFirst();
        xml_activity_title.setText(c1.getString(0));
        dowRangeFrom  = c1.getInt(1);
        dowRangeTo    = c1.getInt(2);
        timeRangeFrom = c1.getInt(3);
        timeRangeTo   = c1.getInt(4);
        timeRangeFrom2 = c1.getString(5);
        timeRangeTo2   = c1.getString(6);
        classroomProfessorYn = c1.getString(7);
        c1.close();

        // The classroom and professor fields appear only when the timetable's LECTURE_INCLUDE_YN
        // is "Y". They are still saved, empty, when hidden.
        if (classroomProfessorYn.equals("Y"))
             xml_classroom_professor_layout.setVisibility(View.VISIBLE);
        else xml_classroom_professor_layout.setVisibility(View.GONE);

        // 요일 best row 선택후 호출된 경우
        if (itemviewDs == 2) {      // 추가
            // idOrDowTime : 요일TIME
            whereDowTime = localIntent.getStringExtra("idOrDowTime");

            // 요일+시작시간+종료시간
            // 10자 : 요일(2)+시작시간(4)+종료시간(4)
            if (whereDowTime.length() == 10) {
                // Day numbers above 9 take two digits. For example, "1009001030" gives dow 10,
                // timeFrom2 "09:00" and timeTo2 "10:30".
                dow       = Integer.parseInt(whereDowTime.substring(0, 2));
                timeFrom2 = whereDowTime.substring(2, 4) + ":" + whereDowTime.substring(4, 6);
                timeTo2   = whereDowTime.substring(6, 8) + ":" + whereDowTime.substring(8, 10);
            } else {
                // A nine-character value has a one-digit day. For example, "309001030" gives dow
                // 3, "09:00" and "10:30".
                dow       = Integer.parseInt(whereDowTime.substring(0, 1));
                timeFrom2 = whereDowTime.substring(1, 3) + ":" + whereDowTime.substring(3, 5);
                timeTo2   = whereDowTime.substring(5, 7) + ":" + whereDowTime.substring(7, 9);
            }

            // The hour pickers stop at 23, so an end of "24:00" is held as "00:00" while the form
            // is open.
            if (timeTo2.equals("24:00"))
                timeTo2 = "00:00";

        } else {
            // 일정 정보 조회
            // idOrDowTime : scheduleRegSqno
            scheduleRegSqno =  Integer.parseInt(localIntent.getStringExtra("idOrDowTime"));

            // Edit path (itemviewDs 1 or 3): loads the entry's day, times, texts, color and
            // reminder by its REG_SQNO.
            Cursor c2 =  db.rawQuery("SELECT DOW, TIME_FROM2, TIME_TO2, TITLE, CLASSROOM, PROFESSOR, MEMO, COLOR_NO, REMINDER_NO " +
                    "  FROM TB_SCHEDULE_DTL " +
                    " WHERE REG_SQNO = " + scheduleRegSqno, null);
            c2.moveToFirst();

            dow       = c2.getInt(0);
            timeFrom2 = c2.getString(1);
            timeTo2   = c2.getString(2);
            scheduleColor = c2.getString(7);            // 현재 지정된 color 번호
            reminderNo    = c2.getInt(8);               // reminder 번호
            // Recorded here because reminderNo may change through the dialog before saving, while
            // the alarm to cancel belongs to the stored value.
            bfReminderNo  = reminderNo;                 // 종전곡 reminder 번호

            if (timeTo2.equals("24:00"))
                timeTo2 = "00:00";

            xml_title.setText(c2.getString(3));
            xml_classroom.setText(c2.getString(4));
            xml_professor.setText(c2.getString(5));
            xml_memo.setText(c2.getString(6));
            c2.close();

        }

        // The list starts with the entry's own day, which matches the one cell the grid loop draws
        // as selected.
        dowList.add(Integer.toString(dow));

        // Shown as "HH : MM", e.g. "09:30" becomes "09 : 30". Both strings must be at least five
        // characters long.
        xml_start_time.setText(timeFrom2.substring(0, 2) + " : " + timeFrom2.substring(3, 5));
        xml_end_time.setText(timeTo2.substring(0, 2) + " : " + timeTo2.substring(3, 5));

        // Sets the label for the stored choice. Any value outside 1 to 6 leaves the layout's
        // default label.
        if (reminderNo == 1) {
            reminderNo             = 1;
            xml_reminder_text.setText(getString(R.string.timetable_schedule_no_reminder));
        } else if (reminderNo == 2) {
            reminderNo             = 2;
            xml_reminder_text.setText(getString(R.string.timetable_schedule_5minute_reminder));
        } else if (reminderNo == 3) {
            reminderNo             = 3;
            xml_reminder_text.setText(getString(R.string.timetable_schedule_10minute_reminder));
        } else if (reminderNo == 4) {
            reminderNo             = 4;
            xml_reminder_text.setText(getString(R.string.timetable_schedule_30minute_reminder));
        } else if (reminderNo == 5) {
            reminderNo             = 5;
            xml_reminder_text.setText(getString(R.string.timetable_schedule_1hour_reminder));
        } else if (reminderNo == 6) {
            reminderNo             = 6;
            xml_reminder_text.setText(getString(R.string.timetable_schedule_2hour_reminder));
        }

        // color setting
        GradientDrawable colorButton  = (GradientDrawable) ContextCompat.getDrawable(TimeScheduleInputActivity.this, R.drawable.circle_shape);
        // scheduleColor is a "#RRGGBB" string: the default "#F2F2F2" when adding, or COLOR_NO when
        // editing.
        colorButton.setColor(Color.parseColor(scheduleColor));
        xml_color_button.setImageDrawable(colorButton);

        // update시는 items로 움직이지 않았으므로 itemviewDs를 2(add)로 처리
        if (itemviewDs == 3) {
            // Converts the prefilled copy into an add. bfReminderNo is reset to 1 so saving
            // cancels no alarm belonging to the source entry.
            itemviewDs = 2;
            bfReminderNo = 1;       // 최초로 추가하므로 종전값 강제 설정정
        }

        // 선택한 요일 설정
        xml_dow_grid_layout.removeAllViews();
        // Builds one cell per day number from dowRangeFrom to dowRangeTo. Numbers n and n+7 share
        // a label, so a range such as 1 to 14 shows two weeks.
        for (int i = dowRangeFrom; i <= dowRangeTo; i++) {
            // 요일값 조회
            String value_day_week;
            String value_day_week_color;

            // Labels by day number: 1/8 to 5/12 use dark text, 6/13 blue, and anything else (7,
            // 14, ...) red with value_day_week1.
            if (i == 1 || i == 8) {
                value_day_week       = getString(R.string.value_day_week2);
                value_day_week_color = "#2A2A2A";
            } else if (i == 2 || i == 9) {
                value_day_week = getString(R.string.value_day_week3);
                value_day_week_color = "#2A2A2A";
            } else if (i == 3 || i == 10) {
                value_day_week = getString(R.string.value_day_week4);
                value_day_week_color = "#2A2A2A";
            } else if (i == 4 || i == 11) {
                value_day_week = getString(R.string.value_day_week5);
                value_day_week_color = "#2A2A2A";
            } else if (i == 5 || i == 12) {
                value_day_week = getString(R.string.value_day_week6);
                value_day_week_color = "#2A2A2A";
            } else if (i == 6 || i == 13) {
                value_day_week = getString(R.string.value_day_week7);
                value_day_week_color = "#4285F4";
            } else {
                value_day_week = getString(R.string.value_day_week1);
                value_day_week_color = "#EA4335";
            }

            final TextView textView = new TextView(TimeScheduleInputActivity.this);

            // The view id carries the day number, and the click handler reads it back to update
            // dowList.
            textView.setId(i);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(layoutParams);
            textView.setText(value_day_week);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setPadding(0, 20, 0, 23);
            textView.setTextColor(Color.parseColor(value_day_week_color));

            // 일정정보 조회시 선택한 것은 별도 색상으로 처리
            if (i == dow)
                textView.setBackgroundColor(Color.parseColor("#D8D8D8"));
            else textView.setBackgroundColor(Color.parseColor("#FFFFFF"));

            // Weight 1f with width 0 lets every column take an equal share of the grid width.
            GridLayout.Spec rowSpan = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            GridLayout.Spec colSpan = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);

            GridLayout.LayoutParams gridLayoutParam = new GridLayout.LayoutParams(rowSpan, colSpan);

            gridLayoutParam.setMargins(1, 1, 1, 1);
            gridLayoutParam.width = 0;

            // 그리드 column에 Layout 설정
            xml_dow_grid_layout.addView(textView, gridLayoutParam);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String textView_bgcolor;

                    int value = 1;
                    // Cells are given their backgrounds only through setBackgroundColor, so the
                    // background is read back as a ColorDrawable.
                    if (textView.getBackground() instanceof ColorDrawable) {
                        value = ((ColorDrawable) textView.getBackground()).getColor();
                    }
                    // Drops the alpha byte before comparing. For example, 0xFFD8D8D8 becomes
                    // "#D8D8D8", and opaque white becomes "#FFFFFF".
                    textView_bgcolor = String.format("#%06X", (0xFFFFFF & value));

                    // A white cell becomes selected (gray) and its day is added. Any other color
                    // is treated as selected, so the cell is cleared and the day removed.
                    if (textView_bgcolor.equals("#FFFFFF")) {
                        textView.setBackgroundColor(Color.parseColor("#D8D8D8"));
                        dowList.add(Integer.toString(textView.getId()));
                    } else {
                        textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        dowList.remove(Integer.toString(textView.getId()));
                    }
                }
            });

        }

        // 현재 타임테마 조회하여 들어온다.
        setTheme();

        //---------------
        // 배너 광고
        // 1) 배너 생성
        adView = new AdView(this);
        // The banner is added at the bottom of the root RelativeLayout, and its size is set in
        // loadBanner.
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        // 2) RelativeLayout.LayoutParams을 사용하여 크기와 위치 관리하며, 배너 크기 결정
        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(adParams);

        // 3) layout 설정
        xml_relative_layout.addView(adView);

        // 4) 배너 로드
        loadBanner();
        //---------------

        // ----------
        // 전면광고
        Cursor c3 =
                db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'INSTALL_DATE'", null);
        // Reads the install date and the last date an interstitial was shown from the settings
        // table. Both rows are read before the database is closed.
        c3.moveToFirst();
        installDate = c3.getString(0);
        c3.close();

        Cursor c4 =
                db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'", null);
        c4.moveToFirst();
        fullAdNoticeDate = c4.getString(0);
        c4.close();
        db.close();

        String currentDate = Common.getCurrentDate();
        try {
            // If the count throws, the exception is ignored and installElpsDayCnt stays 0.
            installElpsDayCnt = Common.getDayCount(installDate, currentDate);
        } catch (Exception e) {
        }

        // The interstitial is only loaded here. onBackPressed shows it later under the same
        // condition.
        if (installElpsDayCnt >= 50 && !fullAdNoticeDate.equals(currentDate))
            setFullAd();
        // ----------

        // multiple day checked notice message
        SharedPreferences        prefs;
        prefs = getSharedPreferences("MN_prefs", Activity.MODE_PRIVATE);

        // A missing key counts as "N", so the notice about selecting several days appears on the
        // first open.
        String multiple_dow_notice_yn = prefs.getString("multipleDowNoticeYn", "N");

        if (multiple_dow_notice_yn.equals("N")) {      // notice 공지 안했음
            AlertDialog.Builder alert;

            alert = new AlertDialog.Builder(TimeScheduleInputActivity.this);
            alert.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });

            alert.setCancelable(false);

            alert.setTitle(getString(R.string.common_noti));
            alert.setMessage(getString(R.string.common_message_schedule_dow_multiple));
            alert.show();

            SharedPreferences.Editor ed = prefs.edit();

            ed.putString("multipleDowNoticeYn", "Y");
            // The flag is written as soon as the alert is shown, so the notice appears only once,
            // even if the activity closes before OK.
            ed.commit();
        }

        // 시간재설정 dialog open
        xml_time_range_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeRangePicker();
            }
        });

        // color 설정 dialog open
        xml_color_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets the current color. Its callback stores the chosen "#RRGGBB"
                // value and repaints the circle; the colorCode argument is not used.
                timeScheduleColorDialog = new TimeScheduleColorDialog(TimeScheduleInputActivity.this, scheduleColor, new TimeScheduleColorDialog.ColorDialogListener() {
                    @Override
                    public void colorDialogEvent(String color, String colorCode) {
                        GradientDrawable colorButton  = (GradientDrawable) ContextCompat.getDrawable(TimeScheduleInputActivity.this, R.drawable.circle_shape);

                        scheduleColor = color;
                        colorButton.setColor(Color.parseColor(color));
                        xml_color_button.setImageDrawable(colorButton);
                    }
                });
                timeScheduleColorDialog.show();
            }
        });

        // reminder layout click
        xml_reminder_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reminder();
            }
        });

        // cancel 버튼 click
        xml_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel goes through onBackPressed, which may also show the interstitial.
                onBackPressed();
            }
        });

        // save 버튼 click
        xml_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save button and the toolbar's save item both lead here.
                saveSchedule();
            }
        });
    }

    // reminder
    public void reminder() {
        // The callback maps choice_no 1 to 6 onto reminderNo and its label. Any other number
        // changes nothing.
        timeScheduleInputReminderDialog = new TimeScheduleInputReminderDialog(TimeScheduleInputActivity.this, "1", color1,
                new TimeScheduleInputReminderDialog.TimeScheduleInputReminderListener() {
                    @Override
                    public void timeScheduleInputReminderEvent(int choice_no) {
                        if (choice_no == 1) {
                            reminderNo = 1;
                            xml_reminder_text.setText(getString(R.string.timetable_schedule_no_reminder));
                        } else if (choice_no == 2) {
                            reminderNo = 2;
                            xml_reminder_text.setText(getString(R.string.timetable_schedule_5minute_reminder));
                        } else if (choice_no == 3) {
                            reminderNo = 3;
                            xml_reminder_text.setText(getString(R.string.timetable_schedule_10minute_reminder));
                        } else if (choice_no == 4) {
                            reminderNo = 4;
                            xml_reminder_text.setText(getString(R.string.timetable_schedule_30minute_reminder));
                        } else if (choice_no == 5) {
                            reminderNo = 5;
                            xml_reminder_text.setText(getString(R.string.timetable_schedule_1hour_reminder));
                        } else if (choice_no == 6) {
                            reminderNo = 6;
                            xml_reminder_text.setText(getString(R.string.timetable_schedule_2hour_reminder));
                        }
                    }
                });

        timeScheduleInputReminderDialog.show();
    }

    // save schedule
    public void saveSchedule() {
        DBHelper         helper;
        SQLiteDatabase   db;

        helper  = new DBHelper(TimeScheduleInputActivity.this);
        db       = helper.getWritableDatabase();

        // 선택한 요일이 없으면..
        if (dowList.size() == 0) {
            db.close();
            showToast(getString(R.string.timetable_schedule_dow_message));
            return;
        }

        // The form holds end of day as "00:00"; the rows hold "24:00", so the checks compare that.
        String tmpTimeTo2 = timeTo2;
        if (tmpTimeTo2.equals("00:00"))
            tmpTimeTo2 = "24:00";

        // 시간값과 시간표 생성시간이 만주하지 않으면
        if (Integer.parseInt(timeFrom2.replace(":", "")) < (timeRangeFrom * 100) ||
            Integer.parseInt(tmpTimeTo2.replace(":", "")) > (timeRangeTo * 100)) {
            // Reached, for example, when "08:30" gives 830 against a timetable starting at hour 9
            // (900), or when an end of 2400 exceeds timeRangeTo 22 (2200).
            db.close();
            showToast(getString(R.string.timetable_schedule_over_timerange));
            return;
        }

        //-------
        // 일정 유효성 체크
        String tmpTitle = xml_title.getText().toString();
        // An empty title stops the save. Classroom, professor and memo may be empty.
        if (tmpTitle.isEmpty()) {
            db.close();
            showToast(getString(R.string.timetable_title_message));
            return;
        }

        // 시간값 중복 체크
        // 동일요일 + 시간값중복 check
        for (int i = 0; i < dowList.size() ; i++) {
            // Checks each chosen day for an overlap with other entries of the same timetable. In
            // edit mode the entry's own row is excluded by REG_SQNO. The times compare as
            // zero-padded strings, so "09:30" < "10:00" as text just as in time.
            if (itemviewDs == 1) {      // 수정

                // 중복 데이터 check
                // 1. 시작시간이 존재시간범위: start_time >= start_time and start_time < end_time
                // 2. 종료시간이 존재시간범위: end_time  > start_time and end_time   <= end_time
                // 3. 시작시간이 존재시간보다 앞쪽에 있지만 종료시간이 뒷쪽에 있는경우 : start_time < start_time and end_time > end_time

                Cursor c5 =  db.rawQuery("SELECT COUNT(*) " +
                        "  FROM TB_SCHEDULE_DTL " +
                        " WHERE TIMETABLE_REG_SQNO = " + whereTimetableNo +
                        "   AND REG_SQNO != " + scheduleRegSqno +
                        "   AND DOW = " + dowList.get(i) +
                        "   AND (  '" + timeFrom2 + "' >= TIME_FROM2 AND '" + timeFrom2 + "' <  TIME_TO2 " +
                        "    OR  '" + tmpTimeTo2 + "' >  TIME_FROM2 AND '" + tmpTimeTo2 + "' <= TIME_TO2 " +
                        "    OR  '" + timeFrom2 + "' <  TIME_FROM2 AND '" + tmpTimeTo2 + "' >  TIME_TO2) ", null);
                // Example: an existing 09:00–10:00 clashes with a new 09:30–11:00 (first test) and
                // with 08:00–11:00 (third test). A new 10:00–11:00 passes, because '10:00' <
                // '10:00' is false.
                c5.moveToFirst();

                // A clash on any day aborts the whole save, and no row has been deleted or
                // inserted yet.
                if (c5.getInt(0) != 0) {
                    c5.close();
                    db.close();
                    showToast(getString(R.string.timetable_schedule_dup_message));
                    return;
                }
                c5.close();

            } else {        // 추가
                // 중복 데이터 check
                Cursor c6 =  db.rawQuery("SELECT COUNT(*) " +
                        "  FROM TB_SCHEDULE_DTL " +
                        " WHERE TIMETABLE_REG_SQNO = " + whereTimetableNo +
                        "   AND DOW = " + dowList.get(i) +
                        "   AND (  '" + timeFrom2 + "' >= TIME_FROM2 AND '" + timeFrom2 + "' <  TIME_TO2 " +
                        "    OR  '" + tmpTimeTo2 + "' >  TIME_FROM2 AND '" + tmpTimeTo2 + "' <= TIME_TO2 " +
                        "    OR  '" + timeFrom2 + "' <  TIME_FROM2 AND '" + tmpTimeTo2 + "' >  TIME_TO2) ", null);
                // Same overlap test as the edit branch, but with no row to exclude.
                c6.moveToFirst();

                if (c6.getInt(0) != 0) {
                    c6.close();
                    db.close();
                    showToast(getString(R.string.timetable_schedule_dup_message));
                    return;
                }
                c6.close();
            }
        }

        //------------
        // notification cancel
        // 기존 데이터 삭제
        if (itemviewDs == 1) {
            // 기존 일정 정보 삭제
            String      sql1  = "DELETE FROM TB_SCHEDULE_DTL WHERE REG_SQNO = " + scheduleRegSqno;
            // The old row is deleted only after every check has passed, and the new rows are then
            // inserted in its place.
            db.execSQL(sql1);

            // --------------
            // notification 등록의 기존 내용 제거
            // 1. 기존 notification list 삭제 : 요일+TIME
            // 2. 삭제하는 기존 list의 notification alarm cancel
            // 일정ID. 1,000,000,000 + 일정ID.
            int dele_scheduleRegSqno = scheduleRegSqno + 1000000000;
            //-------------------------------------------------------------------------------------------------

            if (bfReminderNo != 1) {
                // 기존의 notification을 cancel
                Intent intent = new Intent(this, TimeScheduleNotificationReceiver.class);

                // To cancel, this PendingIntent must match the registered one: the same receiver
                // class and the same request code, REG_SQNO + 1,000,000,000 (e.g. 42 gives
                // 1,000,000,042). Intent extras play no part in that match.
                PendingIntent sender;

                // From Android 12 (API 31) a PendingIntent must declare whether it is mutable, so
                // FLAG_MUTABLE is added there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    sender = PendingIntent.getBroadcast(this, dele_scheduleRegSqno, intent,
                            PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    sender = PendingIntent.getBroadcast(this, dele_scheduleRegSqno, intent
                            , PendingIntent.FLAG_UPDATE_CURRENT);
                }

                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                am.cancel(sender);
            }
        }
        // Closed here because saveSchedule2 opens its own connection for each day.
        db.close();

        // --------------
        for (int i = 0; i < dowList.size() ; i++) {
            // Each chosen day becomes a separate row with its own REG_SQNO and, if a reminder is
            // set, its own alarm.
            saveSchedule2(tmpTitle, dowList.get(i));     // 실제 일정 data저장
        }
        // Leaves the form after the rows are saved, which may show the interstitial.
        onBackPressed();
    }

    // save schedule
    public void saveSchedule2(String tmpTitle, String dowList_dow) {
        DBHelper         helper;
        SQLiteDatabase   db;

        helper  = new DBHelper(TimeScheduleInputActivity.this);
        db       = helper.getWritableDatabase();

        // 종료시간 0시의 경우는 24시로 변경
        if (timeTo2.equals("00:00"))
            timeTo2 = "24:00";

        // 새로운 일정 정보 입력
        String      sql2  = "INSERT INTO TB_SCHEDULE_DTL (TIMETABLE_REG_SQNO, DOW, TIME_FROM2, TIME_TO2, TITLE, CLASSROOM, PROFESSOR, MEMO, " +
                "  COLOR_NO, REG_DTM, UPD_DTM, REMINDER_NO) " +
                " VALUES (CAST(? AS INTEGER),CAST(? AS INTEGER),?,?,?,?,?,?,?,?,?,CAST(? AS INTEGER))";
        // The arguments are bound as strings, and the SQL CASTs turn the timetable number, day and
        // reminder into integers. REG_DTM and UPD_DTM both get the current date-time.
        db.execSQL(sql2, new String[]{Integer.toString(whereTimetableNo), dowList_dow, timeFrom2, timeTo2, tmpTitle,
                xml_classroom.getText().toString(), xml_professor.getText().toString(), xml_memo.getText().toString(),
                scheduleColor, Common.getCurrentDateTime(), Common.getCurrentDateTime(), Integer.toString(reminderNo)});

        // 입력한 시간표 일련번호 조회
        Cursor c6 =  db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_SCHEDULE_DTL ", null);
        // The largest REG_SQNO is taken as the row just inserted. After a multi-day save,
        // scheduleRegSqno holds the number of the last row.
        c6.moveToFirst();
        scheduleRegSqno = c6.getInt(0);
        c6.close();

        // -----------
        // alarm manager를 이용하여 notification이 시작될 수 있도록 register 한다.
        if (reminderNo != 1) {
            // The notification text joins MainActivity's folder-name text with the time range,
            // e.g. " 09:00 ~ 24:00" after the name. The request code uses the same 1,000,000,000
            // offset that the cancel code rebuilds.
            noteNotificationRegister(Integer.parseInt(dowList_dow), tmpTitle, ((MainActivity)MainActivity.mContext).xml_folder_name.getText().toString()
                    + " " + timeFrom2 + " ~ " + timeTo2, scheduleRegSqno + 1000000000);
        }
        //-----------------------------------------------------------------------------------------------------------------------------

        db.close();
    }

    public void noteNotificationRegister(int dowList_dow, String p_title, String p_memo, int p_scheduleRegSqno) {
        // The extras carry the notification id, title and text to
        // TimeScheduleNotificationReceiver.
        Intent intent = new Intent(this, TimeScheduleNotificationReceiver.class);

        intent.putExtra("notificationId",  p_scheduleRegSqno);
        intent.putExtra("notificationTitle",  p_title);
        intent.putExtra("notificationContext",    p_memo);

        PendingIntent sender;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            sender = PendingIntent.getBroadcast(this, p_scheduleRegSqno, intent,
                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            sender = PendingIntent.getBroadcast(this, p_scheduleRegSqno, intent
                    , PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // 7:일기준 1(일)~7(토)
        if (dowList_dow > 7)
            dowList_dow = dowList_dow - 7;

        // Maps the app's day number onto 1 = Sunday … 7 = Saturday. Examples: 10 becomes 3 and
        // then 4; 7 becomes 1; 6 becomes 7.
        if (dowList_dow == 7)
            dowList_dow = 1;        // 일요일은 1
        else dowList_dow = dowList_dow + 1;

        // 요일날짜 설정
        String dateString;

        // The date string from Common.getDateforDow is joined with HHMM and "00" seconds, e.g.
        // "0930" gives a suffix of "093000", and then parsed by getDateFromString2.
        dateString = Common.getDateforDow(dowList_dow);

        // 캘린더용 시간 값
        // 시작시간에서 몇분 전에 알람이 걸리는지 차감
        String str_hhmm = timeFrom2.replace(":", "");

        Calendar cal = Calendar.getInstance();

        cal.setTime(Common.getDateFromString2(dateString + str_hhmm + "00"));

        int notifyYear     = cal.get(Calendar.YEAR);
        int notifyMonth    = cal.get(Calendar.MONTH);
        int notifyDate     = cal.get(Calendar.DATE);
        int notifyHourOfDay = cal.get(Calendar.HOUR_OF_DAY);
        int notifyMinute    = cal.get(Calendar.MINUTE);
        int notifySecond    = cal.get(Calendar.SECOND);

        cal.set(notifyYear, notifyMonth, notifyDate, notifyHourOfDay, notifyMinute, notifySecond);

        // 몇분 전에 알림 선택시 알림 대상 분 차감 처리
        long minuteFactor = 0;
        // Converts the reminder choice to an offset before the start time: 2 is 5 min (300,000
        // ms), 3 is 10 min, 4 is 30 min, 5 is 60 min and 6 is 120 min. Any other value subtracts
        // nothing, so the alarm is at the start time itself.
        if (reminderNo == 2)
            minuteFactor = 5 * 60 * 1000;
        else if (reminderNo == 3)
            minuteFactor = 10 * 60 * 1000;
        else if (reminderNo == 4)
            minuteFactor = 30 * 60 * 1000;
        else if (reminderNo == 5)
            minuteFactor = 60 * 60 * 1000;
        else if (reminderNo == 6)
            minuteFactor = 120 * 60 * 1000;

        // ---------------------------------
        long currentTimeInMillis = System.currentTimeMillis();
        // Example: a 09:00 start with reminderNo 4 gives 08:30. If that instant has passed, one
        // week is added: 1000*60*60*24*7 = 604,800,000 ms, which still fits in an int.
        long assignmentStartTimeInMillis = cal.getTimeInMillis() - minuteFactor;

        // 선택한 요일이 현재시간보다 과거 시점인 경우는 1주일 후로 설정한다.
        if (currentTimeInMillis > assignmentStartTimeInMillis)
            assignmentStartTimeInMillis = assignmentStartTimeInMillis + (1000 * 60 * 60 * 24 * 7);

        // setAlarmClock sets a single exact alarm. Nothing here schedules the following week.
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // 알람시계를 이용한 register
        // The system's entry for this alarm opens the schedule, as the notification's tap does.
        am.setAlarmClock(new AlarmManager.AlarmClockInfo(assignmentStartTimeInMillis,
                NoteChecklistNotificationReceiver.showIntent(this, p_scheduleRegSqno, p_scheduleRegSqno, 0)), sender);
        // --------------------------------------------------------------------------------------------

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 전면광고 처리
    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity first. The ad is tried after that, under the
        // same condition used to load it in onCreate.
        super.onBackPressed();

        // 설치 경과 일수가 50일이 경과되고, 전면광고 게시일과 현재일이 다르면 전면광고 게시
        if (installElpsDayCnt >= 50 && !fullAdNoticeDate.equals(Common.getCurrentDate()))
            showFullAd();
    }


    // 현재 타임테마 조회
    public void setTheme() {
        // Reads Common's static toolbar and status-bar color strings. Color.parseColor needs them
        // to be valid color strings.
        color1          = Common.toolBarColor;
        color2          = Common.statusBarBColor;

        toolbar.setBackgroundColor(Color.parseColor(color1));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor(color2));
        }
    }

    // --------------------------
    // timerange picker
    public void showTimeRangePicker() {

        // The dialog starts from the current timeFrom2 and timeTo2. Its OK button writes them back
        // only if the range passes the check.
        final Dialog d = new Dialog(TimeScheduleInputActivity.this);
        d.setTitle("NumberPicker");
        d.setContentView(R.layout.time_schedule_time_picker_dialog);
        Button xml_btn_cancel2 = d.findViewById(R.id.xml_btn_cancel);
        Button xml_btn_ok = d.findViewById(R.id.xml_btn_ok);
        final NumberPicker xml_number_start_hour = d.findViewById(R.id.xml_number_start_hour);
        final NumberPicker xml_number_start_minute = d.findViewById(R.id.xml_number_start_minute);
        final NumberPicker xml_number_end_hour = d.findViewById(R.id.xml_number_end_hour);
        final NumberPicker xml_number_end_minute = d.findViewById(R.id.xml_number_end_minute);

        // start_hour
        xml_number_start_hour.setMinValue(0);
        xml_number_start_hour.setMaxValue(23);
        xml_number_start_hour.setDisplayedValues(new String[]{"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
                "15", "16", "17", "18", "19", "20", "21", "22", "23"});
        xml_number_start_hour.setWrapSelectorWheel(false);
        xml_number_start_hour.setOnValueChangedListener(this);

        // The hour is the first two characters, e.g. "09:30" gives 9.
        xml_number_start_hour.setValue(Integer.parseInt(timeFrom2.substring(0, 2)));

        // start_minute
        xml_number_start_minute.setMinValue(0);
        xml_number_start_minute.setMaxValue(5);
        xml_number_start_minute.setDisplayedValues(new String[]{"00", "10", "20", "30", "40", "50"});
        xml_number_start_minute.setWrapSelectorWheel(false);
        xml_number_start_minute.setOnValueChangedListener(this);

        // The minute index is the tens digit of the minutes, e.g. "09:30" gives "3", index 3,
        // shown as "30".
        xml_number_start_minute.setValue(Integer.parseInt(timeFrom2.substring(3, 4)));

        // end_hour
        xml_number_end_hour.setMinValue(0);
        xml_number_end_hour.setMaxValue(23);
        xml_number_end_hour.setDisplayedValues(new String[]{"00", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14",
                "15", "16", "17", "18", "19", "20", "21", "22", "23"});
        xml_number_end_hour.setWrapSelectorWheel(false);
        xml_number_end_hour.setOnValueChangedListener(this);

        // An end of day is held as "00:00", so the end hour shows 00.
        xml_number_end_hour.setValue(Integer.parseInt(timeTo2.substring(0, 2)));

        // end_minute
        xml_number_end_minute.setMinValue(0);
        xml_number_end_minute.setMaxValue(5);
        xml_number_end_minute.setDisplayedValues(new String[]{"00", "10", "20", "30", "40", "50"});
        xml_number_end_minute.setWrapSelectorWheel(false);
        xml_number_end_minute.setOnValueChangedListener(this);

        xml_number_end_minute.setValue(Integer.parseInt(timeTo2.substring(3, 4)));

        xml_btn_cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
            }
        });
        xml_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tmpStartMinute = "00";
                String tmpEndMinute   = "00";

                // Turns picker index 0 to 5 into "00" to "50".
                if (xml_number_start_minute.getValue() != 0)
                    if (xml_number_start_minute.getValue() == 1)
                        tmpStartMinute = "10";
                    else if (xml_number_start_minute.getValue() == 2)
                        tmpStartMinute = "20";
                    else if (xml_number_start_minute.getValue() == 3)
                        tmpStartMinute = "30";
                    else if (xml_number_start_minute.getValue() == 4)
                        tmpStartMinute = "40";
                    else if (xml_number_start_minute.getValue() == 5)
                        tmpStartMinute = "50";

                if (xml_number_end_minute.getValue() != 0)
                    if (xml_number_end_minute.getValue() == 1)
                        tmpEndMinute = "10";
                    else if (xml_number_end_minute.getValue() == 2)
                        tmpEndMinute = "20";
                    else if (xml_number_end_minute.getValue() == 3)
                        tmpEndMinute = "30";
                    else if (xml_number_end_minute.getValue() == 4)
                        tmpEndMinute = "40";
                    else if (xml_number_end_minute.getValue() == 5)
                        tmpEndMinute = "50";

                // Joins the unpadded hour with the minute text, e.g. hour 9 with "30" gives "930"
                // and then 930. An end of 00:00 gives "000", which is 0.
                int tmpStartHhmm = Integer.parseInt(Integer.toString(xml_number_start_hour.getValue()) + tmpStartMinute);
                int tmpEndHhmm   = Integer.parseInt(Integer.toString(xml_number_end_hour.getValue()) + tmpEndMinute);

                // 시작시간과 종료시간이 동일하거나, 역전현상이 발생하면, 또는 00:00시인 경우는 예외 처리
                if (tmpStartHhmm >= tmpEndHhmm && tmpEndHhmm != 0) {       // validation check
                    // Rejects a start equal to or after the end, e.g. 1000 against 950. An end of
                    // 0 (midnight) is exempt, so 22:00–00:00 is accepted.
                    showToast(getString(R.string.timetable_timevalue_message));
                } else {
                    // %02d pads the hour, so 9 becomes "09:30" again and the fields stay
                    // five-character "HH:MM" values.
                    timeFrom2 = String.format("%02d", xml_number_start_hour.getValue()) + ":" + tmpStartMinute;
                    timeTo2   = String.format("%02d", xml_number_end_hour.getValue()) + ":" + tmpEndMinute;

                    xml_start_time.setText(timeFrom2.substring(0, 2) + " : " + timeFrom2.substring(3, 5));
                    xml_end_time.setText(timeTo2.substring(0, 2) + " : " + timeTo2.substring(3, 5));

                    // The dialog closes only on a valid range. After a rejection it stays open
                    // with the toast.
                    d.dismiss();
                }
            }
        });

        d.show();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    }
    //-----

    // -----------------------------
    // 배너 광고
    private void loadBanner() {
        // 1 Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // 2
        // Get the ad size with screen width.
        AdSize adSize = getAdSize();
        // The adaptive banner size must be set before loadAd is called.
        adView.setAdSize(adSize);

        // 3
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the width to dp, e.g. 1080 px at density 2.75 gives 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    // -----------------------------

    // menu : 일정삭제 (toolbar setting)
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Saves the menu so item 0 can be shown or hidden by mode.
        super.onCreateOptionsMenu(menu);

        toolbarRightMenu = menu;
        getMenuInflater().inflate(R.menu.timetable_input_menu, toolbarRightMenu);

        // 신규등록, 복사등록시는 삭제버튼 불필요
        if (itemviewDs == 2 || itemviewDs == 3) {
            // Item 0 is treated as the delete item. It is hidden for add modes and shown only when
            // editing.
            toolbarRightMenu.getItem(0).setVisible(false);  // 삭제버튼
        } else
            toolbarRightMenu.getItem(0).setVisible(true);  // 삭제버튼

        return true;
    }

    // menu : 일정삭제 (toolbar setting)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int clcik_menu = item.getItemId();

        // The toolbar's up arrow behaves like the cancel button.
        if (clcik_menu == android.R.id.home) {
            onBackPressed();

            return true;
        } else if (clcik_menu == R.id.action_save) {
            // After saving, this branch falls through to the final return false.
            saveSchedule();
        } else if (clcik_menu == R.id.action_delete) {
            // 삭제 확인
            AlertDialog.Builder alert_cancel;
            // Deletion runs only after the user confirms in this alert.
            alert_cancel = new AlertDialog.Builder(TimeScheduleInputActivity.this);
            alert_cancel.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    DBHelper        helper2;
                    SQLiteDatabase  db2;

                    helper2  = new DBHelper(TimeScheduleInputActivity.this);
                    db2      = helper2.getWritableDatabase();

                    // 기존 일정 정보 삭제
                    String  sql1  = "DELETE FROM TB_SCHEDULE_DTL WHERE REG_SQNO = " + scheduleRegSqno;
                    // Deletes the row by scheduleRegSqno and then cancels any alarm with the
                    // matching request code, whatever the reminder setting. Exceptions from the
                    // cancel step are ignored.
                    db2.execSQL(sql1);
                    //-----
                    // notification reminder도 삭제
                    int dele_scheduleRegSqno = scheduleRegSqno + 1000000000;

                    try {
                        // 기존의 notification을 cancel
                        Intent intent = new Intent(TimeScheduleInputActivity.this, TimeScheduleNotificationReceiver.class);

                        PendingIntent sender;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            sender = PendingIntent.getBroadcast(TimeScheduleInputActivity.this, dele_scheduleRegSqno, intent,
                                    PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        } else {
                            sender = PendingIntent.getBroadcast(TimeScheduleInputActivity.this, dele_scheduleRegSqno, intent
                                    , PendingIntent.FLAG_UPDATE_CURRENT);
                        }

                        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                        am.cancel(sender);
                    } catch (Exception e) {
                    }
                    //-----

                    onBackPressed();
                    dialog.dismiss();
                }
            });
            alert_cancel.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            alert_cancel.setTitle(getString(R.string.common_delete));

            alert_cancel.setMessage(getString(R.string.common_message_delete_confirm));
            alert_cancel.show();

            return true;
        }

        return false;
    }

    // toast 처리(공통)
    private void showToast(String data){
        // Shows a short toast from the activity's context.
        Toast.makeText(TimeScheduleInputActivity.this, data, Toast.LENGTH_SHORT).show();
    }

    // 메시지 일정시간동안에만 노출
    private void showToast2(String data){
        // The Handler is created on the calling thread's looper and cancels the toast after 500
        // ms, so the message is shorter than LENGTH_SHORT.
        final Toast toast = Toast.makeText(TimeScheduleInputActivity.this, data, Toast.LENGTH_SHORT);
        toast.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }

    // ----------
    // 전면광고
    private void setFullAd() {
        // Loading is asynchronous. mInterstitialAd stays null until onAdLoaded runs, and is reset
        // to null on failure.
        adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Does nothing until an ad has finished loading. Once one is shown, the music stream is muted
     * until the ad is closed, and today's date is stored so no further ad is shown that day.
     */
    private void showFullAd() {
        if (mInterstitialAd != null) {
            _muteSound();
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    _unmuteSound();
                }
            });
            // The notice date is written right after show is called, not when the ad is dismissed.
            mInterstitialAd.show(this);

            DBHelper helper;
            SQLiteDatabase db;

            helper = new DBHelper(TimeScheduleInputActivity.this);
            db = helper.getWritableDatabase();

            // 전면광고확인일자 update
            db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'", new String[]{Common.getCurrentDate()});
            db.close();

        }

    }

    private void _unmuteSound() {
        AudioManager  amanager =(AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        // Restores the music stream that _muteSound muted while the ad was on screen.
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }

    private void _muteSound() {
        AudioManager  amanager =(AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        // Mutes the music stream through the application context's AudioManager.
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }
    // ----------
}
