/*
 * Lets the user pick a date and time for a reminder on one checklist row of a note, then sets or
 * removes a system alarm clock for it and records the choice in TB_CHECK_LST. onCreate loads the
 * note title and row text by the two ids given to the constructor. It then seeds choiceDate and
 * choiceTime either from the current time or from the stored ALARM_DTM, and the two picker rows
 * overwrite those fields. OK schedules a broadcast to NoteChecklistNotificationReceiver through
 * noteChecklistNotificationRegister, writes the same 14-digit value to the row and reports it to
 * the listener with "Y". The other button either clears an existing alarm and reports "D", or just
 * closes with "N".
 */
package com.talnolix.android.timeplanner;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;

public class NoteChecklistNotificationDialog extends Dialog {

    Button xml_button_cancel, xml_button_ok;
    LinearLayout xml_notification_title_layout, xml_notification_date_layout, xml_notification_time_layout, xml_button_close_layout;
    TextView xml_notification_date, xml_notification_time;

    Context context;

    /**
     * choiceDate holds eight digits (year, two-digit month, two-digit day) and choiceTime four
     * (two-digit hour and minute); with "00" seconds appended they form the 14-digit value stored
     * in ALARM_DTM and parsed for the alarm.
     */
    String choiceDate, choiceTime;
    /**
     * Filled from the single row read in onCreate; the title and checklist text are copied into
     * the alarm broadcast by noteChecklistNotificationRegister, and the alarm time seeds the
     * pickers.
     */
    String v_viewpager_ds, v_note_type, v_note_title, v_checklist_content, v_alarm_yn, v_alarm_dtm;

    /**
     * Request code shared by the alarm's broadcast PendingIntent, its show intent and the
     * receiver's notification id; the delete branch rebuilds a PendingIntent with this same code
     * and receiver so AlarmManager.cancel matches the one that was set.
     */
    int pending_intent_sqno;
    int reg_sqno, checklist_reg_sqno;
    /**
     * "N" starts the pickers at the current time and labels the left button Cancel; any other
     * value reads ALARM_DTM and labels it Delete, while the button's click only removes an alarm
     * when the value is exactly "Y".
     */
    String memo_alarm_yn;

    String color1;

    private NoteChecklistNotificationDialog.NoteChecklistNotificationDialogListener onNoteChecklistNotificationDialogListener;
    /**
     * Called once per close through a button: "Y" with the new 14-digit time, "D" after an alarm
     * was removed, or "N" when nothing changed; the last two pass the same fixed value that the
     * delete branch writes to ALARM_DTM.
     */
    public interface NoteChecklistNotificationDialogListener {
        void noteChecklistNotificationDialogEvent(String result, String alarm_dtm);
    }

    /**
     * Only stores its arguments; the database is first read in onCreate, so a missing row is
     * noticed only when the dialog is shown.
     */
    public NoteChecklistNotificationDialog(Context context, String color1, int reg_sqno,
                                           int checklist_reg_sqno, String memo_alarm_yn,
                                           NoteChecklistNotificationDialog.NoteChecklistNotificationDialogListener listener) {
        super(context);
        this.context = context;

        this.color1 = color1;

        this.reg_sqno = reg_sqno;
        this.checklist_reg_sqno = checklist_reg_sqno;
        this.memo_alarm_yn = memo_alarm_yn;

        this.onNoteChecklistNotificationDialogListener = listener;

        // 펜딩인텐트 id 생성(체크리스트 번호에 500000000을 더함)
        pending_intent_sqno = checklist_reg_sqno + 500000000;

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.note_notification_dialog);

        xml_notification_title_layout = findViewById(R.id.xml_notification_title_layout);

        xml_notification_date_layout = findViewById(R.id.xml_notification_date_layout);
        xml_notification_date = findViewById(R.id.xml_notification_date);
        xml_notification_time_layout = findViewById(R.id.xml_notification_time_layout);
        xml_notification_time = findViewById(R.id.xml_notification_time);

        xml_button_close_layout = findViewById(R.id.xml_button_close_layout);
        xml_button_cancel = findViewById(R.id.xml_button_cancel);
        xml_button_ok = findViewById(R.id.xml_button_ok);

        xml_notification_title_layout.setBackgroundColor(Color.parseColor("#424242"));

        xml_notification_date_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_notification_time_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        xml_button_close_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        xml_button_cancel.setBackgroundColor(Color.parseColor("#424242"));
        xml_button_ok.setBackgroundColor(Color.parseColor("#424242"));

        xml_notification_date.setTextColor(Color.parseColor("#424242"));
        xml_notification_time.setTextColor(Color.parseColor("#424242"));

        if (memo_alarm_yn.equals("N")) {
            xml_button_cancel.setText(context.getString(R.string.common_cancel));
        } else {
            xml_button_cancel.setText(context.getString(R.string.common_delete));
        }

        // 노트 및 체크리스트 조회
        DBHelper helper = new DBHelper(getContext());
        SQLiteDatabase database = helper.getWritableDatabase();
        Cursor curs;

