package com.galvovex.shengliribao.common.reminder;

import com.galvovex.shengliribao.ReaderApplication;

/**
 * The reminder list seen without a Context: the same store as {@link ReminderManager2}. The
 * screens set the alarm through ReminderManager2 and record the reminder here as well; either
 * order leaves one entry with the alarm's time.
 */
public class ReminderManager {
    private static final ReminderManager INSTANCE = new ReminderManager();

    public static ReminderManager getInstance() {
        return INSTANCE;
    }

    public void add(ReminderBean bean) {
        // Only records the entry and sets no alarm. applicationContext must already be set, or the
        // store call throws.
        ReminderManager2.store(ReaderApplication.applicationContext, bean);
    }

    public void addReminder(ReminderBean bean) {
        add(bean);
    }

    public void insert(ReminderBean bean) {
        add(bean);
    }

    /** Deletes the reminder of the bean's article and cancels its alarm. */
    public void remove(ReminderBean bean) {
        // Matches by fileId only. The other fields of the bean are ignored.
        ReminderManager2.removeReminder(ReaderApplication.applicationContext, bean);
    }

    public void removeReminder(ReminderBean bean) {
        remove(bean);
    }

    public void delete(ReminderBean bean) {
        remove(bean);
    }
}
