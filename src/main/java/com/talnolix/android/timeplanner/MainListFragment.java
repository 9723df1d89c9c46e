/*
 * Shows one of two screens chosen by MainActivity.noteTimeDs: a list of notes from TB_NOTE_DTL, or
 * a weekly timetable grid built from TB_TIMETABLE_BSC and TB_SCHEDULE_DTL. onCreateView reads the
 * default folder and sort settings, places a banner ad and wires every listener, and onResume then
 * picks the mode and calls setListviewNote or setListviewTime to reload the data. In both modes a
 * tap opens an editor activity and a long press starts multi-selection. Note selections live in
 * the adapter's multi_choice_yn flags and in the ListView's checked positions, and the copy,
 * colour and delete bars read the checked positions. Timetable selections are kept in scheduleList
 * and gridLayoutChoiceCnt, which MainActivity acts on through gridLayoutMultiChoiceColor and
 * gridLayoutMultiChoiceDelete.
 */
package com.talnolix.android.timeplanner;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class MainListFragment extends Fragment {

    public static MainListFragment mContext;

    /**
     * Banner view built in code rather than in the layout: onCreateView pins it to the bottom of
     * xml_relative_layout, and loadBanner sizes it and requests an ad.
     */
    private AdView adView;

    /**
     * Both grids are emptied and rebuilt by every setListviewTime call: the day grid holds one
     * header cell per day, and the timetable grid holds the hour labels followed by one cell per
     * block of ten-minute slots.
     */
    GridLayout xml_timetable_grid_layout, xml_dow_grid_layout;
    ScrollView xml_content_scrollview;
    LinearLayout xml_swiping_layout, xml_dow_layout, xml_footer_layout;
    RelativeLayout xml_insert_btn_layout, xml_relative_layout;
    LinearLayout xml_multichoice_layout, xml_multichoice_copy_layout, xml_multichoice_color_layout, xml_multichoice_delete_layout;
    TextView xml_multichoice_cnt, xml_basym, xml_no_data;
    ImageView xml_dow_line_img, xml_insert_btn, xml_multichoice_color_icon, xml_multichoice_move_icon, xml_multichoice_copy_icon, xml_multichoice_delete_icon;
    ListView xml_listview;

    View xml_rootview;
    View common_listview_footer;

    /**
     * listviewFooterYN turns "Y" after the footer is first attached so that reloads never attach a
     * second copy; color1 is refreshed by each setListviewNote and is then handed to the add
     * dialog and to the adapter.
     */
    String listviewFooterYN = "N", whereBasYm, color1;
    /**
     * Scroll position saved by the list click handlers (first visible position, plus one when it
     * is not zero) and restored at the end of onResume.
     */
    int listviewPosition = 0;
    /**
     * Chooses the ORDER BY clause in setListviewNote ("0" to "3"). It is loaded from
     * SETTING_DEFAULT_SORT when the view is created, and any other value falls back to the "0"
     * ordering.
     */
    String orderbySortNo = "0";
    String choiceMode = "S"; // S: 선택, M: 다중선택
    /**
     * choiceCnt counts the notes flagged in multi-choice mode, noteCnt holds the number of notes
     * loaded by the last setListviewNote, and the pair is shown as "choiceCnt/noteCnt".
     * whereTimetableNo comes from SETTING_DEFAULT_FOLDER and serves both as the note folder filter
     * and as the timetable REG_SQNO.
     */
    int choiceCnt = 0, whereTimetableNo, ieiCnt = 0, noteCnt = 0;
    String gridLayoutChoiceMode = "S"; // S: 선택, M: 다중선택
    /**
     * Kept equal to scheduleList.size() by the grid toggles, because each toggle adds or removes
     * exactly one id while changing the count by one.
     */
    int gridLayoutChoiceCnt = 0;
    /**
     * REG_SQNO values of the selected schedule cells, stored as decimal strings;
     * gridLayoutMultiChoiceColor and gridLayoutMultiChoiceDelete act on every entry and then empty
     * the list.
     */
    ArrayList<String> scheduleList = new ArrayList<String>();

    /**
     * A new adapter is built on every setListviewNote call, so the multi_choice_yn flags kept in
     * its items start over after each reload.
     */
    MainListFragmentAdapterNote mainListFragmentAdapterNote;
    MainListNoteAddDialog mainListNoteAddDialog;
    ColorDialog colorDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        xml_rootview = inflater.inflate(R.layout.main_list_fragment, container, false);

        // Inflated without a parent and only attached to the list in setListviewNote, once the
        // list has at least one row.
        common_listview_footer = getLayoutInflater().inflate(R.layout.footer_ffffff130, null, false);
        xml_footer_layout = common_listview_footer.findViewById(R.id.xml_footer_layout);

        xml_basym = xml_rootview.findViewById(R.id.xml_basym);
        xml_no_data = xml_rootview.findViewById(R.id.xml_no_data);
        xml_listview = xml_rootview.findViewById(R.id.xml_listview);
        xml_insert_btn_layout = xml_rootview.findViewById(R.id.xml_insert_btn_layout);
        xml_insert_btn = xml_rootview.findViewById(R.id.xml_insert_btn);
        xml_relative_layout = xml_rootview.findViewById(R.id.xml_relative_layout);
        xml_swiping_layout = xml_rootview.findViewById(R.id.xml_swiping_layout);
        xml_multichoice_layout = xml_rootview.findViewById(R.id.xml_multichoice_layout);
        xml_multichoice_copy_layout = xml_rootview.findViewById(R.id.xml_multichoice_copy_layout);
        xml_multichoice_color_layout = xml_rootview.findViewById(R.id.xml_multichoice_color_layout);
        xml_multichoice_delete_layout = xml_rootview.findViewById(R.id.xml_multichoice_delete_layout);
        xml_multichoice_color_icon = xml_rootview.findViewById(R.id.xml_multichoice_color_icon);
        xml_multichoice_move_icon = xml_rootview.findViewById(R.id.xml_multichoice_move_icon);
        xml_multichoice_copy_icon = xml_rootview.findViewById(R.id.xml_multichoice_copy_icon);
        xml_multichoice_delete_icon = xml_rootview.findViewById(R.id.xml_multichoice_delete_icon);
        xml_multichoice_cnt = xml_rootview.findViewById(R.id.xml_multichoice_cnt);
        xml_timetable_grid_layout = xml_rootview.findViewById(R.id.xml_timetable_grid_layout);
        xml_content_scrollview = xml_rootview.findViewById(R.id.xml_content_scrollview);
        xml_dow_grid_layout = xml_rootview.findViewById(R.id.xml_dow_grid_layout);
        xml_dow_layout = xml_rootview.findViewById(R.id.xml_dow_layout);
        xml_dow_line_img = xml_rootview.findViewById(R.id.xml_dow_line_img);

        // The two settings are read here once for each view creation. Each query needs its
        // TB_SET_BSC row to exist, because moveToFirst on an empty cursor leaves getString with no
        // row to read, and the folder value must parse as an integer.
        DBHelper dbHelper = new DBHelper(getContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String dfFolder_sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_FOLDER'";
        Cursor dfFolder_cursor = db.rawQuery(dfFolder_sql, null);
        dfFolder_cursor.moveToFirst();
        whereTimetableNo = Integer.parseInt(dfFolder_cursor.getString(0));
        dfFolder_cursor.close();

        String dfSort_sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_DEFAULT_SORT'";
        Cursor dfSort_cursor = db.rawQuery(dfSort_sql, null);
        dfSort_cursor.moveToFirst();
        orderbySortNo = dfSort_cursor.getString(0);
        dfSort_cursor.close();

        db.close();

        /* [Banner] */
        adView = new AdView(getContext());
        // The ad unit id is set before loading. The layout params align the banner to the bottom
        // and centre it horizontally within the relative layout.
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(adParams);
        xml_relative_layout.addView(adView);
        loadBanner();

        // The swipe hint appears only while swiping_noti is still "N". The first showing stores
        // "Y" with commit, which writes synchronously, so later creations hide the hint.
        SharedPreferences swiping_prefs = getActivity().getSharedPreferences("MN_prefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor swiping_editor = swiping_prefs.edit();

        if (swiping_prefs.getString("swiping_noti", "N").equals("N")) {
            xml_swiping_layout.setVisibility(View.VISIBLE);

            swiping_editor.putString("swiping_noti", "Y");
            swiping_editor.commit();
        } else {
            xml_swiping_layout.setVisibility(View.GONE);
        }

        // Tapping the hint hides it and switches MainActivity's pager to page 1;
        // MainActivity.mContext must point to the running MainActivity for this cast.
        xml_swiping_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xml_swiping_layout.setVisibility(View.GONE);
                ((MainActivity)MainActivity.mContext).viewPager.setCurrentItem(1);
            }
        });

        whereBasYm = Common.getCurrentMonth();
        setBasYm(whereBasYm);

        xml_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Example: if the first visible row is 4, then 5 is saved, while 0 stays 0;
                // onResume passes this value to setSelection.
                listviewPosition = xml_listview.getFirstVisiblePosition();

                if (listviewPosition != 0) {
                    listviewPosition = listviewPosition + 1;
                }

                // Acts only in note mode; in timetable mode onResume hides the list.
                if (((MainActivity)MainActivity.mContext).noteTimeDs.equals("N")) {

                    TdsNote item = (TdsNote) adapterView.getItemAtPosition(position);
                    // For the footer row getItemAtPosition gives null, because the footer was
                    // added without data, so the index is never used to read the adapter's list.
                    if (item == null) return;

                    // In single mode a tap opens the editor for that note: type "2" opens the
                    // checklist screen and any other type opens the memo screen with the type
                    // passed on. itemview_ds 1 together with the real reg_sqno marks an existing
                    // note, whereas the insert button sends 2 with reg_sqno 0.
                    if (choiceMode.equals("S")) {
                        if (item.get_note_type().equals("2")) {
                            Intent it = new Intent(getContext(), NoteChecklistActivity.class);
                            it.putExtra("itemview_ds", 1);
                            it.putExtra("reg_sqno", item.get_reg_sqno());
                            it.putExtra("viewpager_ds", item.get_viewpager_ds());
                            it.putExtra("ocu_dt", item.get_ocu_dt());
                            it.putExtra("search_word", "");
                            it.putExtra("checklist_reg_sqno", 0);
                            startActivity(it);
                        } else {
                            Intent it = new Intent(getContext(), NoteMemoActivity.class);
                            it.putExtra("itemview_ds", 1);
                            it.putExtra("reg_sqno", item.get_reg_sqno());
                            it.putExtra("viewpager_ds", item.get_viewpager_ds());
                            it.putExtra("note_type", item.get_note_type());
                            it.putExtra("ocu_dt", item.get_ocu_dt());
                            it.putExtra("search_word", "");
                            startActivity(it);
                        }
                    } else {
                        // In multi mode a tap only flips the item's flag and the count. Example:
                        // with 12 notes loaded, selecting a third one shows "3/12". Short taps do
                        // not call setItemChecked themselves.
                        if (mainListFragmentAdapterNote.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
                            choiceCnt++;
                            xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                            mainListFragmentAdapterNote.getArrayList().get(position).set_multi_choice_yn("Y");
                            mainListFragmentAdapterNote.notifyDataSetChanged();
                        } else {
                            choiceCnt--;
                            xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                            mainListFragmentAdapterNote.getArrayList().get(position).set_multi_choice_yn("N");
                            mainListFragmentAdapterNote.notifyDataSetChanged();
                        }

                        // Clearing the last flagged note leaves multi mode: the insert button
                        // comes back, the action bar hides and MainActivity's toolbar is clickable
                        // again.
                        if (choiceCnt == 0) {
                            choiceMode = "S"; // S: 선택, M: 다중선택
                            xml_insert_btn_layout.setVisibility(View.VISIBLE);
                            xml_multichoice_layout.setVisibility(View.GONE);
                            ((MainActivity)MainActivity.mContext).enableToolbarClick();
                        }
                    }
                }
            }
        });

        // A long press enters multi mode if needed and toggles the pressed note. It also sets the
        // ListView checked state, which the copy, colour and delete actions read.
        xml_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

                listviewPosition = xml_listview.getFirstVisiblePosition();

                if (listviewPosition != 0){
                    listviewPosition = listviewPosition + 1;
                }

                if (((MainActivity)MainActivity.mContext).noteTimeDs.equals("N")) {
                    TdsNote item = (TdsNote) adapterView.getItemAtPosition(position);
                    // Returns true even for the footer row, so the press is still consumed.
                    if (item == null) return true;

                    // On entering multi mode choiceCnt restarts at 0 before the first toggle, and
                    // the colour action is always made visible.
                    if (choiceMode.equals("S")) {
                        choiceMode = "M";
                        choiceCnt = 0;
                        xml_insert_btn_layout.setVisibility(View.GONE);
                        xml_multichoice_layout.setVisibility(View.VISIBLE);
                        ((MainActivity)MainActivity.mContext).disableToolbarClick();
                        xml_multichoice_color_layout.setVisibility(View.VISIBLE);
                    }

                    if (mainListFragmentAdapterNote.getArrayList().get(position).get_multi_choice_yn().equals("N")) {
                        choiceCnt++;
                        // getCheckedItemPositions, not the adapter flags, decides what the bulk
                        // actions touch, so this call keeps the two in step.
                        xml_listview.setItemChecked(position, true);
                        xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                        mainListFragmentAdapterNote.getArrayList().get(position).set_multi_choice_yn("Y");
                        mainListFragmentAdapterNote.notifyDataSetChanged();
                    } else {
                        choiceCnt--;
                        xml_listview.setItemChecked(position, false);
                        xml_multichoice_cnt.setText(choiceCnt + "/" + noteCnt);
                        mainListFragmentAdapterNote.getArrayList().get(position).set_multi_choice_yn("N");
                        mainListFragmentAdapterNote.notifyDataSetChanged();
                    }

                    if (choiceCnt == 0) {
                        choiceMode = "S"; // S: 선택, M: 다중선택
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity)MainActivity.mContext).enableToolbarClick();
                    }
                }

                // Consuming the long press stops onItemClick from toggling the same row straight
                // back.
                return true;
            }
        });

        // Copy asks for confirmation first; the database work runs only on the positive button.
        xml_multichoice_copy_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        DBHelper dbHelper = new DBHelper(getContext());
                        SQLiteDatabase db = dbHelper.getWritableDatabase();

                        SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();

                        // Walks the adapter positions from last to first and copies only those
                        // checked in the ListView.
                        for (int i = mainListFragmentAdapterNote.getCount() - 1; i >= 0; i--) {
                            if (sparseBooleanArray.get(i)) {


                                // Duplicates the note row with every listed column copied except
                                // FOLDER_REG_SQNO and BF_FOLDER_REG_SQNO, which are set to 1;
                                // REG_SQNO is left for the insert to assign.
                                String sql1 = "INSERT INTO TB_NOTE_DTL (VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, FOLDER_REG_SQNO, BF_FOLDER_REG_SQNO, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, " +
                                        "                         CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, ALARM_DTM, CHECK_DTM, BOOKMARK_YN) " +
                                        "SELECT VIEWPAGER_DS, NOTE_TYPE, OCU_DT, OCU_TM, 1, 1, NOTE_TITLE, NOTE_CONTENT, COLOR_NO, " +
                                        "      CHLST_COMPLETE_YN, PIN_YN, LOCK_YN, ALARM_YN, DEL_YN, REG_DTM, UPD_DTM, USE_DTM, DEL_DTM, ALARM_DTM, CHECK_DTM, BOOKMARK_YN " +
                                        " FROM TB_NOTE_DTL" +
                                        " WHERE REG_SQNO = " + mainListFragmentAdapterNote.getArrayList().get(i).get_reg_sqno();
                                db.execSQL(sql1);

                                // Takes the largest REG_SQNO to be the copy just inserted, which
                                // holds as long as the insert gives the new row the highest key.
                                String sql = "SELECT MAX(REG_SQNO) FROM TB_NOTE_DTL";
                                Cursor cursor = db.rawQuery(sql, null);
                                cursor.moveToFirst();
                                int noteRegSqno = cursor.getInt(0);
                                cursor.close();

                                // Copies the checklist rows of the source note under the new
                                // note's id; a memo with no rows in TB_CHECK_LST inserts nothing
                                // here.
                                String sql2 = "INSERT INTO TB_CHECK_LST (NOTE_REG_SQNO, SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM) " +
                                        "SELECT " + noteRegSqno + ", SORT_SQ, CHECK_CONTENT, CHECK_YN, UPD_DTM, ALARM_DTM " +
                                        " FROM TB_CHECK_LST" +
                                        " WHERE NOTE_REG_SQNO = " + mainListFragmentAdapterNote.getArrayList().get(i).get_reg_sqno();
                                db.execSQL(sql2);

                            }
                        }

                        db.close();

                        // Resets the selection state. The adapter flags are reset as well, because
                        // setListviewNote below replaces the adapter.
                        xml_listview.clearChoices();            // 선택항목 해제
                        mainListFragmentAdapterNote.notifyDataSetChanged();
                        choiceMode = "S";
                        choiceCnt = 0;
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity)MainActivity.mContext).enableToolbarClick();

                        // 화면 위치값 저장
                        int position = xml_listview.getFirstVisiblePosition();

                        // Same plus-one rule as listviewPosition: the position is read before the
                        // reload replaces the adapter and reapplied after it.
                        if (position != 0){
                            position = position + 1;
                        }

                        setListviewNote();

                        xml_listview.setSelection(position);

                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setTitle(getString(R.string.note_copy));
                builder.setMessage(getString(R.string.note_message_copy_confirm));
                builder.show();
            }
        });

        xml_multichoice_color_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The callback receives the chosen colour code, which is written to every checked
                // note.
                colorDialog = new ColorDialog(getContext(), "2", "0", "0", new ColorDialog.ColorDialogListener() {
                    @Override
                    public void colorDialogEvent(String color_no) {

                        DBHelper dbHelper = new DBHelper(getContext());
                        SQLiteDatabase db = dbHelper.getWritableDatabase();

                        SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();

                        // Updates both the table and the items held in memory, and then only calls
                        // notifyDataSetChanged. Because the list is not reloaded, a colour sort
                        // ("3") is not re-applied until the next setListviewNote.
                        for (int i = mainListFragmentAdapterNote.getCount() - 1; i >= 0; i--) {
                            if (sparseBooleanArray.get(i)) {
                                String sql = "UPDATE TB_NOTE_DTL " +
                                        "  SET COLOR_NO = '" + color_no + "'" +
                                        " WHERE REG_SQNO = " + mainListFragmentAdapterNote.getArrayList().get(i).get_reg_sqno();
                                db.execSQL(sql);

                                mainListFragmentAdapterNote.getArrayList().get(i).set_color_no(color_no);
                                // The adapter is kept here, so each recoloured item's flag must be
                                // cleared by hand.
                                mainListFragmentAdapterNote.getArrayList().get(i).set_multi_choice_yn("N");
                            }
                        }

                        db.close();

                        xml_listview.clearChoices();            // 선택항목 해제
                        mainListFragmentAdapterNote.notifyDataSetChanged();
                        choiceMode = "S";
                        choiceCnt = 0;
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity)MainActivity.mContext).enableToolbarClick();
                    }
                });

                colorDialog.show();
            }
        });

        // Delete asks for confirmation; the rows are marked deleted rather than removed.
        xml_multichoice_delete_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setPositiveButton(getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        DBHelper dbHelper = new DBHelper(getContext());
                        SQLiteDatabase db = dbHelper.getWritableDatabase();

                        SparseBooleanArray sparseBooleanArray = xml_listview.getCheckedItemPositions();

                        // The descending order matters because remove(i) shifts every later item
                        // down by one. With positions 2 and 5 checked, 5 is removed first and 2
                        // still points at its note; going upward would remove 2 and then remove
                        // the item that had been at 6.
                        for (int i = mainListFragmentAdapterNote.getCount() - 1; i >= 0; i--) {
                            if (sparseBooleanArray.get(i)) {

                                // Soft delete: DEL_YN becomes 'Y' and DEL_DTM is bound through the
                                // ? placeholder. setListviewNote keeps only DEL_YN = 'N', so these
                                // notes disappear after the reload.
                                String sql = "UPDATE TB_NOTE_DTL " +
                                        "  SET DEL_YN = 'Y'    " +
                                        "    , DEL_DTM = ?" +
                                        " WHERE REG_SQNO = " + mainListFragmentAdapterNote.getArrayList().get(i).get_reg_sqno();
                                db.execSQL(sql, new String[]{
                                        Common.getCurrentDateTime()
                                });

                                mainListFragmentAdapterNote.getArrayList().remove(i);

                            }
                        }

                        db.close();

                        xml_listview.clearChoices();            // 선택항목 해제
                        mainListFragmentAdapterNote.notifyDataSetChanged();
                        choiceMode = "S";
                        choiceCnt = 0;
                        xml_insert_btn_layout.setVisibility(View.VISIBLE);
                        xml_multichoice_layout.setVisibility(View.GONE);
                        ((MainActivity)MainActivity.mContext).enableToolbarClick();

                        // 화면 위치값 저장
                        int position = xml_listview.getFirstVisiblePosition();

                        if (position != 0){
                            position = position + 1;
                        }

                        // The list is reloaded even though the deleted items were already removed
                        // in memory, so noteCnt and the empty-state view are recomputed.
                        setListviewNote();

                        xml_listview.setSelection(position);

                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setTitle(getString(R.string.common_delete));
                builder.setMessage(getString(R.string.common_message_delete_confirm));
                builder.show();
            }
        });

        xml_insert_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog returns 1 for a memo and 2 for a checklist; any other value starts
                // nothing.
                mainListNoteAddDialog = new MainListNoteAddDialog(getContext(), "1", color1, new MainListNoteAddDialog.MainAddDialogListener() {
                    @Override
                    public void mainAddDialogEvent(int choice_no) {
                        if (choice_no == 1) {
                            // New notes go out with itemview_ds 2 and reg_sqno 0, with
                            // viewpager_ds "0" (the value the note list filters on) and with the
                            // current folder in memoFolderNo.
                            Intent it = new Intent(getActivity(), NoteMemoActivity.class);
                            it.putExtra("itemview_ds", 2);
                            it.putExtra("reg_sqno", 0);
                            it.putExtra("viewpager_ds", "0");
                            it.putExtra("note_type", "1");
                            it.putExtra("ocu_dt", Common.getCurrentDate());
                            it.putExtra("search_word", "");
                            it.putExtra("memoFolderNo", whereTimetableNo);
                            startActivity(it);
                        } else if (choice_no == 2) {
                            Intent it = new Intent(getActivity(), NoteChecklistActivity.class);
                            it.putExtra("itemview_ds", 2);
                            it.putExtra("reg_sqno", 0);
                            it.putExtra("viewpager_ds", "0");
                            it.putExtra("ocu_dt", Common.getCurrentDate());
                            it.putExtra("search_word", "");
                            it.putExtra("checklist_reg_sqno", 0);
                            it.putExtra("memoFolderNo", whereTimetableNo);
                            startActivity(it);
                        }
                    }
                });
                mainListNoteAddDialog.show();
            }
        });

        return xml_rootview;
    }

    /**
     * Leaves note multi mode only when it is active, by resetting the mode, the count and the
     * bars. It does not touch the adapter flags or the ListView's checked positions, and any
     * exception is ignored.
     */
    public void setMultiChoiceClear() {
        try {
            if (choiceMode.equals("M")) {
                choiceMode = "S";
                choiceCnt = 0;

                xml_insert_btn_layout.setVisibility(View.VISIBLE);
                xml_multichoice_layout.setVisibility(View.GONE);
                ((MainActivity)MainActivity.mContext).enableToolbarClick();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The locale is passed to Common on every resume before any list is built.
        Common.setCurrentLocale(getResources().getConfiguration().locale);

        // noteTimeDs "N" shows the note list and hides the timetable views; any other value does
        // the reverse and rebuilds the grid.
        if (((MainActivity)MainActivity.mContext).noteTimeDs.equals("N")) {
            xml_insert_btn_layout.setVisibility(View.VISIBLE);
            xml_listview.setVisibility(View.VISIBLE);
            xml_dow_layout.setVisibility(View.GONE);
            xml_dow_line_img.setVisibility(View.GONE);
            xml_content_scrollview.setVisibility(View.GONE);
            setListviewNote();
        } else {
            xml_insert_btn_layout.setVisibility(View.GONE);
            xml_listview.setVisibility(View.GONE);
            xml_dow_layout.setVisibility(View.VISIBLE);
            xml_dow_line_img.setVisibility(View.VISIBLE);
            xml_content_scrollview.setVisibility(View.VISIBLE);
            setListviewTime();
        }

        // Restores the scroll position saved by the last list click; it has no visible effect
        // while the list is hidden.
        xml_listview.setSelection(listviewPosition);
    }

    public void setBasYm(String _basYm) {
        // Common formats the month value before it is displayed.
        String tzdateYm = Common.getTzdateYm(_basYm);
        xml_basym.setText(tzdateYm);
    }

    /**
     * Rebuilds the timetable for whereTimetableNo. The rows are merged into blocks of consecutive
     * ten-minute slots, and one header cell per day, one label per hour and one cell per block are
     * added to the grids.
     */
    public void setListviewTime() {
        xml_no_data.setVisibility(View.INVISIBLE);

        // Both grids are emptied first, because this runs on every resume and would otherwise
        // append a second copy.
        xml_dow_grid_layout.removeAllViews();
        xml_timetable_grid_layout.removeAllViews();

        DBHelper dbHelper = new DBHelper(getContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        SharedPreferences prefs = getContext().getSharedPreferences("MN_prefs", Activity.MODE_PRIVATE);

        // The long-press notice is shown only once, and only when this timetable has at least 5
        // schedules. The flag is stored only when the notice is actually shown, so a timetable
        // with fewer schedules keeps being checked.
        if (prefs.getString("longClickNoticeYn", "N").equals("N")) {
            String scheduleCount_sql = "SELECT COUNT(*) " +
                    " FROM TB_SCHEDULE_DTL WHERE TIMETABLE_REG_SQNO = " + whereTimetableNo;
            Cursor scheduleCount_cur = db.rawQuery(scheduleCount_sql, null);
            scheduleCount_cur.moveToFirst();
            int count =  scheduleCount_cur.getInt(0);
            scheduleCount_cur.close();

            if (count >= 5) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.setTitle(getString(R.string.common_message_schedule_longclick_title));
                builder.setMessage(getString(R.string.common_message_schedule_longclick_contents));
                builder.show();

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("longClickNoticeYn", "Y");
                editor.commit();
            }
        }

        // Example: with DOW_FROM 1 and DOW_TO 5, DOW_CNT is 5; with TIME_FROM 9 and TIME_TO 18,
        // MINUTE_CNT is 9 * 6 = 54 ten-minute rows. A null TIME_HEIGHT gives 35.
        String totalRow_sql = "SELECT DOW_FROM, DOW_TO, TIME_FROM, TIME_TO     , DOW_TO - DOW_FROM + 1 AS DOW_CNT, (TIME_TO - TIME_FROM) * 6 AS MINUTE_CNT     , TIME_FROM2, TIME_TO2, IFNULL(TIME_HEIGHT,35)" +
                "  FROM TB_TIMETABLE_BSC" +
                " WHERE REG_SQNO = " + whereTimetableNo;

        Cursor totalRow_cur = db.rawQuery(totalRow_sql, null);
        // The timetable row for whereTimetableNo must exist, since the reads below assume
        // moveToFirst found it.
        totalRow_cur.moveToFirst();

        int totalRow_dowFrom = totalRow_cur.getInt(0);
        int totalRow_dowTo = totalRow_cur.getInt(1);
        int totalRow_timeFrom = totalRow_cur.getInt(2);
        int totalRow_timeTo = totalRow_cur.getInt(3);
        int totalRow_dowCnt = totalRow_cur.getInt(4);
        int totalRow_timeCnt = totalRow_cur.getInt(5);
        String totalRow_timeFrom2 = totalRow_cur.getString(6);
        String totalRow_timeTo2 = totalRow_cur.getString(7);
        int totalRow_timeHeight = totalRow_cur.getInt(8);
        totalRow_cur.close();

        xml_timetable_grid_layout.setColumnCount(totalRow_dowCnt);
        xml_timetable_grid_layout.setRowCount(totalRow_timeCnt);

        // Subquery A yields one row per day and ten-minute slot in the range TIME_FROM2 to
        // TIME_TO2, plus one extra row at DOW_TO and TIME_TO2, which sorts last. The left join
        // attaches the schedule covering each slot, if any, and joins its title, classroom and
        // professor with line breaks, leaving out empty parts.
        String mainListview_sql = "SELECT A.DOW, A.TIME_BS, A.TIME_SQNO, A.SORT_SQ, IFNULL(B.REG_SQNO,0)      , CASE WHEN B.CLASSROOM <> '' AND B.PROFESSOR <> '' THEN B.TITLE || CHAR(10) || B.CLASSROOM || CHAR(10) || B.PROFESSOR " +
                "            WHEN B.CLASSROOM <> '' AND B.PROFESSOR =  '' THEN B.TITLE || CHAR(10) || B.CLASSROOM " +
                "            WHEN B.CLASSROOM  = '' AND B.PROFESSOR <> '' THEN B.TITLE || CHAR(10) || B.PROFESSOR " +
                "            ELSE B.TITLE " +
                "       END      , B.COLOR_NO" +
                "  FROM (" +
                "        SELECT B.REG_SQNO, C.DOW, D.TIME_BS, D.TIME_SQNO, D.SORT_SQ" +
                "          FROM TB_TIMETABLE_BSC B" +
                "         INNER" +
                "          JOIN TB_DOW_BSC C" +
                "            ON C.DOW BETWEEN B.DOW_FROM AND B.DOW_TO" +
                "         INNER" +
                "          JOIN TB_10MINUTE_TBL D" +
                "            ON D.TIME_BS >= B.TIME_FROM2 AND D.TIME_BS < B.TIME_TO2" +
                "         WHERE B.REG_SQNO = " + whereTimetableNo +
                "         UNION ALL" +
                "        SELECT E.REG_SQNO, E.DOW_TO, E.TIME_TO2, 1, 999" +
                "          FROM TB_TIMETABLE_BSC E" +
                "         WHERE E.REG_SQNO = " + whereTimetableNo +
                "       ) A" +
                "  LEFT OUTER" +
                "  JOIN TB_SCHEDULE_DTL B" +
                "    ON B.TIMETABLE_REG_SQNO = " + whereTimetableNo +
                "   AND A.DOW = B.DOW" +
                "   AND A.TIME_BS >= B.TIME_FROM2 AND A.TIME_BS < B.TIME_TO2" +
                " ORDER BY A.DOW, A.TIME_BS";

        Cursor cur = db.rawQuery(mainListview_sql, null);

        // Parallel lists holding one entry per block at the same index: cell id, text, colour and
        // number of ten-minute rows.
        ArrayList<Integer> arr_id = new ArrayList<Integer>();
        ArrayList<String> arr_mainListview = new ArrayList<String>();
        ArrayList<String> arr_mainListview_color = new ArrayList<String>();
        ArrayList<Integer> arr_mainListview_count = new ArrayList<Integer>();

        // title and color of the block currently being collected
        String tv_title = "", tv_color = "";
        // count is the number of rows in the block being collected, reg_sqno is its schedule id (0
        // for empty slots), and regSqNo_cnt counts every row read so far.
        int count = 0;
        int reg_sqno = 0;
        int regSqNo_cnt = 0;
        // day of week + start time of the block currently being collected
        int blockDowTime = 0;

        while (cur.moveToNext()) {

            if (cur.isFirst() && count == 0) {
                // Example: DOW 1 with TIME_BS "09:00" gives "109:00", then 10900 once the colon is
                // removed.
                blockDowTime = Integer.parseInt((Integer.toString(cur.getInt(0)) + cur.getString(1)).replace(":", ""));
            }

            int regSqNo = cur.getInt(4);
            int dowTime = Integer.parseInt((Integer.toString(cur.getInt(0)) + cur.getString(1)).replace(":", ""));
            String timeBs = cur.getString(1).replace(":", "");

            if (cur.isNull(4)) {
                regSqNo = 0;
            }

            String title = cur.getString(5);
            String color = cur.getString(6);
            // A slot with no schedule gets an empty title and colour, and the empty title later
            // marks the cell as blank.
            if (cur.isNull(5)) {
                title = "";
                color = "";
            }

            // The current block is closed when the schedule id changes, when an empty run reaches
            // a multiple of six rows (regSqNo_cnt is a running total, so the cut comes every six
            // rows), or on the final row. count != 0 stops the first row from closing an empty
            // run.
            if (reg_sqno != regSqNo || (reg_sqno == 0 && regSqNo == 0 && regSqNo_cnt % 6 == 0 && count != 0) || cur.isLast()) {

                // A schedule block is identified by its REG_SQNO. An empty block gets its day and
                // start time followed by its end time. Example: an empty block from 10900 that
                // ends at "10:00" becomes 109001000, a nine-digit id.
                if (reg_sqno != 0) {
                    arr_id.add(reg_sqno);
                } else if (timeBs.equals(totalRow_timeFrom2.replace(":", ""))) {
                    // The current row being at the first slot means the day has changed, so the
                    // previous empty block ran to TIME_TO2 of its own day. A "24" in that time
                    // becomes "00", so 24:00 is written as 0000.
                    arr_id.add(Integer.parseInt(Integer.toString(blockDowTime) + totalRow_timeTo2.replace(":", "").replace("24", "00")));
                } else {
                    arr_id.add(Integer.parseInt(Integer.toString(blockDowTime) + timeBs));
                }

                arr_mainListview.add(tv_title);
                arr_mainListview_color.add(tv_color);
                arr_mainListview_count.add(count);

                // The current row opens the next block, and the count++ below counts it. Because
                // the final row is the extra UNION row, the last real block is emitted and the
                // extra row itself never is.
                reg_sqno = regSqNo;
                blockDowTime = dowTime;

                tv_title = title;
                tv_color = color;
                count = 0;
            }

            count++;
            regSqNo_cnt++;
        }

        cur.close();
        db.close();

        int arr_size = arr_id.size();

        /******************
         * [시작] 요일 그리드
         ******************/
        int totalRow_dowNo = 0;
        int todayDowNo = 0;
        todayDowNo = Common.getDayOfWeekNum(Common.getCurrentDate());

        // DOW values run from 1 to 13 so that a week may start on any day. Values 1–6 and 8–13 map
        // to week2–week7, and 7 maps to week1. Example: i = 9 gives value_day_week3 and dowNo 3.
        // week7 is blue and week1 red.
        for (int i = totalRow_dowFrom; i <= totalRow_dowTo; i++) {

            String dowTextColor = "#2A2A2A";
            String tv_dow = "";

            if (i == 1 || i == 8) {
                tv_dow = getString(R.string.value_day_week2);
                totalRow_dowNo = 2;
            } else if (i == 2 || i == 9) {
                tv_dow = getString(R.string.value_day_week3);
                totalRow_dowNo = 3;
            } else if (i == 3 || i == 10) {
                tv_dow = getString(R.string.value_day_week4);
                totalRow_dowNo = 4;
            } else if (i == 4 || i == 11) {
                tv_dow = getString(R.string.value_day_week5);
                totalRow_dowNo = 5;
            } else if (i == 5 || i == 12) {
                tv_dow = getString(R.string.value_day_week6);
                totalRow_dowNo = 6;
            } else if (i == 6 || i == 13) {
                tv_dow = getString(R.string.value_day_week7);
                dowTextColor = "#4285F4";
                totalRow_dowNo = 7;
            } else if (i == 7) {
                tv_dow = getString(R.string.value_day_week1);
                dowTextColor = "#EA4335";
                totalRow_dowNo = 1;
            }

            // The header whose dowNo equals Common's day number for today is coloured green
            // instead.
            if (todayDowNo == totalRow_dowNo) {
                dowTextColor = "#04B404";
            }

            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setText(tv_dow);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setTextColor(Color.parseColor(dowTextColor));
            tv.setBackgroundColor(Color.parseColor("#FFFFFF"));

            // A width of 0 with weight 1 shares the header width equally among the days.
            GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            GridLayout.Spec colSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
            params.width = 0;

            xml_dow_grid_layout.addView(tv, params);
        }
        /******************
         * [끝] 요일 그리드
         ******************/
        for (int j = 0; j < (totalRow_timeCnt / 6); j++) {

            // One label per hour: MINUTE_CNT / 6 labels, starting at TIME_FROM and counting up by
            // one.
            LinearLayout ll = new LinearLayout(getContext());

            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setText(String.format("%02d", (totalRow_timeFrom)) + ":00");
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setTextColor(Color.parseColor("#2A2A2A"));
            tv.setBackgroundColor(Color.parseColor("#FFFFFF"));

            // Example: with a row height of 35 the label is (35 + 1) * 6 = 216 px tall and spans
            // six grid rows.
            int minute6_height = (totalRow_timeHeight + 1) * 6;

            ll.addView(tv);

            GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 6);
            GridLayout.Spec colSpec = GridLayout.spec(GridLayout.UNDEFINED, 1);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
            params.rightMargin = 1;
            params.height = minute6_height;
            // The hour column has a fixed width of 130 px, while the day cells share the remaining
            // width.
            params.width = 130;

            xml_timetable_grid_layout.addView(ll, params);

            totalRow_timeFrom++;
        }

        for (int i = 0; i < arr_size; i++) {

            LinearLayout ll = new LinearLayout(getContext());
            // The id carries what the listeners need: a REG_SQNO for a schedule, or nine or more
            // digits of day, start time and end time for an empty block.
            ll.setId(arr_id.get(i));

            TextView tv = new TextView(getContext());
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tv.setText(arr_mainListview.get(i));
            tv.setPadding(5, 5, 5, 5);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv.setTextColor(Color.parseColor("#FFFFFF"));

            tv.setGravity(Gravity.CENTER_VERTICAL);

            // The listed background colours get dark #424242 text and all others white; the same
            // list is repeated in both grid listeners.
            if (arr_mainListview_color.get(i).equals("#F2F2F2") || arr_mainListview_color.get(i).equals("#FDF3B7")
                    || arr_mainListview_color.get(i).equals("#D2F6D2") || arr_mainListview_color.get(i).equals("#D9EBFB")
                    || arr_mainListview_color.get(i).equals("#F7DECC") || arr_mainListview_color.get(i).equals("#DFDADB")
                    || arr_mainListview_color.get(i).equals("#FFE29B") || arr_mainListview_color.get(i).equals("#D4E6CE")
                    || arr_mainListview_color.get(i).equals("#CCEEEE") || arr_mainListview_color.get(i).equals("#FFDDDD")
                    || arr_mainListview_color.get(i).equals("#D8D8D8") || arr_mainListview_color.get(i).equals("#FFD4A6")
                    || arr_mainListview_color.get(i).equals("#BADCCB") || arr_mainListview_color.get(i).equals("#CCD9E5")
                    || arr_mainListview_color.get(i).equals("#DDBBDD")) {
                tv.setTextColor(Color.parseColor("#424242"));
            } else {
                tv.setTextColor(Color.parseColor("#FFFFFF"));
            }

            // An empty block is drawn white whatever colour value it holds.
            if (arr_mainListview.get(i).equals("")) {
                tv.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                tv.setBackgroundColor(Color.parseColor(arr_mainListview_color.get(i)));
            }

            ll.addView(tv);

            // The cell spans count rows. Example: a 90-minute schedule is 9 rows, so 9 * 35 = 315
            // px tall with the default height, plus one-pixel right and bottom margins.
            GridLayout.Spec rowSpec = GridLayout.spec(GridLayout.UNDEFINED, arr_mainListview_count.get(i), 1f);
            GridLayout.Spec colSpec = GridLayout.spec(GridLayout.UNDEFINED, 1, 1f);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, colSpec);
            params.rightMargin = 1;
            params.bottomMargin = 1;
            params.width = 0;
            params.height = arr_mainListview_count.get(i) * totalRow_timeHeight;

            xml_timetable_grid_layout.addView(ll, params);

            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // In single mode any cell opens the schedule editor and passes its id as
                    // idOrDowTime. An id of nine or more digits is an empty slot and is sent as
                    // itemview_ds 2; a shorter id is an existing schedule and is sent as 1.
                    if (gridLayoutChoiceMode.equals("S")) {
                        Intent it = new Intent(getContext(), TimeScheduleInputActivity.class);
                        if (String.valueOf(ll.getId()).length() >= 9) {
                            it.putExtra("itemview_ds", 2);
                        } else {
                            it.putExtra("itemview_ds", 1);
                        }
                        it.putExtra("whereTimetableNo", whereTimetableNo);
                        it.putExtra("idOrDowTime", String.valueOf(ll.getId()));
                        startActivity(it);
                    } else {
                        // Only schedule cells, whose ids stay below 100000000, can be selected;
                        // empty slots are ignored in multi mode.
                        if (ll.getId() < 100000000) {
                            int color = 1;

                            // A selected cell is painted #D8D8D8 and listed in scheduleList. A
                            // schedule whose own colour is that grey counts as selected only once
                            // it is listed, and any non-ColorDrawable background as not selected.
                            if (tv.getBackground() instanceof ColorDrawable) {
                                color = ((ColorDrawable) tv.getBackground()).getColor();
                            }
                            if (String.format("#%06X", (0xFFFFFF & color)).equals("#D8D8D8") && scheduleList.contains(Integer.toString(ll.getId()))) {
                                gridLayoutChoiceCnt--;
                                scheduleList.remove(Integer.toString(ll.getId()));

                                DBHelper dbHelper = new DBHelper(getContext());
                                SQLiteDatabase db = dbHelper.getWritableDatabase();

                                // The schedule's stored colour is read again to undo the grey
                                // highlight; its row must exist for moveToFirst to find it.
                                String color_no_sql = "SELECT COLOR_NO " +
                                        " FROM TB_SCHEDULE_DTL " +
                                        " WHERE REG_SQNO = " + Integer.toString(ll.getId());
                                Cursor color_no_cursor = db.rawQuery(color_no_sql, null);
                                color_no_cursor.moveToFirst();
                                String colorNo = color_no_cursor.getString(0);
                                color_no_cursor.close();
                                db.close();

                                if (colorNo.equals("#F2F2F2") || colorNo.equals("#FDF3B7") || colorNo.equals("#D2F6D2")
                                        || colorNo.equals("#D9EBFB") || colorNo.equals("#F7DECC") || colorNo.equals("#DFDADB")
                                        || colorNo.equals("#FFE29B") || colorNo.equals("#D4E6CE") || colorNo.equals("#CCEEEE")
                                        || colorNo.equals("#FFDDDD") || colorNo.equals("#D8D8D8") || colorNo.equals("#FFD4A6")
                                        || colorNo.equals("#BADCCB") || colorNo.equals("#CCD9E5") || colorNo.equals("#DDBBDD")) {
                                    tv.setTextColor(Color.parseColor("#424242"));
                                } else {
                                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                                }

                                tv.setTypeface(null, Typeface.NORMAL);
                                tv.setBackgroundColor(Color.parseColor(colorNo));
                            } else {
                                // Selecting paints the cell grey with bold red text and records
                                // its id.
                                gridLayoutChoiceCnt++;
                                scheduleList.add(Integer.toString(ll.getId()));

                                tv.setTextColor(Color.parseColor("#DD4B41"));
                                tv.setTypeface(null, Typeface.BOLD);
                                tv.setBackgroundColor(Color.parseColor("#D8D8D8"));
                            }

                            // Copy is offered only while exactly one schedule is selected.
                            if (gridLayoutChoiceCnt == 1) {
                                ((MainActivity)MainActivity.mContext).gridLayoutMultiModeToolbarCopyEnable();
                            } else {
                                ((MainActivity)MainActivity.mContext).gridLayoutMultiModeToolbarCopyDisable();
                            }

                            // The first selection switches MainActivity to the multi-select
                            // toolbar, and clearing the last one restores the normal toolbar.
                            if (gridLayoutChoiceCnt > 0 && gridLayoutChoiceMode.equals("S")) {
                                gridLayoutChoiceMode = "M";
                                ((MainActivity)MainActivity.mContext).gridLayoutMultiModeToolbar();
                            } else if (gridLayoutChoiceCnt == 0 && gridLayoutChoiceMode.equals("M")) {
                                gridLayoutChoiceMode = "S";
                                ((MainActivity)MainActivity.mContext).enableToolbarClick();
                            }
                        }
                    }
                }
            });

            // A long press runs the same toggle as a tap in multi mode, but regardless of the
            // current mode, so it is how multi mode begins.
            ll.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Empty-slot cells do nothing here, but the press is still consumed by the
                    // return true.
                    if (ll.getId() < 100000000) {
                        int color = 1;

                        if (tv.getBackground() instanceof ColorDrawable) {
                            color = ((ColorDrawable) tv.getBackground()).getColor();
                        }

                        if (String.format("#%06X", (0xFFFFFF & color)).equals("#D8D8D8") && scheduleList.contains(Integer.toString(ll.getId()))) {
                            gridLayoutChoiceCnt--;
                            scheduleList.remove(Integer.toString(ll.getId()));

                            DBHelper dbHelper = new DBHelper(getContext());
                            SQLiteDatabase db = dbHelper.getWritableDatabase();

                            String color_no_sql = "SELECT COLOR_NO " +
                                    " FROM TB_SCHEDULE_DTL " +
                                    " WHERE REG_SQNO = " + Integer.toString(ll.getId());
                            Cursor color_no_cursor = db.rawQuery(color_no_sql, null);
                            color_no_cursor.moveToFirst();
                            String colorNo = color_no_cursor.getString(0);
                            color_no_cursor.close();
                            db.close();

                            if (colorNo.equals("#F2F2F2") || colorNo.equals("#FDF3B7") || colorNo.equals("#D2F6D2")
                                    || colorNo.equals("#D9EBFB") || colorNo.equals("#F7DECC") || colorNo.equals("#DFDADB")
                                    || colorNo.equals("#FFE29B") || colorNo.equals("#D4E6CE") || colorNo.equals("#CCEEEE")
                                    || colorNo.equals("#FFDDDD") || colorNo.equals("#D8D8D8") || colorNo.equals("#FFD4A6")
                                    || colorNo.equals("#BADCCB") || colorNo.equals("#CCD9E5") || colorNo.equals("#DDBBDD")) {
                                tv.setTextColor(Color.parseColor("#424242"));
                            } else {
                                tv.setTextColor(Color.parseColor("#FFFFFF"));
                            }

                            tv.setTypeface(null, Typeface.NORMAL);
                            tv.setBackgroundColor(Color.parseColor(colorNo));
                        } else {
                            gridLayoutChoiceCnt++;
                            scheduleList.add(Integer.toString(ll.getId()));

                            tv.setTextColor(Color.parseColor("#DD4B41"));
                            tv.setTypeface(null, Typeface.BOLD);
                            tv.setBackgroundColor(Color.parseColor("#D8D8D8"));
                        }

                        if (gridLayoutChoiceCnt == 1) {
                            ((MainActivity)MainActivity.mContext).gridLayoutMultiModeToolbarCopyEnable();
                        } else {
                            ((MainActivity)MainActivity.mContext).gridLayoutMultiModeToolbarCopyDisable();
                        }

                        if (gridLayoutChoiceCnt > 0 && gridLayoutChoiceMode.equals("S")) {
                            gridLayoutChoiceMode = "M";
                            ((MainActivity)MainActivity.mContext).gridLayoutMultiModeToolbar();
                        } else if (gridLayoutChoiceCnt == 0 && gridLayoutChoiceMode.equals("M")) {
                            gridLayoutChoiceMode = "S";
                            ((MainActivity)MainActivity.mContext).enableToolbarClick();
                        }
                    }

                    return true;
                }
            });
        }
    }

    /**
     * Every id in scheduleList is recoloured, and the list is emptied afterwards.
     */
    public void gridLayoutMultiChoiceColor(String backColor) {

        // Only the stored colour changes here. The on-screen cells keep their grey highlight until
        // setListviewTime rebuilds the grid, and gridLayoutChoiceCnt is left as it is.
        DBHelper dbHelper = new DBHelper(getContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        for (int i = 0; i < scheduleList.size(); i++) {

            String sql = "UPDATE TB_SCHEDULE_DTL " +
                    "  SET COLOR_NO = '" + backColor + "'" +
                    " WHERE REG_SQNO = " + scheduleList.get(i);
            db.execSQL(sql);

        }

        db.close();

        scheduleList.clear();
    }

    /**
     * Deletes every selected schedule and cancels its alarm, then empties scheduleList.
     */
    public void gridLayoutMultiChoiceDelete() {

        DBHelper dbHelper = new DBHelper(getContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        for (int i = 0; i < scheduleList.size(); i++) {

            // A hard delete, unlike the soft delete used for notes.
            String sql = "DELETE FROM TB_SCHEDULE_DTL" +
                    "  WHERE REG_SQNO = " + scheduleList.get(i);
            db.execSQL(sql);

            // The alarm request code is the schedule id offset by 1000000000. Example: schedule 57
            // uses 1000000057.
            int notification_id = Integer.parseInt(scheduleList.get(i)) + 1000000000;

            try {
                Intent notificationIntent = new Intent(getContext(), TimeScheduleNotificationReceiver.class);
                PendingIntent sender;
                // From Android 12 (API 31) a PendingIntent must state its mutability, so
                // FLAG_MUTABLE is added there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 31 이상부터
                    sender = PendingIntent.getBroadcast(getContext(), notification_id, notificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                } else {
                    sender = PendingIntent.getBroadcast(getContext(), notification_id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                AlarmManager am = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
                // cancel matches an alarm registered with the same receiver class and request
                // code, since extras are ignored when PendingIntents are compared. A failure is
                // ignored so the loop goes on to the next schedule.
                am.cancel(sender);
            } catch (Exception e) {
            }
        }

        db.close();

        scheduleList.clear();
    }

    /**
     * Reloads the notes of the current folder into a new adapter using the chosen sort order,
     * works out each note's pending alarm, and switches between the list and the empty-state text.
     */
    public void setListviewNote() {

        DBHelper dbHelper = new DBHelper(getContext());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String color_sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'COLOR1'";
        Cursor color_cursor = db.rawQuery(color_sql, null);
        color_cursor.moveToFirst();
        // The COLOR1 setting is stored in color1 for later use by the add dialog; the insert
        // button itself is tinted with Common.buttonColor.
        color1 = color_cursor.getString(0);
        color_cursor.close();
        xml_insert_btn.setColorFilter(Color.parseColor(Common.buttonColor));

        String fontSize_sql = "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'SETTING_FONT_SIZE'";
        Cursor fontSize_cursor = db.rawQuery(fontSize_sql, null);
        fontSize_cursor.moveToFirst();
        String fontSize = fontSize_cursor.getString(0);
        fontSize_cursor.close();

        ListView mainListView = xml_rootview.findViewById(R.id.xml_listview);
        // The adapter is created empty and is filled row by row below before being set on the
        // list.
        mainListFragmentAdapterNote = new MainListFragmentAdapterNote(color1, whereTimetableNo, orderbySortNo, mainListView, fontSize);

        // Sort options: "0" sorts by last update, newest first; "1" puts notes with future alarms
        // first, latest alarm first; "2" sorts by title, or by content when the title is empty;
        // "3" sorts by colour, with null read as '1'.
        String orderbySQL = " ORDER BY A.UPD_DTM DESC, A.REG_SQNO DESC";
        if (orderbySortNo.equals("0")) {
            orderbySQL = " ORDER BY A.UPD_DTM DESC, A.REG_SQNO DESC";
        } else if (orderbySortNo.equals("1")) {
            // Past or missing alarms are replaced by '00010101010101', which sorts them after
            // every future alarm in the descending order; ties fall back to last update.
            orderbySQL = " ORDER BY CASE WHEN A.ALARM_DTM > '" + Common.getCurrentDateTime() + "' THEN A.ALARM_DTM ELSE '00010101010101' END DESC, A.UPD_DTM DESC";
        } else if (orderbySortNo.equals("2")) {
            orderbySQL = " ORDER BY CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END, A.UPD_DTM DESC";
        } else if (orderbySortNo.equals("3")) {
            orderbySQL = " ORDER BY IFNULL(A.COLOR_NO,'1'), A.UPD_DTM DESC";
        }

        // Keeps undeleted notes with viewpager_ds '0' that are in the folder whereTimetableNo, in
        // any folder when it is 0, or bookmarked when it is 2. The join drops notes whose folder
        // has no TB_TIMETABLE_BSC row.
        String noteList_sql = "SELECT A.REG_SQNO, A.VIEWPAGER_DS, A.NOTE_TYPE, A.OCU_DT, A.OCU_TM, A.FOLDER_REG_SQNO, B.TIMETABLE_NM, A.BF_FOLDER_REG_SQNO " +
                "    , CASE WHEN A.NOTE_TITLE = '' THEN A.NOTE_CONTENT ELSE A.NOTE_TITLE END AS NOTE_TITLE " +
                "    , A.NOTE_CONTENT, A.COLOR_NO, A.CHLST_COMPLETE_YN, A.PIN_YN " +
                "    , A.LOCK_YN " +
                "    , A.ALARM_YN, A.DEL_YN, A.REG_DTM, A.UPD_DTM, A.USE_DTM, A.DEL_DTM, A.ALARM_DTM, A.BOOKMARK_YN" +
                "  FROM TB_NOTE_DTL A" +
                "     , TB_TIMETABLE_BSC B" +
                " WHERE A.FOLDER_REG_SQNO = B.REG_SQNO" +
                "   AND A.VIEWPAGER_DS = '0'" +
                "   AND A.DEL_YN = 'N'" +
                "   AND ((A.FOLDER_REG_SQNO = " + whereTimetableNo + " OR 0 = " + whereTimetableNo + ") OR (2 = " + whereTimetableNo + " AND A.BOOKMARK_YN = 'Y'))" +
                orderbySQL;

        Cursor cur = db.rawQuery(noteList_sql, null);

        int i = 0;  // 데이터 개수

        while (cur.moveToNext()) {
            int reg_sqno = cur.getInt(0);
            String viewpager_ds = cur.getString(1);
            String note_type = cur.getString(2);
            String ocu_dt = cur.getString(3);
            String ocu_tm = cur.getString(4);
            int folder_reg_sqno = cur.getInt(5);
            String folder_nm = cur.getString(6);
            int bf_folder_reg_sqno = cur.getInt(7);
            String note_title = cur.getString(8);
            String note_content = cur.getString(9);
            String color_no = cur.getString(10);
            String chlst_complete_yn = cur.getString(11);
            String pin_yn = cur.getString(12);
            String lock_yn = cur.getString(13);
            String alarm_yn = cur.getString(14);
            String del_yn = cur.getString(15);
            String reg_dtm = cur.getString(16);
            String upd_dtm = cur.getString(17);
            String use_dtm = cur.getString(18);
            String del_dtm = cur.getString(19);
            String alarm_dtm = cur.getString(20);
            String bookmark_yn = cur.getString(21);

            String nowDateTime = Common.getCurrentDateTime();
            String alarm_stay_ds = "N";

            // A note's alarm counts as pending only if ALARM_YN is 'Y' and its time, compared as a
            // number, is still ahead of now.
            if (alarm_yn.equals("Y") && Long.parseLong(nowDateTime) < Long.parseLong(alarm_dtm)) {
                alarm_stay_ds = "Y";
            }

            i++;

            if (note_type.equals("2")) { // 체크리스트 알람일 경우
                // For checklists, the count and the earliest time of the item alarms still ahead
                // of now are looked up.
                String check_alarm_sql = "SELECT COUNT(*), MIN(A.ALARM_DTM) " +
                        " FROM TB_CHECK_LST A" +
                        " WHERE A.NOTE_REG_SQNO = " + reg_sqno +
                        "   AND A.ALARM_DTM > '" + nowDateTime + "'";
                Cursor checkAlarm_cur = db.rawQuery(check_alarm_sql, null);
                checkAlarm_cur.moveToFirst();

                // The earliest item alarm is used when the note has no pending alarm of its own,
                // or when that item alarm comes before the note's alarm.
                if (checkAlarm_cur.getInt(0) != 0 && (alarm_stay_ds.equals("N") || (Long.parseLong(checkAlarm_cur.getString(1)) < Long.parseLong(alarm_dtm)))) {
                    alarm_dtm = checkAlarm_cur.getString(1);
                    alarm_stay_ds = "Y";
                }
                checkAlarm_cur.close();
            }

            mainListFragmentAdapterNote.addItem(reg_sqno, viewpager_ds, note_type, ocu_dt, ocu_tm, folder_reg_sqno, folder_nm, bf_folder_reg_sqno
                    , note_title, note_content, color_no, chlst_complete_yn, pin_yn, lock_yn, alarm_stay_ds, del_yn, reg_dtm
                    , upd_dtm, use_dtm, del_dtm, alarm_dtm, bookmark_yn);
        }

        // Becomes the denominator of the multi-choice counter.
        noteCnt = i;

        mainListView.setAdapter(mainListFragmentAdapterNote);

        // An empty result hides the list and shows the no-data text.
        if (cur.getCount() == 0) {
            mainListView.setVisibility(View.INVISIBLE);
            xml_no_data.setVisibility(View.VISIBLE);
        } else {
            mainListView.setVisibility(View.VISIBLE);
            xml_no_data.setVisibility(View.INVISIBLE);
        }

        // The footer is attached only on the first load that has rows; the flag keeps later
        // reloads from attaching it twice.
        if (listviewFooterYN.equals("N") && cur.getCount() != 0) {
            mainListView.addFooterView(common_listview_footer);
            listviewFooterYN = "Y";
        }

        cur.close();
        db.close();
    }

    private void showToast(String msg) {
        // Short toast with no other handling.
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    private void showToast1(String msg) {
        // Shows a short toast and cancels it after 1000 ms through a Handler on the calling
        // thread's looper, so it closes sooner than LENGTH_SHORT would.
        Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        toast.show();

        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 1000);
    }

    /**
     * [Banner]
     */
    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // The size must be set before loadAd; it comes from getAdSize.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    private AdSize getAdSize() {

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        // Width in dp is pixels divided by density. Example: 1080 px at density 3.0 gives 360.
        int adWidth = (int)(outMetrics.widthPixels / outMetrics.density);

        // An anchored adaptive banner sized for that full width and for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getContext(), adWidth);
    }
}
