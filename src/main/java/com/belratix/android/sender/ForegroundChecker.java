/*
 * Tracks whether this process moves between foreground and background, and renews the session on
 * return. A single shared instance loops in run(), calling checkForeground until the static
 * stopped flag reads true. On entering background it stores the current time through
 * AndroidUtils.saveToBackTm. On coming back it calls SessionHandle.renewSessionTime if
 * requestRenew was called, or if the gap since the stored time exceeds maxSessMs. maxSessMs comes
 * from the "sessioninbgtimeouts" config value.
 */
package com.belratix.android.sender;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.belratix.android.handle.ConfigHandle;
import com.belratix.android.handle.SessionHandle;
import com.belratix.android.tools.AndroidUtils;
import com.belratix.android.tools.LogUtils;

import java.util.List;

/**
 * 前台检测
 */
public class ForegroundChecker implements Runnable {
    /**
     * Polls every 3 seconds to check whether this app's process is in the foreground, and records
     * background entry times to decide session renewal.
     */
    private Context context = null;
    /**
     * True only while the polling loop in run() is executing; set back to false once the loop
     * exits.
     */
    private boolean running = false;
    /**
     * Starts false, so the first poll that finds the process in foreground is handled as a return
     * from background and runs the renewal check.
     */
    private boolean inForeground = false;

    private static ForegroundChecker instance = null;

    private static boolean stopped = false;
    /**
     * Static, so a request made before the instance exists still applies; it is cleared on the
     * next background-to-foreground transition, so each request renews once.
     */
    private static boolean forceCreateNewSession = false;

    /**
     * Config seconds times 1000: "1800" gives 1,800,000 ms. A missing or non-numeric value falls
     * back to 3,600,000 ms (one hour).
     */
    private long maxSessMs = 0;// 毫秒

    public static boolean isStopped() {
        return stopped;
    }

    /**
     * Makes the next return to foreground renew the session regardless of how long the app was in
     * background.
     */
    public static void requestRenew() {
        forceCreateNewSession = true;
    }


    private ForegroundChecker(Context context) {
        String tmp = "";
        try {
            ConfigHandle cfgHandle = ConfigHandle.getInstance(context);
            tmp = cfgHandle.getCfgByKey("sessioninbgtimeouts");
            if(tmp!=null){
                try{
                    maxSessMs = Long.parseLong(tmp)*1000;
                }catch(Throwable e1){
                    // 配置值可能不是数字
                    LogUtils.logError("解析过期时长失败, 以默认值取代", e1);
                    maxSessMs = 1 * 60 * 60 * 1000;
                }
            }else{
                maxSessMs = 1 * 60 * 60 * 1000;
            }
            // context is set only after parsing succeeds, so if ConfigHandle throws it stays null
            // and every checkForeground call fails in its catch and returns false.
            this.context = context;
        } catch (Throwable t) {
            LogUtils.log(t.toString());
        }
    }

    /**
     * 判断当前活动APP是否处于前台
     */
    public boolean isInForeground() {
        return inForeground;
    }

    @Override
    public void run() {
        try {
            // After the loop ends, Looper.loop blocks and keeps this thread processing messages
            // instead of letting run() return.
            Looper.prepare();
            running = true;
            while (isStopped() == false) {
                try {

                    this.checkForeground();
                    // The sleep sits inside the inner try, so an interrupt is only logged and
                    // polling continues; the result of checkForeground is ignored.
                    Thread.sleep(3000);
                } catch (Throwable t) {
                    LogUtils.logError("检查是否当前活跃APP失败", t);
                }
            }
            running = false;
            Looper.loop();
        } catch (Throwable t) {
            LogUtils.logError("检查是否当前活跃APP失败", t);
        }
    }

    private boolean checkForeground() {
        boolean bRet = false;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The importance of this app's own process tells whether it is in the foreground.
            List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
            // An empty list leaves inForeground and the stored time unchanged.
            if (list.size() > 0) {
                if (isOwnProcessForeground(list)) {
                    if (this.isInForeground() == false) {
                        // 刚进入前台
                        LogUtils.log("SINLAPUTA Get foreground from background at " + System.currentTimeMillis() / 1000l);

                        // 判断是否超过时长, 超过需要更新session时间
                        long toBackTm = AndroidUtils.readToBackTm(context);
                        long nowTm = System.currentTimeMillis();
                        // A forced renewal is checked first and takes precedence over the timeout
                        // test.
                        if (forceCreateNewSession) {
                            // 用户第一次使用或退出后重新进入
                            SessionHandle.renewSessionTime(context);
                            forceCreateNewSession = false;
                            LogUtils.log("SINLAPUTA SESSION RENEW create new sess when user re-enter app again after user exit app or use app first time.");
                        } else if (toBackTm > 1 && (nowTm - toBackTm) > maxSessMs) {
                            LogUtils.log("SINLAPUTA Last time enter background:" + (toBackTm / 1000) + " , current: " + (nowTm / 1000) + ", maxSessExpireMs:" + (maxSessMs / 1000));
                            SessionHandle.renewSessionTime(context);
                            LogUtils.log("SINLAPUTA SESSION RENEW create new sess when user re-enter app again after a time range larger then setting:" + (maxSessMs / 1000) + "s expire value");
                        } else {
                            // 在限制的时间内了，保持原来的session回话
                            LogUtils.log("SINLAPUTA Last time enter background:" + (toBackTm / 1000) + " , current: " + (nowTm / 1000) + ", maxSessExpireMs:" + (maxSessMs / 1000));
                        }
                    }
                    // Set after the check so renewal logic runs only on the transition, not on
                    // every foreground poll.
                    inForeground = true;
                } else {
                    // 在后台
                    LogUtils.log("SINLAPUTA at background " + System.currentTimeMillis() / 1000l);
                    if (this.isInForeground()) {
                        try {
                            LogUtils.log("SINLAPUTA Enter background from foregournd at " + System.currentTimeMillis() / 1000l);
                            long nowTm = System.currentTimeMillis();
                            LogUtils.log("SINLAPUTA saveToBackTm = " + nowTm);
                            // Read back by readToBackTm on the next return. If saving throws,
                            // inForeground stays true, so the next background poll retries the
                            // save.
                            AndroidUtils.saveToBackTm(context, nowTm);
                            inForeground = false;
                        } catch (Throwable e) {
                        }
                    }
                }
            }
            // True even when the process list is empty; false only when an exception escapes.
            bRet = true;
        } catch (Throwable t) {
            bRet = false;
        }
        return bRet;
    }

    /**
     * Matches entries by this process's pid. Only IMPORTANCE_FOREGROUND counts as foreground; any
     * other importance, or no matching entry, is treated as background.
     */
    private boolean isOwnProcessForeground(List<ActivityManager.RunningAppProcessInfo> list) {
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == pid) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Lazily creates the shared instance; the first caller's context is kept and later context
     * arguments are ignored.
     */
    public static ForegroundChecker getInstance(Context context) {
        if (instance == null) {
            instance = new ForegroundChecker(context);
        }
        return instance;
    }

}
