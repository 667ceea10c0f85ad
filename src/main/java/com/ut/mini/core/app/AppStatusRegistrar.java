/*
 * Tells registered AppStatusCallbacks when the app as a whole enters the foreground or the
 * background, by counting activities between their start and stop, and passes every other activity
 * lifecycle call on to each callback unchanged. register(app) hooks the singleton into an
 * Application, and registerCallbacks adds listeners. The listeners sit in a copy-on-write list, so
 * a listener can be added while a notification loop is running.
 */
package com.ut.mini.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the app's activities: the first one started brings the app to the foreground, the last
 * one stopped sends it to the background; registered AppStatusCallbacks are told of both and of
 * each activity's lifecycle.
 */
public final class AppStatusRegistrar implements Application.ActivityLifecycleCallbacks {
    private static final AppStatusRegistrar instance = new AppStatusRegistrar();
    private final List<AppStatusCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private Application application;
    /**
     * Activities currently started. For example, A starts (1), B starts (2), A stops (1) and
     * nothing fires; B stops (0) and background fires.
     */
    private int started = 0;

    public static AppStatusRegistrar getInstance() {
        return instance;
    }

    /** Starts watching the activities of app (once per application object). */
    public synchronized void register(Application app) {
        // Registering the same application again does nothing, so this object is not added to its
        // lifecycle callbacks twice; a new application resets the count.
        if (application != app) {
            application = app;
            started = 0;
            app.registerActivityLifecycleCallbacks(this);
        }
    }

    public void registerCallbacks(AppStatusCallbacks cb) {
        // Duplicates are skipped, so each callback hears each event once.
        if (!callbacks.contains(cb)) {
            callbacks.add(cb);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old count, so only the start that moves it from 0 to 1
        // fires foreground.
        if (started++ == 0) {
            for (AppStatusCallbacks cb : callbacks) {
                cb.onSwitchForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop with no counted start leaves the count at 0 instead of going negative.
        if (started > 0 && --started == 0) {
            for (AppStatusCallbacks cb : callbacks) {
                cb.onSwitchBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (AppStatusCallbacks cb : callbacks) {
            cb.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (AppStatusCallbacks cb : callbacks) {
            cb.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (AppStatusCallbacks cb : callbacks) {
            cb.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (AppStatusCallbacks cb : callbacks) {
            cb.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (AppStatusCallbacks cb : callbacks) {
            cb.onActivityDestroyed(activity);
        }
    }
}
