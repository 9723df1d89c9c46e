package com.talnolix.android.timeplanner;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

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
  ArrayList<TdsNote> arrayNote = new ArrayList<TdsNote>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.main_calendar_day_activity_note);

    xml_basdt    = (TextView) findViewById(R.id.xml_basdt);
    xml_listview = (ListView) findViewById(R.id.xml_listview);
    xml_no_data  = (TextView) findViewById(R.id.xml_no_data);

    whereBasDt = getIntent().getStringExtra("whereBasDt");
    xml_basdt.setText(Common.getTzdateYmd(whereBasDt + "000000", 5));

    xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TdsNote item = arrayNote.get(position);

        /* 체크리스트(2)는 체크리스트 화면, 나머지는 메모 화면 */
        Intent intent = new Intent(MainCalendarDayActivityNote.this,
                item.get_note_type().equals("2") ? NoteChecklistActivity.class : NoteMemoActivity.class);
        intent.putExtra("itemview_ds", 1);
        intent.putExtra("reg_sqno", item.get_reg_sqno());
        intent.putExtra("viewpager_ds", item.get_viewpager_ds());
        intent.putExtra("note_type", item.get_note_type());
        intent.putExtra("ocu_dt", item.get_ocu_dt());
        intent.putExtra("search_word", "");
        intent.putExtra("checklist_reg_sqno", 0);
        startActivity(intent);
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
    DBHelper mHelper = new DBHelper(this);
    SQLiteDatabase mDB = mHelper.getWritableDatabase();

    Cursor cursor = mDB.rawQuery("SELECT REG_SQNO, VIEWPAGER_DS, NOTE_TYPE, OCU_DT" +
                                 "     , CASE WHEN NOTE_TITLE = '' THEN NOTE_CONTENT ELSE NOTE_TITLE END" +
                                 "  FROM TB_NOTE_DTL" +
                                 " WHERE OCU_DT = ? AND VIEWPAGER_DS = '1' AND DEL_YN = 'N'" +
                                 " ORDER BY UPD_DTM DESC, REG_SQNO DESC", new String[] {whereBasDt});

    arrayNote.clear();
    ArrayList<String> titles = new ArrayList<String>();
    while (cursor.moveToNext()) {
      TdsNote tdsNote = new TdsNote();
      tdsNote.set_reg_sqno(cursor.getInt(0));
      tdsNote.set_viewpager_ds(cursor.getString(1));
      tdsNote.set_note_type(cursor.getString(2));
      tdsNote.set_ocu_dt(cursor.getString(3));
      arrayNote.add(tdsNote);
      titles.add(cursor.getString(4));
    }
    cursor.close();
    mDB.close();

    xml_listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    xml_no_data.setVisibility(arrayNote.isEmpty() ? View.VISIBLE : View.GONE);
  }
}
