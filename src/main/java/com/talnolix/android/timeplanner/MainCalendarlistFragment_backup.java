/*
 * Shows one month as a calendar grid of per-day note counts above a list of the notes for the
 * selected day, all read from SQLite tables through DBHelper. The fields whereBasYm (the month)
 * and whereBasDt (the day, or "00010101" for none) drive every query: setCalendar rebuilds the
 * grid cells and setListviewData rebuilds the list adapter, and the handlers rerun them after
 * changing state. onResume runs setTheme first because color1, loaded there, is handed to both
 * adapters and to the add-note dialog. A long press on a note switches choicdMode from "S" to "M",
 * where copy, move, share and delete act on the list's checked positions; the mode returns to "S"
 * when the mark count reaches zero or after a copy, move or delete. Vertical swipes on the grid
 * change the month through MainActivity's basYm.
 */
package com.talnolix.android.timeplanner;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Views are looked up once in onCreateView. The listeners set up there all read and write the same
 * fields, chiefly whereBasYm, whereBasDt, calendar, adapter, choicdMode and choiceCnt, so a change
 * made by one handler is seen by the next.
 */
public class MainCalendarlistFragment_backup extends Fragment implements android.widget.AdapterView.OnItemClickListener {

    // 변수선언
    Calendar calendar;

    /**
     * Assigned this instance each time onCreateView runs, so the static field refers to whichever
     * instance most recently created its view.
     */
    public static MainCalendarlistFragment_backup mContext;
    /**
     * Grid cells for the shown month, cleared and refilled in place by setCalendar: leading cells
     * from the previous month, one cell per day, then trailing cells, 35 or 42 in total.
     */
    ArrayList<TdsDayCalendarlist> arrayDay;
    MainCalendarlistGridviewAdapter mainCalendarlistGridviewAdapter;
    /**
     * Replaced by a new instance on every setListviewData call, so the per-row multi_choice_yn
     * marks are lost whenever the list is reloaded.
     */
    MainCalendarlistListviewAdapter adapter;
    MainListNoteAddDialog mainListNoteAddDialog;
    CommonYmDialog commonYmDialog;

    View xml_rootview;
    TextView xml_basym;
    GridView xml_gridview;
    ListView xml_listview;
    RelativeLayout xml_basym_layout;
    LinearLayout xml_basym_leftbtn_layout;
    ImageView xml_basym_leftbtn;
    LinearLayout xml_basym_rightbtn_layout;
    ImageView xml_basym_rightbtn;
    RelativeLayout xml_insert_btn_layout;
    ImageView xml_insert_btn;

    LinearLayout xml_dow_layout, xml_select_basym_layout;
    TextView xml_dow_sun, xml_dow_mon, xml_dow_tue, xml_dow_wed, xml_dow_thu, xml_dow_fri, xml_dow_sat;

    LinearLayout xml_multichoice_layout, xml_multichoice_delete_layout, xml_multichoice_share_layout, xml_multichoice_move_layout, xml_multichoice_copy_layout;
    ImageView xml_multichoice_delete_icon, xml_multichoice_share_icon, xml_multichoice_move_icon, xml_multichoice_copy_icon;
    TextView xml_multichoice_cnt;
    FrameLayout xml_frame_layout;
    LinearLayout xml_first_linearlayout;
    LinearLayout xml_check_all_layout;
    ImageView xml_checkbox, xml_checkbox_checked;
    CheckBox xml_check_all;

    int SUNDAY=Calendar.SUNDAY;
    int MONDAY=Calendar.MONDAY;
    int TUESDAY=Calendar.TUESDAY;
    int WEDNSESDAY=Calendar.WEDNESDAY;
    int THURSDAY=Calendar.THURSDAY;
    int FRIDAY=Calendar.FRIDAY;
    int SATURDAY=Calendar.SATURDAY;

    /**
     * Becomes "Y" once a footer is attached, so setListviewData adds at most one footer over the
     * fragment's life, and only on a call that found rows.
     */
    String listviewFooterYN="N";

    // 달력 터치(월 이동) 좌표 및 시간
    float startX, startY, endX, endY;
    /**
     * Press and release times in ms; a grid swipe only changes the month when they are less than
     * 1000 ms apart.
     */
    Long startTM, endTM;

    // sharedPreference 변수선언
    SharedPreferences sharedPref;
    String integratedPassword, diaryLock;
    String strDisplayCountry, strCountry, strLanguage;
    /**
     * whereBasYm is a yyyyMM string: queries match OCU_DT with LIKE whereBasYm% and day cells are
     * built as whereBasYm plus a two-digit day. whereBasDt is the selected yyyyMMdd day, or
     * "00010101" when none is chosen, which no listed note has. whereColorNo filters only the
     * month total in setCalendar, where "0" counts every color.
     */
    String whereBasYm, whereBasDt, whereColorNo;
    String color0, color1, color2;
    int listviewPosition = 0; // checklist 수정시 현재 세팅중이었던 listviewposition 가져오기 위함
    String isCheckedCalendarDate="Y";
    String choicdMode="S"; // S:Select M:Multi choice
    /**
     * Running count of marked notes. The share text and the "marked/total" label depend on it
     * matching the rows marked in the list.
     */
    int choiceCnt=0;

    TextView xml_no_data, xml_category_memo_cnt;

    TextView xml_basym_memo_cnt, xml_basym_memo_cnt_percent;
    LinearLayout xml_basym_memo_cnt_layout;

    CheckBox xml_check_expand;
    LinearLayout xml_expand_less_layout;

    ImageView xml_expand_less;
    CheckBox xml_check_calendar_expand_status;
    LinearLayout xml_calendar_expand_layout;
    ImageView xml_calendar_expand;

    ImageView xml_calendar_line1;
    ImageView xml_calendar_line2;
    ImageView xml_calendar_line3;
    ImageView xml_calendar_line4;
    ImageView xml_calendar_line5;

    public MainCalendarlistFragment_backup() {
    }

