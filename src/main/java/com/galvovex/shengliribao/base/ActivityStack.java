/*
 * A singleton that is registered as the app's lifecycle callbacks. It adds each activity on create
 * and removes it on destroy. It also raises a counter on every start and lowers it on every stop,
 * so a positive count means some activity is between onStart and onStop.
 */
package com.galvovex.shengliribao.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Keeps the open activities, registered with the Application, and counts the started ones. */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();
    /**
     * For example, A starts (1), B starts (2), then A stops (1), and the app still counts as
     * foreground.
     */
    private int started;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public boolean isAppOnForeground() {
        return started > 0;
    }

    /** True when an open activity has the given simple class name. */
    public boolean contains(String simpleName) {
        // Only simple names are compared, so classes with the same simple name in different
        // packages match.
        for (Activity activity : activities) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                return true;
            }
        }
        return false;
    }

    public void finishAll() {
        // The loop runs over a copy so that removals from the list during finishing cannot disturb
        // the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The activity is removed by equals, which by default is identity, so each created
        // instance is dropped once it is destroyed.
        activities.remove(activity);
    }
}
