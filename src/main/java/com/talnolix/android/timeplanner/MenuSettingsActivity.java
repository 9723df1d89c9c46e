/*
 * Shows seven settings as rows, each tied by index to a key name, its allowed stored values and a
 * string-array of labels, so the three static arrays and the two view-id arrays must keep the same
 * length and order. onCreate reads each current value from TB_SET_BSC or MN_prefs, turns it into a
 * label index in checkedItems and fills the row; a row tap opens a single-choice dialog whose
 * choice is saved at once and also updates checkedItems and the row label.
 */
package com.talnolix.android.timeplanner;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

/**
 * Drawer "settings": only the settings that the pages read. A tap on a row picks its value, which
 * is stored at once (TB_SET_BSC, or MN_prefs for weekStartDay) and sets MN_prefs setChangeYn "Y",
 * so MainActivity reloads its pages when one is shown next.
 */
public class MenuSettingsActivity extends MenuActivity {

  /* 설정 항목 : TB_SET_BSC KEY_NM (weekStartDay 는 MN_prefs), 저장값, 보기 */
  static final String[] keyNms = {"SETTING_START_SCREEN", "SETTING_DEFAULT_SORT", "SETTING_DEFAULT_SORT_CALENDAR",
                                  "SETTING_FONT_SIZE", "SETTING_VIEW_DETAILS", "SETTING_HIDE_CHECKED_ITEM", "weekStartDay"};
  /**
   * Each inner array lists stored values in the same order as the labels of the matching item
   * array, because one choice index picks from both.
   */
  static final String[][] keyVals = {{"0", "1"}, {"0", "1", "2", "3"}, {"0", "1", "2"},
                                     {"1", "2", "3", "4", "5"}, {"Y", "N"}, {"Y", "N"}, {"0", "1", "2"}};
  static final int[] itemArrays = {R.array.settings_start_screen_items, R.array.settings_sort_items, R.array.settings_sort_calendar_items,
                                   R.array.settings_font_size_items, R.array.settings_yn_items, R.array.settings_yn_items, R.array.settings_week_start_day_items};

  LinearLayout[] xml_setting_layouts = new LinearLayout[keyNms.length];
  TextView[] xml_setting_values = new TextView[keyNms.length];

  /**
   * Per row, the index of the current value in keyVals; it preselects the dialog choice and is
   * kept in step after every change.
   */
  int[] checkedItems = new int[keyNms.length];

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.menu_settings_activity);

    int[] layoutIds = {R.id.xml_setting_layout1, R.id.xml_setting_layout2, R.id.xml_setting_layout3, R.id.xml_setting_layout4,
                       R.id.xml_setting_layout5, R.id.xml_setting_layout6, R.id.xml_setting_layout7};
    int[] valueIds  = {R.id.xml_setting_value1, R.id.xml_setting_value2, R.id.xml_setting_value3, R.id.xml_setting_value4,
                       R.id.xml_setting_value5, R.id.xml_setting_value6, R.id.xml_setting_value7};

    /* 상단 */
    setToolbar();

    /* 현재값 */
    DBHelper mHelper;
    SQLiteDatabase mDB;
    mHelper = new DBHelper(this);
    // One writable connection serves all six TB_SET_BSC reads and is closed after the loop.
    mDB     = mHelper.getWritableDatabase();

    SharedPreferences prefs = getSharedPreferences("MN_prefs", MODE_PRIVATE);

    for (int i = 0; i < keyNms.length; i++) {
      // A final copy of the index lets each row's listener open the dialog for its own setting.
      final int settingNo = i;
      String keyVal;

      if (keyNms[i].equals("weekStartDay")) {
        keyVal = prefs.getString("weekStartDay", "0");
      } else {
        // Each TB_SET_BSC key needs a row: on an empty cursor moveToFirst returns false and
        // getString throws.
        Cursor cursor = mDB.rawQuery("SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = ?", new String[]{keyNms[i]});
        cursor.moveToFirst();
        keyVal = cursor.getString(0);
      }

      // A stored value missing from keyVals gives -1 and the label lookup below then throws
      // ArrayIndexOutOfBoundsException; font size "3" gives index 2, the third label.
      checkedItems[i] = Arrays.asList(keyVals[i]).indexOf(keyVal);

      xml_setting_layouts[i] = findViewById(layoutIds[i]);
      xml_setting_values[i]  = findViewById(valueIds[i]);
      xml_setting_values[i].setText(getResources().getStringArray(itemArrays[i])[checkedItems[i]]);

      xml_setting_layouts[i].setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          chooseSetting(settingNo);
        }
      });
    }

    mDB.close();
  }

  /* 선택 후 저장 */
  public void chooseSetting(final int settingNo) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    // The title is the text of the row's first child, so each setting layout must start with its
    // label TextView.
    builder.setTitle(((TextView) xml_setting_layouts[settingNo].getChildAt(0)).getText());
    // which is the tapped position in the same item array, so keyVals[settingNo][which] is the
    // value to store; the second option of the sort row stores "1".
    builder.setSingleChoiceItems(itemArrays[settingNo], checkedItems[settingNo], new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        String keyVal = keyVals[settingNo][which];

        SharedPreferences prefs = getSharedPreferences("MN_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Only the preference changes here; the static Common.weekStartDay changes only when
        // Common.getWeekStartDay runs.
        if (keyNms[settingNo].equals("weekStartDay")) {
          editor.putString("weekStartDay", keyVal);
        } else {
          DBHelper mHelper;
          SQLiteDatabase mDB;
          mHelper = new DBHelper(MenuSettingsActivity.this);
          mDB     = mHelper.getWritableDatabase();

          // An UPDATE that matches no row changes nothing and raises no error.
          mDB.execSQL("UPDATE TB_SET_BSC SET KEY_VAL = ? WHERE KEY_NM = ?", new Object[]{keyVal, keyNms[settingNo]});

          mDB.close();
        }

        /* 메인 화면 재조회 */
        editor.putString("setChangeYn", "Y");
        // One commit stores the weekStartDay choice, when there is one, together with setChangeYn.
        editor.commit();

        // Keeps the preselected choice right if the same row is opened again without leaving the
        // screen.
        checkedItems[settingNo] = which;
        xml_setting_values[settingNo].setText(getResources().getStringArray(itemArrays[settingNo])[which]);

        // Tapping a single-choice item does not close an AlertDialog, so it is dismissed here
        // after saving.
        dialog.dismiss();
      }
    });
    builder.show();
  }
}
