/*
 * Lists folders for renaming and reordering. Each onResume rebuilds the layout, applies Common's
 * colours and reloads the folders from SQLite, so changes made in other screens show on return.
 * The folder with REG_SQNO 1 is a separate row that opens a rename dialog. The other folders go
 * into a FolderManagementAdapter with long-press drag, and the inner ItemMoveCallback writes the
 * new order to SORT_SQ when a drag ends. onCreate only reads settings and the purchase flag and
 * builds no views, so initView has to run before setTheme and setListviewData.
 */
package com.talnolix.android.timeplanner;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class FolderManagementActivity extends AppCompatActivity {

    /**
     * Set in onCreate and used as the context for the rename dialog; because it is static, it
     * refers to the most recently created instance.
     */
    public static Context mContext;

    /**
     * Opened on the "MN_prefs" file in private mode during onCreate.
     */
    SharedPreferences sharedPref;

    LinearLayout xml_first_linearlayout;
    LinearLayout xml_all_category_layout;
    TextView xml_all_category_name;
    ImageView xml_line_1;
    ImageView xml_edit_icon1;
    RecyclerView xml_recyclerview;
    ImageView xml_insert_btn;
    RelativeLayout xml_insert_btn_layout;
    RelativeLayout xml_relative_layout;

    Toolbar toolbar;
    Menu toolbarRightMenu;
    String color1;
    String color2;

    String installDate;
    String appReviewYN;
    /**
     * Days from installDate to today, as computed by Common.getDayCount; it stays 0 if that call
     * throws.
     */
    long installElpsDayCnt;
    /**
     * Purchase flag from preferences, defaulting to "N" when the key is absent.
     */
    String inappPurchaseYN = "N";

    /**
     * Replaced by a new instance on every setListviewData call; the drag callback reads this field
     * when it saves the order.
     */
    FolderManagementAdapter adapter;

    String listviewFooterYN = "N";

    int listviewPosition = 0;

    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stored statically so the dialog listeners in initView can use it as their context.
        mContext = this;


        ///////////////////////////////////////////////////////////////////////////////////////////
        // install date and review state
        ///////////////////////////////////////////////////////////////////////////////////////////
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Both setting rows must exist: moveToFirst is not checked, so a missing KEY_NM makes
        // getString(0) throw.
        Cursor cursor = sqLiteDatabase.rawQuery("" +
                "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'INSTALL_DATE'", null);
        cursor.moveToFirst();
        installDate = cursor.getString(0);
        cursor.close();

        Cursor cursor2 = sqLiteDatabase.rawQuery("" +
                "SELECT KEY_VAL FROM TB_SET_BSC WHERE KEY_NM = 'APP_REVIEW_YN'", null);
        cursor2.moveToFirst();
        appReviewYN = cursor2.getString(0);
        cursor2.close();
        sqLiteDatabase.close();
        String todayDate = Common.getCurrentDate();
        try {
            // Any exception, such as an installDate that cannot be parsed, is caught and leaves
            // installElpsDayCnt at 0.
            installElpsDayCnt = Common.getDayCount(installDate, todayDate);
        }catch (Exception e) {

        }
        ///////////////////////////////////////////////////////////////////////////////////////////


        sharedPref = getSharedPreferences("MN_prefs", Context.MODE_PRIVATE);
        inappPurchaseYN  = sharedPref.getString("inappPurchaseYN", "N");

    }

    /**
     * Called from onResume, so the content view and every view reference are rebuilt each time the
     * activity resumes, and the listeners and the ad view are attached again to the new views.
     */
    public void initView() {
        setContentView(R.layout.folder_management_activity);

        xml_first_linearlayout = findViewById(R.id.xml_first_linearlayout);
        xml_all_category_layout = findViewById(R.id.xml_all_category_layout);
        xml_all_category_name = findViewById(R.id.xml_all_category_name);
        xml_line_1 = findViewById(R.id.xml_line_1);
        xml_edit_icon1 = findViewById(R.id.xml_edit_icon1);
        xml_relative_layout = findViewById(R.id.xml_relative_layout);
        xml_recyclerview = findViewById(R.id.xml_recyclerview);
        xml_insert_btn_layout = findViewById(R.id.xml_insert_btn_layout);
        xml_insert_btn = findViewById(R.id.xml_insert_btn);

        ///////////////////////////////////////////////////////////////////////////////////////////
        // toolbar
        ///////////////////////////////////////////////////////////////////////////////////////////
        toolbar = findViewById(R.id.app_toolbar);
        // The title is left empty, and the home button becomes a back arrow that
        // onOptionsItemSelected handles.
        toolbar.setTitle("");
        toolbar.setTitleTextColor(Color.parseColor("#"+"FFFFFF"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24px);
        ///////////////////////////////////////////////////////////////////////////////////////////



        //////////////////////////////////////////////////////////////////////////////////
        // banner ad
        //////////////////////////////////////////////////////////////////////////////////
        adView = new AdView(this);
        // A new AdView is created on each initView call and placed full-width, with wrapped
        // height, at the bottom centre of xml_relative_layout.
        adView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        adView.setLayoutParams(layoutParams);
        xml_relative_layout.addView(adView);
        // loadBanner sets the ad size before it loads the request.
        loadBanner();
        //////////////////////////////////////////////////////////////////////////////////



        xml_all_category_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the rename dialog for folder 1 in code: one EditText inside a
                // LinearLayout, filled with the current name and with the cursor at the end.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                LinearLayout xml_parent_layout = new LinearLayout(mContext);

                final EditText xml_category_name_edit  = new EditText (mContext);
                xml_category_name_edit.setMaxLines(3);
                xml_category_name_edit.setFocusableInTouchMode(true);

                xml_parent_layout.addView(xml_category_name_edit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                LinearLayout.LayoutParams editParams = (LinearLayout.LayoutParams) xml_category_name_edit.getLayoutParams();
                // These margins are raw pixels, so their size on screen changes with display
                // density.
                editParams.setMargins(40,40,40,10); // left, top, right, bottom
                builder.setView(xml_parent_layout);

                xml_category_name_edit.requestFocus();
                // Raises the keyboard before the dialog is shown so that typing can start at once.
                toggleKeyboardDialog(xml_category_name_edit);

                xml_category_name_edit.setText(xml_all_category_name.getText().toString());
                xml_category_name_edit.setSelection(xml_category_name_edit.length());

                builder.setPositiveButton(mContext.getString(R.string.common_save), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        String category_name = xml_category_name_edit.getText().toString();

                        // An empty name writes nothing; a name made only of spaces is not empty
                        // and passes this check.
                        if(category_name.isEmpty()){
                            return;
                        }

                        DBHelper dbHelper = new DBHelper(mContext);
                        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

                        // The duplicate check covers all rows, folder 1 included, using a bound
                        // parameter. Saving the unchanged name therefore finds a count of 1, shows
                        // the duplicate toast and does not update.
                        Cursor cursor = sqLiteDatabase.rawQuery(""
                                + "SELECT COUNT(*) "
                                + " FROM TB_TIMETABLE_BSC A"
                                + " WHERE A.TIMETABLE_NM = ?", new String[]{category_name});
                        cursor.moveToFirst();

                        if(cursor.getInt(0) != 0) {
                            // The cursor and database are closed here before the early return,
                            // because the normal close calls below are skipped.
                            cursor.close();
                            sqLiteDatabase.close();
                            showToast(mContext.getString(R.string.category_same_category_exist));
                            return;
                        }
                        cursor.close();

                        // The name is bound as an argument, so quotes in it are stored as typed
                        // and do not break the statement.
                        sqLiteDatabase.execSQL("" +
                                "UPDATE TB_TIMETABLE_BSC " +
                                "  SET TIMETABLE_NM = ?" +
                                " WHERE REG_SQNO = 1", new String[]{category_name});
                        sqLiteDatabase.close();

                        xml_all_category_name.setText(category_name);

                        // Also updates MainActivity's title when its list is showing folder 1.
                        // This requires MainActivity.mContext to hold a MainActivity whose
                        // mainListFragment is set; otherwise the cast or the field access fails.
                        if(((MainActivity)MainActivity.mContext).mainListFragment.whereTimetableNo == 1) {
                            ((MainActivity)MainActivity.mContext).xml_folder_name.setText(category_name);
                        }

                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(mContext.getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

                builder.setTitle(mContext.getString(R.string.folder_memo_rename));

                builder.show();

            }
        });


        // Sends the same extras as the dialog's add row; a folder created there shows here on
        // return because onResume reloads the list.
        xml_insert_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FolderManagementActivity.this, TimetableSettingActivity.class);
                intent.putExtra("itemview_ds", 2);
                intent.putExtra("whereTimetableNo", 0);
                startActivity(intent);
            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();

        // The order matters: initView creates the views that setTheme colours and setListviewData
        // fills.
        initView();
        setTheme();
        setListviewData();


    }

    public void setTheme() {

        // Colours are read again from Common on each resume, so a theme change made elsewhere
        // shows on return.
        color1 = Common.toolBarColor;
        color2 = Common.statusBarBColor;

        toolbar.setBackgroundColor(Color.parseColor(color1));
        // setStatusBarColor exists only from API 21, hence the version check; older devices keep
        // their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FolderManagementActivity.this.getWindow().setStatusBarColor(Color.parseColor(color2));
        }

        xml_first_linearlayout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_all_category_layout.setBackgroundColor(Color.parseColor(Common.memoBColor));
        xml_all_category_name.setTextColor(Color.parseColor(Common.memoTColor));

        xml_edit_icon1.setColorFilter(Color.parseColor(Common.memoTColor));
        xml_line_1.setBackgroundColor(Color.parseColor("#"+"D8D8D8"));


    }


    /**
     * Uses a single connection: the folder 1 name goes into the header row, then every other
     * folder, with its SORT_SQ and live-note count, goes into a new adapter.
     */
    public void setListviewData() {
        DBHelper dbHelper = new DBHelper(this);
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();


        // Requires the REG_SQNO 1 row; an empty result makes getString(0) throw.
        Cursor cursor2 = sqLiteDatabase.rawQuery("" +
                "SELECT TIMETABLE_NM " +
                " FROM TB_TIMETABLE_BSC " +
                "WHERE REG_SQNO = 1", null);
        cursor2.moveToFirst();
        xml_all_category_name.setText(cursor2.getString(0));
        cursor2.close();



        adapter = new FolderManagementAdapter();
        // The same join as the folder dialog, with SORT_SQ added to the SELECT and GROUP BY. The
        // LEFT JOIN and the filters in ON give 0 to folders without matching notes; for example, a
        // folder whose only notes have DEL_YN 'Y' shows 0.
        Cursor cursor = sqLiteDatabase.rawQuery("" +
                "SELECT A.REG_SQNO, A.TIMETABLE_NM, A.SORT_SQ, COUNT(B.REG_SQNO) AS NOTE_CNT " +
                " FROM TB_TIMETABLE_BSC A " +
                " LEFT OUTER JOIN TB_NOTE_DTL B " +
                "   ON A.REG_SQNO = B.FOLDER_REG_SQNO " +
                "  AND B.VIEWPAGER_DS = '0' " +
                "  AND B.DEL_YN = 'N' " +
                "WHERE A.REG_SQNO NOT IN (1) " +
                "GROUP BY A.REG_SQNO, A.TIMETABLE_NM, A.SORT_SQ " +
                "ORDER BY A.SORT_SQ, A.REG_SQNO", null);

        while (cursor.moveToNext()) {
            int regSqno = cursor.getInt(0);
            String timetableNm = cursor.getString(1);
            int sort_sq = cursor.getInt(2);
            int noteCnt = cursor.getInt(3);

            adapter.addItem(regSqno, timetableNm, sort_sq, "N", noteCnt);
        }
        cursor.close();

        // Each reload replaces the previous layout manager and adapter with new ones.
        xml_recyclerview.setLayoutManager(new LinearLayoutManager(this));
        xml_recyclerview.setAdapter(adapter);


        // drag to reorder folders
        ItemMoveCallback itemMoveCallback = new ItemMoveCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemMoveCallback);
        // A new helper is attached on every reload; in onResume, initView has just created a fresh
        // RecyclerView, so helpers do not pile up on one view.
        touchHelper.attachToRecyclerView(xml_recyclerview);



        // Closed only after the cursor has been consumed and the adapter set.
        sqLiteDatabase.close();
    }

    /**
     * The status bar colour comes first and the toolbar colour second, the reverse of their order
     * in setTheme.
     */
    public void toolbarColorChange(String statusBarColor, String toolbarColor) {
        toolbar.setBackgroundColor(Color.parseColor(toolbarColor));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FolderManagementActivity.this.getWindow().setStatusBarColor(Color.parseColor(statusBarColor));
        }

    }


    ///////////////////////////////////////////////////////////////////////////////////////////
    // app bar menu
    ///////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated; returning true still lets the options menu be displayed.
        super.onCreateOptionsMenu(menu);

        return true;
    }
    ///////////////////////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////////////////////
    // options item selection
    ///////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                // The toolbar's back arrow behaves like the system back button.
                onBackPressed();
                return true;

            default:
                // Items not handled here return false so that default handling can continue.
                return false;
        }

    }



    private void showToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    private void showToast2(String msg){
        // Shows the toast and cancels it after 500 ms, which is shorter than LENGTH_SHORT.
        final Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }



    ///////////////////////////////////////////////////////////////////////////////
    // keyboard
    ///////////////////////////////////////////////////////////////////////////////
    public void hideKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the view's window token, so the view must be attached to a
        // window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    public void showKeyboard(View editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the keyboard for editText without forcing it; unlike toggleKeyboardDialog, it
        // does not request focus first.
        imm.showSoftInput(editText, 0);
    }

    public void toggleKeyboardDialog(View v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With SHOW_FORCED, this opens a hidden keyboard and keeps it until it is hidden
        // explicitly; called while the keyboard is open, it closes it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
    }


    ///////////////////////////////////////////////////////////////////////////////////////////
    // drag to reorder
    ///////////////////////////////////////////////////////////////////////////////////////////
    public class ItemMoveCallback extends ItemTouchHelper.Callback {
        /**
         * Drag-reorder callback for this screen's list: a long press starts a vertical drag, and
         * swiping is disabled.
         */
        private final ItemTouchHelperAdapter itemTouchHelperAdapter;

        public ItemMoveCallback(ItemTouchHelperAdapter itemTouchHelperAdapter) {
            this.itemTouchHelperAdapter = itemTouchHelperAdapter;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            // Up and down only; swipe flags of 0 mean the helper does not reach onSwiped.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;

            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

            // Passes the adapter positions at move time so the adapter can move the item; true
            // tells the helper that the move happened.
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
            // super restores the dragged view's appearance before the order is saved.
            super.clearView(recyclerView, viewHolder);

            // Opens a new connection for each finished drag and writes SORT_SQ in the adapter's
            // current order, keyed by REG_SQNO from the outer adapter field.
            DBHelper dbHelper = new DBHelper(FolderManagementActivity.this);
            SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();

            for(int i=0;i<adapter.getItemCount()-1;i++) {
                sqLiteDatabase.execSQL("" +
                        "UPDATE TB_TIMETABLE_BSC   " +
                        "   SET SORT_SQ = "+i+"1 " +
                        " WHERE REG_SQNO = " + adapter.getItem(i).get_reg_sqno());
            }

            sqLiteDatabase.close();
        }

    }
    ///////////////////////////////////////////////////////////////////////////////////////////


    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // The adaptive size must be set on the AdView before loadAd; an AdView's size can be set
        // only once, which works here because initView creates a new AdView on each resume.
        AdSize adSize = getAdSize();
        // Set the adSize (width/height) before loading the ad.
        adView.setAdSize(adSize);


        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }


    /**
     * Returns an anchored adaptive banner size for the current orientation, as wide as the
     * display.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp is the pixel width divided by density, truncated: 1080 px at density 3.0
        // gives 360, and 1080 px at 2.75 gives 392 from 392.7.
        int adWidth = (int) (widthPixels / density);


        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
