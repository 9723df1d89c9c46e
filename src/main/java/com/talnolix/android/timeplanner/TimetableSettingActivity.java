/*
 * Creates a new timetable or edits an existing one, stored as a row of TB_TIMETABLE_BSC. onCreate
 * reads the mode and row number from the Intent. It then fills the working fields (day range, hour
 * range, row height, classroom/professor flag) from that row or from defaults. The picker dialogs,
 * radio group and checkbox toggle change those fields and their labels in place. saveTimetable
 * writes the fields back as an UPDATE or INSERT, and the delete menu item removes the row with its
 * schedule rows and alarms; both then update fields of the MainActivity held in
 * MainActivity.mContext and leave through onBackPressed. A banner ad sits at the bottom, and once
 * the install count reaches 50 days an interstitial is loaded on entry and shown on exit at most
 * once per date.
 */
package com.talnolix.android.timeplanner;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * The listener interface lets the dialogs register this activity on their pickers; the values
 * themselves are read only when OK is pressed.
 */
public class TimetableSettingActivity extends AppCompatActivity implements NumberPicker.OnValueChangeListener {

    Toolbar toolbar;
    /**
     * Set in onCreateOptionsMenu; item 0 is hidden in add mode and shown otherwise.
     */
    Menu toolbarRightMenu;

    RelativeLayout xml_relative_layout;
    EditText xml_title;
    LinearLayout xml_dow_range_layout, xml_time_range_layout, xml_classroom_professor_layout;
    TextView xml_start_dow, xml_end_dow, xml_start_time, xml_end_time, xml_activity_title;
    /**
     * Each checkbox is a pair of images, unchecked and checked; only one of each pair is visible,
     * following classroomProfessorYn.
     */
    ImageView xml_classroom_checkbox, xml_classroom_checkbox_checked, xml_professor_checkbox, xml_professor_checkbox_checked;
    Button xml_btn_cancel, xml_btn_save;

    RadioGroup xml_radioGroup;
    /**
     * The five row-height choices map to 15, 22, 28, 35 and 41 in timeHeightListener.
     */
    RadioButton  xml_radio_button_1 ,xml_radio_button_2,xml_radio_button_3,xml_radio_button_4,xml_radio_button_5;

    /**
     * itemviewDs is the mode from the Intent: 1 edits the row whose REG_SQNO is whereTimetableNo,
     * and 2 (the default when the extra is missing) adds a new one.
     */
    int itemviewDs, whereTimetableNo;
    /**
     * Days run from 1 (the week2 label) to 7 (the week1 label) and hours from 0 to 24. dowRangeTo
     * can be above 7 when a stored range wraps past the end of the week; see saveTimetable.
     */
    int dowRangeFrom, dowRangeTo, timeRangeFrom, timeRangeTo;
    /**
     * timeRangeFrom2/To2 hold "HH:00" text and are used only to build the first hour labels.
     * classroomProfessorYn is either "Y" or "N".
     */
    String timeRangeFrom2, timeRangeTo2, classroomProfessorYn;

    /**
     * installDate feeds the day count. fullAdNoticeDate is compared with today's date string so
     * the interstitial shows at most once per date.
     */
    String installDate, fullAdNoticeDate ;
    /**
     * Day count since install. It stays 0 if the count throws, which keeps the interstitial off.
     */
    long installElpsDayCnt;

    /**
     * Used by setFullAd; loadBanner builds its own local request.
     */
    AdRequest adRequest ;

    private AdView adView;
    /**
     * Null until a setFullAd load succeeds, and set back to null if loading fails. showFullAd does
     * nothing while it is null.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Value written to TIME_HEIGHT. It is one of the five radio values unless an edited row stored
     * some other number.
     */
    int timeHeight ;

    /**
     * Copies of the theme colour strings, taken in setTheme.
     */
    String color1, color2;

