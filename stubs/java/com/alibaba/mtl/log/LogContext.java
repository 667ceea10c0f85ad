/*
 * Stand-in for the analytics log SDK's context holder (com.alibaba.mtl.log): no Maven registry
 * serves it.
 */
package com.alibaba.mtl.log;

import android.content.Context;

/** Holds the application context of the analytics log. */
public class LogContext {
    private static final LogContext INSTANCE = new LogContext();
    private Context context;

    public static LogContext getInstance() {
        return INSTANCE;
    }

    /** Set by whatever starts the analytics SDK; null before. */
    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
