package com.galvovex.shengliribao.common.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.google.gson.Gson;

/**
 * The live reminders: one store (SharedPreferences "live_reminders", one JSON entry per article
 * id) and an alarm per reminder that fires {@link ReminderReceiver} at the set time. Adding
 * stores the reminder and sets its alarm; removing deletes it and cancels the alarm. The
 * reminder is matched by its article id.
 */
public class ReminderManager2 {
    /**
     * The receiver ignores any broadcast without this action.
     */
    static final String ACTION_REMIND = "com.galvovex.shengliribao.action.LIVE_REMINDER";
    static final String EXTRA_FILE_ID = "fileId";
    private static final String PREFS = "live_reminders";

    /** A stored reminder with the time its alarm fires. */
    static class Entry {
        int fileId;
        int linkID;
        String title;
        long alarm;
        /**
         * triggerAt is when the alarm fires and alarm is the broadcast's start time. The two may
         * differ.
         */
        long triggerAt;
    }

    private ReminderManager2() {
    }

    public static boolean isReminderSet(Context context, int fileId) {
        // Checks only the store, not the alarm. The receiver deletes the entry once it fires, so a
        // fired reminder reads false.
        return prefs(context).contains(key(fileId));
    }

    public static boolean hasReminder(Context context, int fileId) {
        return isReminderSet(context, fileId);
    }

    /** Stores the reminder and sets its alarm to fire at triggerAt (ms). */
    public static void addReminder(Context context, ReminderBean bean, long triggerAt) {
        Entry entry = new Entry();
        entry.fileId = bean.getFileId();
        entry.linkID = bean.getLinkID();
        entry.title = bean.getTitle();
        entry.alarm = bean.getAlarm();
        entry.triggerAt = triggerAt;
        // Stored before the alarm is set: the receiver looks the entry up and does nothing without
        // it.
        put(context, entry);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Adding again for the same fileId replaces the earlier alarm, because the PendingIntent
        // matches. Since API 19, set() is inexact and may fire somewhat late.
        alarms.set(AlarmManager.RTC_WAKEUP, triggerAt, alarmIntent(context, bean.getFileId()));
    }

    public static void setAlarm(Context context, ReminderBean bean, long triggerAt) {
        addReminder(context, bean, triggerAt);
    }

    /** Deletes the reminder of the bean's article and cancels its alarm. */
    public static void removeReminder(Context context, ReminderBean bean) {
        prefs(context).edit().remove(key(bean.getFileId())).apply();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A freshly built PendingIntent cancels the one that was set, because request code, action
        // and data match. Extras are not compared.
        alarms.cancel(alarmIntent(context, bean.getFileId()));
    }

    public static void cancelAlarm(Context context, ReminderBean bean) {
        removeReminder(context, bean);
    }

    /** Stores the reminder without touching its alarm; a stored alarm time is kept. */
    static void store(Context context, ReminderBean bean) {
        // An existing entry keeps its triggerAt. Only a new entry takes the bean's alarm as its
        // trigger time.
        Entry entry = get(context, bean.getFileId());
        if (entry == null) {
            entry = new Entry();
            entry.triggerAt = bean.getAlarm();
        }
        entry.fileId = bean.getFileId();
        entry.linkID = bean.getLinkID();
        entry.title = bean.getTitle();
        entry.alarm = bean.getAlarm();
        put(context, entry);
    }

    static Entry get(Context context, int fileId) {
        String json = prefs(context).getString(key(fileId), null);
        return json == null ? null : new Gson().fromJson(json, Entry.class);
    }

    /** Takes the reminder out of the store once its alarm has fired. */
    static void forget(Context context, int fileId) {
        // Same removal as removeReminder but without cancelling, since the alarm has already
        // fired.
        prefs(context).edit().remove(key(fileId)).apply();
    }

    private static void put(Context context, Entry entry) {
        prefs(context).edit().putString(key(entry.fileId), new Gson().toJson(entry)).apply();
    }

    private static PendingIntent alarmIntent(Context context, int fileId) {
        Intent intent = new Intent(context, ReminderReceiver.class)
                .setAction(ACTION_REMIND)
                .setData(Uri.parse("reminder://live/" + fileId))
                .putExtra(EXTRA_FILE_ID, fileId);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Android 12 and later require a mutability flag. FLAG_IMMUTABLE exists from API 23.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, fileId, intent, flags);
    }

    private static SharedPreferences prefs(Context context) {
        // The application context means the same file is used whatever Context is passed, and no
        // Activity is held.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(int fileId) {
        // For example, fileId 42 is stored under "42".
        return String.valueOf(fileId);
    }
}
