/*
 * Stand-in for the push SDK's service manager (com.igexin.sdk): no Maven registry serves it. It
 * holds the application context that PushManager.initialize was given.
 */
package com.igexin.sdk;

import android.content.Context;

/** Holds the push service's context. */
public class GTServiceManager {
    public static Context context;
}
