/*
 * Turns a scheduled checklist-alarm broadcast into a notification, and supplies the show intent
 * that the alarm clocks in this code pass to AlarmManager. onReceive reads the ids, title and text
 * put into the intent by the registering code, builds a PendingIntent that opens MainActivity on
 * the item, and posts the notification under pendingIntentId. showIntent builds that same activity
 * PendingIntent from its arguments, so the system's alarm entry and the notification tap lead to
 * the same screen.
 */
package com.talnolix.android.timeplanner;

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

public class NoteChecklistNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        // A missing int extra reads as 0 and a missing string as null.
        int pendingIntentId = bundle.getInt("pendingIntentId");
        int notificationId = bundle.getInt("notificationId");
        int notificationChecklistId = bundle.getInt("notificationChecklistId");
        String notificationTitle = bundle.getString("notificationTitle");
        String notificationContext = bundle.getString("notificationContext");

        Intent alarmintent = new Intent(context, MainActivity.class);
        alarmintent.putExtra("itemview_ds", 3);
        alarmintent.putExtra("reg_sqno", notificationId);  // 노트번호
        alarmintent.putExtra("checklist_reg_sqno", notificationChecklistId);  // 체크리스트 번호
        // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP reuses a
        // MainActivity already in the task and drops the activities above it.
        alarmintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent alarmsender;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The request code is the one showIntent uses for this item, so with
            // FLAG_UPDATE_CURRENT both refer to one PendingIntent whose extras are refreshed
            // rather than duplicated.
            alarmsender = PendingIntent.getActivity(context, pendingIntentId, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            alarmsender = PendingIntent.getActivity(context, pendingIntentId, alarmintent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;

        // From Android 8 a notification needs a channel; creating a channel whose id already
        // exists keeps its importance, so repeating the call on each alarm leaves the user's
        // settings for it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String channelId = "one-channel";
            String channelNm = "My Channel One";

            NotificationChannel channel = new NotificationChannel(channelId, channelNm, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("My Channel One Description");
            manager.createNotificationChannel(channel);

            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        builder.setContentIntent(alarmsender);
        builder.setSmallIcon(R.drawable.ic_stat_name2);

        builder.setTicker(context.getString(R.string.app_name));
        builder.setWhen(System.currentTimeMillis());
        builder.setNumber(1);

        builder.setContentTitle(notificationTitle);
        builder.setContentText(notificationContext);

        // On Android 8 and later the channel's settings decide sound and vibration instead of
        // these defaults.
        builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);

        builder.setContentIntent(alarmsender);
        // The notification is removed when tapped.
        builder.setAutoCancel(true);

        Notification noti = builder.build();

        // Posting under pendingIntentId means a later alarm for the same checklist row replaces
        // its earlier notification instead of stacking.
        manager.notify(pendingIntentId, noti);

    }

    /**
     * The show intent of a reminder's alarm clock: the same opener as its notification's tap, so
     * that the system's upcoming-alarm entry opens the note or schedule. The reminder broadcast
     * itself, shown there, would fire the reminder when tapped.
     */
    static PendingIntent showIntent(Context context, int pendingIntentId, int notificationId, int notificationChecklistId) {
        // Mirrors the intent onReceive builds, with the same extras, flags and request code; the
        // boot receiver also calls it for notes and schedules with a checklist id of 0.
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("itemview_ds", 3);
        mainIntent.putExtra("reg_sqno", notificationId);
        mainIntent.putExtra("checklist_reg_sqno", notificationChecklistId);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(context, pendingIntentId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        }
        return PendingIntent.getActivity(context, pendingIntentId, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
