/*
 * Holds TdsNote rows for a calendar list and renders each as a list row with a color swatch,
 * title, formatted date, optional reminder time, type icon and completion checkbox. Callers fill
 * it with addItem, which builds a TdsNote with multi-choice set to "N", and can reach the same
 * list through getArrayList. Tapping a row's checkbox flips the note's completion flag in memory
 * and in TB_NOTE_DTL. It then calls setCalendarlist and setListviewData on the calendar fragment
 * held by MainActivity and restores an approximate scroll position. Rows are recycled through
 * convertView, which is why the checkbox, reminder-row and type-icon states are set in both
 * branches.
 */
package com.talnolix.android.timeplanner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class MainCalendarlistListviewAdapter extends BaseAdapter
{
    /**
     * Backs getCount and getItem; getArrayList hands out this same instance, so changes made
     * through it appear on the next getView.
     */
    private ArrayList<TdsNote> arrayList = new ArrayList<TdsNote>();

    String color1;
    String whereBasDt;
    String orderbySortNo;

    /**
     * Read only for its first visible position when a checkbox is toggled.
     */
    ListView xml_listview;

    // 화면의 상세보기 여부를 선택한다.
    String viewDetails;
    String settingFontSize;

    /**
     * Passed back to the fragment's setCalendarlist after a checkbox toggle, so the reload uses
     * the same Calendar this adapter was built with.
     */
    Calendar calendar;

    public MainCalendarlistListviewAdapter(String color1, String p_whereBasDt, String p_orderbySortNo, ListView p_xml_listview,
                                     String p_viewDetails, String p_settingFontSize, Calendar p_calendar)
    {
        super();

        this.color1 = color1;
        this.whereBasDt = p_whereBasDt;
        this.orderbySortNo = p_orderbySortNo;

        this.xml_listview = p_xml_listview;

        this.viewDetails = p_viewDetails;
        this.settingFontSize = p_settingFontSize;

        this.calendar = p_calendar;
    }

    @Override
    public int getCount()
    {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        return 1;
    }

    /**
     * Appends one note at the end of the list, storing the category arguments in the TdsNote
     * folder fields and starting every row unselected with multi_choice_yn "N"; it does not call
     * notifyDataSetChanged.
     */
    public void addItem(int v_reg_sqno, String v_viewpager_ds, String v_note_type, String v_ocu_dt, String v_ocu_tm,
                        int v_category_reg_sqno, String v_category_name, int v_bf_category_reg_sqno,
                        String v_note_title, String v_note_content,
                        String v_color_no, String v_chlst_complete_yn, String v_pin_yn,
                        String v_lock_yn, String v_alarm_yn, String v_del_yn, String v_reg_dtm,
                        String v_upd_dtm, String v_use_dtm, String v_del_dtm, String v_alarm_dtm
                        ,String v_bookmark_yn)
    {
        TdsNote tdsNote = new TdsNote();

        tdsNote.set_reg_sqno(v_reg_sqno);
        tdsNote.set_viewpager_ds(v_viewpager_ds);
        tdsNote.set_note_type(v_note_type);
        tdsNote.set_ocu_dt(v_ocu_dt);
        tdsNote.set_ocu_tm(v_ocu_tm);

        tdsNote.set_folder_reg_sqno(v_category_reg_sqno);
        tdsNote.set_folder_name(v_category_name);
        tdsNote.set_bf_folder_reg_sqno(v_bf_category_reg_sqno);

        tdsNote.set_note_title(v_note_title);
        tdsNote.set_note_content(v_note_content);
        tdsNote.set_color_no(v_color_no);
        tdsNote.set_chlst_complete_yn(v_chlst_complete_yn);
        tdsNote.set_pin_yn(v_pin_yn);
        tdsNote.set_lock_yn(v_lock_yn);
        tdsNote.set_alarm_yn(v_alarm_yn);
        tdsNote.set_del_yn(v_del_yn);
        tdsNote.set_reg_dtm(v_reg_dtm);
        tdsNote.set_upd_dtm(v_upd_dtm);
        tdsNote.set_use_dtm(v_use_dtm);
        tdsNote.set_del_dtm(v_del_dtm);
        tdsNote.set_alarm_dtm(v_alarm_dtm);

        tdsNote.set_multi_choice_yn("N");

        tdsNote.set_bookmark_yn(v_bookmark_yn);

        arrayList.add(tdsNote);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Both the inflater and the click handler's DBHelper use the parent's context.
        final Context context = parent.getContext();

        // 해당 위치의 노트
        final TdsNote tdsNote = arrayList.get(position);

        // ********************************
        // 1. listView의 layout을 설정합니다.
        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated only when no recycled row is given; attachToRoot is false because the
            // ListView adds the row itself.
            convertView = inflater.inflate(R.layout.main_calendarlist_listview, parent, false);
        }

        // Row linearLayout Object
        LinearLayout xml_first_linearlyaout = convertView.findViewById(R.id.xml_first_linearlayout);
        LinearLayout xml_listview_linearlayout = convertView.findViewById(R.id.xml_listview_linearlayout);
        LinearLayout xml_reminder_dtm_layout = convertView.findViewById(R.id.xml_reminder_dtm_layout);

        final TextView xml_note_title = convertView.findViewById(R.id.xml_note_title);

        ImageView xml_notifications_icon2 = convertView.findViewById(R.id.xml_notifications_icon2);
        TextView xml_reminder_dtm = convertView.findViewById(R.id.xml_reminder_dtm);

        TextView xml_category_name = convertView.findViewById(R.id.xml_category_name);

        final LinearLayout xml_checkBox_layout = convertView.findViewById(R.id.xml_checkBox_layout);
        final ImageView xml_checkbox = convertView.findViewById(R.id.xml_checkbox);
        final ImageView xml_checkbox_checked = convertView.findViewById(R.id.xml_checkbox_checked);

        ImageView xml_diary_icon = convertView.findViewById(R.id.xml_diary_icon);
        ImageView xml_check_icon = convertView.findViewById(R.id.xml_check_icon);

        ImageView xml_memo_color = convertView.findViewById(R.id.xml_memo_color);

        xml_first_linearlyaout.setBackgroundColor(Color.parseColor(Common.memoBColor));

        // Any value other than "N" marks the note as chosen for multi-selection and uses the
        // highlight drawable.
        if (!tdsNote.get_multi_choice_yn().equals("N"))
            xml_listview_linearlayout.setBackgroundResource(R.drawable.multi_choice_color);
        else
            xml_listview_linearlayout.setBackgroundResource(R.drawable.selector_common);

        // 노트 색상 표시
        String colorNo = tdsNote.get_color_no();
        // Color numbers "1" to "9" pick a fixed swatch color; any other value leaves the swatch's
        // current background unchanged.
        if (colorNo.equals("1"))
            xml_memo_color.setBackgroundColor(Color.parseColor("#f2f2f2"));
        else if (colorNo.equals("2"))
            xml_memo_color.setBackgroundColor(Color.parseColor("#b2b2b2"));
        else if (colorNo.equals("3"))
            xml_memo_color.setBackgroundColor(Color.parseColor("#585858"));
        else if (colorNo.equals("4"))
            xml_memo_color.setBackgroundColor(Color.parseColor("#6452b5"));
        else if (colorNo.equals("5"))
            xml_memo_color.setBackgroundColor(Color.parseColor("#6cb04c"));
        else if (colorNo.equals("6"))
            xml_memo_color.setBackgroundColor(Color.parseColor("#55d1eb"));
        else if (colorNo.equals("7"))
            xml_memo_color.setBackgroundColor(Color.parseColor("#f4df5e"));
        else if (colorNo.equals("8"))
            xml_memo_color.setBackgroundColor(Color.parseColor("#e69955"));
        else if (colorNo.equals("9"))
            xml_memo_color.setBackgroundColor(Color.parseColor("#e26363"));

        // Completed items ("Y") get the lighter title color; the click handler uses these same two
        // colors when toggling.
        xml_note_title.setTextColor(Color.parseColor(tdsNote.get_chlst_complete_yn().equals("Y") ? "#A4A4A4" : "#424242"));

        xml_checkbox.setColorFilter(Color.parseColor("#585858"));
        xml_checkbox_checked.setColorFilter(Color.parseColor("#A4A4A4"));
        // 완료 여부 표시 (목록을 다시 읽은 뒤에도)
        xml_checkbox.setVisibility(tdsNote.get_chlst_complete_yn().equals("Y") ? View.GONE : View.VISIBLE);
        xml_checkbox_checked.setVisibility(tdsNote.get_chlst_complete_yn().equals("Y") ? View.VISIBLE : View.GONE);

        String currentDate = Common.getCurrentDateTime();

        xml_note_title.setText(tdsNote.get_note_title());
        // The category-name view shows the note's date as formatted by Common.getTzdateMd.
        xml_category_name.setText(Common.getTzdateMd(tdsNote.get_ocu_dt()));

        // 상세보기이거나 리마인더가 설정된 경우 일시 영역 표시
        if (viewDetails.equals("Y") || tdsNote.get_alarm_yn().equals("Y"))
        {
            xml_reminder_dtm_layout.setVisibility(View.VISIBLE);
            xml_listview_linearlayout.setPadding(0, 0, 0, 0);
            xml_note_title.setMaxLines(3);
        }
        else
        {
            xml_reminder_dtm_layout.setVisibility(View.GONE);
            // setPadding takes pixels, so this is 11 pixels top and bottom whatever the screen
            // density.
            xml_listview_linearlayout.setPadding(0, 11, 0, 11);

            xml_note_title.setMaxLines(1);
        }

        // The time row shows the alarm time in the theme text color when a reminder is set,
        // otherwise the last update time in grey.
        if (tdsNote.get_alarm_yn().equals("Y"))
        {
            xml_notifications_icon2.setVisibility(View.VISIBLE);
            xml_notifications_icon2.setColorFilter(Color.parseColor(Common.memoTColor));

            xml_reminder_dtm.setTextColor(Color.parseColor(Common.memoTColor));

            xml_reminder_dtm.setText(Common.getTzdateYmdHm(tdsNote.get_alarm_dtm()));
        }
        else
        {
            xml_notifications_icon2.setVisibility(View.GONE);

            xml_reminder_dtm.setText(Common.getTzdateYmdHm(tdsNote.get_upd_dtm()));
            xml_reminder_dtm.setTextColor(Color.parseColor("#A4A4A4"));
        }

        // A new listener replaces the previous one on every getView, so on a recycled row the
        // captured tdsNote and views always belong to the note now shown.
        xml_checkBox_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Reads the in-memory flag, which earlier taps have already flipped, so repeated
                // taps alternate between Y and N.
                String xml_chlst_complete_yn = tdsNote.get_chlst_complete_yn();
                String xml_chlst_complete_yn_tdsnote = "Y";

                if (xml_chlst_complete_yn.equals("Y"))
                {
                    xml_checkbox.setVisibility(View.VISIBLE);
                    xml_checkbox_checked.setVisibility(View.GONE);

                    tdsNote.set_chlst_complete_yn("N");
                    xml_chlst_complete_yn_tdsnote = "N";

                    xml_note_title.setTextColor(Color.parseColor("#424242"));
                }
                else
                {
                    xml_checkbox.setVisibility(View.GONE);
                    xml_checkbox_checked.setVisibility(View.VISIBLE);

                    tdsNote.set_chlst_complete_yn("Y");
                    xml_chlst_complete_yn_tdsnote = "Y";

                    xml_note_title.setTextColor(Color.parseColor("#A4A4A4"));
                }

                // Writes the new flag and the current timestamp to the note's row matched by
                // REG_SQNO, so the change is there when the fragment reloads the list.
                DBHelper mDbHelper = new DBHelper(context);
                SQLiteDatabase db = mDbHelper.getWritableDatabase();
                String strSql = "UPDATE TB_NOTE_DTL " +
                        "  SET CHLST_COMPLETE_YN = '" + xml_chlst_complete_yn_tdsnote +
                        "'     , CHECK_DTM = '" + Common.getCurrentDateTime() + "'" +
                        " WHERE REG_SQNO = " + tdsNote.get_reg_sqno();

                db.execSQL(strSql);

                // 목록을 다시 읽은 뒤 스크롤 위치 복원
                int pos = xml_listview.getFirstVisiblePosition();
                // A nonzero first visible position is advanced by one before restoring, e.g. 4
                // becomes 5, while 0 stays 0.
                if(pos != 0){
                    pos = pos+1;
                }

                // Reloads the list through the live calendar page, using this adapter's
                // calendar, before restoring the scroll position.
                MainCalendarFragment mainCalendarFragment = ((MainActivity) MainActivity.mContext).mainCalendarFragment;
                mainCalendarFragment.setCalendarlist(calendar);
                mainCalendarFragment.setListviewData();
                mainCalendarFragment.xml_listview.setSelection(pos);

                db.close();
            }
        });

        xml_diary_icon.setColorFilter(Color.parseColor("#A4A4A4"));

        // note_type "2" shows the checklist icon, "3" the diary icon, and any other type shows
        // neither.
        if( tdsNote.get_note_type().equals("2") ) {

            xml_check_icon.setVisibility(View.VISIBLE);
            xml_diary_icon.setVisibility(View.GONE);
        }
        else if( tdsNote.get_note_type().equals("3") ) {
            xml_check_icon.setVisibility(View.GONE);
            xml_diary_icon.setVisibility(View.VISIBLE);
        }
        else {
            xml_check_icon.setVisibility(View.GONE);
            xml_diary_icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<TdsNote> getArrayList()
    {
        return arrayList;
    }

}
