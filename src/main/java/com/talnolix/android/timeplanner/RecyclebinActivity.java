/*
 * Lists the soft-deleted notes through SearchActivityNote.setNoteList, newest deletion first. A
 * tap opens a dialog with restore, delete forever and cancel, and one listener serves both action
 * buttons by checking which. After either change the list is reloaded from the database, so the
 * handled note drops out. Cancel has no listener, so it only closes the dialog.
 */
package com.talnolix.android.timeplanner;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Drawer "trash": the notes that the list and calendar pages deleted (DEL_YN 'Y'). A tap restores
 * one (DEL_YN 'N') or deletes it for good with its TB_CHECK_LST rows.
 */
public class RecyclebinActivity extends MenuActivity {

  TextView xml_no_data;
  ListView xml_listview;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.recyclebin_activity);

    xml_no_data  = findViewById(R.id.xml_no_data);
    xml_listview = findViewById(R.id.xml_listview);

    /* 상단 */
    setToolbar();

    xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each list entry is the TdsNote that setNoteList added to the adapter.
        final TdsNote item = (TdsNote) parent.getItemAtPosition(position);

        AlertDialog.Builder builder = new AlertDialog.Builder(RecyclebinActivity.this);
        builder.setTitle(item.get_note_title());

        /* 복원 (DEL_YN 'N') 또는 영구삭제 (체크리스트 항목 포함) */
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            DBHelper mHelper;
            SQLiteDatabase mDB;
            mHelper = new DBHelper(RecyclebinActivity.this);
            mDB     = mHelper.getWritableDatabase();

            // Only the positive and negative buttons reach this listener, so anything other than
            // restore is a permanent delete.
            if (which == DialogInterface.BUTTON_POSITIVE) {
              mDB.execSQL("UPDATE TB_NOTE_DTL SET DEL_YN = 'N' WHERE REG_SQNO = ?", new Object[]{item.get_reg_sqno()});
            } else {
              // The note's checklist items are deleted first, so no TB_CHECK_LST rows remain for a
              // REG_SQNO that no longer exists.
              mDB.execSQL("DELETE FROM TB_CHECK_LST WHERE NOTE_REG_SQNO = ?", new Object[]{item.get_reg_sqno()});
              mDB.execSQL("DELETE FROM TB_NOTE_DTL WHERE REG_SQNO = ?", new Object[]{item.get_reg_sqno()});
            }

            mDB.close();

            // Reloading makes the handled note leave the trash list.
            setListviewData();
          }
        };
        builder.setPositiveButton(getString(R.string.trash_restore), listener);
        builder.setNegativeButton(getString(R.string.trash_delete_forever), listener);
        builder.setNeutralButton(getString(R.string.common_cancel), null);
        builder.show();
      }
    });

    setListviewData();
  }

  public void setListviewData() {
    // REG_SQNO DESC breaks ties between notes deleted at the same DEL_DTM; the clause has no ?
    // placeholders, so args is null.
    SearchActivityNote.setNoteList(this, xml_listview, xml_no_data, "" +
                                   " WHERE A.DEL_YN = 'Y' " +
                                   " ORDER BY A.DEL_DTM DESC, A.REG_SQNO DESC", null);
  }
}
