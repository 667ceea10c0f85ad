package com.galvovex.shengliribao.util;

import android.preference.PreferenceManager;

import com.galvovex.shengliribao.ReaderApplication;

/** Reads the app's default shared preferences. */
public class PrefsUtils {
    /** The stored string for key, or null when absent. */
    public static String getString(String key) {
        // Null rather than "" when absent, so callers can tell an unset key from an empty value.
        return PreferenceManager.getDefaultSharedPreferences(ReaderApplication.applicationContext)
                .getString(key, null);
    }
}
