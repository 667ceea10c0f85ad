package com.galvovex.shengliribao.util;

import android.content.Context;

import com.galvovex.shengliribao.ReaderApplication;

/** Connection checks for the player: a network exists (available) and is connected (reachable). */
public class ConnectionUtil {
    /** True when the app's active network exists and is available. */
    public static boolean isAvailable() {
        // Uses the application context, so it can be called without a Context at hand.
        return NetworkUtil.isAvailable(ReaderApplication.applicationContext);
    }

    /** True when the active network is connected. */
    public static boolean isReachable(Context context) {
        // Uses the caller's context, unlike isAvailable.
        return NetworkUtil.isConnected(context);
    }
}
