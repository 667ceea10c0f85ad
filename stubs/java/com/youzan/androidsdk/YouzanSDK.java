/*
 * Stand-in for the shop SDK (com.youzan.androidsdk): no Maven registry serves it. It keeps the
 * shop's user session in its own preferences; logging out clears it.
 */
package com.youzan.androidsdk;

import android.content.Context;

/** The shop SDK's user session. */
public class YouzanSDK {
    public static void userLogout(Context context) {
        context.getSharedPreferences("youzan_sdk_standin", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
