/*
 * Builds the cells of a compact month grid from TdsDayCalendarlist entries, each a seventh of the
 * screen wide and a fixed 40 dp tall. getView shows the day number and a marker for each of memo,
 * checklist and diary whose count is nonzero. It then colors the number by weekday column, month
 * membership and today. Last it highlights the selected date whereBasDt, so that styling overrides
 * every earlier text color.
 */
package com.talnolix.android.timeplanner;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MainCalendarlistGridviewAdapter extends BaseAdapter
{
    ArrayList<TdsDayCalendarlist> arrayList;
    Context context;
    LayoutInflater layoutInflater;
    int xml_layout_resourceId;

    String color1;
    /**
     * Compared in getView by its first six characters as year-month and characters 6-8 as day, so
     * it must be at least 8 characters long or substring throws; "00010101" means no day is
     * highlighted.
     */
    String whereBasDt;
    int startDow;

    int grid_height;

    public MainCalendarlistGridviewAdapter(Context context, int xml_layout_resourceId, ArrayList<TdsDayCalendarlist> arrayList,
                                     String p_color1, String p_whereBasDt, int p_startDow)
    {
        this.context = context;
        this.xml_layout_resourceId = xml_layout_resourceId;
        this.arrayList = arrayList;
        this.color1 = p_color1;
        this.whereBasDt = p_whereBasDt;
        this.startDow = p_startDow;

        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 40 dp converted to pixels once with the screen density, e.g. 80 pixels at density 2.0;
        // unlike the full grid, the height does not depend on any view's size.
        grid_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TdsDayCalendarlist tdsDayCalendarlist = arrayList.get(position);

        // A new cell is inflated on each call, ignoring convertView, so markers hidden for one day
        // never stay hidden on another.
        convertView = layoutInflater.inflate(xml_layout_resourceId, null);

        // 마지막 열: 남는 폭까지 포함
        if (position % 7 == 6)
        {
            // With a 1440-pixel screen, 1440 / 7 = 205 and 1440 % 7 = 5, so the seventh column is
            // 210 pixels wide.
            convertView.setLayoutParams(new AbsListView.LayoutParams(getCellWidthDP() + getRestCellWidthDP(), grid_height));
        }
        // 나머지 열
        else
        {
            convertView.setLayoutParams(new AbsListView.LayoutParams(getCellWidthDP(), grid_height));
        }

        RelativeLayout xml_day_background = convertView.findViewById(R.id.xml_day_background);
        LinearLayout xml_day_layout = convertView.findViewById(R.id.xml_day_layout);
        TextView xml_day = convertView.findViewById(R.id.xml_day);
        TextView xml_memo_cnt = convertView.findViewById(R.id.xml_memo_cnt);
        TextView xml_checklist_cnt = convertView.findViewById(R.id.xml_checklist_cnt);
        TextView xml_diary_cnt = convertView.findViewById(R.id.xml_diary_cnt);

        if (tdsDayCalendarlist != null)
        {
            xml_day.setText(tdsDayCalendarlist.get_day());

            // Each marker is hidden when its count is 0; otherwise it gets only a space, so the
            // count itself is never displayed.
            if (tdsDayCalendarlist.get_memo_cnt() == 0)
                xml_memo_cnt.setVisibility(View.GONE);
            else
                xml_memo_cnt.setText(" ");

            if (tdsDayCalendarlist.get_checklist_cnt() == 0)
                xml_checklist_cnt.setVisibility(View.GONE);
            else
                xml_checklist_cnt.setText(" ");

            if (tdsDayCalendarlist.get_diary_cnt() == 0)
                xml_diary_cnt.setVisibility(View.GONE);
            else
                xml_diary_cnt.setText(" ");


            // 시작 요일에 따른 요일 값 (% 7 기준 0: 일요일, 6: 토요일)
            int day_of_week = 1;
            // With startDow 7, position 1 gives 7, which % 7 is 0; values other than 1, 2 and 7
            // keep 1 for every cell.
            if (startDow == 1)
                day_of_week = 0 + position;
            else if (startDow == 2)
                day_of_week = 1 + position;
            else if (startDow == 7)
                day_of_week = 6 + position;

            // Every cell gets the same background drawable; only the selected day changes
            // xml_day_layout below.
            xml_day_background.setBackgroundResource(R.drawable.calendar2_gridview_white);

            if (tdsDayCalendarlist.get_in_month())
            {
                if (day_of_week % 7 == 0)
                    xml_day.setTextColor(Color.parseColor("#EA4335"));
                else if (day_of_week % 7 == 6)
                    xml_day.setTextColor(Color.parseColor("#4285F4"));
                else
                    xml_day.setTextColor(Color.parseColor(Common.memoTColor));

                xml_memo_cnt.setTextColor(Color.parseColor("#6E6E6E"));
            }
            else
            {
                // Out-of-month days use Common.memoBColor for both the number and the memo marker,
                // while the checklist and diary markers keep their layout colors in every case.
                xml_day.setTextColor(Color.parseColor(Common.memoBColor));
                xml_memo_cnt.setTextColor(Color.parseColor(Common.memoBColor));
            }

            // 오늘 날짜 색상 표시
            String whereBasDtDay = "";
            whereBasDtDay = String.format("%02d", Integer.parseInt(tdsDayCalendarlist.get_day()));

            if (tdsDayCalendarlist.get_year_month().equals(Common.getCurrentDate().substring(0, 6)) && whereBasDtDay.equals(Common.getCurrentDate().substring(6, 8)))
                xml_day.setTextColor(Color.parseColor("#04B404"));

            // 선택한 날짜 표시
            String clickDay = "";
            clickDay = String.format("%02d", Integer.parseInt(tdsDayCalendarlist.get_day()));

            // The selected day gets a dark layout background and a white number, overriding the
            // today color set just above.
            if (tdsDayCalendarlist.get_year_month().equals(whereBasDt.substring(0, 6)) && clickDay.equals(whereBasDt.substring(6, 8)) &&
                    !whereBasDt.equals("00010101"))
            {
                xml_day_layout.setBackgroundColor(Color.parseColor("#424242"));
                xml_day.setTextColor(Color.parseColor("#FFFFFF"));
            }

        }

        return convertView;
    }

    private int getCellWidthDP() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / 7;
    }

    /**
     * Leftover pixels of the width division, from 0 to 6, added to the seventh column.
     */
    private int getRestCellWidthDP() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels % 7;
    }

    private int getCellHeightDP() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        return 150;
    }
}
