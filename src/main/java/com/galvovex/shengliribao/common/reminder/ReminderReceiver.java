/*
 * Handles the alarm broadcast that ReminderManager2 schedules. It looks up the stored reminder by
 * the intent's article id, posts a notification with its title, and then deletes the stored entry,
 * so each alarm notifies once. A reminder that was removed before its alarm fired finds no entry
 * and shows nothing.
 */
package com.galvovex.shengliribao.common.reminder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.galvovex.shengliribao.R;

/** Fired by a reminder's alarm: shows the "live starts soon" notification and ends the reminder. */
public class ReminderReceiver extends BroadcastReceiver {
    static final String CHANNEL = "live_reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the reminder action is handled; any other intent delivered here is ignored.
        if (!ReminderManager2.ACTION_REMIND.equals(intent.getAction())) {
            return;
        }
        // A missing extra gives 0, which is looked up like any other id.
        int fileId = intent.getIntExtra(ReminderManager2.EXTRA_FILE_ID, 0);
        ReminderManager2.Entry entry = ReminderManager2.get(context, fileId);
        if (entry == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every alarm; creating a channel whose id already exists does not reset the
            // user's settings for it.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.base_ui_reminder_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_notifi)
                .setContentTitle(context.getString(R.string.base_ui_reminder_title))
                .setContentText(context.getString(R.string.base_ui_reminder_text, entry.title == null ? "" : entry.title))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL);
        // The launch intent can be null; the notification then has no tap action.
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            // fileId as the request code gives each reminder its own PendingIntent, so
            // FLAG_UPDATE_CURRENT does not overwrite another reminder's.
            builder.setContentIntent(PendingIntent.getActivity(context, fileId, open, flags));
        }
        // Tag plus fileId identifies the notification, so a second alarm for the same article
        // replaces the earlier one.
        manager.notify(CHANNEL, fileId, builder.build());
        // Runs after notify; from here isReminderSet is false for this article.
        ReminderManager2.forget(context, fileId);
    }
}
