/*
 * Writes the bridge's warnings and errors to the Android log under one tag.
 */
package com.youzan.jsbridge.util;

import android.util.Log;

/**
 * The bridge's log.
 */
public class BridgeLog {
    private static final String TAG = "JsBridge";

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
