/*
 * Exercises live-broadcast reminders against Robolectric's shadow alarm and notification managers.
 * The remind helper builds a ReminderBean, schedules its alarm through ReminderManager2 and then
 * registers it with the ReminderManager singleton. One test fires the scheduled alarm and expects
 * a notification and a cleared reminder. The other removes the reminder and expects nothing left
 * scheduled. Both tests use file id 42.
 */
package com.galvovex.shengliribao.common.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * These fields hold the shadow-backed system services, so shadowOf on them sees whatever
     * alarms and notifications the code under test posts.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /** As the live list does it: the alarm 2 minutes before the start, and the reminder stored. */
    private ReminderBean remind(long start) {
        ReminderBean bean = new ReminderBean();
        bean.setFileId(42);
        bean.setLinkID(7);
        bean.setTitle("两会直播");
        bean.setAlarm(start);
        // The trigger is start minus 120000 ms. For a start ten minutes ahead, the alarm is set
        // eight minutes ahead.
        ReminderManager2.setAlarm(context, bean, start - 2 * 60 * 1000);
        ReminderManager.getInstance().addReminder(bean);
        return bean;
    }

    @Test
    public void aReminderFiresItsNotificationAtTheSetTime() {
        // Starting ten minutes out keeps the trigger time, eight minutes out, still in the future
        // when the alarm is set.
        long start = System.currentTimeMillis() + 10 * 60 * 1000;
        remind(start);
        assertTrue(ReminderManager2.isReminderSet(context, 42));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(start - 2 * 60 * 1000, alarm.getTriggerAtMs());
        // No notification may exist before the alarm fires.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        // What the system does when the clock reaches the trigger time.
        shadowOf(alarms).fireAlarm(alarm);
        // Idling the main looper runs the broadcast that firing the alarm queued, so the
        // notification exists before the checks below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertTrue(shown.extras.getString(Notification.EXTRA_TEXT).contains("两会直播"));
        // Firing the alarm is expected to consume the reminder, not just post the notification.
        assertFalse(ReminderManager2.hasReminder(context, 42));
    }

    @Test
    public void aRemovedReminderIsGoneAndNeverFires() {
        ReminderBean bean = remind(System.currentTimeMillis() + 10 * 60 * 1000);

        // This is a new bean carrying only the file id, so removal and cancellation must work by
        // id rather than by the instance that was scheduled.
        ReminderBean fresh = new ReminderBean();
        fresh.setFileId(bean.getFileId());
        ReminderManager.getInstance().removeReminder(fresh);
        ReminderManager2.cancelAlarm(context, fresh);

        assertFalse(ReminderManager2.isReminderSet(context, 42));
        // Cancelling must leave the shadow alarm manager with no scheduled alarms at all.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }
}
