/*
 * Wraps android.util.Log behind one static switch: debug, info and verbose output only appear
 * while enabled is true. Every message goes through String.valueOf, so a null message is logged as
 * "null".
 */
package com.galvovex.shengliribao.util;

import android.util.Log;

/** Logging under the names the callers use; debug/d, info/i and error/e are one level each. */
public class LogUtil {
    /**
     * Public and mutable, so any caller can silence d, i and log at run time.
     */
    public static boolean enabled = true;

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        // Not checked against enabled, so errors are still logged when the other levels are off.
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
