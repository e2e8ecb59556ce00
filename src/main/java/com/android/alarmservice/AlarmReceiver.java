/*
 * Posts a reminder notification each time the alarm broadcast arrives and then schedules the next
 * alarm, so the reminder repeats as a chain of single alarms rather than as one repeating alarm.
 * setAlarm and cancelAlarm both get their PendingIntent from pendingAlarm, with the same explicit
 * intent and request code, so cancelAlarm matches whatever alarm setAlarm last made. The tapped
 * notification reopens the app's launch activity with the notify_open extra set.
 */
package com.android.alarmservice;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pelvavex.photosuit.R;
import com.pelvavex.photosuit.util.AppUtils;

/**
 * The daily reminder: setAlarm plans it for a random time of tomorrow, and when it goes off a
 * notification that opens the launcher, the start screen (with notify_open) is posted and the next one planned.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Channel id used from Android 8.0 on; creating a channel with an id that already exists keeps
     * the user's settings for it, so recreating it on every alarm does no harm.
     */
    private static final String CHANNEL_ID = "daily";
    /**
     * A fixed id means a new reminder replaces one that is still showing instead of stacking
     * beside it.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        open.putExtra("notify_open", true);
        // NEW_TASK is needed because the activity is started from outside an activity; CLEAR_TOP
        // brings back an existing instance of it rather than stacking a second one on top.
        open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_UPDATE_CURRENT puts this intent's extras into any earlier pending intent with
        // request code 0, and the platform requires a mutability flag when targeting newer
        // releases.
        PendingIntent content = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Notification channels exist only from API 26, so older releases use the builder
        // constructor without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(content)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
        AppUtils.incrementNotificationCount(context);
        // Schedules the next reminder; without this call the chain stops after one notification.
        setAlarm(context);
    }

    public void setAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set is inexact from API 19 on, so the system may deliver the alarm somewhat late;
        // RTC_WAKEUP wakes the device at that wall-clock time.
        alarmManager.set(AlarmManager.RTC_WAKEUP, AppUtils.getAlarmTimeMillis(1), pendingAlarm(context));
    }

    public void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancels by an equal PendingIntent, with the same component and request code, rather than
        // by a stored reference.
        alarmManager.cancel(pendingAlarm(context));
    }

    /**
     * The same request code and explicit intent on every call make setAlarm, cancelAlarm and the
     * receiver all refer to one alarm.
     */
    private static PendingIntent pendingAlarm(Context context) {
        return PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
