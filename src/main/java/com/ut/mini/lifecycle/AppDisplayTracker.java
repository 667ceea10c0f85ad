/*
 * Accumulates page-view durations and reports them, with foreground spans, as app display events.
 * As an EventPlugin it receives each sent hit, keeps only page events, and adds their ARG3 value
 * to a running total that it reports and clears whenever the app's task is no longer on top. As an
 * AppStatusCallbacks it stamps the start time on foreground and, on background, reports the time
 * since that stamp before recording the stop time. Both paths go through trackDuration, which
 * attaches the time since the previous background switch. Activity resume and pause are forwarded
 * to UtActivityTracker.
 */
package com.ut.mini.lifecycle;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.alibaba.mtl.log.LogContext;
import com.youzan.mobile.growinganalytics.LogSettings;
import com.alibaba.mtl.log.model.LogField;
import com.alibaba.mtl.log.util.LogUtil;
import com.ut.mini.UtActivityTracker;
import com.ut.mini.UtAnalytics;
import com.ut.mini.UtTracker;
import com.ut.mini.core.app.AppStatusCallbacks;
import com.ut.mini.event.UtHitEvent;
import com.ut.mini.plugin.EventPlugin;

import java.util.List;
import java.util.Map;

public class AppDisplayTracker extends EventPlugin implements AppStatusCallbacks {

    /**
     * Sum of ARG3 values from page events since the last report; handleEvent sets it back to 0
     * after sending it.
     */
    private long totalDuration = 0L;
    private long startTime = 0L;
    /**
     * elapsedRealtime of the latest onSwitchBackground; while it is 0, trackDuration sends 0 as
     * the gap.
     */
    private long lastStopTime = 0L;

    @Override
    public int[] getEventCodes() {
        return new int[]{UtTracker.EVENT_HIT_SENT};
    }

    @Override
    public void handleEvent(int eventCode, Object object) {
        if (eventCode == UtTracker.EVENT_HIT_SENT) {
            Map<String, Object> fullTrackerArg=(Map<String,Object>)object;
            if(!fullTrackerArg.containsKey(LogField.EVENTID.toString())){
                return;
            }
            String eventId=(String)fullTrackerArg.get(LogField.EVENTID.toString());
            if (!String.valueOf(UtActivityTracker.EVENT_PAGE).equals(eventId)) {
                return;
            }
            long curDuration=0L;
            // A missing or non-numeric ARG3 adds 0, so for example "1500" adds 1500 ms while "abc"
            // only prints a stack trace.
            if(fullTrackerArg.containsKey(LogField.ARG3.toString())){
                String arg3=(String)fullTrackerArg.get(LogField.ARG3.toString());
                try{
                    curDuration = Long.parseLong(arg3);
                }catch(Exception e){
                     e.printStackTrace();
                }
            }
            totalDuration += curDuration;
            // The total is held while the app's task is on top and sent in one event once it is
            // not.
            if(isInBackground()){
                this.trackDuration(this.totalDuration);
                this.totalDuration = 0L;
            }
        }
    }


    /**
     * Returns true when there is no context, package name or ActivityManager, or when the first
     * running task's top activity has a package not contained in this package name, which is a
     * substring test. An exception from the outer block gives false.
     */
    private static boolean isInBackground() {
        boolean isBackground = true;
        try {
            Context context = LogContext.getInstance().getContext();
            if (context == null) {
                return true;
            }
            String pkgName = context.getPackageName();
            if (pkgName == null) {
                return true;
            }

            final ActivityManager am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if(am == null)return true;
            try {
                List<ActivityManager.RunningTaskInfo> appProcesses = am.getRunningTasks(1);
                if (null != appProcesses && appProcesses.size() > 0) {
                    ComponentName topActivity = appProcesses.get(0).topActivity;
                    if (topActivity != null && pkgName.contains(topActivity.getPackageName())) {
                        isBackground = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            return false;
        }
        return isBackground;
    }




    private void trackDuration(long durationTime) {
        if (LogSettings.getInstance().isDisabled()) {
            return;
        }
        // Zero or negative durations are dropped, so a flush of a total of 0 sends nothing.
        if (durationTime <= 0) {
            return;
        }
        long duration = 0L;
        // Gap since the last background switch: with lastStopTime 10000 and now 25000 it is 15000.
        if(0L == lastStopTime){
            duration = 0;
        }else{
            duration = SystemClock.elapsedRealtime() - lastStopTime;
        }

        // Both numbers are passed as decimal strings.
        UtHitEvent display = new UtHitEvent("UT", 1010, durationTime + "", duration + "", null, null);
        UtTracker tracker = UtAnalytics.getInstance().getTracker();
        if(tracker != null){
            tracker.send(display.build());
        }else {
            LogUtil.log("Record app display event error","Fatal Error,must call setRequestAuthentication method first.");
        }
    }


    @Override
    public void onSwitchBackground() {
        // trackDuration runs before lastStopTime is updated, so its gap measures back to the
        // previous background switch; if onSwitchForeground never ran, startTime is 0 and the
        // whole elapsedRealtime is reported.
        long durationTime = SystemClock.elapsedRealtime() - this.startTime;
        this.trackDuration(durationTime);
        this.lastStopTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onSwitchForeground() {
        this.startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityCreated(Activity paramActivity, Bundle paramBundle) {
    }

    @Override
    public void onActivityDestroyed(Activity paramActivity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        UtActivityTracker.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity paramActivity) {
        UtActivityTracker.onActivityPaused(paramActivity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity paramActivity, Bundle paramBundle) {
    }
}
