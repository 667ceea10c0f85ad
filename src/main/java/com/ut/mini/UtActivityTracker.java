package com.ut.mini;

import android.app.Activity;
import android.os.SystemClock;

import com.ut.mini.event.UtHitEvent;

/**
 * Page times: when the resumed activity pauses, a page hit (event 2001) carries the time it was
 * shown in ms as ARG3.
 */
public class UtActivityTracker {
    public static final int EVENT_PAGE = 2001;
    private static Activity current;
    private static long resumedAt;

    public static synchronized void onActivityResumed(Activity activity) {
        current = activity;
        resumedAt = SystemClock.elapsedRealtime();
    }

    public static synchronized void onActivityPaused(Activity activity) {
        if (activity != current) {
            return;
        }
        current = null;
        UtTracker tracker = UtAnalytics.getInstance().getTracker();
        if (tracker != null) {
            long shown = SystemClock.elapsedRealtime() - resumedAt;
            tracker.send(new UtHitEvent(activity.getClass().getName(), EVENT_PAGE, null, null, String.valueOf(shown), null).build());
        }
    }
}