    /**
     * Binds the views, reads the mode, adds the banner and checks the interstitial rule. It then
     * loads the row or the defaults; every label below is derived from those fields, so that step
     * must come first. Listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timetable_setting_activity);
        xml_title = findViewById(R.id.xml_title);
        xml_relative_layout = findViewById(R.id.xml_relative_layout);
        xml_dow_range_layout = findViewById(R.id.xml_dow_range_layout);
        xml_start_dow = findViewById(R.id.xml_start_dow);
        xml_end_dow = findViewById(R.id.xml_end_dow);

        xml_time_range_layout = findViewById(R.id.xml_time_range_layout);
        xml_start_time = findViewById(R.id.xml_start_time);
        xml_end_time = findViewById(R.id.xml_end_time);

        xml_classroom_professor_layout = findViewById(R.id.xml_classroom_professor_layout);
        xml_classroom_checkbox = findViewById(R.id.xml_classroom_checkbox);
        xml_classroom_checkbox_checked = findViewById(R.id.xml_classroom_checkbox_checked);
        xml_professor_checkbox = findViewById(R.id.xml_professor_checkbox);
        xml_professor_checkbox_checked = findViewById(R.id.xml_professor_checkbox_checked);

        xml_btn_cancel = findViewById(R.id.xml_btn_cancel);
        xml_btn_save = findViewById(R.id.xml_btn_save);
        xml_activity_title = findViewById(R.id.xml_activity_title);

        xml_radioGroup = findViewById(R.id.xml_radioGroup);
        xml_radio_button_1 = findViewById(R.id.xml_radio_button_1 );
        xml_radio_button_2 = findViewById(R.id.xml_radio_button_2 );
        xml_radio_button_3 = findViewById(R.id.xml_radio_button_3 );
        xml_radio_button_4 = findViewById(R.id.xml_radio_button_4 );
        xml_radio_button_5 = findViewById(R.id.xml_radio_button_5 );

        Intent itemViewIntent = getIntent();
        // When the extra is missing, the mode falls back to 2, the add mode.
        itemviewDs = itemViewIntent.getIntExtra("itemview_ds", 2);

        // 0 when absent; it is used only in edit mode and by delete.
        whereTimetableNo = itemViewIntent.getIntExtra("whereTimetableNo", 0);

        toolbar = findViewById(R.id.app_toolbar);
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.parseColor("#424242"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24px);

        // Only 2 gets the add title; any other value is labelled as settings.
        if(itemviewDs == 2){
            xml_activity_title.setText(getString(R.string.timetable_add_title));
        }else{
            xml_activity_title.setText(getString(R.string.timetable_settings_title));
        }

        // setTheme paints the toolbar, so it has to run after the toolbar is looked up and
        // installed above.
        setTheme();

        // The banner is built in code and pinned to the bottom centre of the root RelativeLayout.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        adView.setLayoutParams(layoutParams);
        xml_relative_layout.addView(adView);

        // adView must already exist and be attached, because loadBanner sizes and loads it.
        this.loadBanner();

        //db 가져오기
        DBHelper helper   = new DBHelper(this);
        SQLiteDatabase db;
        // One handle serves every read in onCreate and is closed after the timetable row is read.
        db = helper.getWritableDatabase();

        //set INSTALL_DATE
        Cursor cTmp = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'INSTALL_DATE'",null);
        // Expects an INSTALL_DATE row to exist; getString(0) reads its KEY_VAL.
        cTmp.moveToFirst(); installDate = cTmp.getString(0);
        cTmp.close();

        //set FULL_AD_NOTICE_DATE, 이면지 띄운 날짜
        cTmp = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'",null);
        cTmp.moveToFirst(); fullAdNoticeDate = cTmp.getString(0);
        cTmp.close();
        //이면지 띄우는 광고 설정
        String today = Common.getCurrentDate();
        //설치날짜 계산
        try {
            // Day count between installDate and today from Common.getDayCount. On any exception
            // the field keeps its current value, which is 0 on a new activity.
            installElpsDayCnt = Common.getDayCount(installDate,today);
        }catch (Exception ex){

        }
        // onBackPressed applies the same two conditions, so the load here and the show on exit
        // agree. For example, at 60 days with a stored date other than today, the ad starts
        // loading now and can be shown on exit.
        if(installElpsDayCnt >= 50 ){ if(!fullAdNoticeDate.equals(today)){ setFullAd();}}//오늘날짜 처음 들어올 때만 이면지 광고 띄우기

        if(itemviewDs == 1) {//수정 모드일 때, 선택한 시간표 정보를 불러온다.
            // Reads the single row matching REG_SQNO. A missing TIME_HEIGHT comes back as 35, the
            // same as the add default.
            Cursor timetableInfo = db.rawQuery(
                    "SELECT TIMETABLE_NM, DOW_FROM, DOW_TO, TIME_FROM, TIME_TO, TIME_FROM2, TIME_TO2, LECTURE_INCLUDE_YN, IFNULL(TIME_HEIGHT,35)    " +
                            "FROM TB_TIMETABLE_BSC " +
                            " WHERE REG_SQNO = " + whereTimetableNo,null);
            timetableInfo.moveToFirst();
            xml_title.setText(timetableInfo.getString(0));
            dowRangeFrom = timetableInfo.getInt(1);
            dowRangeTo = timetableInfo.getInt(2);
            timeRangeFrom = timetableInfo.getInt(3);
            timeRangeTo = timetableInfo.getInt(4);
            timeRangeFrom2 = timetableInfo.getString(5);
            timeRangeTo2 = timetableInfo.getString(6);
            classroomProfessorYn = timetableInfo.getString(7);

            timeHeight = timetableInfo.getInt(8);
            timetableInfo.close();

            // This runs before the listener is attached near the end of onCreate, so setChecked
            // here leaves timeHeight untouched. A stored value outside the four listed ones checks
            // button 5 but keeps its own number until the user picks another height.
            if(timeHeight == 15){xml_radio_button_1.setChecked(true);
            }else if(timeHeight == 22){xml_radio_button_2.setChecked(true);
            }else if(timeHeight == 28){xml_radio_button_3.setChecked(true);
            }else if(timeHeight == 35){xml_radio_button_4.setChecked(true);
            }else{                     xml_radio_button_5.setChecked(true);}

        }else{
            // Add defaults: every day from 1 to 7, 06:00 to 24:00, flag off, and height 35 shown
            // by button 4.
            dowRangeFrom = 1;
            dowRangeTo = 7;

            timeRangeFrom = 6;
            timeRangeTo = 24;

            timeRangeFrom2 = "06:00";
            timeRangeTo2 = "24:00";

            classroomProfessorYn = "N";

            timeHeight = 35;
            xml_radio_button_4.setChecked(true);
        }
        db.close();

        // Maps day 1..7 to labels, with 1 as week2 and 7 as week1. Any other value leaves the
        // layout's original text.
        if     (dowRangeFrom == 1){ xml_start_dow.setText(getString(R.string.timetable_day_week2));} //월요일
        else if(dowRangeFrom == 2){ xml_start_dow.setText(getString(R.string.timetable_day_week3));} //화요일
        else if(dowRangeFrom == 3){ xml_start_dow.setText(getString(R.string.timetable_day_week4));} //수요일
        else if(dowRangeFrom == 4){ xml_start_dow.setText(getString(R.string.timetable_day_week5));} //목요일
        else if(dowRangeFrom == 5){ xml_start_dow.setText(getString(R.string.timetable_day_week6));} //금요일
        else if(dowRangeFrom == 6){ xml_start_dow.setText(getString(R.string.timetable_day_week7));} //토요일
        else if(dowRangeFrom == 7){ xml_start_dow.setText(getString(R.string.timetable_day_week1));} //일요일


        // Also accepts 8..13, the wrapped form that saveTimetable stores when a range crosses the
        // week end. For example, a stored range of 5 to 9 shows the end label of day 2. 14 cannot
        // occur, because only an end below the start is wrapped.
        if     (dowRangeTo == 1 || dowRangeTo == 8 ){ xml_end_dow.setText(getString(R.string.timetable_day_week2));}      //월요일
        else if(dowRangeTo == 2 || dowRangeTo == 9 ){ xml_end_dow.setText(getString(R.string.timetable_day_week3));}      //화요일
        else if(dowRangeTo == 3 || dowRangeTo == 10){ xml_end_dow.setText(getString(R.string.timetable_day_week4));}      //수요일
        else if(dowRangeTo == 4 || dowRangeTo == 11){ xml_end_dow.setText(getString(R.string.timetable_day_week5));}      //목요일
        else if(dowRangeTo == 5 || dowRangeTo == 12){ xml_end_dow.setText(getString(R.string.timetable_day_week6));}      //금요일
        else if(dowRangeTo == 6 || dowRangeTo == 13){ xml_end_dow.setText(getString(R.string.timetable_day_week7));}      //토요일
        else if(dowRangeTo == 7 ) { xml_end_dow.setText(getString(R.string.timetable_day_week1));}      //일요일

        // Takes the first two characters of "HH:00", so "06:00" becomes "06 : 00". saveTimetable
        // strips the spaces to get back "06:00".
        xml_start_time.setText(timeRangeFrom2.substring(0,2) + " : 00");
        xml_end_time.setText(timeRangeTo2.substring(0,2) + " : 00");

        // Both image pairs follow the same flag, so classroom and professor are always shown and
        // toggled together.
        if(classroomProfessorYn.equals("Y")){
            //visible
            xml_classroom_checkbox.setVisibility(View.GONE);
            xml_classroom_checkbox_checked.setVisibility(View.VISIBLE);
            xml_professor_checkbox.setVisibility(View.GONE);
            xml_professor_checkbox_checked.setVisibility(View.VISIBLE);
        }else{
            //visible
            xml_classroom_checkbox.setVisibility(View.VISIBLE);
            xml_classroom_checkbox_checked.setVisibility(View.GONE);
            xml_professor_checkbox.setVisibility(View.VISIBLE);
            xml_professor_checkbox_checked.setVisibility(View.GONE);
        }

        // Attached after the initial setChecked calls, so loading a row does not trigger it.
        xml_radioGroup.setOnCheckedChangeListener(timeHeightListener);

        xml_dow_range_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDowRangePicker();
            }
        });

        xml_time_range_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeRangePicker();
            }
        });

        // Flips the shared flag between "N" and "Y" and swaps both image pairs to match.
        xml_classroom_professor_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(classroomProfessorYn.equals("N")){
                    classroomProfessorYn = "Y";
                    //visible
                    xml_classroom_checkbox.setVisibility(View.GONE);
                    xml_classroom_checkbox_checked.setVisibility(View.VISIBLE);
                    xml_professor_checkbox.setVisibility(View.GONE);
                    xml_professor_checkbox_checked.setVisibility(View.VISIBLE);
                }else{
                    classroomProfessorYn = "N";
                    //visible
                    xml_classroom_checkbox.setVisibility(View.VISIBLE);
                    xml_classroom_checkbox_checked.setVisibility(View.GONE);
                    xml_professor_checkbox.setVisibility(View.VISIBLE);
                    xml_professor_checkbox_checked.setVisibility(View.GONE);
                }
            }
        });

        // Cancel goes through onBackPressed so that the interstitial check runs as it does on any
        // other exit.
        xml_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Same action as the toolbar save item.
        xml_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTimetable();
            }
        });

    }

    /**
     * Checks the title, normalises the day range, then updates or inserts the row and mirrors the
     * result into MainActivity before leaving. Nothing is written when the title is empty.
     */
    public void saveTimetable(){

        DBHelper helper   = new DBHelper(this);
        SQLiteDatabase db;
        db = helper.getWritableDatabase();

        String title = xml_title.getText().toString();

        // Only a zero-length title is rejected; a title of spaces passes.
        if(title.isEmpty()){
            // The handle was opened before the check, so it is closed on this early return too.
            db.close();
            showToast(getString(R.string.timetable_title_message));
            return ;
        }

        // A range that wraps past the week end is stored with its end raised by 7; for example, 6
        // to 2 becomes 6 to 9, so DOW_TO is never below DOW_FROM. Equal days are left as they are.
        // This runs after the title check, so a rejected save leaves the field unchanged.
        if(dowRangeFrom > dowRangeTo){
            dowRangeTo = dowRangeTo + 7;
        }

        // Only mode 1 updates; every other mode inserts.
        if(itemviewDs == 1){
            //UPDATE

            db.execSQL(
                    "UPDATE TB_TIMETABLE_BSC " +
                            "  SET TIMETABLE_NM = ? " +
                            "    , DOW_FROM = CAST(? AS INTEGER) " +
                            "    , DOW_TO = CAST(? AS INTEGER) " +
                            "    , TIME_FROM = CAST(? AS INTEGER) " +
                            "    , TIME_TO = CAST(? AS INTEGER) " +
                            "    , TIME_FROM2 = ? " +
                            "    , TIME_TO2 = ? " +
                            "    , LECTURE_INCLUDE_YN = ? " +
                            "    , UPD_DTM = ? " +
                            "    , TIME_HEIGHT = CAST(? AS INTEGER) " +
                            "WHERE REG_SQNO = " + whereTimetableNo
                ,new String[]{
                        title
                        ,Integer.toString(dowRangeFrom)
                        ,Integer.toString(dowRangeTo)
                        ,Integer.toString(timeRangeFrom)
                        ,Integer.toString(timeRangeTo)
                        ,xml_start_time.getText().toString().replace(" ", "")
                        ,xml_end_time.getText().toString().replace(" ", "")
                        ,classroomProfessorYn
                        ,Common.getCurrentDateTime()
                        ,Integer.toString(timeHeight)
                }
            );

            ((MainActivity)MainActivity.mContext).xml_folder_name.setText(title);

        }else{
            //INSERT
            //Max sortSQ
            //마지막 SORT_SQ 확인
            Cursor cMaxSortSq = db.rawQuery("SELECT MAX(SORT_SQ) FROM TB_TIMETABLE_BSC",null);
            cMaxSortSq.moveToFirst();
            int maxSortSq = cMaxSortSq.getInt(0);
            cMaxSortSq.close();
            // The new timetable sorts after all existing ones. On an empty table MAX is NULL,
            // which getInt reads as 0, so the first sort value is 1.
            int maxSortSq2 = maxSortSq + 1;

            // Both time strings come from the labels with spaces removed; for example, "09 : 00"
            // is stored as "09:00".
            db.execSQL(
                    "INSERT INTO TB_TIMETABLE_BSC (TIMETABLE_NM, DOW_FROM, DOW_TO, TIME_FROM, TIME_TO, TIME_FROM2, TIME_TO2, LECTURE_INCLUDE_YN, SORT_SQ, REG_DTM, UPD_DTM, TIME_HEIGHT) " +
                            " VALUES (?,CAST(? AS INTEGER),CAST(? AS INTEGER),CAST(? AS INTEGER),CAST(? AS INTEGER),?,?,?,CAST(? AS INTEGER),?,?,CAST(? AS INTEGER))"
                    ,new String[]{
                            title
                            ,Integer.toString(dowRangeFrom)
                            ,Integer.toString(dowRangeTo)
                            ,Integer.toString(timeRangeFrom)
                            ,Integer.toString(timeRangeTo)
                            ,xml_start_time.getText().toString().replace(" ", "")
                            ,xml_end_time.getText().toString().replace(" ", "")
                            ,classroomProfessorYn
                            ,Integer.toString(maxSortSq2)
                            ,Common.getCurrentDateTime()
                            ,Common.getCurrentDateTime()
                            ,Integer.toString(timeHeight)
                    }
            );

            // The largest REG_SQNO is taken as the id of the row just inserted and handed to
            // mainListFragment.whereTimetableNo.
            Cursor cInsertedSq = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_TIMETABLE_BSC",null);
            cInsertedSq.moveToFirst();

            ((MainActivity)MainActivity.mContext).noteTimeDs = "T";
            ((MainActivity)MainActivity.mContext).toolbarRightMenu.getItem(0).setVisible(false);
            ((MainActivity)MainActivity.mContext).toolbarRightMenu.getItem(1).setVisible(true);
            ((MainActivity)MainActivity.mContext).toolbarRightMenu.getItem(2).setVisible(false);
            ((MainActivity)MainActivity.mContext).toolbarRightMenu.getItem(3).setVisible(false);

            ((MainActivity)MainActivity.mContext).mainListFragment.whereTimetableNo =  cInsertedSq.getInt(0);
            cInsertedSq.close();
            ((MainActivity)MainActivity.mContext).xml_folder_name.setText(title);

        }

        // Closed before onBackPressed, which may show the interstitial and open its own handle.
        db.close();//데이터베이스 종료
        onBackPressed();
    }

