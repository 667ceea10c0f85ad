package com.ut.mini.core.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * Told when the app as a whole goes to the background or the foreground, and of its activities'
 * lifecycle.
 */
public interface AppStatusCallbacks {
    void onSwitchBackground();

    void onSwitchForeground();

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityDestroyed(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);
}
