package com.galvovex.shengliribao.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zxinsight.mlink.annotation.MLinkRouter;

import java.util.HashMap;

/**
 * The deep-link routes: every activity of the manifest that carries an MLinkRouter annotation
 * (keys = {...}) maps KEY_PREFIX + key to its class name. The map is built once.
 */
public class MagicRouterLoader {
    public static final String KEY_PREFIX = "mlink_router_";
    /** Same prefix as KEY_PREFIX: both name one route map. */
    public static final String ROUTER_PREFIX = KEY_PREFIX;
    private static MagicRouterLoader instance;
    private final HashMap<String, String> routerMap = new HashMap<String, String>();

    private MagicRouterLoader(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            // A manifest without activities leaves the map empty.
            if (info.activities == null) return;
            for (ActivityInfo activity : info.activities) {
                addRoutes(activity.name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("MagicRouterLoader", e.getMessage());
        }
    }

    private void addRoutes(String className) {
        try {
            // Class.forName loads and initializes each activity class. One that fails to load or
            // link is skipped, so the other routes still load.
            MLinkRouter router = Class.forName(className).getAnnotation(MLinkRouter.class);
            if (router == null) return;
            for (String key : router.keys()) {
                // A key declared by two activities keeps the class read last.
                routerMap.put(KEY_PREFIX + key, className);
            }
        } catch (ClassNotFoundException | LinkageError e) {
            LogUtil.d("MagicRouterLoader", "skip " + className + ": " + e);
        }
    }

    public static synchronized MagicRouterLoader getInstance(Context context) {
        // Built once per process from the application context; contexts passed later are ignored.
        // Synchronized so two threads cannot both build it.
        if (instance == null) instance = new MagicRouterLoader(context.getApplicationContext());
        return instance;
    }

    /** Route key to activity class name. */
    public HashMap<String, String> getRouterMap() {
        // The live map is returned, so a caller's changes are seen by every later caller.
        return routerMap;
    }
}