    /**
     * Opens a dialog with two 1..7 day pickers seeded from the current range. OK copies both
     * values into dowRangeFrom/To and relabels; Cancel discards them. No order check is made here,
     * because saveTimetable wraps an end that falls below the start.
     */
    public void showDowRangePicker(){
        final Dialog dialog = new Dialog(TimetableSettingActivity.this);
        dialog.setTitle("NumberPicker");
        dialog.setContentView(R.layout.timetable_dow_time_picker_dialog);

        Button xml_btn_cancel2 = dialog.findViewById(R.id.xml_btn_cancel);
        Button xml_btn_ok = dialog.findViewById(R.id.xml_btn_ok);

        final NumberPicker xml_number_start = dialog.findViewById(R.id.xml_number_start);
        final NumberPicker xml_number_end = dialog.findViewById(R.id.xml_number_end);

        //xml_number_start
        xml_number_start.setMinValue(1);
        xml_number_start.setMaxValue(7);
        // Displayed strings are indexed from minValue, so value 1 shows week2 and value 7 shows
        // week1, the same mapping as the labels in onCreate.
        xml_number_start.setDisplayedValues(new String[]{
                getString(R.string.timetable_day_week2),
                getString(R.string.timetable_day_week3),
                getString(R.string.timetable_day_week4),
                getString(R.string.timetable_day_week5),
                getString(R.string.timetable_day_week6),
                getString(R.string.timetable_day_week7),
                getString(R.string.timetable_day_week1)
        });
        // Without wrapping, the wheel stops at the first and last day.
        xml_number_start.setWrapSelectorWheel(false);
        xml_number_start.setOnValueChangedListener(this);
        xml_number_start.setValue(dowRangeFrom);

        //xml_number_end
        xml_number_end.setMinValue(1);
        xml_number_end.setMaxValue(7);
        xml_number_end.setDisplayedValues(new String[]{
                getString(R.string.timetable_day_week2),
                getString(R.string.timetable_day_week3),
                getString(R.string.timetable_day_week4),
                getString(R.string.timetable_day_week5),
                getString(R.string.timetable_day_week6),
                getString(R.string.timetable_day_week7),
                getString(R.string.timetable_day_week1),
        });
        xml_number_end.setWrapSelectorWheel(false);
        xml_number_end.setOnValueChangedListener(this);
        // A wrapped end above 7 is shifted back, so 9 becomes 2, since the picker only accepts
        // 1..7.
        if(dowRangeTo <= 7){
            xml_number_end.setValue(dowRangeTo);
        }else{
            xml_number_end.setValue(dowRangeTo - 7);
        }

        xml_btn_cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        xml_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // These values are always 1..7; the wrapped form is worked out again at save time.
                dowRangeFrom = xml_number_start.getValue();
                dowRangeTo = xml_number_end.getValue();

                if(dowRangeFrom == 1){ xml_start_dow.setText(getString(R.string.timetable_day_week2));}      //월요일
                else if(dowRangeFrom == 2){ xml_start_dow.setText(getString(R.string.timetable_day_week3));} //화요일
                else if(dowRangeFrom == 3){ xml_start_dow.setText(getString(R.string.timetable_day_week4));} //수요일
                else if(dowRangeFrom == 4){ xml_start_dow.setText(getString(R.string.timetable_day_week5));} //목요일
                else if(dowRangeFrom == 5){ xml_start_dow.setText(getString(R.string.timetable_day_week6));} //금요일
                else if(dowRangeFrom == 6){ xml_start_dow.setText(getString(R.string.timetable_day_week7));} //토요일
                else if(dowRangeFrom == 7){ xml_start_dow.setText(getString(R.string.timetable_day_week1));} //일요일

                if(dowRangeTo == 1){ xml_end_dow.setText(getString(R.string.timetable_day_week2));}      //월요일
                else if(dowRangeTo == 2){ xml_end_dow.setText(getString(R.string.timetable_day_week3));} //화요일
                else if(dowRangeTo == 3){ xml_end_dow.setText(getString(R.string.timetable_day_week4));} //수요일
                else if(dowRangeTo == 4){ xml_end_dow.setText(getString(R.string.timetable_day_week5));} //목요일
                else if(dowRangeTo == 5){ xml_end_dow.setText(getString(R.string.timetable_day_week6));} //금요일
                else if(dowRangeTo == 6){ xml_end_dow.setText(getString(R.string.timetable_day_week7));} //토요일
                else if(dowRangeTo == 7){ xml_end_dow.setText(getString(R.string.timetable_day_week1));} //일요일

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Uses the same dialog layout for hours 0..24. OK accepts only a start strictly before the
     * end, and then updates both the numbers and the labels.
     */
    public void showTimeRangePicker(){
        final Dialog dialog = new Dialog(TimetableSettingActivity.this);
        dialog.setTitle("NumberPicker");
        dialog.setContentView(R.layout.timetable_dow_time_picker_dialog);

        Button xml_btn_cancel2 = dialog.findViewById(R.id.xml_btn_cancel);
        Button xml_btn_ok = dialog.findViewById(R.id.xml_btn_ok);

        final NumberPicker xml_number_start = dialog.findViewById(R.id.xml_number_start);
        final NumberPicker xml_number_end = dialog.findViewById(R.id.xml_number_end);

        //xml_number_start
        xml_number_start.setMinValue(0);
        xml_number_start.setMaxValue(24);
        // The index equals the hour, so value 9 shows "09 : 00".
        xml_number_start.setDisplayedValues(new String[]{
                "00 : 00",
                "01 : 00",
                "02 : 00",
                "03 : 00",
                "04 : 00",
                "05 : 00",
                "06 : 00",
                "07 : 00",
                "08 : 00",
                "09 : 00",
                "10 : 00",
                "11 : 00",
                "12 : 00",
                "13 : 00",
                "14 : 00",
                "15 : 00",
                "16 : 00",
                "17 : 00",
                "18 : 00",
                "19 : 00",
                "20 : 00",
                "21 : 00",
                "22 : 00",
                "23 : 00",
                "24 : 00"
        });
        xml_number_start.setWrapSelectorWheel(false);
        xml_number_start.setOnValueChangedListener(this);
        // Seeded from the integer fields, not from the "HH:00" strings.
        xml_number_start.setValue(timeRangeFrom);

        //xml_number_end
        xml_number_end.setMinValue(0);
        xml_number_end.setMaxValue(24);
        xml_number_end.setDisplayedValues(new String[]{
                "00 : 00",
                "01 : 00",
                "02 : 00",
                "03 : 00",
                "04 : 00",
                "05 : 00",
                "06 : 00",
                "07 : 00",
                "08 : 00",
                "09 : 00",
                "10 : 00",
                "11 : 00",
                "12 : 00",
                "13 : 00",
                "14 : 00",
                "15 : 00",
                "16 : 00",
                "17 : 00",
                "18 : 00",
                "19 : 00",
                "20 : 00",
                "21 : 00",
                "22 : 00",
                "23 : 00",
                "24 : 00"
        });
        xml_number_end.setWrapSelectorWheel(false);
        xml_number_end.setOnValueChangedListener(this);
        xml_number_end.setValue(timeRangeTo);

        xml_btn_cancel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        xml_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Equal or reversed hours are rejected and the dialog stays open; for example, 9
                // to 9 shows the message and changes nothing.
                if(xml_number_start.getValue() >= xml_number_end.getValue()){
                    //message
                    showToast(getString(R.string.timetable_timevalue_message));
                }else{
                    timeRangeFrom = xml_number_start.getValue();
                    timeRangeTo = xml_number_end.getValue();

                    // %02d pads to two digits, so the label keeps the "HH : 00" form that
                    // saveTimetable strips to "HH:00".
                    xml_start_time.setText(String.format("%02d", xml_number_start.getValue()) + " : 00");
                    xml_end_time.setText(String.format("%02d", xml_number_end.getValue()) + " : 00");
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    //라디오 버튼 선택 리스너
    RadioGroup.OnCheckedChangeListener timeHeightListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the group's checked id instead of the checkedId argument. Any id other than
            // buttons 1 to 4 gives 41.
            int id =  xml_radioGroup.getCheckedRadioButtonId();
            if(id ==  R.id.xml_radio_button_1) {
                timeHeight = 15;
            }else if(id == R.id.xml_radio_button_2) {
                timeHeight = 22;
            }else if(id == R.id.xml_radio_button_3) {
                timeHeight = 28;
            }else if(id == R.id.xml_radio_button_4) {
                timeHeight = 35;
            }else {
                timeHeight = 41;
            }
        }
    };

    /**
     * The interface requires this method, but both dialogs read their pickers only when OK is
     * pressed, so nothing happens here.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Back, toolbar home, Cancel, save and delete all leave through here.
     */
    @Override
    public void onBackPressed() {
        // super finishes the activity first; the interstitial is then shown under the same two
        // conditions that loaded it in onCreate.
        super.onBackPressed();

        String today = Common.getCurrentDate();
        if(installElpsDayCnt >= 50 ){ if(!fullAdNoticeDate.equals(today)){showFullAd();}}//오늘날짜 처음 들어올 때만 이면지 광고 띄우기
    }

    public void setTheme(){

        // The colours come from Common's static strings. Color.parseColor throws
        // IllegalArgumentException for a malformed value.
        color1 = Common.toolBarColor;
        color2 = Common.statusBarBColor;

        toolbar.setBackgroundColor(Color.parseColor(color1));
        // Setting the status bar colour needs API 21 or higher; older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.parseColor(color2));
        }
    }

