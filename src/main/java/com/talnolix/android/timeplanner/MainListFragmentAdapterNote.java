package com.talnolix.android.timeplanner;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Note list of the list page (MainListFragment). It keeps the calendar list's TdsNote rows
 * (addItem, getArrayList, getCount, getItem) and draws them its own way: colour tag, title,
 * reminder time with a bell (or the update time) and the checklist icon.
 */
public class MainListFragmentAdapterNote extends MainCalendarlistListviewAdapter {

  public MainListFragmentAdapterNote(String color1, int p_whereTimetableNo, String p_orderbySortNo, ListView p_xml_listview, String p_settingFontSize) {
    super(color1, "", p_orderbySortNo, p_xml_listview, "N", p_settingFontSize, null);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // 해당 위치의 노트
    TdsNote tdsNote = getArrayList().get(position);

    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_listview, parent, false);
    }

    LinearLayout xml_first_linearlayout = convertView.findViewById(R.id.xml_first_linearlayout);
    LinearLayout xml_listview_linearlayout = convertView.findViewById(R.id.xml_listview_linearlayout);
    ImageView xml_memo_color = convertView.findViewById(R.id.xml_memo_color);
    TextView xml_note_title = convertView.findViewById(R.id.xml_note_title);
    ImageView xml_notifications_icon2 = convertView.findViewById(R.id.xml_notifications_icon2);
    TextView xml_reminder_dtm = convertView.findViewById(R.id.xml_reminder_dtm);
    ImageView xml_check_icon = convertView.findViewById(R.id.xml_check_icon);

    xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));

    // Copy, colour and delete act on the ListView's checked positions, so the row shows those.
    if (xml_listview.isItemChecked(position))
      xml_listview_linearlayout.setBackgroundResource(R.drawable.multi_choice_color);
    else
      xml_listview_linearlayout.setBackgroundResource(R.drawable.selector_common);

    /* 노트 색상 "1".."9" */
    String[] memoColors = {Common.memoColor1, Common.memoColor2, Common.memoColor3, Common.memoColor4, Common.memoColor5,
            Common.memoColor6, Common.memoColor7, Common.memoColor8, Common.memoColor9};
    xml_memo_color.setBackgroundColor(Color.parseColor(memoColors[Integer.parseInt(tdsNote.get_color_no()) - 1]));

    // SETTING_FONT_SIZE "1".."5" gives 12sp..20sp (the default "3" gives 16sp).
    xml_note_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10 + 2 * Integer.parseInt(settingFontSize));
    xml_note_title.setTextColor(Color.parseColor(Common.memoTColor));
    xml_note_title.setText(tdsNote.get_note_title());

    // With a pending reminder the line shows its time beside a bell, otherwise the update time in grey.
    if (tdsNote.get_alarm_yn().equals("Y")) {
      xml_notifications_icon2.setVisibility(View.VISIBLE);
      xml_notifications_icon2.setColorFilter(Color.parseColor(Common.memoTColor));
      xml_reminder_dtm.setTextColor(Color.parseColor(Common.memoTColor));
      xml_reminder_dtm.setText(Common.getTzdateYmdHm(tdsNote.get_alarm_dtm()));
    } else {
      xml_notifications_icon2.setVisibility(View.GONE);
      xml_reminder_dtm.setTextColor(Color.parseColor("#A4A4A4"));
      xml_reminder_dtm.setText(Common.getTzdateYmdHm(tdsNote.get_upd_dtm()));
    }

    /* 체크리스트 아이콘 */
    xml_check_icon.setColorFilter(Color.parseColor("#A4A4A4"));
    xml_check_icon.setVisibility(tdsNote.get_note_type().equals("2") ? View.VISIBLE : View.GONE);

    return convertView;
  }
}
