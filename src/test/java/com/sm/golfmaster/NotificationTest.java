/*
 * Checks local notifications end to end through MainActivity. A notify call schedules an alarm
 * about the requested delay ahead, and firing it posts a notification with the given title and
 * text under the given id. Cancelling that id removes both the pending alarm and the shown
 * notification.
 */
package com.sm.golfmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Test
    public void alarmPostsTheNotificationAndCancelRemovesBoth() {
        MainActivity activity = Host.start();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The final check expects no alarm once id 5 is cancelled, so this text, which lacks the
        // ___ separators, must schedule nothing.
        activity.msgHandler.sendMessage(Message.obtain(activity.msgHandler, 104, "lvl#score"));
        activity.internalNotify(5, 60000, "Come back", "Your ball is waiting");
        Host.idle();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // A little time passes between the call and this read, so the gap may fall below 60000 ms,
        // down to 55000, but never above it.
        assertTrue(ahead > 55000 && ahead <= 60000);
        shadowOf(alarms).fireAlarm(alarm);
        Host.idle();
        Notification shown = shadowOf(notifications).getNotification(5);
        assertEquals("Come back", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your ball is waiting", shown.extras.getString(Notification.EXTRA_TEXT));

        activity.interCancelNotify(5);
        Host.idle();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertNull(shadowOf(notifications).getNotification(5));
    }
}
