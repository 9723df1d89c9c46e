/*
 * Builds each day cell of a six-row month grid from a TdsDayNote. A cell is a seventh of the
 * screen wide and a sixth of the grid view's current height, and the rightmost column takes the
 * leftover pixels. getView shows the day number, a reminder icon, up to three note previews with
 * colored backgrounds and a "+n" overflow badge. It then colors the number by weekday column,
 * month membership and whether the cell is today. The three preview TextView fields are reassigned
 * on every getView call and then read by setMemoColor1-3, so those helpers act on the cell most
 * recently built.
 */
package com.talnolix.android.timeplanner;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MainCalendarfullGridviewAdapter extends BaseAdapter
{
    ArrayList<TdsDayNote> arrayList;
    Context context;
    LayoutInflater layoutInflater;
    int xml_layout_resourceId;
    /**
     * Recomputed on every getView from the grid's height, so it follows the grid's size; before
     * the grid has been laid out, getHeight() returns 0 and the cells get zero height.
     */
    int grid_height;

    String color1;
    /**
     * Only 1, 2 and 7 change the weekday offset in getView; any other value leaves day_of_week at
     * 1 for every cell.
     */
    int startDow;

    /**
     * Shared references set from the freshly inflated cell in getView and read by setMemoColor1-3,
     * which must therefore run after these assignments in the same getView.
     */
    TextView xml_note_content1;
    TextView xml_note_content2;
    TextView xml_note_content3;

    /**
     * Read only for its height, which getView splits across six rows.
     */
    GridView xml_gridview;

    public MainCalendarfullGridviewAdapter(Context context, int xml_layout_resourceId, ArrayList<TdsDayNote> arrayList,
    								   String p_color1, GridView p_xml_gridview,int p_startDow)
    {
        this.context = context;
        this.xml_layout_resourceId = xml_layout_resourceId;
        this.arrayList = arrayList;
        this.color1 = p_color1;
        this.xml_gridview = p_xml_gridview;
        this.startDow = p_startDow;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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

    /**
     * Inflates a new cell on every call instead of reusing convertView, so no hidden preview or
     * badge from another day carries over; a null list entry leaves the cell as inflated, with
     * only its size set.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TdsDayNote tdsDayNote = arrayList.get(position);

        convertView = layoutInflater.inflate(xml_layout_resourceId, null);

        // Integer division drops the remainder, e.g. a 725-pixel grid gives 120-pixel rows and the
        // last 5 pixels stay unused.
        grid_height = xml_gridview.getHeight() / 6;

        // 마지막 열: 남는 폭까지 포함
        if (position % 7 == 6)
        {
            // With a 1080-pixel-wide screen, cells are 1080 / 7 = 154 pixels and the seventh
            // column gets 154 + 2 = 156, so each row spans exactly 1080.
            convertView.setLayoutParams(new AbsListView.LayoutParams(getCellWidthDP() + getRestCellWidthDP(), grid_height));

        }
        // 나머지 열
        else
        {
            convertView.setLayoutParams(new AbsListView.LayoutParams(getCellWidthDP(), grid_height));

        }

        LinearLayout xml_day_background = convertView.findViewById(R.id.xml_day_background);
        LinearLayout xml_day_layout = convertView.findViewById(R.id.xml_day_layout);
        TextView xml_day = convertView.findViewById(R.id.xml_day_cell);
        this.xml_note_content1 = convertView.findViewById(R.id.xml_note_content1);
        this.xml_note_content2 = convertView.findViewById(R.id.xml_note_content2);
        this.xml_note_content3 = convertView.findViewById(R.id.xml_note_content3);
        TextView xml_memo_cnt = convertView.findViewById(R.id.xml_memo_cnt);
        ImageView xml_img_reminder = convertView.findViewById(R.id.xml_img_reminder);

        if (tdsDayNote != null)
        {
            xml_day.setText(tdsDayNote.get_day());

            if (tdsDayNote.get_reminder_cnt() > 0)
                xml_img_reminder.setVisibility(View.VISIBLE);
            else
                xml_img_reminder.setVisibility(View.GONE);

            // A preview with empty text is hidden; isEmpty() throws NullPointerException on a null
            // string, so the data must supply empty strings rather than null.
            if (tdsDayNote.get_note_content1().isEmpty())
                this.xml_note_content1.setVisibility(View.GONE);
            else
            {
                this.xml_note_content1.setText(tdsDayNote.get_note_content1());
                // Must follow the setText above on the same field, since setMemoColor1 colors
                // whatever view xml_note_content1 currently holds.
                setMemoColor1(tdsDayNote.get_note_content1_color());
            }

            if (tdsDayNote.get_note_content2().isEmpty())
                this.xml_note_content2.setVisibility(View.GONE);
            else
            {
            	this.xml_note_content2.setText(tdsDayNote.get_note_content2());
                setMemoColor2(tdsDayNote.get_note_content2_color());
            }

            if (tdsDayNote.get_note_content3().isEmpty())
                this.xml_note_content3.setVisibility(View.GONE);
            else
            {
                this.xml_note_content3.setText(tdsDayNote.get_note_content3());
                setMemoColor3(tdsDayNote.get_note_content3_color());
            }

            // Memo, checklist and diary counts are summed, and only the part beyond the three
            // previews is badged, e.g. 2 + 1 + 2 = 5 shows "+2", while 3 or fewer hides the badge.
            int total = tdsDayNote.get_memo_cnt() + tdsDayNote.get_checklist_cnt() + tdsDayNote.get_diary_cnt();

            if (total <= 3)
                xml_memo_cnt.setVisibility(View.GONE);
            else
                xml_memo_cnt.setText("+" + (total - 3));

            // 시작 요일에 따른 요일 값 (% 7 기준 0: 일요일, 6: 토요일)
            int day_of_week = 1;
            // Position counts across rows, so the modulo below repeats per row: with startDow 2,
            // position 5 gives 6 and position 13 gives 14, which % 7 is 0.
            if (startDow == 1)
                day_of_week = 0 + position;
            else if (startDow == 2)
                day_of_week = 1 + position;
            else if (startDow == 7)
                day_of_week = 6 + position;

            // Days outside the month skip weekday coloring and get a fixed text color and the
            // second border drawable.
            if (tdsDayNote.get_in_month())
            {
            	if (day_of_week % 7 == 0)
                    xml_day.setTextColor(Color.parseColor("#EA4335"));
                else if (day_of_week % 7 == 6)
                    xml_day.setTextColor(Color.parseColor("#4285F4"));
                else
                    xml_day.setTextColor(Color.parseColor("#2A2A2A"));

                xml_day_background.setBackgroundResource(R.drawable.border_gridview1);
            }
            else
            {
                xml_day.setTextColor(Color.parseColor("#FAFAFA"));
                xml_day_background.setBackgroundResource(R.drawable.border_gridview2);
            }

            // 오늘 날짜 색상 표시
            String whereBasDtDay = "";
            // Zero-pads the day so it matches the two characters taken from the current date, e.g.
            // "7" becomes "07"; a non-numeric day throws NumberFormatException.
            whereBasDtDay = String.format("%02d", Integer.parseInt(tdsDayNote.get_day()));

            // Runs after the other color choices, so today's color overrides the weekday and
            // out-of-month colors.
            if ( tdsDayNote.get_year_month().equals(Common.getCurrentDate().substring(0,6)) && whereBasDtDay.equals( Common.getCurrentDate().substring(6,8)))
            {

                xml_day.setTextColor(Color.parseColor("#04B404"));
            }
        }
        return convertView;
    }

    /**
     * Maps color numbers "1" to "9" to the Common.memoColor constants; any other value leaves the
     * background as inflated, and a null colorNo throws NullPointerException.
     */
    public void setMemoColor1(String colorNo)
    {
    	if( colorNo.equals("1") ) xml_note_content1.setBackgroundColor(Color.parseColor(Common.memoColor1));
    	else if( colorNo.equals("2") ) xml_note_content1.setBackgroundColor(Color.parseColor(Common.memoColor2));
    	else if( colorNo.equals("3") ) xml_note_content1.setBackgroundColor(Color.parseColor(Common.memoColor3));
    	else if( colorNo.equals("4") ) xml_note_content1.setBackgroundColor(Color.parseColor(Common.memoColor4));
    	else if( colorNo.equals("5") ) xml_note_content1.setBackgroundColor(Color.parseColor(Common.memoColor5));
    	else if( colorNo.equals("6") ) xml_note_content1.setBackgroundColor(Color.parseColor(Common.memoColor6));
    	else if( colorNo.equals("7") ) xml_note_content1.setBackgroundColor(Color.parseColor(Common.memoColor7));
    	else if( colorNo.equals("8") ) xml_note_content1.setBackgroundColor(Color.parseColor(Common.memoColor8));
    	else if( colorNo.equals("9") ) xml_note_content1.setBackgroundColor(Color.parseColor(Common.memoColor9));

    }

    /**
     * Same mapping as setMemoColor1, applied to the second preview field, which getView must have
     * assigned first.
     */
    public void setMemoColor2(String colorNo)
    {
    	if( colorNo.equals("1") ) xml_note_content2.setBackgroundColor(Color.parseColor(Common.memoColor1));
    	else if( colorNo.equals("2") ) xml_note_content2.setBackgroundColor(Color.parseColor(Common.memoColor2));
    	else if( colorNo.equals("3") ) xml_note_content2.setBackgroundColor(Color.parseColor(Common.memoColor3));
    	else if( colorNo.equals("4") ) xml_note_content2.setBackgroundColor(Color.parseColor(Common.memoColor4));
    	else if( colorNo.equals("5") ) xml_note_content2.setBackgroundColor(Color.parseColor(Common.memoColor5));
    	else if( colorNo.equals("6") ) xml_note_content2.setBackgroundColor(Color.parseColor(Common.memoColor6));
    	else if( colorNo.equals("7") ) xml_note_content2.setBackgroundColor(Color.parseColor(Common.memoColor7));
    	else if( colorNo.equals("8") ) xml_note_content2.setBackgroundColor(Color.parseColor(Common.memoColor8));
    	else if( colorNo.equals("9") ) xml_note_content2.setBackgroundColor(Color.parseColor(Common.memoColor9));

    }

    /**
     * Same mapping again for the third preview field.
     */
    public void setMemoColor3(String colorNo)
    {
    	if( colorNo.equals("1") ) xml_note_content3.setBackgroundColor(Color.parseColor(Common.memoColor1));
    	else if( colorNo.equals("2") ) xml_note_content3.setBackgroundColor(Color.parseColor(Common.memoColor2));
    	else if( colorNo.equals("3") ) xml_note_content3.setBackgroundColor(Color.parseColor(Common.memoColor3));
    	else if( colorNo.equals("4") ) xml_note_content3.setBackgroundColor(Color.parseColor(Common.memoColor4));
    	else if( colorNo.equals("5") ) xml_note_content3.setBackgroundColor(Color.parseColor(Common.memoColor5));
    	else if( colorNo.equals("6") ) xml_note_content3.setBackgroundColor(Color.parseColor(Common.memoColor6));
    	else if( colorNo.equals("7") ) xml_note_content3.setBackgroundColor(Color.parseColor(Common.memoColor7));
    	else if( colorNo.equals("8") ) xml_note_content3.setBackgroundColor(Color.parseColor(Common.memoColor8));
    	else if( colorNo.equals("9") ) xml_note_content3.setBackgroundColor(Color.parseColor(Common.memoColor9));

    }

    /**
     * Divides the whole display width in pixels by seven, truncating; the grid view's own width is
     * not consulted.
     */
    private int getCellWidthDP() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels / 7;
    }

    /**
     * The 0 to 6 pixels lost by that truncation, which getView adds to the seventh column.
     */
    private int getRestCellWidthDP() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels % 7;
    }
}
