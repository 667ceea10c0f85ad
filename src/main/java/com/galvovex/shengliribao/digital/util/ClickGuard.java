package com.galvovex.shengliribao.digital.util;

import android.os.SystemClock;

/**
 * One guard against repeated taps for the whole app: true means "too fast, ignore". A tap is
 * too fast when it comes less than {@link #MIN_INTERVAL_MS} after the last accepted tap; only
 * accepted taps restart the interval. digital.utils.ClickGuard uses this one.
 */
public class ClickGuard {
    public static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;
    /**
     * False until the first accepted tap, so the first tap is never too fast.
     */
    private static boolean clicked;

    /**
     * The check and the update happen together, so two threads cannot both be accepted in one
     * interval.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Example: accepted at 1000 ms, a tap at 1400 is ignored, and one at 1500 is accepted. The
        // ignored tap leaves 1000 as it is.
        if (clicked && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        clicked = true;
        lastClickTime = now;
        return false;
    }

    /** Same as {@link #isFastClick()}. */
    public static boolean isFastDoubleClick() {
        return isFastClick();
    }

    /** Same as {@link #isFastClick()}. */
    public static boolean guard() {
        return isFastClick();
    }
}
