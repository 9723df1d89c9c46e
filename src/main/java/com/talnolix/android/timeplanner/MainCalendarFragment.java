/*
 * Shows a month of notes stored in SQLite in one of two layouts, chosen by MainActivity's
 * calendarDs: a full grid whose cells carry per-type counts and up to three note titles, or a
 * compact grid paired with a list of the notes for one selected date. onResume picks the layout,
 * then calls setCalendarfull, or setCalendarlist followed by setListviewData, and every handler
 * that changes data calls the same builders again to redraw. The month and date being viewed live
 * in whereBasYm and whereBasDt, which the query builders read directly instead of taking them as
 * parameters. A long press on the list enters a multi-select mode, tracked by choiceMode and
 * choiceCnt, from which the checked notes can be copied or moved to a picked date, recolored, or
 * flagged as deleted.
 */
package com.talnolix.android.timeplanner;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Each instance keeps its view references and query state in package-private fields; the listeners
 * registered in onCreateView read and rewrite these fields, and the builder methods below consume
 * them.
 */
public class MainCalendarFragment extends Fragment implements AdapterView.OnItemClickListener {

    // 광고
    private AdView adView;

    TextView xml_basym;
    ArrayList<TdsDay>     arrayDay;
    /**
     * Cell list behind the full grid. setCalendarfull clears and refills this same object on every
     * redraw, in display order: leading filler cells, one cell per day of the month, then trailing
     * filler.
     */
    ArrayList<TdsDayNote>                arrayDayNote;
    /**
     * Cell list behind the compact grid, refilled in place by setCalendarlist with 35 or 42 cells
     * depending on how many weeks the month spans.
     */
    ArrayList<TdsDayCalendarlist>        arrayDayCalendarlist;

    MainCalendarfullGridviewAdapter mainCalendarfullGridviewAdapter;
    MainCalendarlistGridviewAdapter mainCalendarlistGridviewAdapter;
    /**
     * Replaced by setListviewData on each reload. The multi-select handlers index its
     * getArrayList() with the positions the ListView reports, so the two must stay in step.
     */
    MainCalendarlistListviewAdapter mainCalendarlistListviewAdapter;

    /**
     * Set to the first day of whereBasYm by onResume in list mode and by the compact-grid clicks.
     * It is passed to the list adapter and reused by the copy, move and delete handlers to redraw
     * the compact grid, and it stays null until one of those paths runs.
     */
    Calendar calendar;
    View xml_rootview;

    TextView xml_multichoice_cnt;
    GridView xml_gridview;

    TextView xml_dow_sun;
    TextView xml_dow_mon;
    TextView xml_dow_tue;
    TextView xml_dow_wed;
    TextView xml_dow_thu;
    TextView xml_dow_fri;
    TextView xml_dow_sat;

    GridView       xml_gridview_calendarlist;
    ImageView      xml_multichoice_color_icon;
    ImageView      xml_multichoice_delete_icon;
    ImageView      xml_multichoice_move_icon;
    ImageView      xml_multichoice_copy_icon;
    ListView xml_listview;

    ImageView xml_insert_btn;

    LinearLayout xml_no_data_layout;
    TextView xml_no_data;
    LinearLayout xml_multichoice_layout;
    LinearLayout xml_multichoice_copy_layout;
    LinearLayout xml_multichoice_move_layout;
    LinearLayout xml_multichoice_color_layout;
    LinearLayout xml_multichoice_delete_layout;

    RelativeLayout xml_insert_btn_layout;

    String strLanguage, strCountry, strDisplayCountry;
    /**
     * Loaded from the COLOR1 setting only inside setCalendarfull. Dialogs and the list-mode
     * adapters receive whatever value it last held.
     */
    String color1;
    /**
     * Scroll offset saved when a list row is tapped or long-pressed, and restored with
     * setSelection after the list is rebuilt.
     */
    int    listviewPosition = 0;

    CommonYmDialog commonYmDialog;
    MainListNoteAddDialog mainListNoteAddDialog;
    ColorDialog colorDialog;

    /**
     * Sort key read once in onCreateView. "1" orders a day's titles by pending alarm, "2" by title
     * text, and any other value by UPD_DTM then REG_SQNO, both descending. It decides which three
     * titles a full-grid cell shows.
     */
    String   orderbySortNoCalendar = "0";
    /**
     * Becomes "Y" after the first non-empty load, so the footer view is added only once. The
     * footer stays attached to the same ListView across later setAdapter calls.
     */
    String   listviewFooterYN = "N";
    /**
     * Month prefix. Appending "01" gives the first-of-month string parsed into a Calendar;
     * appending a two-digit day gives a cell's OCU_DT; and with "%" appended, it filters every
     * query here to one month.
     */
    String   whereBasYm;
    /**
     * Date whose notes the list shows, and the default date for new notes in list mode. It starts
     * at today and changes on compact-grid clicks. The filler-cell value "00010101" can land here
     * when a filler cell is clicked.
     */
    String   whereBasDt = Common.getCurrentDate();
    /**
     * Either "S", where a list tap opens the note, or "M", where taps toggle selection. "M" is
     * entered by a long press and left when choiceCnt drops to 0 or when an action completes.
     */
    String   choiceMode = "S";
    /**
     * Number of rows marked in multi-select, shown as choiceCnt/noteCnt. It is reset to 0 on
     * entering and on leaving that mode.
     */
    int      choiceCnt = 0;
    /**
     * Row count from the last setListviewData call, used as the denominator of the selection
     * counter.
     */
    int      noteCnt = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once. Every findViewById below and every listener registered afterwards holds
        // references into this root, and setListviewData looks up the list again through it.
        xml_rootview = inflater.inflate(R.layout.main_calendar_fragment, container, false);

        // 위젯과 멤버변수 참조 획득
        xml_basym                     = xml_rootview.findViewById(R.id.xml_basym);
        xml_gridview                  = xml_rootview.findViewById(R.id.xml_gridview);
        xml_dow_sun                   = xml_rootview.findViewById(R.id.xml_dow_sun);
        xml_dow_mon                   = xml_rootview.findViewById(R.id.xml_dow_mon);
        xml_dow_tue                   = xml_rootview.findViewById(R.id.xml_dow_tue);
        xml_dow_wed                   = xml_rootview.findViewById(R.id.xml_dow_wed);
        xml_dow_thu                   = xml_rootview.findViewById(R.id.xml_dow_thu);
        xml_dow_fri                   = xml_rootview.findViewById(R.id.xml_dow_fri);
        xml_dow_sat                   = xml_rootview.findViewById(R.id.xml_dow_sat);
        xml_insert_btn_layout         = xml_rootview.findViewById(R.id.xml_insert_btn_layout);
        xml_insert_btn                = xml_rootview.findViewById(R.id.xml_insert_btn);
        xml_multichoice_layout        = xml_rootview.findViewById(R.id.xml_multichoice_layout);
        xml_multichoice_delete_layout = xml_rootview.findViewById(R.id.xml_multichoice_delete_layout);
        xml_multichoice_color_layout  = xml_rootview.findViewById(R.id.xml_multichoice_color_layout);
        xml_multichoice_move_layout   = xml_rootview.findViewById(R.id.xml_multichoice_move_layout);
        xml_multichoice_copy_layout   = xml_rootview.findViewById(R.id.xml_multichoice_copy_layout);
        xml_multichoice_delete_icon   = xml_rootview.findViewById(R.id.xml_multichoice_delete_icon);
        xml_multichoice_color_icon    = xml_rootview.findViewById(R.id.xml_multichoice_color_icon);
        xml_multichoice_move_icon     = xml_rootview.findViewById(R.id.xml_multichoice_move_icon);
        xml_multichoice_copy_icon     = xml_rootview.findViewById(R.id.xml_multichoice_copy_icon);
        xml_multichoice_cnt           = xml_rootview.findViewById(R.id.xml_multichoice_cnt);

        xml_gridview_calendarlist     = xml_rootview.findViewById(R.id.xml_gridview_calendarlist);
        xml_listview                  = xml_rootview.findViewById(R.id.xml_listview);
        xml_no_data_layout            = xml_rootview.findViewById(R.id.xml_no_data_layout);
        xml_no_data                   = xml_rootview.findViewById(R.id.xml_no_data);

        // SQLite
        DBHelper helper = new DBHelper(getContext());
        // A missing SETTING_DEFAULT_SORT_CALENDAR row leaves the cursor empty, and getString(0)
        // then throws. The settings table must therefore hold this key before the view is created.
        SQLiteDatabase db = helper.getWritableDatabase();

        // 달력 정렬
        Cursor cursor11 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_SORT_CALENDAR'", null);
        cursor11.moveToFirst();
        orderbySortNoCalendar = cursor11.getString(0);
        cursor11.close();
        db.close();

        // 광고
        adView = new AdView(getContext());

        String yourAdUnitId = getString(R.string.banner_ad_unit_id);
        adView.setAdUnitId(yourAdUnitId);

        // From here on, adView refers to the AdView declared in the layout, and the request built
        // next is loaded into that view.
        adView = xml_rootview.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The lists must exist before any redraw, because setCalendarfull and setCalendarlist
        // clear and refill them instead of creating new ones.
        arrayDay             = new ArrayList<TdsDay>();
        arrayDayNote         = new ArrayList<TdsDayNote>();
        arrayDayCalendarlist = new ArrayList<TdsDayCalendarlist>();

        // 기준년월 바인딩
        whereBasYm = Common.getCurrentMonth();
        // Only the header text is set here. The grid and list are filled later by onResume.
        setBasYm(whereBasYm);

        // Tapping a day in the full grid opens the day screen when that date has notes. Otherwise
        // it offers the add dialog for that date. Filler cells from neighbouring months carry
        // in_month false and are ignored.
        xml_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // 선택한 아이템 가져오기
                TdsDayNote item = (TdsDayNote) parent.getItemAtPosition(position);

