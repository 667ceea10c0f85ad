package com.belratix.android.handle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.belratix.android.tools.AndroidUtils;
import com.belratix.android.tools.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The agent's config: the manifest keys (MANA_APPKEY, MANA_CHANNEL, MANA_APPV), then the online
 * config fetched this run, then the config file saved from the last good fetch. With the "private"
 * flag the online values of this run are not used.
 */
public class ConfigHandle {
    private static ConfigHandle instance;

    private final Context context;
    private final Map<String, String> appCfg = new ConcurrentHashMap<>();
    private final Map<String, String> onlineCfg = new ConcurrentHashMap<>();
    /**
     * volatile, so a flag set on the config thread is seen by readers on other threads.
     */
    private volatile String cfgFileUseFlag = "online";

    private ConfigHandle(Context context) {
        this.context = context.getApplicationContext();
        try {
            // Meta-data values need not be strings (a numeric value comes back as a number), hence
            // toString() and trim().
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle md = ai.metaData;
            for (String key : new String[]{"MANA_APPKEY", "MANA_CHANNEL", "MANA_APPV"}) {
                if (md != null && md.get(key) != null) {
                    appCfg.put(key, md.get(key).toString().trim());
                }
            }
            if (!appCfg.containsKey("MANA_APPV")) {
                // Without MANA_APPV in the manifest, the app's versionName stands in for it.
                String v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                if (v != null) {
                    appCfg.put("MANA_APPV", v);
                }
            }
        } catch (Throwable e) {
            // On a failure appCfg keeps what was read so far, and getCfgByKey falls back to the
            // other sources.
            LogUtils.logError("ConfigHandle: manifest meta-data not read", e);
        }
    }

    public static synchronized ConfigHandle getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigHandle(context);
        }
        return instance;
    }

    /** The value for key, or null when no source has it. */
    public String getCfgByKey(String key) {
        // The manifest always wins. "private" skips only this run's online values, never the saved
        // file.
        String v = appCfg.get(key);
        if (v == null && !"private".equals(cfgFileUseFlag)) {
            v = onlineCfg.get(key);
        }
        if (v == null) {
            // The preferences are read on every miss; there is no cache.
            v = AndroidUtils.readCfgData(context).get(key);
        }
        return v;
    }

    public void setOnlineCfgByKey(String key, String value) {
        // ConcurrentHashMap rejects a null key or value with a NullPointerException.
        onlineCfg.put(key, value);
    }

    /** "private": use the saved config file only; "online": this run's fetched config first. */
    public void setCfgFileUseFlag(String flag) {
        cfgFileUseFlag = flag;
    }
}
