package com.talnolix.android.timeplanner;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Drawer "search": the live notes (DEL_YN 'N') whose title or content holds the typed word. A tap
 * opens the note in its editor with search_word.
 */
public class SearchActivityNote extends MenuActivity {

  EditText xml_search_word;
  TextView xml_no_data;
  ListView xml_listview;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.search_activity_note);

    xml_search_word = findViewById(R.id.xml_search_word);
    xml_no_data     = findViewById(R.id.xml_no_data);
    xml_listview    = findViewById(R.id.xml_listview);

    /* 상단 */
    setToolbar();

    /* 입력할 때마다 검색 */
    xml_search_word.addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
      public void onTextChanged(CharSequence s, int start, int before, int count) { }
      public void afterTextChanged(Editable s) { setListviewData(); }
    });

    /* 노트 열기 : 체크리스트 "2", 그 외 메모 */
    xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openNote(SearchActivityNote.this, (TdsNote) parent.getItemAtPosition(position), xml_search_word.getText().toString());
      }
    });
  }

  /* 노트 열기 : 체크리스트 "2"는 체크리스트 화면, 그 외 메모 화면 (일자별 노트도 같음) */
  static void openNote(Context context, TdsNote item, String searchWord) {
    Intent intent = new Intent(context, item.get_note_type().equals("2") ? NoteChecklistActivity.class : NoteMemoActivity.class);
    intent.putExtra("itemview_ds", 1);
    intent.putExtra("reg_sqno", item.get_reg_sqno());
    intent.putExtra("viewpager_ds", item.get_viewpager_ds());
    intent.putExtra("note_type", item.get_note_type());
    intent.putExtra("ocu_dt", item.get_ocu_dt());
    intent.putExtra("search_word", searchWord);
    intent.putExtra("checklist_reg_sqno", 0);
    context.startActivity(intent);
  }

  /* 편집 후 돌아오면 다시 검색 */
  @Override
  protected void onResume() {
    super.onResume();

    setListviewData();
  }

  /**
   * An empty word finds nothing: the list is emptied and xml_no_data says so.
   */
  public void setListviewData() {
    String searchWord = xml_search_word.getText().toString();

    setNoteList(this, xml_listview, xml_no_data, "" +
                " WHERE A.DEL_YN = 'N' " +
                "   AND (A.NOTE_TITLE LIKE ? OR A.NOTE_CONTENT LIKE ?) " +
                "   AND ? <> '' " +
                " ORDER BY A.UPD_DTM DESC, A.REG_SQNO DESC", new String[]{"%" + searchWord + "%", "%" + searchWord + "%", searchWord});
  }

  /**
   * Shows the TB_NOTE_DTL rows that whereSql selects in listView, drawn as the note list draws
   * them (SETTING_FONT_SIZE), and noData when there are none. The trash and the day screen list
   * their notes the same way.
   */
  static void setNoteList(Context context, ListView listView, TextView noData, String whereSql, String[] args) {
    DBHelper mHelper;
    SQLiteDatabase mDB;
    mHelper = new DBHelper(context);
    mDB     = mHelper.getWritableDatabase();

    Cursor cursor = mDB.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'", null);
    cursor.moveToFirst();

    MainListFragmentAdapterNote adapter = new MainListFragmentAdapterNote(Common.toolBarColor, 0, "0", listView, cursor.getString(0));

    cursor = mDB.rawQuery("" +
                          "SELECT A.REG_SQNO, A.VIEWPAGER_DS, A.NOTE_TYPE, A.OCU_DT " +
                          "     , CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END " +
                          "     , A.COLOR_NO, A.ALARM_YN, A.DEL_YN, A.UPD_DTM, A.ALARM_DTM " +
                          "  FROM TB_NOTE_DTL A " + whereSql, args);

    while (cursor.moveToNext()) {
      adapter.addItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), "", 0, "", 0,
                      cursor.getString(4), "", cursor.getString(5), "", "", "", cursor.getString(6), cursor.getString(7), "",
                      cursor.getString(8), "", "", cursor.getString(9), "");
    }

    mDB.close();

    listView.setAdapter(adapter);
    noData.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
  }
}