        String sql;

        // The join on NOTE_REG_SQNO and the DEL_YN filter return no row when the note was deleted
        // or the checklist row belongs to another note; an empty NOTE_TITLE is replaced by the
        // first 20 characters of NOTE_CONTENT.
        sql  = "SELECT A.VIEWPAGER_DS" +
               ", A.NOTE_TYPE" +
               "     , CASE WHEN A.NOTE_TITLE = '' THEN SUBSTR(A.NOTE_CONTENT, 1, 20) ELSE A.NOTE_TITLE END AS NOTE_TITLE" +
               ", C.CHECK_CONTENT" +
               "     , A.ALARM_YN" +
                ", C.ALARM_DTM" +
               "  FROM TB_NOTE_DTL A" +
               "     , TB_CHECK_LST C" +
               " WHERE A.REG_SQNO = C.NOTE_REG_SQNO" +
               "   AND A.DEL_YN = 'N'" +
               "   AND A.REG_SQNO = " + reg_sqno +
               "   AND C.REG_SQNO = " + checklist_reg_sqno;
        curs = database.rawQuery(sql, null);

        curs.moveToFirst();

        // If no row matches, for example a deleted note or an unsaved checklist row, moveToFirst
        // returns false and getString throws, which lands in the catch: with no alarm time to
        // show, the rest of onCreate is skipped.
        try {
            v_viewpager_ds = curs.getString(0);
            v_note_type = curs.getString(1);
            v_note_title = curs.getString(2);
            v_checklist_content = curs.getString(3);
            v_alarm_yn = curs.getString(4);
            v_alarm_dtm = curs.getString(5);
        } catch (Exception e) {
            showToast(context.getString(R.string.note_message_need_save));
            // dismiss() does nothing while show() is still creating the dialog, so it is posted.
            new Handler().post(this::dismiss);
            curs.close();
            database.close();
            return;
        }

        curs.close();
        database.close();

        if (memo_alarm_yn.equals("N")) {

            // A new alarm starts at the current date and time from Common; the date label gets the
            // fixed suffix "010100" so the helper receives 14 digits like a stored value.
            choiceDate = Common.getCurrentDate();
            choiceTime = Common.getCurrentTime2();

            xml_notification_date.setText(Common.getTzdateYmd(choiceDate + "010100", 5));
            xml_notification_time.setText(Common.getTzdateHm(choiceDate + choiceTime + "00"));

        } else {

            // An existing ALARM_DTM is split into characters 0-7 for the date and 8-11 for hour
            // and minute; its seconds are dropped and become "00" again on save.
            choiceDate = v_alarm_dtm.substring(0, 8);
            choiceTime = v_alarm_dtm.substring(8, 12);

            xml_notification_date.setText(Common.getTzdateYmd(v_alarm_dtm, 5));
            xml_notification_time.setText(Common.getTzdateHm(v_alarm_dtm));

        }

        xml_notification_date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calandar = Calendar.getInstance();
                // The picker opens on the date currently chosen, not on today; the "010100" suffix
                // pads the string to the 14 digits getDateFromString2 is given everywhere in this
                // code.
                calandar.setTime(Common.getDateFromString2(choiceDate + "010100"));

                int currentYear = calandar.get(Calendar.YEAR);
                int currentMonth = calandar.get(Calendar.MONTH);
                int currentDay = calandar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // DatePicker months are 0-based, so month index 2 and day 5 become "0305"
                        // after the four-digit year.
                        choiceDate = Integer.toString(year) + String.format("%02d", month + 1) + String.format("%02d", dayOfMonth);

