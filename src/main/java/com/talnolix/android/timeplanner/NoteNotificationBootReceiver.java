/*
 * Reads pending reminders from the database and registers each with AlarmManager as an alarm
 * clock. onReceive runs three queries in turn, for note alarms, checklist-row alarms and weekday
 * schedule reminders. It copies each row into the instance fields and calls the matching register
 * method, which reads those fields, so each call must follow the assignments for its row. Note
 * alarms use the note number as request code, checklist alarms the row number plus 500000000 and
 * schedule reminders the schedule number plus 1000000000. Because setAlarmClock replaces an alarm
 * whose PendingIntent is equal, running this again for the same rows leaves one alarm per row.
 */
package com.talnolix.android.timeplanner;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.format.DateUtils;

import java.util.Calendar;

public class NoteNotificationBootReceiver extends BroadcastReceiver {

    /**
     * Per-row values shared between onReceive and the register methods; they describe only the row
     * currently being processed.
     */
    Context mContext;
    String v_viewpager_ds, v_note_type, v_note_title, v_note_content, v_alarm_yn, v_alarm_dtm;
    int v_reg_sqno, v_checklist_reg_sqno, v_pending_intent_id;

    String p_title, p_memo, timeFrom2;
    /**
     * p_scheduleRegSqno is the offset request code and notification id of the current schedule
     * row; dow picks the weekday and reminderNo the lead time.
     */
    int p_scheduleRegSqno, dow, reminderNo;

    @Override
    public void onReceive(Context context, Intent intent) {

        mContext = context;

        // 알람 대상 조회
        DBHelper helper = new DBHelper(mContext);
        SQLiteDatabase database = helper.getWritableDatabase();
        Cursor curs;
        String sql;

        // 노트 알람 등록
        sql  = "SELECT A.REG_SQNO, A.VIEWPAGER_DS" +
                ", A.NOTE_TYPE" +
                "     , CASE WHEN A.NOTE_TITLE = '' THEN SUBSTR(A.NOTE_CONTENT, 1, 20) ELSE A.NOTE_TITLE END AS NOTE_TITLE" +
                ", A.NOTE_CONTENT" +
                "     , A.ALARM_YN, A.ALARM_DTM" +
                "  FROM TB_NOTE_DTL A" +
                "     , TB_TIMETABLE_BSC B" +
                " WHERE A.FOLDER_REG_SQNO = B.REG_SQNO" +
                "   AND A.DEL_YN = 'N'" +
                "   AND A.ALARM_YN = 'Y'" +
                "   AND A.ALARM_DTM > '" + Common.getCurrentDateTime() + "'";
        curs = database.rawQuery(sql, null);

        // Each row's fields are set before noteNotificationRegister reads them.
        while (curs.moveToNext()) {

            v_reg_sqno = curs.getInt(0);
            v_viewpager_ds = curs.getString(1);
            v_note_type = curs.getString(2);
            v_note_title = curs.getString(3);
            v_note_content = curs.getString(4);
            v_alarm_yn = curs.getString(5);
            v_alarm_dtm = curs.getString(6);

            noteNotificationRegister();
        }
        curs.close();

        // 체크리스트 알람 등록
        sql  = "SELECT A.REG_SQNO, A.VIEWPAGER_DS" +
                ", A.NOTE_TYPE" +
                "     , CASE WHEN A.NOTE_TITLE = '' THEN SUBSTR(A.NOTE_CONTENT, 1, 20) ELSE A.NOTE_TITLE END AS NOTE_TITLE" +
                ", C.CHECK_CONTENT" +
                "     , A.ALARM_YN, C.ALARM_DTM" +
                "     , C.REG_SQNO" +
                "  FROM TB_NOTE_DTL A" +
                "     , TB_TIMETABLE_BSC B" +
                "     , TB_CHECK_LST C" +
                " WHERE A.FOLDER_REG_SQNO = B.REG_SQNO" +
                "   AND A.REG_SQNO = C.NOTE_REG_SQNO" +
                "   AND A.DEL_YN = 'N'" +
                "   AND C.ALARM_DTM > '" + Common.getCurrentDateTime() + "'";
        curs = database.rawQuery(sql, null);

        while (curs.moveToNext()) {

            v_reg_sqno = curs.getInt(0);
            v_viewpager_ds = curs.getString(1);
            v_note_type = curs.getString(2);
            v_note_title = curs.getString(3);
            v_note_content = curs.getString(4);
            v_alarm_yn = curs.getString(5);
            v_alarm_dtm = curs.getString(6);

            v_checklist_reg_sqno = curs.getInt(7);

            // 펜딩인텐트 id 생성(체크리스트 번호에 500000000을 더함)
            v_pending_intent_id = v_checklist_reg_sqno + 500000000;

            // The id must be derived as in the dialog, or the dialog's delete button would build a
            // different PendingIntent and miss this alarm.
            noteChecklistNotificationRegister();
        }
        curs.close();

        // 타임스케줄러 알람 등록
        sql = "SELECT A.REG_SQNO, A.DOW" +
                ", A.TIME_FROM2" +
                ", A.TITLE" +
                ", B.TIMETABLE_NM || '  ' || A.TIME_FROM2 || ' ~ ' || A.TIME_TO2 AS MEMO" +
                ", A.REMINDER_NO" +
                "  FROM TB_SCHEDULE_DTL A" +
                "     , TB_TIMETABLE_BSC B" +
                " WHERE A.TIMETABLE_REG_SQNO = B.REG_SQNO" +
                "   AND A.REMINDER_NO <> 1";
        curs = database.rawQuery(sql, null);

        while (curs.moveToNext()) {

            v_reg_sqno = curs.getInt(0);    // 리마인더가 존재하는 스케줄레지스터 번호
            dow = curs.getInt(1);   // 요일
            timeFrom2 = curs.getString(2);  // 시간
            p_title = curs.getString(3);    // 리마인더 제목
            p_memo = curs.getString(4);     // 리마인더 내용
            reminderNo = curs.getInt(5);

            // The offset keeps schedule request codes apart from note codes (plain reg_sqno) and
            // checklist codes (plus 500000000) while the numbers stay below those offsets.
            p_scheduleRegSqno = v_reg_sqno + 1000000000;

            noteTimeScheduleNotificationRegister();
        }
        curs.close();

        database.close();

    }

