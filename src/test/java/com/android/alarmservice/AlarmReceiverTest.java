/*
 * Robolectric test of the daily alarm. It checks that an alarm is already scheduled for the
 * future, then calls AlarmReceiver.onReceive directly. It then checks that the posted notification
 * opens SplashActivity with a "notify_open" extra and that the stored notification count went to
 * 1.
 */
package com.android.alarmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pelvavex.photosuit.SplashActivity;
import com.pelvavex.photosuit.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void dailyAlarmPostsANotificationThatOpensTheStartScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // MyApplication planned the first one at its start.
        assertTrue(shadowOf(alarms).getNextScheduledAlarm().triggerAtTime > System.currentTimeMillis());

        // Calling onReceive directly runs the receiver's work at once, without waiting for the
        // alarm to fire.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) throws if the receiver posted no notification, which fails the test.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.hasExtra("notify_open"));
        // Robolectric starts each test with fresh app state, so 1 means this single onReceive call
        // counted once.
        assertEquals(1, AppUtils.getInt(app, "notification_generate_count", 0));
    }
}
