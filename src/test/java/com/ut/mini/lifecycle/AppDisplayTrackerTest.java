/*
 * Checks that the time a page is shown and the time the app is in the foreground both reach
 * analytics plugins. A plugin for event code 3 turns each hit map into an EVENTID:ARG1:ARG3
 * string. The test then gives UtAnalytics the application, makes the app's package own the top
 * task, shows an activity for five seconds of simulated clock, hides it and matches the recorded
 * strings.
 */
package com.ut.mini.lifecycle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import com.ut.mini.UtAnalytics;
import com.ut.mini.plugin.EventPlugin;
import com.ut.mini.plugin.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AppDisplayTrackerTest {

    @Test
    public void pageTimeAndAppDisplayTimeGoThroughThePluginChain() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> hits = new ArrayList<>();
        PluginManager.getInstance().registerPlugin(new EventPlugin() {
            @Override
            public int[] getEventCodes() {
                return new int[]{3};
            }

            @Override
            public void handleEvent(int eventCode, Object object) {
                // Hits arrive as maps keyed by field name, and a missing key prints as null, which
                // the expected pattern relies on.
                Map<?, ?> hit = (Map<?, ?>) object;
                hits.add(hit.get("EVENTID") + ":" + hit.get("ARG1") + ":" + hit.get("ARG3"));
            }
        });
        UtAnalytics.getInstance().setContext(app);
        UtAnalytics.getInstance().setRequestAuthentication("slrb_ut_key");
        // the app's task is on top while it is shown
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app.getPackageName(), "Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));

        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        // The simulated clock measures the visit, not wall time, so moving it 5 s makes both
        // durations about 5000 ms.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        // The pattern expects the page hit 2001 first, with its time in ARG3, then the foreground
        // hit 1010, with its time in ARG1. 50\d\d accepts 5000 to 5099 ms, so setup may add at
        // most 99 ms.
        page.pause().stop();

        // the page was shown, and the app in the foreground, for the 5 s (plus the few ms setup takes)
        assertTrue(hits.toString(), hits.toString().matches("\\[2001:null:50\\d\\d, 1010:50\\d\\d:null\\]"));
    }
}