                        xml_notification_date.setText(Common.getTzdateYmd(choiceDate + "010100", 5));
                    }
                }, currentYear, currentMonth, currentDay);
                dialog.show();
            }
        });

        xml_notification_time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calandar = Calendar.getInstance();
                // Hour and minute are read from the combined date and time, so the picker starts
                // at the current choice.
                calandar.setTime(Common.getDateFromString2(choiceDate + choiceTime + "00"));

                int currentHour = calandar.get(Calendar.HOUR_OF_DAY);
                int currentMinute = calandar.get(Calendar.MINUTE);

                TimePickerDialog dialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {

                        // The callback's hour runs 0-23 even though the picker is shown in 12-hour
                        // mode (the false argument), so 9:05 PM becomes "2105".
                        choiceTime = String.format("%02d", hour) + String.format("%02d", minute);

                        xml_notification_time.setText(Common.getTzdateHm(choiceDate + choiceTime + "00"));
                    }
                }, currentHour, currentMinute, false);
                dialog.show();
            }
        });


        xml_button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a stored alarm is removed: the row's ALARM_DTM is reset to a fixed value,
                // the matching system alarm is cancelled and the listener gets "D".
                if (memo_alarm_yn.equals("Y")) {

                    // 체크리스트 알람 일시 초기화
                    DBHelper helper = new DBHelper(getContext());
                    SQLiteDatabase database = helper.getWritableDatabase();

                    database.execSQL("UPDATE TB_CHECK_LST" +
                                    "   SET ALARM_DTM = ?" +
                                    " WHERE REG_SQNO = " + checklist_reg_sqno +
                                    "   AND NOTE_REG_SQNO = " + reg_sqno,
                            new String[]{"20010101010100"});


                    database.close();

                    // No extras are put because PendingIntent matching ignores them: the same
                    // receiver class and request code yield the PendingIntent that setAlarmClock
                    // received, so cancel removes that alarm; a notification already posted is
                    // left as it is.
                    Intent cancelintent = new Intent(context, NoteChecklistNotificationReceiver.class);

                    PendingIntent cancelsender;
                    // From Android 12 a PendingIntent must declare its mutability; both branches
                    // use the same flags as the registration so the lookup finds the existing
                    // PendingIntent.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        cancelsender = PendingIntent.getBroadcast(getContext(), pending_intent_sqno, cancelintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                    } else {
                        cancelsender = PendingIntent.getBroadcast(getContext(), pending_intent_sqno, cancelintent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }
                    AlarmManager cancelam = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    cancelam.cancel(cancelsender);

                    onNoteChecklistNotificationDialogListener.noteChecklistNotificationDialogEvent("D", "20010101010100");
                    dismiss();

                } else {

                    // No alarm existed, so nothing is written or cancelled.
                    onNoteChecklistNotificationDialogListener.noteChecklistNotificationDialogEvent("N", "20010101010100");
                    dismiss();

                }

            }
        });

        xml_button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current time and the 14-digit choice are compared as numbers; a choice
                // earlier than now is refused and the dialog stays open so another time can be
                // picked.
                if (Long.parseLong(Common.getCurrentDateTime()) > Long.parseLong(choiceDate + choiceTime + "00")) {
                    showToast(context.getString(R.string.note_notification_register_future));
                    return;
                }

                // The alarm is scheduled before the row is updated; because setAlarmClock replaces
                // an alarm with an equal PendingIntent, saving again for the same row moves the
                // alarm instead of adding a second one.
                noteChecklistNotificationRegister();

                // 체크리스트 알람 일시 저장
                DBHelper helper = new DBHelper(getContext());
                SQLiteDatabase database = helper.getWritableDatabase();

                database.execSQL("UPDATE TB_CHECK_LST" +
                                "   SET ALARM_DTM = ?" +
                                " WHERE REG_SQNO = " + checklist_reg_sqno +
                                "   AND NOTE_REG_SQNO = " + reg_sqno,
                        new String[]{choiceDate+choiceTime+"00"});

                database.close();

                // The listener receives the same 14-digit string that was written to ALARM_DTM.
                onNoteChecklistNotificationDialogListener.noteChecklistNotificationDialogEvent("Y", choiceDate+choiceTime+"00");
                dismiss();
            }
        });

    }

    /**
     * Builds the broadcast that NoteChecklistNotificationReceiver turns into a notification and
     * hands it to AlarmManager for the time in choiceDate and choiceTime; it reads fields set in
     * onCreate and by the pickers, so it must run after them.
     */
    public void noteChecklistNotificationRegister(){

        Intent alarmintent = new Intent(context, NoteChecklistNotificationReceiver.class);
        alarmintent.putExtra("pendingIntentId", pending_intent_sqno);  // 펜딩인텐트 ID
        alarmintent.putExtra("notificationId", reg_sqno);  // 알람번호
        alarmintent.putExtra("notificationChecklistId", checklist_reg_sqno);  // 체크리스트 번호
        alarmintent.putExtra("notificationTitle", v_note_title);  // 제목
        alarmintent.putExtra("notificationContext", v_checklist_content);  // 내용

        PendingIntent alarmsender;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmsender = PendingIntent.getBroadcast(getContext(), pending_intent_sqno, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            alarmsender = PendingIntent.getBroadcast(getContext(), pending_intent_sqno, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Calendar calendar = Calendar.getInstance();
        // Seconds are always "00", so the alarm fires at the start of the chosen minute.
        calendar.setTime(Common.getDateFromString2(choiceDate+choiceTime+"00"));
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // setAlarmClock fires at the exact time even in Doze and is shown to the user as an
        // upcoming alarm, whose entry opens the item as the notification's tap does.
        AlarmManager.AlarmClockInfo alarmInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(),
                NoteChecklistNotificationReceiver.showIntent(context, pending_intent_sqno, reg_sqno, checklist_reg_sqno));
        am.setAlarmClock(alarmInfo, alarmsender);

    }

    /**
     * Short toast on the dialog's context, used for the missing-row and past-time messages.
     */
    private void showToast(String msg) {

        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Shows a short toast and cancels it after 500 ms through a Handler on the calling thread's
     * looper, so the message disappears sooner than LENGTH_SHORT would.
     */
    private void showToast2(String msg) {

        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 500);
    }

}
