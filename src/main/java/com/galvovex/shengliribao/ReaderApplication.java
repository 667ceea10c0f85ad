/*
 * Keeps a static reference to itself and to the application context, both set in onCreate,
 * together with one signing component per process. It registers ActivityStack for lifecycle
 * callbacks. The foreground check combines the process importance reported by ActivityManager with
 * ActivityStack's started count, and exit finishes every activity ActivityStack recorded.
 */
package com.galvovex.shengliribao;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.alibaba.wireless.security.open.avmp.IAVMPGenericComponent;
import com.galvovex.shengliribao.base.ActivityStack;

import java.util.List;

/**
 * The app object: holds the login state shared by the screens and the request-signing component.
 */
public class ReaderApplication extends Application {
    private static ReaderApplication instance;
    public static Context applicationContext;
    public static int currentColumnID;
    public boolean isLogins;
    public boolean isLoginOthers;
    private IAVMPGenericComponent.IAVMPGenericInstance avmp;

    /**
     * Returns null until onCreate has run.
     */
    public static ReaderApplication getInstace() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        applicationContext = getApplicationContext();
        avmp = new IAVMPGenericComponent.Instance(getPackageName());
        // Registering in Application.onCreate, before any activity is created, lets ActivityStack
        // see every create and start.
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
    }

    public IAVMPGenericComponent.IAVMPGenericInstance getAVMP() {
        return avmp;
    }

    /** True when one of this app's processes is the foreground one. */
    public boolean isAppOnForeground3(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which counts as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                // The first process whose name equals the package and whose importance is
                // foreground decides the result. It still returns false unless at least one
                // activity is between onStart and onStop.
                return ActivityStack.getInstance().isAppOnForeground();
            }
        }
        return false;
    }

    /** Finishes every open screen. */
    public void exitApp() {
        ActivityStack.getInstance().finishAll();
    }
}