    /**
     * The banner is sized before it loads. The local AdRequest here is separate from the adRequest
     * field.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        // Step 4 - Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        // Step 5 - Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {
        // Step 2 - Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent width; for example, 1080 px at density 3.0 gives
        // 360.
        int adWidth = (int) (widthPixels / density);

        // Step 3 - Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        toolbarRightMenu = menu;

        this.getMenuInflater().inflate(R.menu.timetable_input_menu, toolbarRightMenu);

        // Hides the first menu item when adding and shows it for any other mode.
        if(itemviewDs == 2){
            toolbarRightMenu.getItem(0).setVisible(false);
        }else{
            toolbarRightMenu.getItem(0).setVisible(true);
        }
        return true;
    }

    /**
     * Home and save return true, and delete asks for confirmation first. Other ids return false so
     * the default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_save://시간표 저장
                saveTimetable();
                return true;
            case R.id.action_delete://시간표 삭제
                AlertDialog.Builder builder = new AlertDialog.Builder(TimetableSettingActivity.this);
                builder.setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {

                        DBHelper helper   = new DBHelper(TimetableSettingActivity.this);
                        SQLiteDatabase db = helper.getWritableDatabase();

                        // The timetable row is removed first. Its schedule rows are still read
                        // below before they are deleted.
                        db.execSQL("DELETE FROM TB_TIMETABLE_BSC WHERE REG_SQNO = " + whereTimetableNo);
                        //여기서 알람 중지시키기
                        //alarm_cancel 실행해서 존재하는 알람 일정 취소
                        Cursor cAlarm = db.rawQuery("SELECT REG_SQNO  FROM TB_SCHEDULE_DTL WHERE TIMETABLE_REG_SQNO = " + whereTimetableNo + "   AND REMINDER_NO <> 1",null);

                        // Each schedule row of this timetable has its alarm cancelled, except rows
                        // with REMINDER_NO 1.
                        while(cAlarm.moveToNext()) {
                            // The request code is the schedule REG_SQNO plus 1,000,000,000; for
                            // example, 42 gives 1000000042. AlarmManager.cancel only finds an
                            // alarm whose PendingIntent has the same request code and an equal
                            // Intent, so this has to be the code used when the alarm was
                            // scheduled.
                            int timeNotificationID = cAlarm.getInt(0) + 1000000000;
                            try {
                                Intent intent2 = new Intent(TimetableSettingActivity.this, TimeScheduleNotificationReceiver.class);
                                PendingIntent pendingIntent2;
                                // FLAG_MUTABLE exists only from API 31, and from that level every
                                // PendingIntent must state its mutability.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    pendingIntent2 = PendingIntent.getBroadcast(TimetableSettingActivity.this, timeNotificationID, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                                }else{
                                    pendingIntent2 = PendingIntent.getBroadcast(TimetableSettingActivity.this, timeNotificationID, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                                }
                                AlarmManager alarmManager2 = (AlarmManager) getSystemService(ALARM_SERVICE);
                                alarmManager2.cancel(pendingIntent2);
                            }catch (Exception e) {
                            }
                        }
                        cAlarm.close();

                        // Schedule rows are removed only after their alarms are cancelled, because
                        // the cursor above needed them.
                        db.execSQL("DELETE FROM TB_SCHEDULE_DTL WHERE TIMETABLE_REG_SQNO = " + whereTimetableNo);

                        //시작할 때 기본폴더로 표시하기
                        db.execSQL("UPDATE TB_SET_BSC   SET KEY_VAL = '1' WHERE KEY_NM = 'SETTING_DEFAULT_FOLDER'");

                        ((MainActivity)MainActivity.mContext).noteTimeDs = "N";
                        ((MainActivity)MainActivity.mContext).toolbarRightMenu.getItem(0).setVisible(true);
                        ((MainActivity)MainActivity.mContext).toolbarRightMenu.getItem(1).setVisible(false);
                        ((MainActivity)MainActivity.mContext).toolbarRightMenu.getItem(2).setVisible(false);
                        ((MainActivity)MainActivity.mContext).toolbarRightMenu.getItem(3).setVisible(false);

                        ((MainActivity)MainActivity.mContext).mainListFragment.whereTimetableNo =  1;
                        ((MainActivity)MainActivity.mContext).xml_folder_name.setText(getString(R.string.folder_basic_note));

                        // Closed before onBackPressed, which may open its own handle when it shows
                        // the interstitial.
                        db.close();
                        dialogInterface.dismiss();
                        onBackPressed();
                    }
                });
                builder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.setTitle(getString(R.string.common_delete));
                builder.setMessage(getString(R.string.common_message_delete_confirm));
                builder.show();
                return true;
            default:
                return false;
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this,msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cuts the toast short by cancelling it 500 ms after showing it. The Handler posts to the
     * Looper of the thread that calls this method.
     */
    private void showToast2(String msg) {

        final Toast toast = Toast.makeText(this,msg, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }

    /**
     * Starts an asynchronous interstitial load. mInterstitialAd is filled in only when the load
     * succeeds, so showFullAd may still find it null.
     */
    private void setFullAd(){
        //전면광고
        adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        mInterstitialAd = null;
                    }
                });
    }
    /**
     * Shows the loaded interstitial and records today as FULL_AD_NOTICE_DATE, which blocks further
     * loads and shows for the rest of that date. If no ad has loaded, nothing is recorded, so the
     * next entry that day tries again.
     */
    private void showFullAd(){
        //전면광고
        if (mInterstitialAd != null) {
            // The music stream is muted before the ad plays, and unmuted when the ad is closed.
            _muteSound();
            // Registered before show so that the dismiss callback can restore the sound.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    _unmuteSound();
                }
            });
            mInterstitialAd.show(this);
            DBHelper helper   = new DBHelper(this);
            SQLiteDatabase db = helper.getWritableDatabase();

            db.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = 'FULL_AD_NOTICE_DATE'"
                    ,new String[]{
                            Common.getCurrentDate()
                    });
            db.close();
        }
    }
    /**
     * Unmutes STREAM_MUSIC through the application context's AudioManager, undoing _muteSound.
     */
    private void _unmuteSound() {
        AudioManager amanager= (AudioManager)getApplicationContext().getSystemService(AUDIO_SERVICE);
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }
    /**
     * Mutes STREAM_MUSIC through the application context's AudioManager; showFullAd calls this
     * before the ad plays.
     */
    private void _muteSound() {
        AudioManager amanager= (AudioManager)getApplicationContext().getSystemService(AUDIO_SERVICE);
        amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }
}
