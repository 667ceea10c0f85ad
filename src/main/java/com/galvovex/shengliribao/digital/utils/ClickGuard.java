package com.galvovex.shengliribao.digital.utils;

/** The tap guard under this package's name; the logic is digital.util.ClickGuard's. */
public class ClickGuard {
    /**
     * Uses the same static state, so a tap accepted through either class blocks the other.
     */
    public static boolean isFastClick() {
        return com.galvovex.shengliribao.digital.util.ClickGuard.isFastClick();
    }

    public static boolean isFastDoubleClick() {
        return com.galvovex.shengliribao.digital.util.ClickGuard.isFastDoubleClick();
    }
}
