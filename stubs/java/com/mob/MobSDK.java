/*
 * Stand-in for the SMS vendor's base SDK (com.mob): no Maven registry serves it. It keeps the app
 * key and secret it is given.
 */
package com.mob;

import android.content.Context;

/** Holds the SMS vendor's app key and secret. */
public class MobSDK {
    private static String appKey;
    private static String appSecret;

    public static void init(Context ctx, String key, String secret) {
        appKey = key;
        appSecret = secret;
    }
}