    /**
     * Schedules a NoteNotificationReceiver broadcast at v_alarm_dtm, with the note number as both
     * request code and notification id extra; the show intent gets 0 as checklist id.
     */
    public void noteNotificationRegister(){

        Intent alarmintent = new Intent(mContext, NoteNotificationReceiver.class);
        alarmintent.putExtra("notificationId", v_reg_sqno);  // 알람번호
        alarmintent.putExtra("notificationTitle", v_note_title);  // 제목
        alarmintent.putExtra("notificationContext", v_note_content);  // 내용

        PendingIntent alarmsender;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmsender = PendingIntent.getBroadcast(mContext, v_reg_sqno, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            alarmsender = PendingIntent.getBroadcast(mContext, v_reg_sqno, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Calendar calendar = Calendar.getInstance();
        // v_alarm_dtm is the 14-digit string from the query, seconds included, so the alarm fires
        // at that exact second.
        calendar.setTime(Common.getDateFromString2(v_alarm_dtm));
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));

        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // The system's entry for the alarm opens the note, as the notification's tap does.
        AlarmManager.AlarmClockInfo alarmInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(),
                NoteChecklistNotificationReceiver.showIntent(mContext, v_reg_sqno, v_reg_sqno, 0));
        am.setAlarmClock(alarmInfo, alarmsender);

    }

    /**
     * Same scheme as the dialog's noteChecklistNotificationRegister, but fed from the current
     * row's fields instead of the pickers; receiver and request code must stay identical so the
     * dialog can cancel or replace what is set here.
     */
    public void noteChecklistNotificationRegister(){

        Intent alarmintent = new Intent(mContext, NoteChecklistNotificationReceiver.class);
        alarmintent.putExtra("pendingIntentId", v_pending_intent_id);  // 펜딩인텐트 ID
        alarmintent.putExtra("notificationId", v_reg_sqno);  // 알람번호
        alarmintent.putExtra("notificationChecklistId", v_checklist_reg_sqno);  // 체크리스트 번호
        alarmintent.putExtra("notificationTitle", v_note_title);  // 제목
        alarmintent.putExtra("notificationContext", v_note_content);  // 내용

        PendingIntent alarmsender;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmsender = PendingIntent.getBroadcast(mContext, v_pending_intent_id, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            alarmsender = PendingIntent.getBroadcast(mContext, v_pending_intent_id, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Common.getDateFromString2(v_alarm_dtm));
        calendar.set(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));

        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // The system's entry for the alarm opens the item, as the notification's tap does.
        AlarmManager.AlarmClockInfo alarmInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(),
                NoteChecklistNotificationReceiver.showIntent(mContext, v_pending_intent_id, v_reg_sqno, v_checklist_reg_sqno));
        am.setAlarmClock(alarmInfo, alarmsender);

    }

    /**
     * Finds the date for the schedule's weekday, adds the start time, subtracts the lead time
     * chosen by reminderNo and, if that moment has passed, moves it one week ahead before setting
     * the alarm clock.
     */
    public void noteTimeScheduleNotificationRegister() {

        Intent alarmintent = new Intent(mContext, TimeScheduleNotificationReceiver.class);
        alarmintent.putExtra("notificationId", p_scheduleRegSqno);  // 알람번호
        alarmintent.putExtra("notificationTitle", p_title);  // 제목
        alarmintent.putExtra("notificationContext", p_memo);  // 내용

        PendingIntent alarmsender;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmsender = PendingIntent.getBroadcast(mContext, p_scheduleRegSqno, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            alarmsender = PendingIntent.getBroadcast(mContext, p_scheduleRegSqno, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        int registBackDow;
        // Values above 7 are folded back by 7, so 9 becomes 2; the result is then shifted by one
        // with 7 wrapping to 1 before going to Common.getDateforDow, so 2 asks for 3 and 7 asks
        // for 1.
        if (dow > 7) {
            registBackDow = dow - 7;
        } else {
            registBackDow = dow;
        }

        String calDate;

        if (registBackDow == 7) {
            calDate = Common.getDateforDow(1);
        } else {
            calDate = Common.getDateforDow(registBackDow + 1);
        }

        String calTime;

        // A start time such as "09:00" becomes "0900", which with the date and "00" seconds
        // completes the 14-digit string.
        calTime = timeFrom2.replace(":", "");

        // 등록할날짜 및 시간을 Calendar 객체에 설정
        Calendar registCal = Calendar.getInstance();

        registCal.setTime(Common.getDateFromString2(calDate + calTime +"00"));
        registCal.set(registCal.get(Calendar.YEAR),
                registCal.get(Calendar.MONTH),
                registCal.get(Calendar.DAY_OF_MONTH),
                registCal.get(Calendar.HOUR_OF_DAY),
                registCal.get(Calendar.MINUTE),
                registCal.get(Calendar.SECOND));

        // The offsets in milliseconds run from 300000 for five minutes to 7200000 for two hours.
        long fiveMinute = 60 * 1000 * 5;    // 알람시간 5분전 알람 설정 시 사용할 millisecond
        long tenMinute = 60 * 1000 * 10;    // 알람시간 10분전 알람 설정 시 사용할 millisecond
        long thirtyMinute = 60 * 1000 * 30; // 알람시간 30분전 알람 설정 시 사용할 millisecond
        long oneHour = 60 * 1000 * 60;      // 알람시간 1시간전 알람 설정 시 사용할 millisecond
        long twoHour = 60 * 1000 * 120;     // 알람시간 2시간전 알람 설정 시 사용할 millisecond

        long doNotNotify = 0; // 사전 알람 미설정 시 사용할 millisecond

        long calcTime = doNotNotify; // 기준 시간 설정

        // 1 fires at the start time, and 2 to 6 fire 5, 10, 30, 60 or 120 minutes early. Any
        // other value keeps the zero offset.
        switch (reminderNo) {
            case 1:
                calcTime = doNotNotify;
                break;
            case 2:
                calcTime = fiveMinute;
                break;
            case 3:
                calcTime = tenMinute;
                break;
            case 4:
                calcTime = thirtyMinute;
                break;
            case 5:
                calcTime = oneHour;
                break;
            case 6:
                calcTime = twoHour;
                break;
        }

        long currentTime = System.currentTimeMillis();

        // A 09:00 start with reminder 2 gives 08:55 on the computed date.
        long registerTimeLong = registCal.getTimeInMillis() - calcTime;

        // 이미 지난 시간이면 다음 주로 설정
        if (currentTime > registerTimeLong) {
            // One week is added once. A 09:00 start with reminder 4 that has
            // already passed fires at 08:30 one week later.
            registerTimeLong = (registCal.getTimeInMillis() - calcTime) + DateUtils.WEEK_IN_MILLIS;
        }

        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);

        // The system's entry for the alarm opens the schedule, as the notification's tap does.
        AlarmManager.AlarmClockInfo alarmInfo = new AlarmManager.AlarmClockInfo(registerTimeLong,
                NoteChecklistNotificationReceiver.showIntent(mContext, p_scheduleRegSqno, p_scheduleRegSqno, 0));
        // p_scheduleRegSqno also serves as the show intent's request code, keeping it separate
        // from note and checklist show intents.
        am.setAlarmClock(alarmInfo, alarmsender);

    }

}
