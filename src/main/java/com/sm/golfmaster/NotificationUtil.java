/*
 * Schedules, shows and cancels local notifications. An instance made with a Context sets an
 * RTC_WAKEUP alarm whose broadcast targets this same class, carrying the id, title and content as
 * extras. The system then creates a receiver with the no-argument constructor, and onReceive
 * builds the notification and posts it under that id. Cancelling rebuilds a matching PendingIntent
 * from the same id to clear the alarm, and also removes any notification already shown.
 */
package com.sm.golfmaster;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Local notifications: SetNotification sets an alarm whose broadcast, received here, posts the
 * notification; tapping it opens MainActivity.
 */
public class NotificationUtil extends BroadcastReceiver {
    private static final String CHANNEL_ID = "notify";
    private Context context;

    /**
     * Lets the system create the receiver for the alarm broadcast; context stays null here, so
     * only onReceive can be used on such an instance.
     */
    public NotificationUtil() {
    }

    public NotificationUtil(Context context) {
        this.context = context;
    }

    /**
     * Packs the fields as "id___time___title___content", the form notifyMsg splits.
     */
    public static String packStr(int notifyId, long time, String titleText, String contentText) {
        // For example (5, 60000, "A", "B") gives "5___60000___A___B"; a title or content
        // containing "___" would split into extra fields.
        return notifyId + "___" + time + "___" + titleText + "___" + contentText;
    }

    /**
     * Shows the notification time milliseconds from now.
     */
    public void SetNotification(int notifyId, long time, String titleText, String contentText) {
        Intent intent = new Intent(context, NotificationUtil.class).putExtra("id", notifyId)
                .putExtra("title", titleText).putExtra("content", contentText);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // time is a delay, not a clock time: the trigger is now plus time ms, so 60000 fires about
        // a minute later.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, alarmIntent(notifyId, intent));
        LogUtils.out("notification " + notifyId + " set in " + time + " ms");
    }

    public void CancelNotification(int notifyId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // PendingIntent matching ignores extras, so a bare intent with the same request code still
        // finds the alarm set for this id.
        alarmManager.cancel(alarmIntent(notifyId, new Intent(context, NotificationUtil.class)));
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notifyId);
        LogUtils.out("notification " + notifyId + " cancelled");
    }

    private PendingIntent alarmIntent(int notifyId, Intent intent) {
        // notifyId doubles as the request code, keeping one alarm per id; FLAG_UPDATE_CURRENT
        // makes a repeat set for the same id replace the earlier extras.
        return PendingIntent.getBroadcast(context, notifyId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Android O and later need a channel; creating an existing channel again has no effect, so
        // it is done on every receive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(intent.getStringExtra("title"))
                .setContentText(intent.getStringExtra("content"))
                .setContentIntent(open)
                .setAutoCancel(true);
        // A missing id extra falls back to 0.
        manager.notify(intent.getIntExtra("id", 0), builder.build());
    }
}
