package com.talnolix.android.timeplanner;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The live calendar notes (VIEWPAGER_DS '1') of one day, whereBasDt (yyyyMMdd), opened from a
 * full-grid day. A tap opens the note in its editor as the calendar list does; the list is read
 * again on every resume, so edits show on return.
 */
public class MainCalendarDayActivityNote extends AppCompatActivity {

  TextView xml_basdt;
  ListView xml_listview;
  TextView xml_no_data;

  String whereBasDt;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main_calendar_day_activity_note);

    xml_basdt    = findViewById(R.id.xml_basdt);
    xml_listview = findViewById(R.id.xml_listview);
    xml_no_data  = findViewById(R.id.xml_no_data);

    whereBasDt = getIntent().getStringExtra("whereBasDt");
    xml_basdt.setText(Common.getTzdateYmd(whereBasDt + "000000", 5));

    xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchActivityNote.openNote(MainCalendarDayActivityNote.this, (TdsNote) parent.getItemAtPosition(position), "");
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();

    setListviewData();
  }

  /* 해당 일자의 노트 조회 */
  public void setListviewData() {
    SearchActivityNote.setNoteList(this, xml_listview, xml_no_data, "" +
                " WHERE A.OCU_DT = ? AND A.VIEWPAGER_DS = '1' AND A.DEL_YN = 'N'" +
                " ORDER BY A.UPD_DTM DESC, A.REG_SQNO DESC", new String[] {whereBasDt});
  }
}
