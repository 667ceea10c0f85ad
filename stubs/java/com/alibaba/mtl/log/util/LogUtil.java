/*
 * Stand-in for the analytics log SDK's logger (com.alibaba.mtl.log.util): no Maven registry serves
 * it. It writes to the platform log.
 */
package com.alibaba.mtl.log.util;

import android.util.Log;

/** Logs a message under a tag. */
public class LogUtil {
    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
