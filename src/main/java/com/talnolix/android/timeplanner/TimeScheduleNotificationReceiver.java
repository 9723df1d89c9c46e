/*
 * Handles an alarm broadcast by posting a reminder notification, then sets the alarm again for one
 * week later, so each delivery schedules the next. The extras notificationId, notificationTitle
 * and notificationContext drive both steps. The id keys the notification and both PendingIntents,
 * and all three extras are copied into the next alarm's intent so they carry forward. Tapping the
 * notification opens MainActivity with the extras itemview_ds and reg_sqno.
 */
package com.talnolix.android.timeplanner;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

public class TimeScheduleNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras returns null when the intent has no extras, so the alarm must be set with an
        // intent that carries them. A missing notificationId reads as 0, and a missing title or
        // text reads as null.
        Bundle bundle = intent.getExtras();
        int notificationId = bundle.getInt("notificationId");
        String notificationTitle = bundle.getString("notificationTitle");
        String notificationContext = bundle.getString("notificationContext");

        //Launching Activity When Clicked This Notification Bar
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("itemview_ds", 3);
        mainIntent.putExtra("reg_sqno", notificationId);
        // NEW_TASK is required because a receiver's context is not an Activity. CLEAR_TOP reuses a
        // MainActivity already in the task and removes any activities above it.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent;

        // From Android 12, every PendingIntent must state its mutability. FLAG_UPDATE_CURRENT
        // makes an existing PendingIntent with the same request code take this intent's new
        // extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentIntent = PendingIntent.getActivity(context, notificationId, mainIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            contentIntent = PendingIntent.getActivity(context, notificationId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        //Create Notification
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;

        // Notification channels exist from Android 8. Creating a channel with an id that already
        // exists leaves that channel's settings as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("one-channel", "My Channel One", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription("My Channel One Description");
            notificationManager.createNotificationChannel(notificationChannel);
            builder = new NotificationCompat.Builder(context, "one-channel");
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.drawable.ic_stat_name2);
        builder.setTicker(context.getString(R.string.app_name));
        builder.setWhen(System.currentTimeMillis());
        builder.setNumber(1);
        builder.setContentTitle(notificationTitle);
        builder.setContentText(notificationContext);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);
        // Because notificationId is the notification id, a later alarm with the same id replaces
        // this notification rather than adding a second one.
        notificationManager.notify(notificationId, builder.build());

        //Create Weekly AlarmManager
        Intent weeklyIntent = new Intent(context, TimeScheduleNotificationReceiver.class);
        weeklyIntent.putExtra("notificationId", notificationId);
        weeklyIntent.putExtra("notificationTitle", notificationTitle);
        weeklyIntent.putExtra("notificationContext", notificationContext);

        PendingIntent weeklyPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            weeklyPendingIntent = PendingIntent.getBroadcast(context, notificationId, weeklyIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            weeklyPendingIntent = PendingIntent.getBroadcast(context, notificationId, weeklyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 60*60*1000*24*7 = 604,800,000 ms, one week, which fits in an int before it is added to
        // the long time. Because it counts from now, any delivery delay carries into the next
        // week. On Android 12 and later, exact alarms need the exact-alarm permission, or this
        // throws SecurityException. The entry the system shows for this alarm opens the schedule,
        // as the notification's tap does.
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 60 * 60 * 1000 * 24 * 7, contentIntent), weeklyPendingIntent);
    }
}
