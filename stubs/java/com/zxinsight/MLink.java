/*
 * Stand-in for the deep-link SDK's router (com.zxinsight): no Maven registry serves it. It keeps
 * the default callback the app registers.
 */
package com.zxinsight;

import android.content.Context;

import com.zxinsight.mlink.MLinkCallback;

/** Routes deep links; the app registers only the default callback. */
public class MLink {
    private static MLink instance;
    private MLinkCallback defaultCallback;

    public static synchronized MLink getInstance(Context context) {
        if (instance == null) instance = new MLink();
        return instance;
    }

    public void registerDefault(MLinkCallback callback) {
        defaultCallback = callback;
    }
}
