/*
 * Shows a folder picker dialog whose list is read from SQLite when the dialog is created. The
 * folder with REG_SQNO 1 is shown as a separate row, and every other folder goes into a
 * FolderAdapter along with its count of live notes. Tapping the separate row reports its number
 * and name through FolderDialogListener and closes the dialog; the add and edit rows start other
 * activities and close it too. Long-press dragging reorders the list, and when a drag ends the
 * inner ItemMoveCallback writes the adapter order back to SORT_SQ, reading the context and adapter
 * fields that onCreate filled.
 */
package com.talnolix.android.timeplanner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FolderDialog extends Dialog implements View.OnClickListener{

    /**
     * Used by the inner ItemMoveCallback to open the database when a drag ends, and by showToast.
     */
    Context context;
    /**
     * Activity that launches the add and edit screens from the click handlers below.
     */
    Activity activity;
    /**
     * Called directly when the separate first-folder row is tapped, and also passed on to the
     * adapter.
     */
    private FolderDialogListener onFolderDialogListener;
    RecyclerView xml_recyclerview;
    LinearLayout xml_first_linearlayout;
    RelativeLayout xml_folder_title_layout;
    LinearLayout xml_memo_folder_layout;
    TextView xml_memo_folder;
    RelativeLayout xml_listview_layout;
    Button xml_button_close;
    LinearLayout xml_button_close_layout;
    LinearLayout xml_add_layout;
    LinearLayout xml_edit_layout;
    ImageView xml_folder_line1;
    ImageView xml_folder_line2;

    String color1;
    /**
     * Mode flag from the caller: only the value "1" makes the separate first-folder row visible;
     * it is also handed to the adapter.
     */
    String callDs;

    String listviewFooterYN = "N";

    /**
     * Holds the folders other than REG_SQNO 1 in display order; the drag callback reads this field
     * to save the order.
     */
    FolderAdapter adapter;

    /**
     * Only stores its arguments, because views and data are set up later in onCreate; callDs must
     * be non-null by then, since onCreate calls callDs.equals.
     */
    public FolderDialog(Context context, Activity activity, String color1, String callDs, FolderDialogListener onFolderDialogListener) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.color1 = color1;
        this.callDs = callDs;
        this.onFolderDialogListener = onFolderDialogListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.folder_dialog);

        xml_recyclerview = findViewById(R.id.xml_recyclerview);
        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);
        xml_folder_title_layout = findViewById(R.id.xml_folder_title_layout);
        xml_memo_folder_layout = findViewById(R.id.xml_memo_folder_layout);
        xml_memo_folder = findViewById(R.id.xml_memo_folder);
        xml_listview_layout = findViewById(R.id.xml_listview_layout);
        xml_button_close = findViewById(R.id.xml_button_close);
        xml_button_close_layout = findViewById(R.id.xml_button_close_layout);
        xml_add_layout = findViewById(R.id.xml_add_layout);
        xml_edit_layout = findViewById(R.id.xml_edit_layout);
        xml_folder_line1 = findViewById(R.id.xml_folder_line1);
        xml_folder_line2 = findViewById(R.id.xml_folder_line2);

        xml_first_linearlayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_listview_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // Common.titleBarColor must be a string Color.parseColor accepts, such as "#RRGGBB", or
        // this throws IllegalArgumentException.
        xml_folder_title_layout.setBackgroundColor(Color.parseColor(Common.titleBarColor));
        xml_button_close.setBackgroundColor(Color.parseColor(Common.titleBarColor));
        xml_memo_folder_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_memo_folder.setTextColor(Color.parseColor(Common.memoTColor));


        ///////////////////////////////////////////////////////////////////////////////////////////
        // close button area
        ///////////////////////////////////////////////////////////////////////////////////////////
        xml_button_close_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_folder_line1.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_folder_line2.setBackgroundColor(Color.parseColor("#F2F2F2"));
        ///////////////////////////////////////////////////////////////////////////////////////////


        if(callDs.equals("1")) {
            xml_memo_folder_layout.setVisibility(View.VISIBLE);
        }
        else {
            xml_memo_folder_layout.setVisibility(View.GONE);
        }



        // Created before the queries so that rows can be added to it while the cursor is read.
        adapter = new FolderAdapter(callDs, onFolderDialogListener, this);

        DBHelper dbHelper = new DBHelper(getContext());
        // One connection serves both queries and is closed only after the list cursor has been
        // consumed.
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();



        // Needs a row with REG_SQNO 1: the result of moveToFirst is not checked, so an empty
        // result makes getString(0) throw.
        Cursor cursor2 = sqLiteDatabase.rawQuery("" +
                "SELECT TIMETABLE_NM " +
                " FROM TB_TIMETABLE_BSC " +
                "WHERE REG_SQNO = 1", null);
        cursor2.moveToFirst();
        xml_memo_folder.setText(cursor2.getString(0));
        cursor2.close();



        // The LEFT OUTER JOIN keeps folders with no matching notes, and COUNT(B.REG_SQNO) counts
        // only joined rows, so those folders get 0. The note filters sit in ON rather than WHERE
        // so they don't drop such folders. Example: three notes with VIEWPAGER_DS '0', one of them
        // with DEL_YN 'Y', give NOTE_CNT 2. REG_SQNO breaks ties between equal SORT_SQ values.
        Cursor cursor = sqLiteDatabase.rawQuery("" +
                "SELECT A.REG_SQNO, A.TIMETABLE_NM, COUNT(B.REG_SQNO) AS NOTE_CNT " +
                " FROM TB_TIMETABLE_BSC A " +
                " LEFT OUTER JOIN TB_NOTE_DTL B " +
                "   ON A.REG_SQNO = B.FOLDER_REG_SQNO " +
                "  AND B.VIEWPAGER_DS = '0' " +
                "  AND B.DEL_YN = 'N' " +
                "WHERE A.REG_SQNO NOT IN (1) " +
                "GROUP BY A.REG_SQNO, A.TIMETABLE_NM " +
                "ORDER BY A.SORT_SQ, A.REG_SQNO", null);
        // Rows enter the adapter in query order, which is both the on-screen order and the order
        // clearView writes back.
        while (cursor.moveToNext()) {
            adapter.addItem(cursor.getInt(0), cursor.getString(1), cursor.getInt(2));
        }
        cursor.close();
        // The click listeners below open their own connections, so closing this one here does not
        // affect them.
        sqLiteDatabase.close();




        xml_recyclerview.setLayoutManager(new LinearLayoutManager(context));
        xml_recyclerview.setAdapter(adapter);


        // drag to reorder folders
        ItemMoveCallback itemMoveCallback = new ItemMoveCallback(adapter);
        // The callback is bound to this adapter, and attaching the helper turns on long-press
        // dragging for the list.
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemMoveCallback);
        touchHelper.attachToRecyclerView(xml_recyclerview);
        ///////////////////////////////////////////////////////////////////////////////////////////



        xml_memo_folder_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the name again at click time instead of reusing the text on screen, then
                // reports folder 1 to the listener before dismissing.
                DBHelper dbHelper = new DBHelper(getContext());
                SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

                Cursor cursor2 = sqLiteDatabase.rawQuery("" +
                        "SELECT TIMETABLE_NM " +
                        " FROM TB_TIMETABLE_BSC " +
                        "WHERE REG_SQNO = 1", null);
                cursor2.moveToFirst();

                onFolderDialogListener.folderDialogEvent(1, cursor2.getString(0));
                cursor2.close();
                sqLiteDatabase.close();

                dismiss();


            }
        });


        xml_add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TimetableSettingActivity reads the extras itemview_ds 2 and whereTimetableNo 0;
                // FolderManagementActivity's insert button sends the same pair.
                Intent intent = new Intent(activity, TimetableSettingActivity.class);
                intent.putExtra("itemview_ds", 2);
                intent.putExtra("whereTimetableNo", 0);
                activity.startActivity(intent);

                // The dialog is dismissed once the new screen has been started, so it is not
                // showing when the user returns.
                dismiss();
            }
        });

        xml_edit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen where the first folder can be renamed and the other folders
                // reordered.
                Intent intent = new Intent(activity, FolderManagementActivity.class);
                activity.startActivity(intent);
                dismiss();
            }
        });

        xml_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



    }

    @Override
    public void onClick(View v) {
        // Closes the dialog only when the event source has the list view's id; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.xml_recyclerview:
                dismiss();
                break;
        }
    }

    private void showToast(String msg){
        Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The caller implements this. The direct call in this dialog passes 1 and the TIMETABLE_NM
     * stored for REG_SQNO 1.
     */
    public interface FolderDialogListener {
        public void folderDialogEvent(int regSqno, String folderName);
    }

    /**
     * A non-static inner class, so clearView can reach the dialog's context and adapter fields;
     * moves are forwarded through the ItemTouchHelperAdapter interface.
     */
    public class ItemMoveCallback extends ItemTouchHelper.Callback {
        private final ItemTouchHelperAdapter itemTouchHelperAdapter;

        public ItemMoveCallback(ItemTouchHelperAdapter itemTouchHelperAdapter) {
            this.itemTouchHelperAdapter = itemTouchHelperAdapter;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A drag starts on a long press anywhere on the row, with no separate handle.
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // Swiping is turned off here and in getMovementFlags, so the helper does not reach
            // onSwiped.
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            // Vertical dragging only; a swipe value of 0 leaves swiping disabled.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;

            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

            // Passes the holders' current adapter positions to the adapter; returning true tells
            // ItemTouchHelper that the move was applied.
            itemTouchHelperAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            itemTouchHelperAdapter.onItemDismiss(viewHolder.getAdapterPosition());
        }


        // saves the new order after a drag ends
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // super resets the dragged view's drawing state before the order is saved.
            super.clearView(recyclerView, viewHolder);

            // Runs whenever the helper finishes with a dragged view and opens a fresh connection
            // each time.
            DBHelper dbHelper = new DBHelper(context);
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

            // Reads items from the outer adapter field, which is the same object this callback was
            // built with in onCreate.
            for(int i=0;i<adapter.getItemCount()-1;i++) {
                sqLiteDatabase.execSQL("" +
                        "UPDATE TB_TIMETABLE_BSC   " +
                        "   SET SORT_SQ = "+i+"3 " +
                        " WHERE REG_SQNO = " + adapter.getItem(i).get_reg_sqno());
            }

            sqLiteDatabase.close();
        }

    }


    ///////////////////////////////////////////////////////////////////////////////
    // keyboard
    ///////////////////////////////////////////////////////////////////////////////
    public void showKeyboard(View v) {
        v.requestFocus();
        // Requests focus first so that the soft keyboard attaches to v.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    public void toggleKeyboardDialog(View v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles rather than shows, so calling it while the keyboard is open hides it;
        // SHOW_FORCED keeps a shown keyboard up until it is hidden explicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }
}