    /**
     * Supplies the color filter and the month that the queries read. The no-argument constructor
     * leaves both fields null.
     */
    public MainCalendarlistFragment_backup(String colorNo, String basYm) {
        this.whereColorNo = colorNo;
        this.whereBasYm = basYm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = this;

        View rootView = inflater.inflate(R.layout.main_calendarlist_fragment_backup, container, false);
        xml_rootview = rootView;

        // 변수선언
        xml_gridview = rootView.findViewById(R.id.xml_gridview);
        xml_listview = rootView.findViewById(R.id.xml_listview);

        xml_first_linearlayout = rootView.findViewById(R.id.xml_first_linearlayout);
        xml_frame_layout = rootView.findViewById(R.id.xml_frame_layout);
        xml_select_basym_layout = rootView.findViewById(R.id.xml_select_basym_layout);
        xml_basym_layout = rootView.findViewById(R.id.xml_basym_layout);
        xml_basym = rootView.findViewById(R.id.xml_basym);
        xml_basym_leftbtn_layout = rootView.findViewById(R.id.xml_basym_leftbtn_layout);
        xml_basym_leftbtn = rootView.findViewById(R.id.xml_basym_leftbtn);
        xml_basym_rightbtn_layout = rootView.findViewById(R.id.xml_basym_rightbtn_layout);
        xml_basym_rightbtn = rootView.findViewById(R.id.xml_basym_rightbtn);
        xml_insert_btn_layout = rootView.findViewById(R.id.xml_insert_btn_layout);
        xml_insert_btn = rootView.findViewById(R.id.xml_insert_btn);
        xml_calendar_line1 = rootView.findViewById(R.id.xml_calendar_line1);
        xml_calendar_line2 = rootView.findViewById(R.id.xml_calendar_line2);
        xml_calendar_line3 = rootView.findViewById(R.id.xml_calendar_line3);
        xml_calendar_line4 = rootView.findViewById(R.id.xml_calendar_line4);
        xml_dow_layout = rootView.findViewById(R.id.xml_dow_layout);
        xml_dow_sun = rootView.findViewById(R.id.xml_dow_sun);
        xml_dow_mon = rootView.findViewById(R.id.xml_dow_mon);
        xml_dow_tue = rootView.findViewById(R.id.xml_dow_tue);
        xml_dow_wed = rootView.findViewById(R.id.xml_dow_wed);
        xml_dow_thu = rootView.findViewById(R.id.xml_dow_thu);
        xml_dow_fri = rootView.findViewById(R.id.xml_dow_fri);
        xml_dow_sat = rootView.findViewById(R.id.xml_dow_sat);
        xml_multichoice_layout = rootView.findViewById(R.id.xml_multichoice_layout);
        xml_multichoice_delete_layout = rootView.findViewById(R.id.xml_multichoice_delete_layout);
        xml_multichoice_share_layout = rootView.findViewById(R.id.xml_multichoice_share_layout);
        xml_multichoice_move_layout = rootView.findViewById(R.id.xml_multichoice_move_layout);
        xml_multichoice_copy_layout = rootView.findViewById(R.id.xml_multichoice_copy_layout);
        xml_multichoice_delete_icon = rootView.findViewById(R.id.xml_multichoice_delete_icon);
        xml_multichoice_share_icon = rootView.findViewById(R.id.xml_multichoice_share_icon);
        xml_multichoice_move_icon = rootView.findViewById(R.id.xml_multichoice_move_icon);
        xml_multichoice_copy_icon = rootView.findViewById(R.id.xml_multichoice_copy_icon);
        xml_multichoice_cnt = rootView.findViewById(R.id.xml_multichoice_cnt);
        xml_check_all_layout= rootView.findViewById(R.id.xml_check_all_layout);
        xml_checkbox = rootView.findViewById(R.id.xml_checkbox);
        xml_checkbox_checked = rootView.findViewById(R.id.xml_checkbox_checked);
        xml_check_all = rootView.findViewById(R.id.xml_check_all);

        xml_basym_memo_cnt = rootView.findViewById(R.id.xml_basym_memo_cnt);
        xml_basym_memo_cnt_percent = rootView.findViewById(R.id.xml_basym_memo_cnt_percent);
        xml_basym_memo_cnt_layout = rootView.findViewById(R.id.xml_basym_memo_cnt_layout);

        xml_expand_less_layout = rootView.findViewById(R.id.xml_expand_less_layout);
        xml_check_expand = rootView.findViewById(R.id.xml_check_expand);
        xml_category_memo_cnt = rootView.findViewById(R.id.xml_category_memo_cnt);
        xml_expand_less = rootView.findViewById(R.id.xml_expand_less);
        xml_no_data = rootView.findViewById(R.id.xml_no_data);
        xml_check_calendar_expand_status = rootView.findViewById(R.id.xml_check_calendar_expand_status);
        xml_calendar_expand_layout = rootView.findViewById(R.id.xml_calendar_expand_layout);
        xml_calendar_expand = rootView.findViewById(R.id.xml_calendar_expand);
        xml_calendar_line5 = rootView.findViewById(R.id.xml_calendar_line5);

        // 현재 사용하고 있는 locale 확인
        Locale systemLocale = getResources().getConfiguration().locale;
        // Only the language and country are used later, in setCalendar, to choose the first
        // weekday when the stored setting is not "0", "1" or "2".
        strDisplayCountry = systemLocale.getDisplayCountry();
        strCountry = systemLocale.getCountry();
        strLanguage = systemLocale.getLanguage();

        arrayDay = new ArrayList<>();
        // The fragment starts with no day selected, so the list stays empty until a day cell is
        // tapped.
        whereBasDt = "00010101";

        // 월 선택 영역 셋팅
        setBasYm(whereBasYm);

        // expand/less 셋팅
        xml_expand_less_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing and expanding are ignored in "M" mode, so the layout stays fixed
                // while notes are marked. Collapsing hides the weekday row, two separators and the
                // grid, shows a separate line and swaps the collapse bar for the expand bar.
                if (choicdMode.equals("S")) {
                    // dow, gridview 설정
                    xml_dow_layout.setVisibility(View.GONE);
                    xml_calendar_line2.setVisibility(View.GONE);
                    xml_calendar_line3.setVisibility(View.GONE);
                    xml_calendar_line5.setVisibility(View.VISIBLE);
                    xml_gridview.setVisibility(View.GONE);
                    // expand 영역 설정
                    xml_calendar_expand_layout.setVisibility(View.VISIBLE);
                    xml_expand_less_layout.setVisibility(View.GONE);
                }
            }
        });

        // expand 영역 설정
        xml_calendar_expand_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverses every visibility change made by the collapse handler above.
                if (choicdMode.equals("S")) {
                    // dow, gridview 설정
                    xml_dow_layout.setVisibility(View.VISIBLE);
                    xml_calendar_line2.setVisibility(View.VISIBLE);
                    xml_calendar_line3.setVisibility(View.VISIBLE);
                    xml_calendar_line5.setVisibility(View.GONE);
                    xml_gridview.setVisibility(View.VISIBLE);
                    // expand 영역 설정
                    xml_calendar_expand_layout.setVisibility(View.GONE);
                    xml_expand_less_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        // 그리드뷰 선택 시
        xml_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // 단순 보기 모드
                if (choicdMode.equals("S")) {
                    // 위치값을 사용해 아이템을 검색
                    TdsDayCalendarlist item = (TdsDayCalendarlist) parent.getItemAtPosition(position);
                    // Padding cells from the neighbouring months carry ocu_dt "00010101", so
                    // tapping one clears the day selection and empties the list.
                    if (item == null) {
                        return;
                    }

                    // 데이터 갱신
                    whereBasDt = item.get_ocu_dt();
                    // The grid is rebuilt from day 1 of the shown month, not from the tapped date,
                    // because setCalendar reads DAY_OF_WEEK as the weekday of the 1st. Rebuilding
                    // also passes the new whereBasDt to a fresh grid adapter.
                    calendar = Calendar.getInstance();
                    calendar.setTime(Common.getDateFromString(whereBasYm+"01")); // basYm과 동일하게
                    setCalendar(calendar);
                    setListviewData();
                    // listviewPosition holds the index saved by the last list tap, list long press
                    // or add-button press, so the new day's list opens at that index, not at the
                    // top.
                    xml_listview.setSelection(listviewPosition); // 기존 위치로 설정
                    
                    // checkbox 초기화
                    xml_check_all.setChecked(false);
                    xml_checkbox.setVisibility(View.VISIBLE);
                    xml_checkbox_checked.setVisibility(View.GONE);
                }
            }
        });

        // 그리드뷰 롱클릭 시
        xml_gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // Selects the pressed day exactly as a tap does, then opens the add-note dialog
                // for that day.
                if (choicdMode.equals("S")) {
                    // 위치값을 사용해 아이템을 검색
                    TdsDayCalendarlist item = (TdsDayCalendarlist) parent.getItemAtPosition(position);
                    if (item == null) {
                        return true;
                    }

                    // 데이터 갱신
                    whereBasDt = item.get_ocu_dt();
                    calendar = Calendar.getInstance();
                    calendar.setTime(Common.getDateFromString(whereBasYm+"01")); // basYm과 동일하게
                    setCalendar(calendar);
                    setListviewData();
                    xml_listview.setSelection(listviewPosition); // 기존 위치로 설정

                    // checkbox 초기화
                    xml_check_all.setChecked(false);
                    xml_checkbox.setVisibility(View.VISIBLE);
                    xml_checkbox_checked.setVisibility(View.GONE);


                    String ocuDt;
                    // ocuDt is effectively final, so the dialog callback uses the date captured at
                    // press time even if whereBasDt changes before a choice is made.
                    if(whereBasDt.equals("00010101")) {
                        ocuDt = Common.getCurrentDate();
                    } else {
                        ocuDt = whereBasDt;
                    }

                    // Choices 1 and 3 both open NoteMemoActivity and differ only in note_type "1"
                    // or "3". Choice 2 opens NoteChecklistActivity, which gets checklist_reg_sqno
                    // instead of note_type. Each choice passes reg_sqno 0 and itemview_ds 2,
                    // whereas a tap on a listed note passes that note's reg_sqno and itemview_ds
                    // 1.
                    mainListNoteAddDialog = new MainListNoteAddDialog(getContext(), "2", color1, new MainListNoteAddDialog.MainAddDialogListener() {
                        @Override
                        public void mainAddDialogEvent(int choice_no) {
                            if( choice_no == 1 ) { // 메모
                                Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                                intent.putExtra("itemview_ds", 2);
                                intent.putExtra("reg_sqno", 0);
                                intent.putExtra("viewpager_ds", "1");
                                intent.putExtra("note_type", "1");
                                intent.putExtra("folder_note_lock_yn", "N");
                                intent.putExtra("passNotificationLock","N");
                                // The new note gets the pressed cell's date, or today for a
                                // padding cell.
                                intent.putExtra("ocu_dt", ocuDt);
                                intent.putExtra("search_word", "");
                                intent.putExtra("memoFolderNo", 2);
                                startActivity(intent);
                            }
                            else if ( choice_no == 2 ) { // 체크리스트
                                Intent intent = new Intent(getActivity(), NoteChecklistActivity.class);
                                intent.putExtra("itemview_ds", 2);
                                intent.putExtra("reg_sqno", 0);
                                intent.putExtra("viewpager_ds", "1");
                                intent.putExtra("folder_note_lock_yn", "N");
                                intent.putExtra("passNotificationLock","N");
                                intent.putExtra("ocu_dt", ocuDt);
                                intent.putExtra("search_word", "");
                                intent.putExtra("checklist_reg_sqno", 0);
                                intent.putExtra("memoFolderNo", 2);
                                startActivity(intent);
                            }
                            else if ( choice_no == 3 ) { // 일기
                                Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                                intent.putExtra("itemview_ds", 2);
                                intent.putExtra("reg_sqno", 0);
                                intent.putExtra("viewpager_ds", "1");
                                intent.putExtra("note_type", "3");
                                intent.putExtra("folder_note_lock_yn", "N");
                                intent.putExtra("passNotificationLock","N");
                                intent.putExtra("ocu_dt", ocuDt);
                                intent.putExtra("search_word", "");
                                intent.putExtra("memoFolderNo", 2);
                                startActivity(intent);
                            }
                        }
                    });
                    mainListNoteAddDialog.show();

                }
                // Returning false leaves this long press unconsumed, unlike the list's long-press
                // handler, which returns true.
                return false;
            }
        });

        // 그리드뷰 스크롤(부드러운 월 스크롤) 시
        // 달력 그리드뷰 터치 이벤트 설정(부드러운 화면 전환을 위함)
        xml_gridview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Swipes are read only in "S" mode. Returning false in every case lets the grid
                // still run its own tap and long-press handling.
                if (choicdMode.equals("S")) {

                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Each stored value is the view's position minus the raw screen
                        // coordinate. While the grid does not move, startY minus endY at release
                        // equals the release rawY minus the press rawY.
                        startX = v.getX() - event.getRawX();
                        startY = v.getY() - event.getRawY();

                        long now = System.currentTimeMillis();
                        // The up time minus this one is the ms compared against 1000 below.
                        startTM = now;
                    }
                    else if(event.getAction() == MotionEvent.ACTION_UP) {
                        endX = v.getX() - event.getRawX();
                        endY = v.getY() - event.getRawY();

                        long now = System.currentTimeMillis();
                        endTM = now;

                        // The 20 px added to the sideways travel makes the vertical travel clearly
                        // exceed the horizontal. Example: press at rawY 400, release at rawY 500
                        // after 600 ms with 30 px of sideways travel gives moveY 100 and moveX 50;
                        // since 100 > 70 and 100 > 50, the first branch runs. A 60 px drag, or one
                        // taking 1200 ms, changes nothing.
                        float moveX = Math.abs(startX-endX)+20;
                        float moveY = startY-endY;
                        Long ms = endTM - startTM;


                        // Runs on every release in "S" mode, taps included. A tapped cell is still
                        // selected because the grid runs its item click after this listener
                        // returns, and that click sets whereBasDt again.
                        whereBasDt = "00010101";
                        if (moveY > 0 && Math.abs(moveY) > 70 && Math.abs(moveY)>moveX && ms<1000) {
                            // 익월(위로 슬라이드)
                            ((MainActivity) MainActivity.mContext).basYm = Common.getBfAfMonth(((MainActivity) MainActivity.mContext).basYm, "1");
                            ((MainActivity) MainActivity.mContext).xml_basym.setText(Common.getTzdateYm(((MainActivity) MainActivity.mContext).basYm));
                            // The month is owned by MainActivity. Its basYm has just been moved
                            // with getBfAfMonth and its header text updated, and the value is
                            // copied here so the fragment and the activity agree.
                            whereBasYm = ((MainActivity) MainActivity.mContext).basYm;
                            setBasYm(whereBasYm);

                            calendar = Calendar.getInstance();
                            calendar.setTime(Common.getDateFromString(whereBasYm+"01")); // basYm과 동일하게
                            setCalendar(calendar);
                            setListviewData();
                            xml_listview.setSelection(listviewPosition); // 기존 위치로 설정
                        }
                        else if (moveY < 0 && Math.abs(moveY) > 70 && Math.abs(moveY)>moveX && ms<1000) {
                            // 전월(아래로 슬라이드)
                            ((MainActivity) MainActivity.mContext).basYm = Common.getBfAfMonth(((MainActivity) MainActivity.mContext).basYm, "2");
                            ((MainActivity) MainActivity.mContext).xml_basym.setText(Common.getTzdateYm(((MainActivity) MainActivity.mContext).basYm));
                            // Same steps with getBfAfMonth flag "2", taken when the release point
                            // is above the press point.
                            whereBasYm = ((MainActivity) MainActivity.mContext).basYm;
                            setBasYm(whereBasYm);

                            calendar = Calendar.getInstance();
                            calendar.setTime(Common.getDateFromString(whereBasYm+"01")); // basYm과 동일하게
                            setCalendar(calendar);
                            setListviewData();
                            xml_listview.setSelection(listviewPosition); // 기존 위치로 설정
                        }

                        // checkbox 초기화
                        xml_check_all.setChecked(false);
                        // The check-all box is reset after every release in "S" mode, whether or
                        // not the month changed.
                        xml_checkbox.setVisibility(View.VISIBLE);
                        xml_checkbox_checked.setVisibility(View.GONE);
                    }

                }
                
                return false;
            }
        });

        // 리스트뷰 클릭 시
        xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

                // 현재 보이는 첫 위치 저장(0이 아니면 +1 보정)
                listviewPosition = xml_listview.getFirstVisiblePosition();
                // Any non-zero first visible index gets +1 before setSelection uses it later.
                // Example: with row 5 at the top, listviewPosition becomes 6; a list scrolled to
                // the top stays at 0.
                if(listviewPosition!=0)listviewPosition=listviewPosition+1;

                // 위치값을 사용해 아이템을 검색
                TdsNote item = (TdsNote) parent.getItemAtPosition(position);
                // A row with no TdsNote, such as the footer view added by setListviewData, is
                // ignored.
                if (item == null) {

                    return;
                }

                // 단순 보기 모드
                if (choicdMode.equals("S")) {

                    // Checklists (note_type "2") open NoteChecklistActivity. Every other type
                    // opens NoteMemoActivity and passes its note_type through.
                    if (item.get_note_type().equals("2")) {
                        Intent intent = new Intent(getContext(), NoteChecklistActivity.class);
                        intent.putExtra("itemview_ds", 1);
                        intent.putExtra("reg_sqno", item.get_reg_sqno());
                        intent.putExtra("viewpager_ds", item.get_viewpager_ds());
                        intent.putExtra("ocu_dt", item.get_ocu_dt());
                        intent.putExtra("search_word", "");
                        intent.putExtra("checklist_reg_sqno", 0);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), NoteMemoActivity.class);
                        intent.putExtra("itemview_ds", 1);
                        intent.putExtra("reg_sqno", item.get_reg_sqno());
                        intent.putExtra("viewpager_ds", item.get_viewpager_ds());
                        intent.putExtra("note_type", item.get_note_type());
                        intent.putExtra("ocu_dt", item.get_ocu_dt());
                        intent.putExtra("search_word", "");
                        startActivity(intent);
                    }

                }
                // 멀티 체크 모드
                else {
                    // 체크되지 않은 상태였을 경우
                    if (adapter.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
                        // position indexes the adapter's list directly, which works because the
                        // list has no header rows. multi_choice_yn is the per-row mark and
                        // choiceCnt is its running count. The label reads "marked/total", where
                        // total is the day's note count written by setListviewData.
                        choiceCnt++;
                        xml_multichoice_cnt.setText(String.valueOf(choiceCnt)+"/"+xml_category_memo_cnt.getText().toString());

                        adapter.getArrayList().get(position).set_multi_choice_yn("Y");
                        adapter.notifyDataSetChanged();

                    }
                    // 체크되어있는 상태였을 경우
                    else {
                        choiceCnt--;
                        xml_multichoice_cnt.setText(String.valueOf(choiceCnt)+"/"+xml_category_memo_cnt.getText().toString());

                        adapter.getArrayList().get(position).set_multi_choice_yn("N");
                        adapter.notifyDataSetChanged();
                    }

                    // 선택 건수가 0이면 단순 보기 모드로 복귀
                    if (choiceCnt == 0) {


                        choicdMode = "S";
                        xml_select_basym_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity) MainActivity.mContext).enableToolbarClick();
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);

                    }
                }

            }
        });

        xml_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

                // 현재 보이는 첫 위치 저장(0이 아니면 +1 보정)
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if(listviewPosition!=0)listviewPosition=listviewPosition+1;

                // 위치값을 사용해 아이템을 검색
                TdsNote item = (TdsNote) parent.getItemAtPosition(position);
                // Returning true still consumes the press when the row has no note.
                if (item == null) {

                    return true;
                }

                // 단순 보기 모드일 경우 멀티 체크 모드로 변경
                if (choicdMode.equals("S")) {

                    // 변수 초기화 및 설정
                    choicdMode = "M";
                    // Entering "M": the count starts at 0, the month bar and add button are
                    // hidden, MainActivity's toolbar is disabled and the action bar is shown with
                    // fixed colors. The same press then marks its row below, so the count becomes
                    // 1.
                    choiceCnt = 0;
                    xml_select_basym_layout.setVisibility(View.GONE);
                    xml_multichoice_layout.setVisibility(View.VISIBLE);
                    ((MainActivity) MainActivity.mContext).disableToolbarClick();
                    xml_insert_btn_layout.setVisibility(View.GONE);

                    xml_calendar_line4.setVisibility(View.VISIBLE);
                    xml_multichoice_layout.setBackgroundColor(Color.parseColor("#F2F2F2"));
                    xml_multichoice_cnt.setTextColor(Color.parseColor("#2A2A2A"));
                    xml_multichoice_copy_icon.setColorFilter(Color.parseColor("#424242"));
                    xml_multichoice_move_icon.setColorFilter(Color.parseColor("#424242"));
                    xml_multichoice_delete_icon.setColorFilter(Color.parseColor("#424242"));
                    xml_multichoice_share_icon.setColorFilter(Color.parseColor("#424242"));

                }

                // 체크되지 않은 상태였을 경우
                if (adapter.getArrayList().get(position).get_multi_choice_yn().equals("N"))
                {
                    choiceCnt++;
                    // setItemChecked keeps the ListView's checked positions, which copy, move,
                    // share and delete read through getCheckedItemPositions, in step with
                    // multi_choice_yn.
                    xml_listview.setItemChecked(position, true);
                    xml_multichoice_cnt.setText(String.valueOf(choiceCnt)+"/"+xml_category_memo_cnt.getText().toString());

                    adapter.getArrayList().get(position).set_multi_choice_yn("Y");
                    adapter.notifyDataSetChanged();

                }
                // 체크되어있는 상태였을 경우
                else
                {
                    choiceCnt--;
                    xml_listview.setItemChecked(position, false);
                    xml_multichoice_cnt.setText(String.valueOf(choiceCnt)+"/"+xml_category_memo_cnt.getText().toString());

                    adapter.getArrayList().get(position).set_multi_choice_yn("N");
                    adapter.notifyDataSetChanged();
                }

                // 선택 건수가 0이면 단순 보기 모드로 복귀
                if(choiceCnt==0)
                {
                    choicdMode = "S";
                    xml_select_basym_layout.setVisibility(View.VISIBLE);
                    xml_multichoice_layout.setVisibility(View.GONE);
                    ((MainActivity) MainActivity.mContext).enableToolbarClick();
                    xml_insert_btn_layout.setVisibility(View.VISIBLE);
                    xml_calendar_line4.setVisibility(View.GONE);
                }

                // Consuming the long press stops the list from following it with an item click,
                // which would otherwise toggle the same row straight back.
                return true;
            }
        });

        // 메모 복사 버튼 클릭
        xml_multichoice_copy_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int year;
                int month;
                int day;

                // The picker opens on today's date. Calendar.MONTH is zero-based, which is also
                // what DatePickerDialog expects.
                Calendar today = Calendar.getInstance();
                today.setTime(Common.getDateFromString(Common.getCurrentDate()));
                year = today.get(Calendar.YEAR);
                month = today.get(Calendar.MONTH);
                day = today.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog date;
                date = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
                                          int dayOfMonth) {

                        String selectDate;
                        // selectedMonth is zero-based, hence the +1. Month and day are zero-padded
                        // so selectDate is an eight-character yyyyMMdd string in the same form as
                        // OCU_DT.
                        selectDate = Integer.toString(selectedYear)
                                +String.format("%02d", selectedMonth+1)
                                +String.format("%02d", dayOfMonth);

                        SQLiteDatabase rdb;
                        DBHelper mDBHelper = new DBHelper(getContext());
                        rdb = mDBHelper.getWritableDatabase();

                        // Checked ListView positions are mapped to notes at the same index in the
                        // adapter's list, walking from the last row to the first.
                        SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();
                        int totalCnt = adapter.getCount();

                        for (int i = totalCnt - 1; i >= 0; i--) {
                            if (sparseBooleanArray.get(i)) {

                                // INSERT ... SELECT duplicates the note with OCU_DT replaced by
                                // selectDate; REG_SQNO is not in the column list. The copy's key
                                // is then read as MAX(REG_SQNO), which relies on this insert
                                // having produced the table's highest key. The source note's
                                // TB_CHECK_LST rows are duplicated under that key with their sort
                                // order, text, check state and alarm; a memo with no items copies
                                // none.
                                rdb.execSQL("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, CATEGORY_REG_SQNO, BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO,                          CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, ALARM_DTM, CHECK_DTM, BOOKMARK_YN) SELECT VIEWPAGER_DS, NOTE_TYPE, '"+ selectDate +"', OCU_TM, CATEGORY_REG_SQNO, BF_CATEGORY_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO,       CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, ALARM_DTM, CHECK_DTM, BOOKMARK_YN  FROM TB_NOTE_DTL WHERE REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno());

                                // 최종 insert 한 No 가져오기
                                Cursor cursor = rdb.rawQuery("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL",null);
                                cursor.moveToFirst();

                                // 체크리스트 정보 추가
                                rdb.execSQL("INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM) SELECT " + cursor.getInt(0) + ", SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM  FROM TB_CHECK_LST WHERE NOTE_REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno());
                                cursor.close();


                            }
                        }

                        rdb.close();

                        // Refreshes the grid counts. setCalendar reads the calendar field, which
                        // onResume and the grid handlers set to day 1 of whereBasYm.
                        setCalendar(calendar);
                        xml_listview.clearChoices();
                        adapter.notifyDataSetChanged();

                        xml_category_memo_cnt.setText(Integer.toString(Integer.parseInt(xml_category_memo_cnt.getText().toString()) - choiceCnt));


                        choicdMode = "S";
                        choiceCnt = 0;
                        xml_select_basym_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity) MainActivity.mContext).enableToolbarClick();
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);


                        // 현재 보이는 첫 위치 저장(0이 아니면 +1 보정)
                        int position = xml_listview.getFirstVisiblePosition();
                        if(position!=0)position=position+1;
                        // setListviewData builds a new adapter, so the scroll position is taken
                        // beforehand and restored afterward.
                        setListviewData();
                        xml_listview.setSelection(position);
                    }
                }, year, month, day);
                date.show();

            }
        });
        
        // 메모 일정변경 버튼 클릭
        xml_multichoice_move_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int year;
                int month;
                int day;

                Calendar today = Calendar.getInstance();
                today.setTime(Common.getDateFromString(Common.getCurrentDate()));
                year = today.get(Calendar.YEAR);
                month = today.get(Calendar.MONTH);
                day = today.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog date;
                date = new DatePickerDialog(getContext(),new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int selectedYear, int selectedMonth,
                                          int dayOfMonth) {

                        String selectDate;
                        selectDate = Integer.toString(selectedYear)
                                +String.format("%02d",selectedMonth+1)
                                +String.format("%02d",dayOfMonth);

                        SQLiteDatabase rdb;
                        DBHelper mDBHelper = new DBHelper(getContext());
                        rdb = mDBHelper.getWritableDatabase();

                        SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();
                        int totalCnt = adapter.getCount();


                        // Each checked note gets OCU_DT set to the chosen day. It leaves this
                        // day's list and, when the day is in another month, this month's grid
                        // counts as well.
                        for (int i = totalCnt - 1; i >= 0; i--) {
                            if (sparseBooleanArray.get(i)) {

                                // 현재 게시글 내용 업데이트
                                rdb.execSQL("UPDATE TB_NOTE_DTL   SET OCU_DT = "+selectDate+" WHERE REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno());

                            }
                        }

                        rdb.close();
                        setCalendar(calendar);
                        xml_listview.clearChoices();
                        adapter.notifyDataSetChanged();

                        xml_category_memo_cnt.setText(Integer.toString(Integer.parseInt(xml_category_memo_cnt.getText().toString()) - choiceCnt));

                        choicdMode = "S";
                        choiceCnt = 0;
                        xml_select_basym_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity) MainActivity.mContext).enableToolbarClick();
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);

                        // 현재 보이는 첫 위치 저장(0이 아니면 +1 보정)
                        int position = xml_listview.getFirstVisiblePosition();
                        if(position!=0)position=position+1;
                        setListviewData();
                        xml_listview.setSelection(position);
                    }
                }, year, month, day);
                date.show();
            }
        });

        // 메모 공유 버튼 클릭
        xml_multichoice_share_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();
                int totalCnt = adapter.getCount();
                // rowCnt counts the titles written so far, and the newline is left out after the
                // choiceCnt-th one. Two marked notes titled A and B give "- A\n- B". This walk
                // runs in list order and depends on choiceCnt equalling the number of checked
                // positions. Sharing keeps "M" mode and the marks.
                int rowCnt = 1;
                String selectStr = "";

                for (int i = 0; i <= totalCnt - 1; i++) {
                    if (sparseBooleanArray.get(i)) {

                        if (rowCnt == choiceCnt) {
                            selectStr += "- " + adapter.getArrayList().get(i).get_note_title();
                        } else {
                            selectStr += "- " + adapter.getArrayList().get(i).get_note_title() +"\n";
                        }

                        rowCnt++;

                    }
                }

                // The text is sent as plain-text ACTION_SEND through the system chooser. If no app
                // can receive it, ActivityNotFoundException is caught and a short "Error" toast is
                // shown.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra(Intent.EXTRA_TEXT, selectStr);

                try {
                    startActivity(Intent.createChooser(intent, null));

                } catch (ActivityNotFoundException ex) {

                    showToast("Error");
                }
            }
        });

        // 메모 삭제 버튼 클릭
        xml_multichoice_delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion runs only from the positive button. The negative button just dismisses
                // the dialog.
                AlertDialog.Builder confirmMessage = new AlertDialog.Builder(getContext());
                confirmMessage.setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SQLiteDatabase rdb;
                        DBHelper mDBHelper = new DBHelper(getContext());
                        rdb = mDBHelper.getWritableDatabase();

                        SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();

                        int totalCnt = adapter.getCount();

                        // The walk must go in descending order because each match is also removed
                        // from the adapter's list. Removing index i shifts only the rows after it,
                        // so lower checked indexes still point to their notes.
                        for (int i = totalCnt - 1; i >= 0; i--) {
                            // The delete is soft: DEL_YN becomes 'Y' and DEL_DTM is bound to the
                            // current time. The listing and counting queries in this class all
                            // require DEL_YN = 'N', so the note disappears from both the grid and
                            // the list.
                            if (sparseBooleanArray.get(i)) {

                                // 현재 게시글 내용 업데이트
                                rdb.execSQL("UPDATE TB_NOTE_DTL   SET DEL_YN = 'Y'     , DEL_DTM = ? WHERE REG_SQNO = " + adapter.getArrayList().get(i).get_reg_sqno(), new String[]{Common.getCurrentDateTime()});
                                adapter.getArrayList().remove(i);

                            }
                        }

                        rdb.close();

                        setCalendar(calendar);
                        xml_listview.clearChoices();
                        adapter.notifyDataSetChanged();

                        xml_category_memo_cnt.setText(Integer.toString(Integer.parseInt(xml_category_memo_cnt.getText().toString()) - choiceCnt));

                        choicdMode = "S";
                        choiceCnt = 0;
                        xml_select_basym_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity) MainActivity.mContext).enableToolbarClick();
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);


                        // 현재 보이는 첫 위치 저장(0이 아니면 +1 보정)
                        int position = xml_listview.getFirstVisiblePosition();
                        if(position!=0)position=position+1;
                        setListviewData();
                        xml_listview.setSelection(position);
                        dialog.dismiss();
                    }
                });
                confirmMessage.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                confirmMessage.setTitle(getString(R.string.common_delete));
                confirmMessage.setMessage(getString(R.string.common_message_delete_confirm));
                confirmMessage.show();

            }
        });

        // 메모 등록 버튼 클릭
        xml_insert_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 현재 보이는 첫 위치 저장(0이 아니면 +1 보정)
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if(listviewPosition!=0)listviewPosition=listviewPosition+1;

                // Same fallback as the grid long press: with no day selected, the new note is
                // dated today.
                String ocuDt;
                if(whereBasDt.equals("00010101")) {
                    ocuDt = Common.getCurrentDate();
                } else {
                    ocuDt = whereBasDt;
                }

                mainListNoteAddDialog = new MainListNoteAddDialog(getContext(), "2", color1, new MainListNoteAddDialog.MainAddDialogListener() {
                    @Override
                    public void mainAddDialogEvent(int choice_no) {
                        if( choice_no == 1 ) { // 메모
                            Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                            intent.putExtra("itemview_ds", 2);
                            intent.putExtra("reg_sqno", 0);
                            intent.putExtra("viewpager_ds", "1");
                            intent.putExtra("note_type", "1");
                            intent.putExtra("folder_note_lock_yn", "N");
                            intent.putExtra("passNotificationLock","N");
                            intent.putExtra("ocu_dt", ocuDt);
                            intent.putExtra("search_word", "");
                            intent.putExtra("memoFolderNo", 2);
                            startActivity(intent);
                        }
                        else if ( choice_no == 2 ) { // 체크리스트
                            Intent intent = new Intent(getActivity(), NoteChecklistActivity.class);
                            intent.putExtra("itemview_ds", 2);
                            intent.putExtra("reg_sqno", 0);
                            intent.putExtra("viewpager_ds", "1");
                            intent.putExtra("folder_note_lock_yn", "N");
                            intent.putExtra("passNotificationLock","N");
                            intent.putExtra("ocu_dt", ocuDt);
                            intent.putExtra("search_word", "");
                            intent.putExtra("checklist_reg_sqno", 0);
                            intent.putExtra("memoFolderNo", 2);
                            startActivity(intent);
                        }
                        else if ( choice_no == 3 ) { // 일기
                            Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                            intent.putExtra("itemview_ds", 2);
                            intent.putExtra("reg_sqno", 0);
                            intent.putExtra("viewpager_ds", "1");
                            intent.putExtra("note_type", "3");
                            intent.putExtra("folder_note_lock_yn", "N");
                            intent.putExtra("passNotificationLock","N");
                            intent.putExtra("ocu_dt", ocuDt);
                            intent.putExtra("search_word", "");
                            intent.putExtra("memoFolderNo", 2);
                            startActivity(intent);
                        }
                    }
                });
                mainListNoteAddDialog.show();
            }
        });

        // 모두 체크하기 버튼
        xml_check_all_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flips the box and writes the matching CHLST_COMPLETE_YN value to the day's notes
                // in a single UPDATE, stamping CHECK_DTM with the current time. The icon
                // visibility follows the new state.
                SQLiteDatabase rdb;
                DBHelper mDBHelper = new DBHelper(getContext());
                rdb = mDBHelper.getWritableDatabase();

                if (xml_check_all.isChecked())
                {
                    xml_check_all.setChecked(false);
                    xml_checkbox.setVisibility(View.VISIBLE);
                    xml_checkbox_checked.setVisibility(View.GONE);
                    // Only the selected day's calendar notes, the ones listed; with no day selected
                    // ("00010101") no note matches.
                    rdb.execSQL("UPDATE TB_NOTE_DTL   SET CHLST_COMPLETE_YN = 'N'     , CHECK_DTM = '" + Common.getCurrentDateTime() + "' WHERE OCU_DT = '" + whereBasDt + "'   AND VIEWPAGER_DS = '1'   AND DEL_YN = 'N'");

                }
                else {
                    xml_check_all.setChecked(true);
                    xml_checkbox.setVisibility(View.GONE);
                    xml_checkbox_checked.setVisibility(View.VISIBLE);
                    rdb.execSQL("UPDATE TB_NOTE_DTL   SET CHLST_COMPLETE_YN = 'Y'     , CHECK_DTM = '" + Common.getCurrentDateTime() + "' WHERE OCU_DT = '" + whereBasDt + "'   AND VIEWPAGER_DS = '1'   AND DEL_YN = 'N'");
                }

                rdb.close();

                // 현재 보이는 첫 위치 저장(0이 아니면 +1 보정)
                int position = xml_listview.getFirstVisiblePosition();
                if(position!=0)position=position+1;
                // Both the grid's checked counts and the list change, so both are rebuilt while
                // the scroll position is kept.
                setCalendar(calendar);
                setListviewData();
                xml_listview.setSelection(position);
            }
        });

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // 테마 설정
        setTheme();

        //sharePreferences 연결
        sharedPref = getActivity().getSharedPreferences("SN_prefs",Context.MODE_PRIVATE);
        // Read again on every resume, so changes made to the preference file while this fragment
        // was paused are picked up.
        integratedPassword = sharedPref.getString("integratedPassword","N");

        // 데이터 세팅
        calendar = Calendar.getInstance();
        // Runs after setTheme so color1 is loaded before the grid adapter is created. It also
        // resets calendar to day 1 of whereBasYm, which the later handlers pass back to
        // setCalendar.
        calendar.setTime(Common.getDateFromString(whereBasYm+"01")); // basYm과 동일하게
        setCalendar(calendar);

        // Any marking left from before the pause is dropped: mode back to "S", count 0, action bar
        // hidden, toolbar enabled again. The multi_choice_yn marks go with the old adapter, which
        // setListviewData below replaces.
        choicdMode = "S";
        choiceCnt = 0;
        xml_multichoice_layout.setVisibility(View.GONE);
        ((MainActivity) MainActivity.mContext).enableToolbarClick();
        xml_insert_btn_layout.setVisibility(View.VISIBLE);

        //sharePreferences 연결
        sharedPref = getActivity().getSharedPreferences("SN_prefs",Context.MODE_PRIVATE);
        diaryLock = sharedPref.getString("diaryLock","N");

        setListviewData();
        // Returning from a note screen lands near the row that was opened, because the tap that
        // opened it saved listviewPosition.
        xml_listview.setSelection(listviewPosition); // 기존 위치로 설정
    }

    // 지정 받은 년/월 설정
    public void setBasYm(String whereBasYm) {

        // Updates only the header label. Callers store the month itself in whereBasYm, and the
        // text comes from Common.getTzdateYm.
        xml_basym.setText(Common.getTzdateYm(whereBasYm));

    }

    public void setTheme() {

        SQLiteDatabase rdb;
        Cursor cursor;
        // TB_SET_BSC must already contain COLOR1 and COLOR2 rows, because each value is read from
        // column 0 of the first row returned.
        DBHelper mDBHelper = new DBHelper(super.getContext());
        rdb = mDBHelper.getWritableDatabase();

        // COLOR1 가져오기
        cursor = rdb.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'",null);
        cursor.moveToFirst();
        color1 = cursor.getString(0);
        cursor.close();
        // COLOR2 가져오기
        cursor = rdb.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR2'",null);
        cursor.moveToFirst();
        color2 = cursor.getString(0);
        cursor.close();

        rdb.close();

        // 테마 세팅
        xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_frame_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));

        xml_select_basym_layout.setBackgroundColor(Color.parseColor(Common.memoWColor));

        xml_calendar_line1.setBackgroundColor(Color.parseColor(Common.memoLColor));
        xml_calendar_line2.setBackgroundColor(Color.parseColor(Common.memoLColor));
        xml_calendar_line3.setBackgroundColor(Color.parseColor(Common.memoLColor));
        xml_calendar_line4.setBackgroundColor(Color.parseColor(Common.memoLColor));
        xml_calendar_line5.setBackgroundColor(Color.parseColor(Common.memoLColor));

        xml_basym.setTextColor(Color.parseColor(Common.memoTColor));

        xml_basym_memo_cnt.setTextColor(Color.parseColor(Common.memoTColor));
        xml_basym_memo_cnt_percent.setTextColor(Color.parseColor(Common.memoTColor));
        xml_basym_leftbtn.setColorFilter(Color.parseColor(Common.memoTColor));
        xml_basym_rightbtn.setColorFilter(Color.parseColor(Common.memoTColor));
        xml_no_data.setTextColor(Color.parseColor("#6E6E6E"));

        xml_checkbox.setColorFilter(Color.parseColor("#585858"));
        xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));

        xml_expand_less.setColorFilter(Color.parseColor("#424242"));
        // color1 tints the add button here and is also handed to both adapters and to the add-note
        // dialog.
        xml_insert_btn.setColorFilter(Color.parseColor(color1));

        xml_dow_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_dow_mon.setTextColor(Color.parseColor(Common.memoTColor));
        xml_dow_tue.setTextColor(Color.parseColor(Common.memoTColor));
        xml_dow_wed.setTextColor(Color.parseColor(Common.memoTColor));
        xml_dow_thu.setTextColor(Color.parseColor(Common.memoTColor));
        xml_dow_fri.setTextColor(Color.parseColor(Common.memoTColor));

        xml_calendar_expand_layout.setBackgroundColor(Color.parseColor("#F2F2F2"));
        xml_calendar_expand.setColorFilter(Color.parseColor(Common.memoTColor));
    }

    // 하단 메시지 보기
    private void showToast(String message)
    {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    // 하단 메시지 보기2(토스트 강제 종료)
    private void showToast2(String message)
    {
        final Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        toast.show();

        // Cancels the toast after 500 ms, ahead of its short duration. The no-argument Handler
        // binds to the calling thread's Looper, so this must be called from a thread that has one,
        // such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }

    // 키보드 강제 보이기
    public void showKeyboard(View v) {
        // Focus is requested first because the input method shows the keyboard for the focused
        // view.
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    // 키보드 강제 제거/ 생성
    public void toggleKeyboardDialog(View v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput with SHOW_FORCED flips the keyboard state, opening it when hidden and
        // closing it when shown, whichever view v is.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    // 선택 일자 메모 목록 조회
    public void setListviewData() {

        SQLiteDatabase rdb;
        Cursor cursor;
        DBHelper mDBHelper = new DBHelper(super.getContext());
        // Reads the display settings, builds a new adapter, runs one query for the notes of
        // whereBasDt and attaches the result. Each TB_SET_BSC key read here must exist, since each
        // value is taken from the first row without checking for one.
        rdb = mDBHelper.getWritableDatabase();

        // 메모 기본설정 가져오기
        cursor = rdb.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_SORT'",null);
        cursor.moveToFirst();
        String settingDefaultSort = cursor.getString(0);
        cursor.close();
        // 메모 세부설정 가져오기
        cursor = rdb.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_VIEW_DETAILS'",null);
        cursor.moveToFirst();
        String settingViewDetails = cursor.getString(0);
        cursor.close();
        // 체크된 메모 하단 이동 설정 가져오기
        cursor = rdb.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'",null);
        cursor.moveToFirst();
        String settingMoveCheckedItem = cursor.getString(0);
        cursor.close();
        // 체크된 메모 목록 숨기기 설정 가져오기
        cursor = rdb.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_HIDE_CHECKED_ITEM'",null);
        cursor.moveToFirst();
        String settingHideCheckedItem = cursor.getString(0);
        cursor.close();
        // With hiding on, completed notes (CHLST_COMPLETE_YN 'Y') are left out; the setting
        // becomes an extra WHERE condition appended to the query below.
        if (settingHideCheckedItem.equals("Y")) {
            settingHideCheckedItem = "   AND A.CHLST_COMPLETE_YN = 'N'";
        } else {
            settingHideCheckedItem = "";
        }
        // 메모 글씨 크기

        cursor = rdb.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'",null);
        cursor.moveToFirst();
        String settingFontSize = cursor.getString(0);
        cursor.close();

        String query;

        // 기본 정렬 = UPD_DTM DESC, REG_SQNO DESC
        ListView xml_listview = xml_rootview.findViewById(R.id.xml_listview);
        // The local xml_listview shadows the field but finds the same id in the same root view, so
        // both refer to one ListView.
        adapter = new MainCalendarlistListviewAdapter(color1, whereBasDt, settingDefaultSort, xml_listview, settingViewDetails, settingFontSize, calendar);
        // Sort codes: "0" puts the newest update first. "1" puts notes with a future alarm first,
        // latest alarm first, and everything else shares the fixed constant and follows by newest
        // update. "2" sorts by title, or by content when the title is empty. "3" sorts by date and
        // then by that title. Any other code keeps the default set here.
        query = " ORDER BY A.UPD_DTM DESC, A.REG_SQNO DESC";

        // 정렬 설정에 따른 ORDER BY 구성
        if (settingDefaultSort.equals("0")) {
            query = " ORDER BY A.UPD_DTM DESC, A.REG_SQNO DESC";
        } else if (settingDefaultSort.equals("1")) {
            query = " ORDER BY CASE WHEN A.ALARM_DTM > '" + Common.getCurrentDateTime() + "' THEN A.ALARM_DTM ELSE '00010101010101' END DESC, A.UPD_DTM DESC";
        } else if (settingDefaultSort.equals("2")) {
            query = " ORDER BY CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC";
        } else if (settingDefaultSort.equals("3")) {
            query = " ORDER BY A.OCU_DT, CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC";
        }

        // OCU_DT must both start with whereBasYm and equal whereBasDt, so a day outside the shown
        // month, or the "00010101" sentinel, returns no rows. Column 8 returns the content as
        // NOTE_TITLE when the title is empty, and column 6 is always an empty FOLDER_NAME.
        cursor = rdb.rawQuery("SELECT A.REG_SQNO, A.VIEWPAGER_DS, A.NOTE_TYPE, A.OCU_DT, A.OCU_TM, A.FOLDER_REG_SQNO, " +
                "'' AS FOLDER_NAME, A.BF_FOLDER_REG_SQNO     , " +
                "CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END AS NOTE_TITLE     , " +
                "A.NOTE_CONTENT, A.COLOR_NO, A.CHLST_COMPLETE_YN, A.PIN_YN     , A.LOCK_YN     , A.ALARM_YN, " +
                "A.DEL_YN, A.REG_DTM, A.UPD_DTM, A.USE_DTM, A.DEL_DTM, A.ALARM_DTM, A.BOOKMARK_YN  " +
                "FROM TB_NOTE_DTL A WHERE A.DEL_YN = 'N'   " +
                "AND A.VIEWPAGER_DS = '1'" + settingHideCheckedItem + "   " +
                "AND A.OCU_DT LIKE '" + whereBasYm+"%'   " +
                "AND A.OCU_DT = '" + whereBasDt + "'"
                + query, null);

        int memoCnt = 0;

        // 조회된 메모를 어댑터에 추가
        while(cursor.moveToNext()) {
            int reg_sqno = cursor.getInt(0);
            String viewpagerDs = cursor.getString(1);
            String note_type = cursor.getString(2);
            String ocu_dt = cursor.getString(3);
            String ocuTm = cursor.getString(4);
            int folder_reg_sqno = cursor.getInt(5);
            String folderName = cursor.getString(6);
            int bfFolderRegSqno = cursor.getInt(7);
            String noteTitle = cursor.getString(8);
            String noteContent = cursor.getString(9);
            String colorNo = cursor.getString(10);
            String chlstCompleteYn = cursor.getString(11);
            String pinYn = cursor.getString(12);
            String lockYn = cursor.getString(13);
            String alarmYn = cursor.getString(14);
            String delYn = cursor.getString(15);
            String regDtm = cursor.getString(16);
            String updDtm = cursor.getString(17);
            String useDtm = cursor.getString(18);
            String delDtm = cursor.getString(19);
            String alarmDtm = cursor.getString(20);
            String bookmarkYn = cursor.getString(21);

            String nowDtm = Common.getCurrentDateTime();

            // An alarm counts only when ALARM_YN is 'Y' and its time, parsed as a long, is still
            // later than now. The && keeps alarmDtm from being parsed when the flag is off.
            if (alarmYn.equals("Y") && Long.parseLong(nowDtm) < Long.parseLong(alarmDtm)) {
                alarmYn = "Y";
            } else {
                alarmYn = "N";
            }
            memoCnt ++;

            // 체크리스트일 경우 최근 알람이 있는 경우 업데이트
            if (note_type.equals("2")) {

                // For a checklist, the earliest future item alarm replaces the note's own alarm
                // when the note has no active alarm or the item's is sooner. Example: the note's
                // alarm has passed, so alarmYn is "N"; two items with future alarms give COUNT 2
                // and their MIN, which becomes alarmDtm with alarmYn "Y". The || skips parsing
                // alarmDtm when alarmYn is "N".
                Cursor cursorInlineCheck = rdb.rawQuery("SELECT COUNT(*), MIN(A.ALARM_DTM)  FROM TB_CHECK_LST A WHERE A.NOTE_REG_SQNO = " + reg_sqno + "   AND A.ALARM_DTM > '" + nowDtm + "'", null);
                cursorInlineCheck.moveToFirst();

                if (cursorInlineCheck.getInt(0) != 0) {
                    if (alarmYn.equals("N") || Long.parseLong(cursorInlineCheck.getString(1)) < Long.parseLong(alarmDtm)) {
                        alarmDtm = cursorInlineCheck.getString(1);
                        alarmYn = "Y";
                    }
                }
                cursorInlineCheck.close();
            }

            adapter.addItem(reg_sqno, viewpagerDs, note_type, ocu_dt, ocuTm, folder_reg_sqno, folderName, bfFolderRegSqno, noteTitle, noteContent, colorNo, chlstCompleteYn
                    , pinYn, lockYn, alarmYn, delYn, regDtm, updDtm, useDtm, delDtm, alarmDtm, bookmarkYn);
        }

        xml_listview.setAdapter(adapter);



        // memoCnt is the number of rows listed and becomes the total in the "marked/total" label
        // of "M" mode.
        xml_category_memo_cnt.setText(Integer.toString(memoCnt));

        // NODATA 유무
        if (cursor.getCount() == 0) {
            // With no rows, the list is hidden but keeps its space (INVISIBLE), and the no-data
            // text is shown instead.
            xml_listview.setVisibility(View.INVISIBLE);
            xml_no_data.setVisibility(View.VISIBLE);
        } else {
            xml_listview.setVisibility(View.VISIBLE);
            xml_no_data.setVisibility(View.INVISIBLE);
        }



        View footer =  getLayoutInflater().inflate(R.layout.footer_ffffff90, null, false);
        LinearLayout xml_footer_layout = footer.findViewById(R.id.xml_footer_layout);
        // footer 추가(화면 터치 여백)
        if (listviewFooterYN.equals("N") && cursor.getCount() != 0) {
            // The footer is attached only on the first call that finds rows, and listviewFooterYN
            // stops later calls adding another. A ListView keeps its footers across later
            // setAdapter calls.
            xml_listview.addFooterView(footer);
            listviewFooterYN = "Y";
        }

        xml_footer_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));

        cursor.close();
        rdb.close();
    }

    // 달력 데이터 셋팅(지정 받은 월 기준)
    public void setCalendar(Calendar c) {
        // Builds the grid for the month in c, which must be on day 1 of whereBasYm, and updates
        // the month total. c is moved back one month and restored during the build.
        SQLiteDatabase rdb;
        DBHelper mDBHelper = new DBHelper(getContext());
        rdb = mDBHelper.getWritableDatabase();

        // 지정 받은 월 데이터 조회
        Cursor cursorBasymInfo = rdb.rawQuery("SELECT COUNT(*)  FROM TB_NOTE_DTL A WHERE A.DEL_YN = 'N'   AND A.VIEWPAGER_DS = '1'   AND A.OCU_DT LIKE '"+ whereBasYm+"%'   AND (A.COLOR_NO = '" + whereColorNo + "' or '0' = '" + whereColorNo + "')", null);

        // 지정 받은 월 메모 건수 표시
        while( cursorBasymInfo.moveToNext() ) {
            // COUNT(*) returns one row, so this runs once. The COLOR_NO condition is true for
            // every row when whereColorNo is "0".
            xml_basym_memo_cnt.setText(Integer.toString(cursorBasymInfo.getInt(0)));
        }
        cursorBasymInfo.close();

        // 지정 받은 월 날짜별 데이터 조회
        Cursor cursorDayInfo = rdb.rawQuery("SELECT A.OCU_DT     , " +
                "SUM(1) AS MEMO_CNT     , " +
                "SUM(CASE WHEN A.CHLST_COMPLETE_YN = 'Y' THEN 1 ELSE 0 END) AS CHECKED_CNT     , " +
                "SUM(CASE WHEN A.NOTE_TYPE = '3' THEN 1 ELSE 0 END) AS DIARY_CNT  " +
                "FROM TB_NOTE_DTL A WHERE A.OCU_DT LIKE ?   AND A.VIEWPAGER_DS = '1'   AND A.DEL_YN = 'N' GROUP BY A.OCU_DT ORDER BY A.OCU_DT",
                new String[]{whereBasYm+"%"});

        // arrayDay arrayMap 생성(달력 정보 삽입을 위함)
        TdsDayCalendarlist item;
        // Rows come from the per-day query, ascending by date: MEMO_CNT counts every note,
        // CHECKED_CNT completed ones and DIARY_CNT note_type '3'. Only days that have notes get a
        // row, and unlike the month total this query has no COLOR_NO condition.
        ArrayList<TdsDayCalendarlist> arrayDayInfo = new ArrayList<TdsDayCalendarlist>();

        // 일자별 집계 데이터 담기
        while( cursorDayInfo.moveToNext() ) {
            item = new TdsDayCalendarlist();

            item.set_day("");
            item.set_in_month(true);
            item.set_ocu_dt(cursorDayInfo.getString(0));
            item.set_memo_cnt(cursorDayInfo.getInt(1));
            item.set_checklist_cnt(cursorDayInfo.getInt(2));
            item.set_diary_cnt(cursorDayInfo.getInt(3));

            arrayDayInfo.add(item);
        }
        cursorDayInfo.close();

        // Cleared in place because the previous grid adapter was built on this same list.
        arrayDay.clear();
        // 1일의 요일 및 말일 구하기
        int DayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // c is on day 1, so DAY_OF_WEEK is the weekday the month starts on and Endofmonth is the
        // month's length.
        int Endofmonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);


        // SETTING_WEEK_START_DAY must exist in TB_SET_BSC, because its first row is read directly.
        Cursor cursor_keySetting = rdb.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_WEEK_START_DAY'",null);
        cursor_keySetting.moveToFirst();

        int firstDayofWeek = 0;
        String key = cursor_keySetting.getString(0);
        cursor_keySetting.close();
        // 0:일요일, 1:월요일, 2:토요일, 그 외에는 언어/국가별 달력 시작요일
        if (key.equals("0")) {
            firstDayofWeek = Calendar.SUNDAY;
        } else if (key.equals("1")) {
            firstDayofWeek = Calendar.MONDAY;
        } else if (key.equals("2")) {
            firstDayofWeek = Calendar.SATURDAY;
        } else if ((strLanguage.equals("en") && strCountry.equals("GB")) || strLanguage.equals("de")    // 월요일 시작 언어/국가
                || (strLanguage.equals("es") && strCountry.equals("ES"))
                || (strLanguage.equals("fr") && strCountry.equals("FR")) || strLanguage.equals("it")
                || (strLanguage.equals("pt") && strCountry.equals("PT")) || strLanguage.equals("ru")
                || (strLanguage.equals("zh") && strCountry.equals("CN"))
                || strCountry.equals("AT") || strCountry.equals("BE")
                || strCountry.equals("BG") || strCountry.equals("CH") || strCountry.equals("CZ")
                || strCountry.equals("DK") || strCountry.equals("FI") || strCountry.equals("GR")
                || strCountry.equals("IE") || strCountry.equals("IS") || strCountry.equals("LU")
                || strCountry.equals("NL") || strCountry.equals("NO") || strCountry.equals("PL")
                || strCountry.equals("RO") || strCountry.equals("RS") || strCountry.equals("SE")
                || strCountry.equals("SI") || strCountry.equals("SK") || strCountry.equals("TR")
                || strCountry.equals("HU")) {
            firstDayofWeek = Calendar.MONDAY;
        } else {
            firstDayofWeek = Calendar.SUNDAY;
        }

        // 일요일 시작달력일 경우, dow 배치 설정
        if (firstDayofWeek == Calendar.SUNDAY) {
            // The seven header TextViews keep their names, but their labels rotate with the start
            // day. In all three layouts, value_day_week1 gets #EA4335, value_day_week7 gets
            // #4285F4 and the others #2A2A2A, whichever slot each label lands in.
            xml_dow_sun.setText(getString(R.string.value_day_week1));
            xml_dow_mon.setText(getString(R.string.value_day_week2));
            xml_dow_tue.setText(getString(R.string.value_day_week3));
            xml_dow_wed.setText(getString(R.string.value_day_week4));
            xml_dow_thu.setText(getString(R.string.value_day_week5));
            xml_dow_fri.setText(getString(R.string.value_day_week6));
            xml_dow_sat.setText(getString(R.string.value_day_week7));

            xml_dow_sun.setTextColor(Color.parseColor("#EA4335"));
            xml_dow_mon.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_tue.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_wed.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_thu.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_fri.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_sat.setTextColor(Color.parseColor("#4285F4"));
        }

        // 월요일 시작달력일경우, dow 배치 설정
        else if (firstDayofWeek == Calendar.MONDAY) {
            xml_dow_sun.setText(getString(R.string.value_day_week2));
            xml_dow_mon.setText(getString(R.string.value_day_week3));
            xml_dow_tue.setText(getString(R.string.value_day_week4));
            xml_dow_wed.setText(getString(R.string.value_day_week5));
            xml_dow_thu.setText(getString(R.string.value_day_week6));
            xml_dow_fri.setText(getString(R.string.value_day_week7));
            xml_dow_sat.setText(getString(R.string.value_day_week1));

            xml_dow_sun.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_mon.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_tue.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_wed.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_thu.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_fri.setTextColor(Color.parseColor("#4285F4"));
            xml_dow_sat.setTextColor(Color.parseColor("#EA4335"));
        }

        // 토요일 시작달력일경우, dow 배치 설정
        else if (firstDayofWeek == Calendar.SATURDAY) {
            xml_dow_sun.setText(getString(R.string.value_day_week7));
            xml_dow_mon.setText(getString(R.string.value_day_week1));
            xml_dow_tue.setText(getString(R.string.value_day_week2));
            xml_dow_wed.setText(getString(R.string.value_day_week3));
            xml_dow_thu.setText(getString(R.string.value_day_week4));
            xml_dow_fri.setText(getString(R.string.value_day_week5));
            xml_dow_sat.setText(getString(R.string.value_day_week6));

            xml_dow_sun.setTextColor(Color.parseColor("#4285F4"));
            xml_dow_mon.setTextColor(Color.parseColor("#EA4335"));
            xml_dow_tue.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_wed.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_thu.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_fri.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_sat.setTextColor(Color.parseColor("#2A2A2A"));
        }

        // 1일이 시작되는 전까지(요일값=시작요일일 경우 0)의 공백 그리드 개수 구하기
        int whiteDays = (DayOfWeek + 7 - firstDayofWeek) % 7;

        // 42칸 기준 다음 달 공백 그리드 개수 구하기(1부터 시작하는 반복 기준으로 +1)
        int whiteDays2 = 42-Endofmonth-whiteDays+1;

        // 그리드의 지난 달에 대한 공백 만들기
        int i;
        // Stepping c back one month gives the previous month's length, used to number the leading
        // cells. Because c is on day 1, the round trip restores the same date. Example: a 30-day
        // previous month with 2 leading cells shows 29 and 30.
        c.add(Calendar.MONTH, -1); // 현재 달에서 1 달 전으로 바꾸기
        int Endofmonth2 = c.getActualMaximum(Calendar.DAY_OF_MONTH); // 한 달의 끝 날짜 구하기
        int prevMonthFirstDay = Endofmonth2-whiteDays+1;
        c.add(Calendar.MONTH, 1); // 원상태로 돌리기
        TdsDayCalendarlist temptdsDayCalendarlist;
        // gridviewCnt counts leading and day cells only and chooses between 5 and 6 rows. Example:
        // a 31-day month starting on a Wednesday (4) with a Monday start (2) gives (4+7-2)%7 = 2
        // leading cells and whiteDays2 = 42-31-2+1 = 10. That makes 33 cells, at most 35, so
        // whiteDays2 drops to 3, the trailing loop adds 2 cells and the grid has 35. With 5
        // leading cells, 36 cells exceed 35, whiteDays2 stays 7 and 6 trailing cells make 42.
        int gridviewCnt = 0;
        for(i = 0; i < whiteDays; i++) {
            temptdsDayCalendarlist = new TdsDayCalendarlist();

            temptdsDayCalendarlist.set_day(Integer.toString(prevMonthFirstDay+i));
            temptdsDayCalendarlist.set_in_month(false);
            // Padding cells get ocu_dt "00010101" and year_month "000101", so a tap on one clears
            // the day selection and no counts attach to it.
            temptdsDayCalendarlist.set_ocu_dt("00010101");
            temptdsDayCalendarlist.set_memo_cnt(0);
            temptdsDayCalendarlist.set_checklist_cnt(0);
            temptdsDayCalendarlist.set_diary_cnt(0);
            temptdsDayCalendarlist.set_year_month("000101");

            gridviewCnt ++;
            arrayDay.add(temptdsDayCalendarlist);
        }

        // 현재 달의 날짜 부분과 관련있는 리스트들을 캘린더 그리드로 옮기기
        i = 0;
        // Day cells are merged with the sorted per-day rows using a single index i. A row is used
        // when its OCU_DT equals whereBasYm plus the two-digit day, which depends on the rows
        // being ascending and in exactly that yyyyMMdd form.
        TdsDayCalendarlist dayInfo = new TdsDayCalendarlist();
        int arrayDayInfoCnt = arrayDayInfo.size();
        boolean hasDayInfo = false;
        if (arrayDayInfoCnt != 0) {
            dayInfo = arrayDayInfo.get(i);
            hasDayInfo = true;
        }

        int j;
        for(j = 1; j <= Endofmonth; j++) {
            temptdsDayCalendarlist = new TdsDayCalendarlist();
            temptdsDayCalendarlist.set_day(Integer.toString(j));
            temptdsDayCalendarlist.set_in_month(true);

            // 조회된 일자별 데이터가 있으면 해당 일자와 비교
            if (hasDayInfo) {
                if (dayInfo.get_ocu_dt().equals(whereBasYm + String.format("%02d", j))) {

                    temptdsDayCalendarlist.set_ocu_dt(dayInfo.get_ocu_dt());
                    temptdsDayCalendarlist.set_memo_cnt(dayInfo.get_memo_cnt());
                    temptdsDayCalendarlist.set_checklist_cnt(dayInfo.get_checklist_cnt());
                    temptdsDayCalendarlist.set_diary_cnt(dayInfo.get_diary_cnt());

                    // Moving past the last row leaves dayInfo on it. Later days cannot match it
                    // again because each day's date is greater.
                    if (++i < arrayDayInfoCnt) {
                        dayInfo = arrayDayInfo.get(i);
                    }
                } else {
                    temptdsDayCalendarlist.set_ocu_dt(whereBasYm + String.format("%02d", j));

                    temptdsDayCalendarlist.set_memo_cnt(0);
                    temptdsDayCalendarlist.set_checklist_cnt(0);
                    temptdsDayCalendarlist.set_diary_cnt(0);
                }
            }
            else {
                temptdsDayCalendarlist.set_ocu_dt(whereBasYm + String.format("%02d", j));
                temptdsDayCalendarlist.set_memo_cnt(0);
                temptdsDayCalendarlist.set_checklist_cnt(0);
                temptdsDayCalendarlist.set_diary_cnt(0);
            }

            temptdsDayCalendarlist.set_year_month(whereBasYm);

            gridviewCnt ++;
            arrayDay.add(temptdsDayCalendarlist);
        }

        // 35칸 이내로 채워지는 경우 다음 달 공백 한 줄 제외
        if (gridviewCnt <= 35) {
            whiteDays2 = whiteDays2 - 7;
        }

        // 그리드의 다음 달에 대한 공백 만들기(1일부터)
        for(i = 1; i < whiteDays2; i++) {
            temptdsDayCalendarlist = new TdsDayCalendarlist();

            temptdsDayCalendarlist.set_day(Integer.toString(i));
            temptdsDayCalendarlist.set_in_month(false);
            temptdsDayCalendarlist.set_ocu_dt("00010101");
            temptdsDayCalendarlist.set_memo_cnt(0);
            temptdsDayCalendarlist.set_checklist_cnt(0);
            temptdsDayCalendarlist.set_diary_cnt(0);
            temptdsDayCalendarlist.set_year_month("000101");

            arrayDay.add(temptdsDayCalendarlist);
        }

        // A new grid adapter is created on each call with the current whereBasDt and start day, so
        // changes to either show up only after setCalendar runs again.
        mainCalendarlistGridviewAdapter = new MainCalendarlistGridviewAdapter(getContext(), R.layout.main_calendarlist_gridview, arrayDay, color1, whereBasDt,firstDayofWeek);
        xml_gridview.setAdapter(mainCalendarlistGridviewAdapter);

        rdb.close();
    }

}
