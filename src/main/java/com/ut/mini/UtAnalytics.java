package com.ut.mini;

import android.app.Application;

import com.alibaba.mtl.log.LogContext;
import com.ut.mini.core.app.AppStatusRegistrar;
import com.ut.mini.lifecycle.AppDisplayTracker;
import com.ut.mini.plugin.PluginManager;

/**
 * The UT analytics entry: setContext(app) starts watching the app (foreground/background, page
 * times) with the display tracker in the plugin chain; hits are sent once
 * setRequestAuthentication(appKey) has given the tracker.
 */
public class UtAnalytics {
    private static final UtAnalytics instance = new UtAnalytics();
    private AppDisplayTracker displayTracker;
    private UtTracker tracker;

    public static UtAnalytics getInstance() {
        return instance;
    }

    public synchronized void setContext(Application app) {
        LogContext.getInstance().setContext(app);
        if (displayTracker == null) {
            displayTracker = new AppDisplayTracker();
            PluginManager.getInstance().registerPlugin(displayTracker);
            AppStatusRegistrar.getInstance().registerCallbacks(displayTracker);
        }
        AppStatusRegistrar.getInstance().register(app);
    }

    public synchronized void setRequestAuthentication(String appKey) {
        tracker = new UtTracker(appKey);
    }

    /** Null until setRequestAuthentication. */
    public synchronized UtTracker getTracker() {
        return tracker;
    }
}