                // 유효성 검사
                if (item == null) {
                    return;
                }

                // 당해월 아닌 경우 return
                if (!item.get_in_month()) {
                    return;
                }

                // SQLite
                DBHelper helper = new DBHelper(getContext());
                SQLiteDatabase db = helper.getWritableDatabase();

                //======================
                // COUNT : 전체
                //======================
                String sqlCnt = "";
                // This counts the date's live (DEL_YN 'N') page-1 notes, the ones the day screen
                // lists.
                sqlCnt += "SELECT COUNT(*) FROM TB_NOTE_DTL WHERE OCU_DT = '" + item.get_ocu_dt() + "' AND VIEWPAGER_DS = '1' AND DEL_YN = 'N'";
                Cursor cursorCnt = db.rawQuery(sqlCnt, null);
                cursorCnt.moveToFirst();
                int rowCnt = cursorCnt.getInt(0);
                cursorCnt.close();
                db.close();

                // 유효성 검사
                if (rowCnt > 0) {

                    // Activity Move
                    Intent intent = new Intent(getContext(), MainCalendarDayActivityNote.class);
                    // Only the date travels to MainCalendarDayActivityNote, as the whereBasDt
                    // extra.
                    intent.putExtra("whereBasDt", item.get_ocu_dt());
                    startActivity(intent);

                // 없으면 dialog 처리
                } else {

                    // The listener maps the dialog's choice to an editor: 1 opens NoteMemoActivity
                    // with note_type "1", 2 opens NoteChecklistActivity, and 3 opens
                    // NoteMemoActivity with note_type "3". These are the types counted as
                    // MEMO_CNT, CHECKLIST_CNT and DIARY_CNT in setCalendarfull. Any other
                    // choice_no starts nothing.
                    mainListNoteAddDialog = new MainListNoteAddDialog(getContext(), "2", color1, new MainListNoteAddDialog.MainAddDialogListener() {

                        public void mainAddDialogEvent(int choice_no) {

                            if (choice_no == 1) {

                                // Activity Move
                                Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                                // Every add path here sends itemview_ds 2 with reg_sqno 0. Opening
                                // an existing note from the list sends itemview_ds 1 with the
                                // row's REG_SQNO instead.
                                intent.putExtra("itemview_ds", 2);
                                intent.putExtra("reg_sqno", 0);
                                intent.putExtra("viewpager_ds", "1");
                                intent.putExtra("note_type", "1");
                                intent.putExtra("folder_note_lock_yn", "N");
                                intent.putExtra("passNotificationLock", "N");
                                intent.putExtra("ocu_dt", item.get_ocu_dt());
                                intent.putExtra("search_word", "");
                                intent.putExtra("memoFolderNo", 2);
                                startActivity(intent);
                            } else if (choice_no == 2) {

                                // Activity Move
                                Intent intent = new Intent(getActivity(), NoteChecklistActivity.class);
                                intent.putExtra("itemview_ds", 2);
                                intent.putExtra("reg_sqno", 0);
                                intent.putExtra("viewpager_ds", "1");
                                intent.putExtra("folder_note_lock_yn", "N");
                                intent.putExtra("passNotificationLock", "N");
                                intent.putExtra("ocu_dt", item.get_ocu_dt());
                                intent.putExtra("search_word", "");
                                intent.putExtra("checklist_reg_sqno", 0);
                                intent.putExtra("memoFolderNo", 2);
                                startActivity(intent);
                            } else if (choice_no == 3) {

                                // Activity Move
                                Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                                intent.putExtra("itemview_ds", 2);
                                intent.putExtra("reg_sqno", 0);
                                intent.putExtra("viewpager_ds", "1");
                                intent.putExtra("note_type", "3");
                                intent.putExtra("folder_note_lock_yn", "N");
                                intent.putExtra("passNotificationLock", "N");
                                intent.putExtra("ocu_dt", item.get_ocu_dt());
                                intent.putExtra("search_word", "");
                                intent.putExtra("memoFolderNo", 2);
                                startActivity(intent);
                            }
                        }
                    });
                    mainListNoteAddDialog.show();
                }
            }
        });

        // Unlike a tap, a long press goes straight to the add dialog for the date even when notes
        // already exist. It returns true in every branch, so the press is consumed.
        xml_gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // 선택한 아이템 가져오기
                TdsDayNote item = (TdsDayNote) parent.getItemAtPosition(position);

                // 유효성 검사
                if (item == null) {
                    return true;
                }

                // 당해월 아닌 경우 return
                if (!item.get_in_month()) {
                    return true;
                }

                mainListNoteAddDialog = new MainListNoteAddDialog(getContext(), "2", color1, new MainListNoteAddDialog.MainAddDialogListener() {

                    public void mainAddDialogEvent(int choice_no) {

                        if (choice_no == 1) {

                            // Activity Move
                            Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                            intent.putExtra("itemview_ds", 2);
                            intent.putExtra("reg_sqno", 0);
                            intent.putExtra("viewpager_ds", "1");
                            intent.putExtra("note_type", "1");
                            intent.putExtra("folder_note_lock_yn", "N");
                            intent.putExtra("passNotificationLock", "N");
                            intent.putExtra("ocu_dt", item.get_ocu_dt());
                            intent.putExtra("search_word", "");
                            intent.putExtra("memoFolderNo", 2);
                            startActivity(intent);
                        } else if (choice_no == 2) {

                            // Activity Move
                            Intent intent = new Intent(getActivity(), NoteChecklistActivity.class);
                            intent.putExtra("itemview_ds", 2);
                            intent.putExtra("reg_sqno", 0);
                            intent.putExtra("viewpager_ds", "1");
                            intent.putExtra("folder_note_lock_yn", "N");
                            intent.putExtra("passNotificationLock", "N");
                            intent.putExtra("ocu_dt", item.get_ocu_dt());
                            intent.putExtra("search_word", "");
                            intent.putExtra("checklist_reg_sqno", 0);
                            intent.putExtra("memoFolderNo", 2);
                            startActivity(intent);
                        } else if (choice_no == 3) {

                            // Activity Move
                            Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                            intent.putExtra("itemview_ds", 2);
                            intent.putExtra("reg_sqno", 0);
                            intent.putExtra("viewpager_ds", "1");
                            intent.putExtra("note_type", "3");
                            intent.putExtra("folder_note_lock_yn", "N");
                            intent.putExtra("passNotificationLock", "N");
                            intent.putExtra("ocu_dt", item.get_ocu_dt());
                            intent.putExtra("search_word", "");
                            intent.putExtra("memoFolderNo", 2);
                            startActivity(intent);
                        }
                    }
                });
                mainListNoteAddDialog.show();

                return true;
            }
        });

        // The add button dates the new note according to the layout: the selected whereBasDt in
        // list mode, today otherwise.
        xml_insert_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 신규 dialog
                mainListNoteAddDialog = new MainListNoteAddDialog(getContext(), "2", color1, new MainListNoteAddDialog.MainAddDialogListener() {

                    public void mainAddDialogEvent(int choice_no) {

                        // 일자
                        String ocuDt;
                        // calendarDs is read when a choice is made in the dialog. The cast also
                        // requires MainActivity.mContext to hold a MainActivity, as in every
                        // handler here that reaches the host.
                        if (((MainActivity)MainActivity.mContext).calendarDs.equals("L")) {
                            ocuDt = whereBasDt;
                        } else {
                            ocuDt = Common.getCurrentDate();
                        }

                        if (choice_no == 1) {

                            // Activity Move
                            Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                            intent.putExtra("itemview_ds", 2);
                            intent.putExtra("reg_sqno", 0);
                            intent.putExtra("viewpager_ds", "1");
                            intent.putExtra("note_type", "1");
                            intent.putExtra("folder_note_lock_yn", "N");
                            intent.putExtra("passNotificationLock", "N");
                            intent.putExtra("ocu_dt", ocuDt);
                            intent.putExtra("search_word", "");
                            intent.putExtra("memoFolderNo", 2);
                            startActivity(intent);
                        } else if (choice_no == 2) {

                            // Activity Move
                            Intent intent = new Intent(getActivity(), NoteChecklistActivity.class);
                            intent.putExtra("itemview_ds", 2);
                            intent.putExtra("reg_sqno", 0);
                            intent.putExtra("viewpager_ds", "1");
                            intent.putExtra("folder_note_lock_yn", "N");
                            intent.putExtra("passNotificationLock", "N");
                            intent.putExtra("ocu_dt", ocuDt);
                            intent.putExtra("search_word", "");
                            intent.putExtra("checklist_reg_sqno", 0);
                            intent.putExtra("memoFolderNo", 2);
                            startActivity(intent);
                        } else if (choice_no == 3) {

                            // Activity Move
                            Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                            intent.putExtra("itemview_ds", 2);
                            intent.putExtra("reg_sqno", 0);
                            intent.putExtra("viewpager_ds", "1");
                            intent.putExtra("note_type", "3");
                            intent.putExtra("folder_note_lock_yn", "N");
                            intent.putExtra("passNotificationLock", "N");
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

        // In single mode, a tap on a compact-grid cell makes it the selected date and rebuilds the
        // grid, so its adapter receives the new whereBasDt, and rebuilds the list. In multi-select
        // mode taps here do nothing, so the current selection is kept.
        xml_gridview_calendarlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 선택 mode에서만... 삭제, 이동, 색상변경 등 작업을 위해...
                if (choiceMode.equals("S")) {

                    // 선택한 아이템 가져오기
                    TdsDayCalendarlist item = (TdsDayCalendarlist) parent.getItemAtPosition(position);

                    // 유효성 검사
                    if (item == null) {
                        return;
                    }

                    // 일자 세팅
                    whereBasDt = item.get_ocu_dt();

                    // 갱신
                    calendar = Calendar.getInstance();
                    // calendar is reset to the first of whereBasYm because setCalendarlist reads
                    // the first day's weekday and the month length from it.
                    calendar.setTime(Common.getDateFromString(whereBasYm + "01"));

                    // Calendar 갱신
                    setCalendarlist(calendar);

                    // 일자의 listview data 갱신
                    setListviewData();
                    // listviewPosition still holds the offset saved by the last list tap, so the
                    // new date's list opens at that row rather than at the top.
                    xml_listview.setSelection(listviewPosition);
                }
            }
        });

        // Does everything a tap does, then opens the add dialog dated whereBasDt. A filler cell
        // sets whereBasDt to "00010101", which is replaced by today's date before it reaches the
        // editor.
        xml_gridview_calendarlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // 선택 mode에서만... 삭제, 이동, 색상변경 등 작업을 위해...
                if (choiceMode.equals("S")) {

                    // 선택한 아이템 가져오기
                    TdsDayCalendarlist item = (TdsDayCalendarlist) parent.getItemAtPosition(position);

                    // 유효성 검사
                    if (item == null) {
                        return true;
                    }

                    // 일자 세팅
                    whereBasDt = item.get_ocu_dt();

                    // 갱신
                    calendar = Calendar.getInstance();
                    calendar.setTime(Common.getDateFromString(whereBasYm + "01"));

                    // Calendar 갱신
                    setCalendarlist(calendar);

                    // 일자의 listview data 갱신
                    setListviewData();
                    xml_listview.setSelection(listviewPosition);

                    String ocuDt;
                    if (whereBasDt.equals("00010101")) {
                        ocuDt = Common.getCurrentDate();
                    } else {
                        ocuDt = whereBasDt;
                    }

                    mainListNoteAddDialog = new MainListNoteAddDialog(getContext(), "2", color1, new MainListNoteAddDialog.MainAddDialogListener() {

                        public void mainAddDialogEvent(int choice_no) {

                            if (choice_no == 1) {

                                // Activity Move
                                Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                                intent.putExtra("itemview_ds", 2);
                                intent.putExtra("reg_sqno", 0);
                                intent.putExtra("viewpager_ds", "1");
                                intent.putExtra("note_type", "1");
                                intent.putExtra("folder_note_lock_yn", "N");
                                intent.putExtra("passNotificationLock", "N");
                                intent.putExtra("ocu_dt", ocuDt);
                                intent.putExtra("search_word", "");
                                intent.putExtra("memoFolderNo", 2);
                                startActivity(intent);
                            } else if (choice_no == 2) {

                                // Activity Move
                                Intent intent = new Intent(getActivity(), NoteChecklistActivity.class);
                                intent.putExtra("itemview_ds", 2);
                                intent.putExtra("reg_sqno", 0);
                                intent.putExtra("viewpager_ds", "1");
                                intent.putExtra("folder_note_lock_yn", "N");
                                intent.putExtra("passNotificationLock", "N");
                                intent.putExtra("ocu_dt", ocuDt);
                                intent.putExtra("search_word", "");
                                intent.putExtra("checklist_reg_sqno", 0);
                                intent.putExtra("memoFolderNo", 2);
                                startActivity(intent);
                            } else if (choice_no == 3) {

                                // Activity Move
                                Intent intent = new Intent(getActivity(), NoteMemoActivity.class);
                                intent.putExtra("itemview_ds", 2);
                                intent.putExtra("reg_sqno", 0);
                                intent.putExtra("viewpager_ds", "1");
                                intent.putExtra("note_type", "3");
                                intent.putExtra("folder_note_lock_yn", "N");
                                intent.putExtra("passNotificationLock", "N");
                                intent.putExtra("ocu_dt", ocuDt);
                                intent.putExtra("search_word", "");
                                intent.putExtra("memoFolderNo", 2);
                                startActivity(intent);
                            }
                        }
                    });
                    mainListNoteAddDialog.show();
                }

                return false;
            }
        });

        // A list tap first saves the scroll offset, then either opens the note in single mode or
        // toggles its selection in multi-select mode.
        xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The saved offset is the first visible row plus one unless the list is at the
                // top. For example, a first visible row of 4 is stored as 5, while 0 stays 0.
                listviewPosition = xml_listview.getFirstVisiblePosition();
                if (listviewPosition != 0) {
                    listviewPosition += 1;
                }

                // 선택한 아이템 가져오기
                TdsNote item = (TdsNote) parent.getItemAtPosition(position);

                // 유효성 검사
                if (item == null) {
                    return;
                }

                // 선택 mode에서만... 삭제, 이동, 색상변경 등 작업을 위해...
                if (choiceMode.equals("S")) {

                     // Type "2" rows open in the checklist editor with checklist_reg_sqno 0. Every
                     // other type opens in the memo editor, which also receives the row's
                     // note_type.
                     if (item.get_note_type().equals("2")) {

                        // Activity Move
                        Intent intent = new Intent(getContext(), NoteChecklistActivity.class);
                        intent.putExtra("itemview_ds", 1);
                        intent.putExtra("reg_sqno", item.get_reg_sqno());
                        intent.putExtra("viewpager_ds", item.get_viewpager_ds());
                        intent.putExtra("ocu_dt", item.get_ocu_dt());
                        intent.putExtra("search_word", "");
                        intent.putExtra("checklist_reg_sqno", 0);
                        startActivity(intent);

                    } else {

                        // Activity Move
                        Intent intent = new Intent(getContext(), NoteMemoActivity.class);
                        intent.putExtra("itemview_ds", 1);
                        intent.putExtra("reg_sqno", item.get_reg_sqno());
                        intent.putExtra("viewpager_ds", item.get_viewpager_ds());
                        intent.putExtra("note_type", item.get_note_type());
                        intent.putExtra("ocu_dt", item.get_ocu_dt());
                        intent.putExtra("search_word", "");
                        startActivity(intent);
                    }
                } else {

                    // 멀티초이스
                    if (mainCalendarlistListviewAdapter.getArrayList().get(position).get_multi_choice_yn().equals("N")) {

                        // In multi-select, a tap flips the row's multi_choice_yn flag and moves
                        // choiceCnt by one. notifyDataSetChanged makes the adapter redraw the row
                        // with its new flag.
                        choiceCnt++;
                        xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                        mainCalendarlistListviewAdapter.getArrayList().get(position).set_multi_choice_yn("Y");
                        mainCalendarlistListviewAdapter.notifyDataSetChanged();

                    } else {

                        choiceCnt--;
                        xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                        mainCalendarlistListviewAdapter.getArrayList().get(position).set_multi_choice_yn("N");
                        mainCalendarlistListviewAdapter.notifyDataSetChanged();
                    }

                    // Unchecking the last row leaves multi-select: the action bar hides, toolbar
                    // clicks on the host are re-enabled, and the add button returns.
                    if (choiceCnt == 0) {

                        choiceMode = "S";

                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity) MainActivity.mContext).enableToolbarClick();

                        xml_insert_btn_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The first long press switches to multi-select and recolors the action bar. Every long
        // press, including that first one, then toggles the pressed row like a multi-select tap.
        // It also sets the row's checked state on the ListView, which the copy, move, color and
        // delete actions read.
        xml_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                listviewPosition = xml_listview.getFirstVisiblePosition();
                if (listviewPosition != 0) {
                    listviewPosition += 1;
                }

                // 선택한 아이템 가져오기
                TdsNote item = (TdsNote) parent.getItemAtPosition(position);

                // 유효성 검사
                if (item == null) {
                    return true;
                }

                // 멀티초이스
                if (choiceMode.equals("S")) {

                    // choiceCnt restarts at 0 so that the counter reflects only rows picked since
                    // this multi-select session began.
                    choiceMode = "M";
                    choiceCnt  = 0;

                    xml_multichoice_layout.setVisibility(View.VISIBLE);
                    ((MainActivity) MainActivity.mContext).disableToolbarClick();

                    xml_insert_btn_layout.setVisibility(View.GONE);

                    // 멀티초이스 선택시 color 변경
                    xml_multichoice_layout.setBackgroundColor(Color.parseColor("#F2F2F2"));
                    xml_multichoice_cnt.setTextColor(Color.parseColor("#2A2A2A"));
                    xml_multichoice_copy_icon.setColorFilter(Color.parseColor("#424242"));
                    xml_multichoice_move_icon.setColorFilter(Color.parseColor("#424242"));
                    xml_multichoice_delete_icon.setColorFilter(Color.parseColor("#424242"));
                    xml_multichoice_color_icon.setColorFilter(Color.parseColor("#424242"));
                }

                if (mainCalendarlistListviewAdapter.getArrayList().get(position).get_multi_choice_yn().equals("N")) {

                    choiceCnt++;
                    // setItemChecked keeps the ListView's checked set, which
                    // getCheckedItemPositions returns to the actions below, aligned with the row's
                    // multi_choice_yn flag.
                    xml_listview.setItemChecked(position, true);
                    xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                    mainCalendarlistListviewAdapter.getArrayList().get(position).set_multi_choice_yn("Y");
                    mainCalendarlistListviewAdapter.notifyDataSetChanged();

                } else {

                    choiceCnt--;
                    xml_listview.setItemChecked(position, false);
                    xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                    mainCalendarlistListviewAdapter.getArrayList().get(position).set_multi_choice_yn("N");
                    mainCalendarlistListviewAdapter.notifyDataSetChanged();
                }

                // A long press on the only checked row clears it and leaves multi-select at once.
                if (choiceCnt == 0) {

                    choiceMode = "S";

                    xml_multichoice_layout.setVisibility(View.GONE);
                    ((MainActivity) MainActivity.mContext).enableToolbarClick();

                    xml_insert_btn_layout.setVisibility(View.VISIBLE);
                }

                return true;
            }
        });

        // Copying asks for a target date through a picker that opens at today's date.
        xml_multichoice_copy_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(Common.getDateFromString(Common.getCurrentDate()));

                int year         = calendar.get(Calendar.YEAR);
                int month        = calendar.get(Calendar.MONTH);
                int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                        // DatePicker months are zero-based, so 1 is added before padding. For
                        // example, monthOfYear 8 and dayOfMonth 7 append "09" and "07" after the
                        // year digits, giving a yyyyMMdd string like the stored OCU_DT values.
                        String strOcuDt = Integer.toString(year)
                                + String.format("%02d", monthOfYear + 1)
                                + String.format("%02d", dayOfMonth);

                        // SQLite
                        DBHelper helper = new DBHelper(getContext());
                        SQLiteDatabase db = helper.getWritableDatabase();

                        // 선택한 데이터 복사
                        SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();
                        // Walks adapter positions from last to first and acts only where the
                        // ListView reports the position as checked. This relies on the adapter's
                        // list and the ListView sharing positions.
                        for (int i = mainCalendarlistListviewAdapter.getCount() - 1; i >= 0; i--) {
                            if (sparseBooleanArray.get(i)) {

                                // Each checked note is duplicated column for column, with only
                                // OCU_DT replaced by the picked date, so type, folder, color,
                                // flags and timestamps carry over.
                                db.execSQL("INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, FOLDER_REG_SQNO, BF_FOLDER_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO," +
                                        " CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, ALARM_DTM, CHECK_DTM, BOOKMARK_YN)" +
                                      " SELECT VIEWPAGER_DS, NOTE_TYPE, '" + strOcuDt + "', OCU_TM, FOLDER_REG_SQNO, BF_FOLDER_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO," +
                                        " CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, ALARM_DTM, CHECK_DTM, BOOKMARK_YN " +
                                     " FROM TB_NOTE_DTL " +
                                    " WHERE REG_SQNO = " + mainCalendarlistListviewAdapter.getArrayList().get(i).get_reg_sqno());

                                // MAX(REG_SQNO) read right after the insert is taken as the copy's
                                // key. The checklist lines copied next are therefore attached to
                                // the new note rather than to the source note.
                                Cursor cursor3 = db.rawQuery("SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL", null);
                                cursor3.moveToFirst();
                                int maxRegSqno = cursor3.getInt(0);
                                cursor3.close();

                                db.execSQL("INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM)" +
                                        " SELECT " + maxRegSqno + ", SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM " +
                                     " FROM TB_CHECK_LST " +
                                    " WHERE NOTE_REG_SQNO = " + mainCalendarlistListviewAdapter.getArrayList().get(i).get_reg_sqno());
                            }
                        }
                        db.close();

                        // calendar 갱신, note_type 별 cnt 변경되므로...
                        setCalendarlist(MainCalendarFragment.this.calendar);

                        // List clear
                        xml_listview.clearChoices();
                        mainCalendarlistListviewAdapter.notifyDataSetChanged();

                        // 변수값 변경
                        choiceMode = "S";
                        choiceCnt  = 0;

                        // 멀티 choice layout hide..
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity) MainActivity.mContext).enableToolbarClick();

                        xml_insert_btn_layout.setVisibility(View.VISIBLE);

                        // listview position
                        int position;
                        // The offset follows the same rule as listviewPosition: a first visible
                        // row of 3 is restored to 4, and a list at the top stays at 0. It is read
                        // before setListviewData replaces the adapter.
                        position = xml_listview.getFirstVisiblePosition();
                        if (position != 0) {
                            position = position + 1;
                        }

                        // listview reflash
                        setListviewData();
                        xml_listview.setSelection(position);
                    }
                }, year, month, day_of_month).show();
            }
        });

        // Moving rewrites OCU_DT on each checked note. Checklist lines are keyed by NOTE_REG_SQNO,
        // so they stay with the moved note.
        xml_multichoice_move_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(Common.getDateFromString(Common.getCurrentDate()));

                int year         = calendar.get(Calendar.YEAR);
                int month        = calendar.get(Calendar.MONTH);
                int day_of_month = calendar.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {

                        String strOcuDt = Integer.toString(year)
                                        + String.format("%02d", monthOfYear + 1)
                                        + String.format("%02d", dayOfMonth);

                        DBHelper helper = new DBHelper(getContext());
                        SQLiteDatabase db = helper.getWritableDatabase();

                        // 선택한 데이터 이동
                        SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();
                        for (int i = mainCalendarlistListviewAdapter.getCount() - 1; i >= 0; i--) {
                            if (sparseBooleanArray.get(i)) {

                                // If the picked date differs from whereBasDt, the note drops out
                                // of the list on reload, because the list query filters on both
                                // whereBasYm and whereBasDt.
                                db.execSQL("UPDATE TB_NOTE_DTL" +
                                           "   SET OCU_DT = " + strOcuDt +
                                        " WHERE REG_SQNO = " + mainCalendarlistListviewAdapter.getArrayList().get(i).get_reg_sqno());
                            }
                        }
                        db.close();

                        // calendar 갱신, note_type 별 cnt 변경되므로...
                        setCalendarlist(MainCalendarFragment.this.calendar);

                        // List clear
                        xml_listview.clearChoices();
                        mainCalendarlistListviewAdapter.notifyDataSetChanged();

                        // 변수값 변경
                        choiceMode = "S";
                        choiceCnt  = 0;

                        // 멀티 choice layout hide..
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity) MainActivity.mContext).enableToolbarClick();

                        xml_insert_btn_layout.setVisibility(View.VISIBLE);

                        // listview position
                        int position;
                        position = xml_listview.getFirstVisiblePosition();
                        if (position != 0) {
                            position = position + 1;
                        }

                        // listview reflash
                        setListviewData();
                        xml_listview.setSelection(position);
                    }
                }, year, month, day_of_month).show();
            }
        });

        // Recoloring writes the picked COLOR_NO to each checked note and patches the same rows in
        // the adapter's list. The list is therefore redrawn in place without a reload and keeps
        // its scroll position.
        xml_multichoice_color_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                colorDialog = new ColorDialog(getContext(), "2", "0", "0", new ColorDialog.ColorDialogListener() {

                    public void colorDialogEvent(String color) {

                        // SQLite
                        DBHelper helper = new DBHelper(getContext());
                        SQLiteDatabase db = helper.getWritableDatabase();

                        // 선택한 데이터 색상 변경
                        SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();
                        for (int i = mainCalendarlistListviewAdapter.getCount() - 1; i >= 0; i--) {
                            if (sparseBooleanArray.get(i)) {

                                db.execSQL("UPDATE TB_NOTE_DTL" +
                                        "   SET COLOR_NO = '" + color + "'" +
                                        " WHERE REG_SQNO = " + mainCalendarlistListviewAdapter.getArrayList().get(i).get_reg_sqno());

                                mainCalendarlistListviewAdapter.getArrayList().get(i).set_color_no(color);
                                // The recolored rows' multi_choice_yn flags are cleared here
                                // because the adapter is reused rather than rebuilt, so the old
                                // flags would otherwise still be drawn.
                                mainCalendarlistListviewAdapter.getArrayList().get(i).set_multi_choice_yn("N");
                            }
                        }
                        db.close();

                        // List clear
                        xml_listview.clearChoices();
                        mainCalendarlistListviewAdapter.notifyDataSetChanged();

                        // 변수값 변경
                        choiceMode = "S";
                        choiceCnt  = 0;

                        xml_insert_btn_layout.setVisibility(View.VISIBLE);

                        // 멀티 choice layout hide..
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity) MainActivity.mContext).enableToolbarClick();
                    }
                });
                colorDialog.show();
            }
        });

        // Deletion runs only after the confirmation dialog's positive button is pressed. The
        // negative button just dismisses the dialog.
        xml_multichoice_delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 삭제 컨펌!!!
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                alertDialog.setPositiveButton(getString(R.string.common_delete),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // SQLite
                                DBHelper helper = new DBHelper(getContext());
                                SQLiteDatabase db = helper.getWritableDatabase();

                                // 선택한 데이터 삭제!!!
                                SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();
                                for (int i = mainCalendarlistListviewAdapter.getCount() - 1; i >= 0; i--) {
                                    if (sparseBooleanArray.get(i)) {

                                        // Rows are flagged with DEL_YN 'Y' and stamped with
                                        // DEL_DTM rather than removed from the table, so every
                                        // query here that filters on DEL_YN = 'N' stops returning
                                        // them.
                                        db.execSQL("UPDATE TB_NOTE_DTL" +
                                                    "   SET DEL_YN = 'Y'" +
                                                    "     , DEL_DTM = ?" +
                                                " WHERE REG_SQNO = " + mainCalendarlistListviewAdapter.getArrayList().get(i).get_reg_sqno(),
                                                 new String[] {Common.getCurrentDateTime()});

                                        // Removing by index is why the loop runs backwards:
                                        // removing a later index first leaves every smaller
                                        // checked index pointing at the same note. With rows 1 and
                                        // 3 checked, removing 3 and then 1 hits both, whereas
                                        // going forward would shift the second note to index 2.
                                        mainCalendarlistListviewAdapter.getArrayList().remove(i);
                                    }
                                }
                                db.close();

                                // List clear
                                setCalendarlist(calendar);
                                xml_listview.clearChoices();
                                mainCalendarlistListviewAdapter.notifyDataSetChanged();

                                // 변수값 변경
                                choiceMode = "S";
                                choiceCnt  = 0;

                                // 멀티 choice layout hide..
                                xml_multichoice_layout.setVisibility(View.GONE);
                                ((MainActivity) MainActivity.mContext).enableToolbarClick();

                                xml_insert_btn_layout.setVisibility(View.VISIBLE);

                                // listview position
                                int position;
                                position = xml_listview.getFirstVisiblePosition();
                                if (position != 0) {
                                    position = position + 1;
                                }

                                // listview reflash
                                setListviewData();
                                xml_listview.setSelection(position);

                                // The redraw runs before the dialog is dismissed, so the list and
                                // grid are already updated when the dialog closes.
                                dialog.dismiss();
                            }
                        });
                alertDialog.setNegativeButton(getString(R.string.common_cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                            }
                        });
                alertDialog.setTitle(getString(R.string.common_delete));
                alertDialog.setMessage(getString(R.string.common_message_delete_confirm));
                alertDialog.show();
            }
        });

        return xml_rootview;
    }

    /**
     * Public entry point that leaves multi-select and restores the normal layout; it does nothing
     * in single mode. It resets only the mode, the counter and the view visibility, and any
     * exception raised while doing so is swallowed.
     */
    public void setMultiChoiceClear() {

        try {

            if (choiceMode.equals("M")) {

                choiceMode = "S";
                choiceCnt  = 0;

                // 메인 Layout show 처리
                xml_insert_btn_layout.setVisibility(View.VISIBLE);

                xml_multichoice_layout.setVisibility(View.GONE);

                ((MainActivity)MainActivity.mContext).enableToolbarClick();
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        // The locale is re-read and the screen redrawn on every resume, so notes added or edited
        // in the editors started from here appear when control returns.
        super.onResume();

        // 최신 locale 정보
        Resources systemResources = getResources();
        Configuration systemConfiguration = systemResources.getConfiguration();
        Locale systemLocale = systemConfiguration.locale;
        strDisplayCountry = systemLocale.getDisplayCountry();
        strCountry  = systemLocale.getCountry();
        strLanguage = systemLocale.getLanguage();
        // The locale is stored in Common before either redraw below runs.
        Common.setCurrentLocale(systemLocale);

        // Calendar 일때...
        if (((MainActivity)MainActivity.mContext).calendarDs.equals("L")) {

            // List mode shows the compact grid, the day list and the empty-state layout and hides
            // the full grid. The full mode below does the reverse.
            xml_gridview.setVisibility(View.GONE);
            xml_gridview_calendarlist.setVisibility(View.VISIBLE);
            xml_listview.setVisibility(View.VISIBLE);
            xml_no_data_layout.setVisibility(View.VISIBLE);

            // listview reflash
            xml_listview.setSelection(listviewPosition);

            // 갱신
            calendar = Calendar.getInstance();
            // calendar must be set here before setCalendarlist and setListviewData run, because
            // both read it.
            calendar.setTime(Common.getDateFromString(whereBasYm + "01"));

            // Calendar 갱신
            setCalendarlist(calendar);

            // 일자의 listview data 갱신
            setListviewData();
            // setSelection is applied a second time because setListviewData installs a new
            // adapter, which resets the scroll set before it.
            xml_listview.setSelection(listviewPosition);

        // Full Calendar 일때...
        } else {

            xml_gridview.setVisibility(View.VISIBLE);
            xml_gridview_calendarlist.setVisibility(View.GONE);
            xml_listview.setVisibility(View.GONE);
            xml_no_data_layout.setVisibility(View.GONE);

            // Calendar 갱신
            setCalendarfull();
        }
    }

    /**
     * Formats the month prefix through Common.getTzdateYm and shows the result in the header.
     */
    public void setBasYm(String p_basYm) {

        String strYm = Common.getTzdateYm(p_basYm);
        xml_basym.setText(strYm);
    }

    /**
     * Builds the full grid in three passes. A grouped query yields one summary per date that has
     * notes, a second query per such date fetches up to three titles, and a merge then lays out
     * leading filler, every day of the month and trailing filler into 42 cells.
     */
    public void setCalendarfull() {

        Calendar calendar = Calendar.getInstance();

        // This local calendar shadows the field, so the full-grid redraw never changes the
        // calendar used by list mode.
        calendar.setTime(Common.getDateFromString(whereBasYm + "01"));

        // SQLite
        DBHelper helper = new DBHelper(getContext());
        SQLiteDatabase db = helper.getWritableDatabase();

        // color1 is refreshed here, before the grid adapter that receives it is created.
        Cursor cursor0 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'", null);
        cursor0.moveToFirst();
        color1 = cursor0.getString(0);
        cursor0.close();

        // insert 아이콘 초기등록
        xml_insert_btn.setColorFilter(Color.parseColor(Common.buttonColor));

        String sql = "";
        sql += "SELECT A.OCU_DT ";
        sql += "     , SUM(CASE WHEN A.NOTE_TYPE = '1' THEN 1 ELSE 0 END) AS MEMO_CNT ";
        sql += "     , SUM(CASE WHEN A.NOTE_TYPE = '2' THEN 1 ELSE 0 END) AS CHECKLIST_CNT ";
        sql += "     , SUM(CASE WHEN A.NOTE_TYPE = '3' THEN 1 ELSE 0 END) AS DIARY_CNT ";
        sql += "     , COUNT(*) AS TOT_CNT ";
        // REMINDER_CNT counts a note once if its own ALARM_DTM is later than now or, failing that,
        // if subquery B finds at least one of its checklist lines with a later alarm. A note
        // meeting both conditions still adds only 1.
        sql += "     , SUM(CASE WHEN A.ALARM_DTM > strftime('%Y%m%d%H%M%S','now','localtime') THEN 1 ";
        sql += "                WHEN B.REMINDER_CNT >= 1 THEN 1 ";
        sql += "                ELSE 0 END) AS REMINDER_CNT ";
        sql += "  FROM TB_NOTE_DTL A ";
        sql += " LEFT OUTER ";
        sql += "  JOIN (SELECT C.REG_SQNO AS REG_SQNO ";
        sql += "             , SUM(CASE WHEN D.ALARM_DTM > strftime('%Y%m%d%H%M%S','now','localtime') THEN 1 ELSE 0 END) AS REMINDER_CNT ";
        sql += "          FROM TB_NOTE_DTL C ";
        sql += "          JOIN TB_CHECK_LST D ";
        sql += "            ON C.REG_SQNO = D.NOTE_REG_SQNO ";
        sql += "         WHERE C.OCU_DT LIKE ? ";
        sql += "           AND C.VIEWPAGER_DS = '1' ";
        sql += "           AND C.DEL_YN = 'N' ";
        sql += "         GROUP BY C.REG_SQNO ";
        sql += "       ) B ";
        sql += "    ON A.REG_SQNO = B.REG_SQNO ";
        sql += " WHERE A.OCU_DT LIKE ? ";
        sql += "   AND A.VIEWPAGER_DS = '1' ";
        sql += "   AND A.DEL_YN = 'N' ";
        sql += " GROUP BY A.OCU_DT ";
        sql += " ORDER BY A.OCU_DT ";

        // The same month pattern is bound twice, once for the subquery's placeholder and once for
        // the outer query's, in the order they appear.
        Cursor cursor1 = db.rawQuery(sql, new String[] {whereBasYm + "%", whereBasYm + "%"});

        ArrayList<TdsDayNote> dayNoteList = new ArrayList<TdsDayNote>();

        // 정렬(SQL문 추가)
        String orderbySql = " ORDER BY A.UPD_DTM DESC, A.REG_SQNO DESC";
        // orderbySql is appended to each per-day title query below, so the sort setting decides
        // which three titles appear in a cell. Under "1", notes whose alarm is not later than now
        // share one fixed key and are then ordered by UPD_DTM.
        if (orderbySortNoCalendar.equals("1")) {

            orderbySql = " ORDER BY CASE WHEN A.ALARM_DTM > '" + com.talnolix.android.timeplanner.Common.getCurrentDateTime() + "' THEN A.ALARM_DTM ELSE '00010101010101' END DESC"
                    + ", A.UPD_DTM DESC";
        } else if (orderbySortNoCalendar.equals("2")) {
            orderbySql = " ORDER BY CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC";
        }

        while (cursor1.moveToNext()) {

            TdsDayNote dayNoteData = new TdsDayNote();
            dayNoteData.set_day("");
            dayNoteData.set_in_month(true);
            dayNoteData.set_ocu_dt(cursor1.getString(0));
            dayNoteData.set_memo_cnt(cursor1.getInt(1));
            dayNoteData.set_checklist_cnt(cursor1.getInt(2));
            dayNoteData.set_diary_cnt(cursor1.getInt(3));
            dayNoteData.set_tot_cnt(cursor1.getInt(4));
            dayNoteData.set_reminder_cnt(cursor1.getInt(5));

            // notes 본문 공백 초기등록
            dayNoteData.set_note_content1("");
            dayNoteData.set_note_content1_color("");
            dayNoteData.set_note_content2("");
            dayNoteData.set_note_content2_color("");
            dayNoteData.set_note_content3("");
            dayNoteData.set_note_content3_color("");

            String ocuDd = cursor1.getString(0);

            // Reads titles in orderbySql order and keeps the first three in note_content1 to
            // note_content3, with their colors. The break after the third stops reading, and days
            // with fewer notes keep the empty strings set above.
            if (cursor1.getInt(4) > 0) {

                // 본문
                String sql1 = "";
                sql1 += "SELECT A.OCU_DT ";
                sql1 += "     , CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END AS NOTE_TITLE ";
                sql1 += "     , A.COLOR_NO ";
                sql1 += "  FROM TB_NOTE_DTL A";
                sql1 += " WHERE A.OCU_DT = ? ";
                sql1 += "   AND A.VIEWPAGER_DS = '1'";
                sql1 += "   AND A.DEL_YN = 'N'";
                sql1 += orderbySql;

                Cursor cursorNote = db.rawQuery(sql1, new String[]{ocuDd});
                int  notesCnt = 0;
                while (cursorNote.moveToNext()) {

                    String note_content = cursorNote.getString(1);
                    String note_content_color = cursorNote.getString(2);

                    if (notesCnt == 0) { // 첫번째

                        dayNoteData.set_note_content1(note_content);
                        dayNoteData.set_note_content1_color(note_content_color);
                    } else if (notesCnt == 1) { // 두번째

                        dayNoteData.set_note_content2(note_content);
                        dayNoteData.set_note_content2_color(note_content_color);
                    } else if (notesCnt == 2) { // 세번째

                        dayNoteData.set_note_content3(note_content);
                        dayNoteData.set_note_content3_color(note_content_color);
                        break;
                    }
                    notesCnt += 1;
                }
                cursorNote.close();
            }

            // dayData 배열에 추가
            dayNoteList.add(dayNoteData);
        }
        cursor1.close();

        // Cleared in place so that the list object stays the one created in onCreateView.
        arrayDayNote.clear();

        // 해당달의 1일의 요일을 가져온다. (일:1, 월:2, 화:3, 수:4, 목:5, 금:6, 토:7 중 하나를 돌려준다.)
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        // 이번달의 마지막 일을 가져온다.(28, 29, 30, 31중 하나를 돌려준다.
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 주시작일
        int weekStartDay = 9;
        // The return value is not used; the branch below reads Common.weekStartDay after this
        // call.
        Common.getWeekStartDay(getContext());
        // "0", "1" and "2" map to Calendar.SUNDAY, MONDAY and SATURDAY. Any other value leaves
        // weekStartDay at 9, and then none of the header branches below runs.
        if (Common.weekStartDay.equals("0")) {                 // 일요일

            weekStartDay = Calendar.SUNDAY;
        } else if (Common.weekStartDay.equals("1")) {          // 월요일

            weekStartDay = Calendar.MONDAY;
        } else if (Common.weekStartDay.equals("2")) {          // 토요일

            weekStartDay = Calendar.SATURDAY;
        }

        // 일~토
        if (weekStartDay == Calendar.SUNDAY) {
            xml_dow_sun.setText(getString(R.string.value_day_week1));
            xml_dow_mon.setText(getString(R.string.value_day_week2));
            xml_dow_tue.setText(getString(R.string.value_day_week3));
            xml_dow_wed.setText(getString(R.string.value_day_week4));
            xml_dow_thu.setText(getString(R.string.value_day_week5));
            xml_dow_fri.setText(getString(R.string.value_day_week6));
            xml_dow_sat.setText(getString(R.string.value_day_week7));

            // In every branch, the view showing value_day_week1 gets one accent color and the view
            // showing value_day_week7 another, so the accents follow the day labels rather than
            // the view positions.
            xml_dow_sun.setTextColor(Color.parseColor("#EA4335"));
            xml_dow_mon.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_tue.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_wed.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_thu.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_fri.setTextColor(Color.parseColor("#2A2A2A"));
            xml_dow_sat.setTextColor(Color.parseColor("#4285F4"));

        // 월~일
        } else if (weekStartDay == Calendar.MONDAY) {
            // The seven header views are positional. Under a Monday start, the view called
            // xml_dow_sun shows value_day_week2 and xml_dow_sat shows value_day_week1.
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

        // 토~금
        } else if (weekStartDay == Calendar.SATURDAY) {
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

        // blanks is the number of leading filler cells. For example, a month starting on
        // DAY_OF_WEEK 4 with a Monday start (2) gives (4+7-2)%7 = 2. For a 31-day month, totalDay
        // is then 42-2-31+1 = 10.
        int blanks = (week + 7 - weekStartDay) % 7;

        // 6주(42칸) 기준 다음달 칸 수
        int totalDay = 42 - blanks - lastDay + 1;

        // 이전달 마지막 일자들
        Calendar prevCalendar = (Calendar) calendar.clone();
        prevCalendar.add(Calendar.MONTH, -1);
        // Numbers the leading filler cells with the last days of the previous month. For example,
        // with 2 blanks and a 30-day previous month, currMaxDay starts at 30-(2-1) = 29, so the
        // cells read 29 and 30.
        int currMaxDay = prevCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - (blanks - 1);
        prevCalendar.add(Calendar.MONTH, +1);

        for (int i = 0; i < blanks; i++, currMaxDay++) {

            TdsDayNote dayData = new TdsDayNote();
            dayData.set_day(Integer.toString(currMaxDay));
            dayData.set_in_month(false);
            // Filler cells get ocu_dt "00010101" and in_month false, which the grid click handlers
            // check to ignore them.
            dayData.set_ocu_dt("00010101");
            dayData.set_memo_cnt(0);
            dayData.set_checklist_cnt(0);
            dayData.set_diary_cnt(0);
            dayData.set_tot_cnt(0);
            dayData.set_reminder_cnt(0);
            dayData.set_year_month("000101");

            dayData.set_note_content1("");
            dayData.set_note_content1_color("");
            dayData.set_note_content2("");
            dayData.set_note_content2_color("");
            dayData.set_note_content3("");
            dayData.set_note_content3_color("");

            dayData.set_money_yn("N");

            arrayDayNote.add(dayData);
        }

        // Merges the sorted summaries into the day cells with a single pointer y. dataYn stays 0
        // when the month has no notes, and then every day gets zero counts.
        int dsize = dayNoteList.size(); // day_data.size
        TdsDayNote dayData;
        int dataYn = 0; // 1 이면 dayNoteList 데이터 있음
        if (dsize == 0) {
            dayData = new TdsDayNote();
        } else {
            dayData = dayNoteList.get(0);
            dataYn = 1;
        }
        int y = 0; // day Cnt

        for (int i = 1; i <= lastDay; i++) {

            TdsDayNote day_NoteData = new TdsDayNote();
            day_NoteData.set_day(Integer.toString(i));
            day_NoteData.set_in_month(true);

            // dayNoteList 데이터가 있다면..
            if (dataYn == 1) {

                // dayNoteList 의 day 데이터가 현재의 day 와 같은지 확인.
                if (dayData.get_ocu_dt().equals(whereBasYm + String.format("%02d", i))) {

                    // Note 자료입력
                    day_NoteData.set_ocu_dt(dayData.get_ocu_dt());
                    day_NoteData.set_memo_cnt(dayData.get_memo_cnt());
                    day_NoteData.set_checklist_cnt(dayData.get_checklist_cnt());
                    day_NoteData.set_diary_cnt(dayData.get_diary_cnt());
                    day_NoteData.set_tot_cnt(dayData.get_tot_cnt());
                    day_NoteData.set_reminder_cnt(dayData.get_reminder_cnt());
                    day_NoteData.set_note_content1(dayData.get_note_content1());
                    day_NoteData.set_note_content1_color(dayData.get_note_content1_color());
                    day_NoteData.set_note_content2(dayData.get_note_content2());
                    day_NoteData.set_note_content2_color(dayData.get_note_content2_color());
                    day_NoteData.set_note_content3(dayData.get_note_content3());
                    day_NoteData.set_note_content3_color(dayData.get_note_content3_color());

                    // y advances only on a match, so dayNoteList must be in ascending OCU_DT
                    // order, as the query's ORDER BY gives. For example, summaries for days 03 and
                    // 17 are consumed at i = 3 and i = 17, and every other day gets zero counts.
                    y++;
                    if (y < dsize) {
                        // After the last summary is consumed, dayData stays on it. Later days
                        // cannot match it again because their dates are larger.
                        dayData = dayNoteList.get(y);
                    }

                } else {

                    day_NoteData.set_ocu_dt(whereBasYm + String.format("%02d", i));
                    day_NoteData.set_memo_cnt(0);
                    day_NoteData.set_checklist_cnt(0);
                    day_NoteData.set_diary_cnt(0);
                    day_NoteData.set_tot_cnt(0);
                    day_NoteData.set_reminder_cnt(0);
                    day_NoteData.set_note_content1("");
                    day_NoteData.set_note_content1_color("");
                    day_NoteData.set_note_content2("");
                    day_NoteData.set_note_content2_color("");
                    day_NoteData.set_note_content3("");
                    day_NoteData.set_note_content3_color("");
                }
            } else {

                // Note 자료입력
                day_NoteData.set_ocu_dt(whereBasYm + String.format("%02d", i));
                day_NoteData.set_memo_cnt(0);
                day_NoteData.set_checklist_cnt(0);
                day_NoteData.set_diary_cnt(0);
                day_NoteData.set_tot_cnt(0);
                day_NoteData.set_reminder_cnt(0);
                day_NoteData.set_note_content1("");
                day_NoteData.set_note_content1_color("");
                day_NoteData.set_note_content2("");
                day_NoteData.set_note_content2_color("");
                day_NoteData.set_note_content3("");
                day_NoteData.set_note_content3_color("");
            }

            day_NoteData.set_money_yn("N");
            day_NoteData.set_year_month(whereBasYm);

            arrayDayNote.add(day_NoteData);
        }

        // i runs from 1 to totalDay-1, so the loop adds totalDay-1 cells. That brings the total to
        // blanks + lastDay + 42 - blanks - lastDay = 42.
        for (int i = 1; i < totalDay; i++) {

            TdsDayNote dayData_Note = new TdsDayNote();
            dayData_Note.set_day(Integer.toString(i));
            dayData_Note.set_in_month(false);
            dayData_Note.set_ocu_dt("00010101");
            dayData_Note.set_memo_cnt(0);
            dayData_Note.set_checklist_cnt(0);
            dayData_Note.set_diary_cnt(0);
            dayData_Note.set_tot_cnt(0);
            dayData_Note.set_reminder_cnt(0);
            dayData_Note.set_year_month("000101");

            dayData_Note.set_note_content1("");
            dayData_Note.set_note_content1_color("");
            dayData_Note.set_note_content2("");
            dayData_Note.set_note_content2_color("");
            dayData_Note.set_note_content3("");
            dayData_Note.set_note_content3_color("");

            dayData_Note.set_money_yn("N");

            arrayDayNote.add(dayData_Note);
        }

        // adapter에 datasource 정보설정
        mainCalendarfullGridviewAdapter = new MainCalendarfullGridviewAdapter(getContext(), R.layout.main_calendar_gridview, arrayDayNote, color1, xml_gridview, weekStartDay);
        // A new adapter is created on every redraw and receives the cell list, color1, the grid
        // itself and weekStartDay.
        xml_gridview.setAdapter(mainCalendarfullGridviewAdapter);

        db.close();
    }

    /**
     * Builds the compact grid the same way as setCalendarfull, but with per-type counts only and
     * no titles or reminders, and trims it to 35 cells when five weeks suffice. The calendar
     * argument must be the first day of the shown month, while the query itself filters by
     * whereBasYm.
     */
    public void setCalendarlist(Calendar calendar) {

        // SQLite
        DBHelper helper = new DBHelper(getContext());
        SQLiteDatabase db = helper.getWritableDatabase();

        String sql = "";
        sql += "SELECT A.OCU_DT ";
        sql += "     , SUM(CASE WHEN A.NOTE_TYPE = '1' THEN 1 ELSE 0 END) AS MEMO_CNT ";
        sql += "     , SUM(CASE WHEN A.NOTE_TYPE = '2' THEN 1 ELSE 0 END) AS CHECKLIST_CNT ";
        sql += "     , SUM(CASE WHEN A.NOTE_TYPE = '3' THEN 1 ELSE 0 END) AS DIARY_CNT ";
        sql += "  FROM TB_NOTE_DTL A ";
        sql += " WHERE A.OCU_DT LIKE ? ";
        sql += "   AND A.VIEWPAGER_DS = '1'";
        sql += "   AND A.DEL_YN = 'N'";
        sql += " GROUP BY A.OCU_DT ";
        sql += " ORDER BY A.OCU_DT ";

        // The counts query uses the same DEL_YN and VIEWPAGER_DS filters as the full grid, so both
        // layouts count the same notes.
        Cursor cursor1 = db.rawQuery(sql, new String[] {whereBasYm + "%"});
        ArrayList<TdsDayCalendarlist> dayCalendarlistList = new ArrayList<TdsDayCalendarlist>();
        while (cursor1.moveToNext()) {

            TdsDayCalendarlist dayCalendarlistData = new TdsDayCalendarlist();
            dayCalendarlistData.set_day("");
            dayCalendarlistData.set_in_month(true);
            dayCalendarlistData.set_ocu_dt(cursor1.getString(0));
            dayCalendarlistData.set_memo_cnt(cursor1.getInt(1));
            dayCalendarlistData.set_checklist_cnt(cursor1.getInt(2));
            dayCalendarlistData.set_diary_cnt(cursor1.getInt(3));

            // dayData 배열에 추가
            dayCalendarlistList.add(dayCalendarlistData);
        }
        cursor1.close();

        // Cleared in place, like arrayDayNote.
        arrayDayCalendarlist.clear();

        // 해당달의 1일의 요일을 가져온다. (일:1, 월:2, 화:3, 수:4, 목:5, 금:6, 토:7 중 하나를 돌려준다.)
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        // 이번달의 마지막 일을 가져온다.(28, 29, 30, 31중 하나를 돌려준다.
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 주시작일
        int weekStartDay = 9;
        Common.getWeekStartDay(getContext());
        if (Common.weekStartDay.equals("0")) {                 // 일요일

            weekStartDay = Calendar.SUNDAY;
        } else if (Common.weekStartDay.equals("1")) {          // 월요일

            weekStartDay = Calendar.MONDAY;
        } else if (Common.weekStartDay.equals("2")) {          // 토요일

            weekStartDay = Calendar.SATURDAY;
        }

        // 일~토
        if (weekStartDay == Calendar.SUNDAY) {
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

            // 월~일
        } else if (weekStartDay == Calendar.MONDAY) {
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

            // 토~금
        } else if (weekStartDay == Calendar.SATURDAY) {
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

        // Same leading-cell rule as in setCalendarfull. For example, with a Saturday start (7), a
        // month beginning on Sunday (1) gives (1+7-7)%7 = 1 filler cell.
        int blanks = (week + 7 - weekStartDay) % 7;

        // 6주(42칸) 기준 다음달 칸 수
        int totalDay = 42 - blanks - lastDay + 1;

        // 이전달
        Calendar prevCalendar = (Calendar) calendar.clone();
        prevCalendar.add(Calendar.MONTH, -1);
        int currMaxDay = prevCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - (blanks - 1);
        prevCalendar.add(Calendar.MONTH, +1);

        // mcnt counts the leading and in-month cells, which decides whether five rows are enough.
        int mcnt = 0;
        for (int i = 0; i < blanks; i++, currMaxDay++) {

            TdsDayCalendarlist dayData = new TdsDayCalendarlist();
            dayData.set_day(Integer.toString(currMaxDay));
            dayData.set_in_month(false);
            dayData.set_ocu_dt("00010101");
            dayData.set_memo_cnt(0);
            dayData.set_checklist_cnt(0);
            dayData.set_diary_cnt(0);
            dayData.set_year_month("000101");
            mcnt++;

            arrayDayCalendarlist.add(dayData);
        }

        int dsize = dayCalendarlistList.size(); // day_data.size
        TdsDayCalendarlist dayData;
        int dataYn = 0; // 1 이면 dayCalendarlistList 데이터 있음
        if (dsize == 0) {
            dayData = new TdsDayCalendarlist();
        } else {
            dayData = dayCalendarlistList.get(0);
            dataYn = 1;
        }
        int y = 0; // day Cnt

        for (int i = 1; i <= lastDay; i++) {

            TdsDayCalendarlist dayCalendarlistData = new TdsDayCalendarlist();
            dayCalendarlistData.set_day(Integer.toString(i));
            dayCalendarlistData.set_in_month(true);

            // dayCalendarlistList 데이터가 있다면..
            if (dataYn == 1) {

                // dayCalendarlistList 의 day 데이터가 현재의 day 와 같은지 확인.
                if (dayData.get_ocu_dt().equals(whereBasYm + String.format("%02d", i))) {

                    // Note 자료입력
                    dayCalendarlistData.set_ocu_dt(dayData.get_ocu_dt());
                    dayCalendarlistData.set_memo_cnt(dayData.get_memo_cnt());
                    dayCalendarlistData.set_checklist_cnt(dayData.get_checklist_cnt());
                    dayCalendarlistData.set_diary_cnt(dayData.get_diary_cnt());
                    y++;
                    if (y < dsize) {
                        dayData = dayCalendarlistList.get(y);
                    }
                } else {

                    dayCalendarlistData.set_ocu_dt(whereBasYm + String.format("%02d", i));
                    dayCalendarlistData.set_memo_cnt(0);
                    dayCalendarlistData.set_checklist_cnt(0);
                    dayCalendarlistData.set_diary_cnt(0);
                }
            } else {

                // Note 자료입력
                dayCalendarlistData.set_ocu_dt(whereBasYm + String.format("%02d", i));
                dayCalendarlistData.set_memo_cnt(0);
                dayCalendarlistData.set_checklist_cnt(0);
                dayCalendarlistData.set_diary_cnt(0);
            }

            dayCalendarlistData.set_year_month(whereBasYm);
            mcnt++;

            arrayDayCalendarlist.add(dayCalendarlistData);
        }

        // For example, 2 blanks and 30 days give mcnt 32, so rownum is 35 and totalDay drops from
        // 11 to 4, adding 3 trailing cells for 35 in all. With 5 blanks and 31 days, mcnt is 36,
        // and totalDay stays 7, adding 6 cells for 42.
        int rownum = (mcnt > 35) ? 42 : 35;

        // rownum 이 35이면 7개제외
        if (rownum == 35) {
            totalDay -= 7;
        }
        // As in the full grid, this adds totalDay-1 cells, so the list ends at exactly rownum
        // cells.
        for (int i = 1; i < totalDay; i++) {

            TdsDayCalendarlist dayData_Calendarlist = new TdsDayCalendarlist();
            dayData_Calendarlist.set_day(Integer.toString(i));
            dayData_Calendarlist.set_in_month(false);
            dayData_Calendarlist.set_ocu_dt("00010101");
            dayData_Calendarlist.set_memo_cnt(0);
            dayData_Calendarlist.set_checklist_cnt(0);
            dayData_Calendarlist.set_diary_cnt(0);
            dayData_Calendarlist.set_year_month("000101");

            arrayDayCalendarlist.add(dayData_Calendarlist);
        }

        // whereBasDt is passed to the adapter, so the grid has to be rebuilt whenever the selected
        // date changes. The compact-grid click handlers call this method for that reason.
        mainCalendarlistGridviewAdapter = new MainCalendarlistGridviewAdapter(getContext(), R.layout.main_calendarlist_gridview, arrayDayCalendarlist, color1, whereBasDt, weekStartDay);
        xml_gridview_calendarlist.setAdapter(mainCalendarlistGridviewAdapter);

        db.close();
    }

    /**
     * Rebuilds the day list. It reads five settings, creates a fresh adapter, queries the live
     * notes for whereBasDt, works out each note's pending alarm, and toggles the list against the
     * empty message.
     */
    public void setListviewData() {

        // SQLite
        DBHelper helper = new DBHelper(super.getContext());
        SQLiteDatabase db = helper.getWritableDatabase();

        // Each settings read assumes its key exists in TB_SET_BSC. An empty cursor would make
        // getString(0) throw.
        Cursor cursor = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_SORT'", null);
        cursor.moveToFirst();
        String defaultSort = cursor.getString(0);
        cursor.close();

        Cursor cursor1 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_VIEW_DETAILS'", null);
        cursor1.moveToFirst();
        String viewDetails = cursor1.getString(0);
        cursor1.close();

        Cursor cursor2 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_MOVE_CHECKED_ITEM'", null);
        cursor2.moveToFirst();
        String moveCheckedItem = cursor2.getString(0);
        cursor2.close();

        Cursor cursor3 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_HIDE_CHECKED_ITEM'", null);
        cursor3.moveToFirst();
        // 여기서 지정
        String sqlHideCheckedItem = "";
        // When the setting is "Y", the extra condition drops rows whose CHLST_COMPLETE_YN is not
        // 'N'.
        if (cursor3.getString(0).equals("Y")) {
            sqlHideCheckedItem = "   AND A.CHLST_COMPLETE_YN = 'N'";
        }
        cursor3.close();

        Cursor cursor4 = db.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'", null);
        cursor4.moveToFirst();
        String fontSize = cursor4.getString(0);
        cursor4.close();

        // Customizing
        ListView listView = null;
        listView = xml_rootview.findViewById(R.id.xml_listview);
        // The adapter is created before the query so that rows can be added to it one by one. It
        // receives the current calendar field and whereBasDt.
        mainCalendarlistListviewAdapter = new MainCalendarlistListviewAdapter(color1, whereBasDt, defaultSort, listView, viewDetails, fontSize, calendar);

        // 정렬(SQL문 추가)
        String orderbySql = " ORDER BY A.UPD_DTM DESC, A.REG_SQNO DESC";
        // Same sort keys as the calendar setting, plus "3", which puts OCU_DT ahead of the title
        // ordering used by "2".
        if (defaultSort.equals("1")) {

            orderbySql = " ORDER BY CASE WHEN A.ALARM_DTM > '" + com.talnolix.android.timeplanner.Common.getCurrentDateTime() + "' THEN A.ALARM_DTM ELSE '00010101010101' END DESC"
                    + ", A.UPD_DTM DESC";
        } else if (defaultSort.equals("2")) {
            orderbySql = " ORDER BY CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC";
        } else if (defaultSort.equals("3")) {
            orderbySql = " ORDER BY A.OCU_DT, CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC";
        }

        String sql = "";
        sql += "SELECT A.REG_SQNO, A.VIEWPAGER_DS, A.NOTE_TYPE, A.OCU_DT, A.OCU_TM, A.FOLDER_REG_SQNO, '' AS FOLDER_NAME, A.BF_FOLDER_REG_SQNO ";
        sql += "     , CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END AS NOTE_TITLE ";
        sql += "     , A.NOTE_CONTENT, A.COLOR_NO, A.CHLST_COMPLETE_YN, A.PIN_YN ";
        sql += "     , A.LOCK_YN ";
        sql += "     , A.ALARM_YN, A.DEL_YN, A.REG_DTM, A.UPD_DTM, A.USE_DTM, A.DEL_DTM, A.ALARM_DTM, A.BOOKMARK_YN";
        sql += "  FROM TB_NOTE_DTL A";
        sql += " WHERE A.DEL_YN = 'N'";
        sql += "   AND A.VIEWPAGER_DS = '1'";
        sql += sqlHideCheckedItem;
        // Both conditions are applied, so the list stays empty unless whereBasDt falls inside the
        // month whereBasYm.
        sql += "   AND A.OCU_DT LIKE '" + whereBasYm + "%'";
        sql += "   AND A.OCU_DT = '" + whereBasDt + "'";
        sql += orderbySql;
        Cursor cursor20 = db.rawQuery(sql, null);

        // This local count shadows the field until it is copied into this.noteCnt after the loop.
        int noteCnt = 0;
        while (cursor20.moveToNext()) {

            int      tds_reg_sqno    = cursor20.getInt(0);
            String   tds_viewpager_ds= cursor20.getString(1);
            String   tds_note_type   = cursor20.getString(2);
            String   tds_ocu_dt      = cursor20.getString(3);
            String   tds_ocu_tm      = cursor20.getString(4);
            int      tds_folder_reg_sqno = cursor20.getInt(5);
            String   tds_folder_name   = cursor20.getString(6);
            int         tds_bf_folder_reg_sqno = cursor20.getInt(7);
            String   tds_note_title  = cursor20.getString(8);
            String   tds_note_content= cursor20.getString(9);
            String   tds_color_no    = cursor20.getString(10);
            String   tds_chlst_ncomplete_yn = cursor20.getString(11);
            String   tds_pin_yn      = cursor20.getString(12);
            String   tds_lock_yn     = cursor20.getString(13);
            String   tds_alarm_yn    = cursor20.getString(14);
            String   tds_del_yn      = cursor20.getString(15);
            String   tds_reg_dtm     = cursor20.getString(16);
            String   tds_upd_dtm     = cursor20.getString(17);
            String   tds_use_dtm     = cursor20.getString(18);
            String   tds_del_dtm     = cursor20.getString(19);
            String   tds_alarm_dtm   = cursor20.getString(20);
            String   tds_bookmark_yn = cursor20.getString(21);

            // alarm_yn, alarm
            String tds_alarm_yn1 = "";
            String tds_alarm_dtm1 = tds_alarm_dtm;
            String sysdate = Common.getCurrentDateTime();

            // A note shows an alarm only when ALARM_YN is "Y" and its ALARM_DTM is numerically
            // later than the current date-time. Both values are parsed as long, so they must be
            // all-digit strings.
            if (tds_alarm_yn.equals("Y") && (Long.parseLong(sysdate) < Long.parseLong(tds_alarm_dtm))) {
                tds_alarm_yn1 = "Y";
            } else {
                tds_alarm_yn1 = "N";
            }

            // count
            noteCnt = noteCnt + 1;

            // reminder cnt, minAlarmDtm : 해당 체크리스트 안 알람 적용 건 포함.
            // reminderYn, tdsAlarmYn1(Note 최소시간), checklistAlarmDtm(체크리스트 포함 최소시간)
            if (tds_note_type.equals("2")) {

                // For checklist notes, counts the lines with an alarm later than now and takes the
                // earliest of them.
                Cursor cursor21 = db.rawQuery("SELECT COUNT(*), MIN(A.ALARM_DTM)" +
                                " FROM TB_CHECK_LST A" +
                                " WHERE A.NOTE_REG_SQNO = " + tds_reg_sqno +
                                "   AND A.ALARM_DTM > '" + sysdate + "'", null);
                cursor21.moveToFirst();

                // 과거일이거나, 알람 없는 경우 그냥 진행.
                if (cursor21.getInt(0) != 0) {

                    // Note보다 포커스 : 알람일시가 빠른 경우,
                    if (tds_alarm_yn1.equals("N") || (Long.parseLong(cursor21.getString(1)) < Long.parseLong(tds_alarm_dtm1))) {
                        // A pending checklist alarm replaces the note's own alarm when the note
                        // has none pending or when the checklist alarm is earlier. For example, a
                        // note with no pending alarm and one line due later becomes "Y" with that
                        // line's time.
                        tds_alarm_yn1 = "Y";
                        tds_alarm_dtm1 = cursor21.getString(1);
                    }
                }
                cursor21.close();
            }

            // Add
            mainCalendarlistListviewAdapter.addItem(tds_reg_sqno, tds_viewpager_ds, tds_note_type, tds_ocu_dt, tds_ocu_tm, tds_folder_reg_sqno,
                    tds_folder_name, tds_bf_folder_reg_sqno, tds_note_title, tds_note_content, tds_color_no, tds_chlst_ncomplete_yn, tds_pin_yn,
                    tds_lock_yn, tds_alarm_yn1, tds_del_yn, tds_reg_dtm, tds_upd_dtm, tds_use_dtm, tds_del_dtm, tds_alarm_dtm1, tds_bookmark_yn);
        }

        this.noteCnt = noteCnt;

        // The adapter is installed after all rows are added. The caller's setSelection must follow
        // this call to take effect on the new adapter.
        listView.setAdapter(mainCalendarlistListviewAdapter);

        // An empty result hides the list and shows the no-data message. Both branches set both
        // views, so repeated loads cannot leave them out of step.
        if (cursor20.getCount() == 0) {
            listView.setVisibility(View.INVISIBLE);
            xml_no_data.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            xml_no_data.setVisibility(View.INVISIBLE);
        }

        // ListView footer 생성
        View xml_footer = getLayoutInflater().inflate(R.layout.footer_ffffff90, null, false);
        LinearLayout xml_footer_layout = xml_footer.findViewById(R.id.xml_footer_layout);
        // The footer is inflated on every call but attached only on the first non-empty load.
        // Later calls recolor a detached copy.
        if (listviewFooterYN.equals("N") && cursor20.getCount() != 0) {
            listView.addFooterView(xml_footer);
            listviewFooterYN = "Y";
        }

        // footer == background color
        xml_footer_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));

        // The note cursor stays open until here because getCount above is read from it.
        cursor20.close();
        db.close();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Shows a short toast with the given message.
     */
    private void showToast(String msg) {

        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a short toast, then cancels it after 1000 ms, so it disappears sooner than
     * LENGTH_SHORT alone would allow.
     */
    private void showToast1(String msg) {

        final Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        toast.show();

        // A Handler created without a Looper posts to the calling thread's looper, so the cancel
        // runs on the same thread that showed the toast.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 1000);
    }
}
