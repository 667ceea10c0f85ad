/*
 * Collects device facts for the behaviour records: screen size, device id, OS version, maker and
 * model, mobile operator, last known location and network type. It also keeps two small stored
 * values in private preference files, the background time in "apprtdata" and the saved online
 * config in "behcfg". The device id and location readers check their permission first and also
 * catch SecurityException, returning "" in both cases. getNettype returns the text "null" rather
 * than a null reference when there is no network, so callers compare against that string.
 */
package com.belratix.android.tools;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Device facts for the behaviour records, and the agent's small stored values (the time the app
 * went to the background, the saved online config).
 */
public class AndroidUtils {

    public static long readToBackTm(Context context) {
        // The default of 0 means no background time has been saved yet.
        return prefs(context, "apprtdata").getLong("toBackTm", 0);
    }

    public static void saveToBackTm(Context context, long tm) {
        prefs(context, "apprtdata").edit().putLong("toBackTm", tm).commit();
    }

    /** Saves the online config as the config file used when a later fetch fails. */
    public static void saveCfgData(Context context, Map<String, String> cfg) {
        // Clearing first means that keys absent from the new config do not survive from the
        // previous one, and the whole set is replaced in a single commit.
        SharedPreferences.Editor ed = prefs(context, "behcfg").edit().clear();
        for (Map.Entry<String, String> e : cfg.entrySet()) {
            ed.putString(e.getKey(), e.getValue());
        }
        ed.commit();
    }

    public static Map<String, String> readCfgData(Context context) {
        Map<String, String> cfg = new HashMap<>();
        for (Map.Entry<String, ?> e : prefs(context, "behcfg").getAll().entrySet()) {
            // String.valueOf turns every stored value back into text, which matches saveCfgData
            // since it writes only strings.
            cfg.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return cfg;
    }

    /** Screen size as "widthxheight" in pixels. */
    public static String getRS(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

    /** The device id, or "" without the phone-state permission. */
    public static String getIMEI(Context context) {
        // Without READ_PHONE_STATE, getDeviceId would throw, so this check returns "" before the
        // call; the catch below covers the permission being revoked in between.
        if (!granted(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            String id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static boolean isEmptyString(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneDevBuild() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** The mobile operator (MCC+MNC) the device is registered with, or "". */
    public static String buildStatitionInfo4Behaviour(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String op = tm == null ? null : tm.getNetworkOperator();
        return op == null ? "" : op;
    }

    /** "latitude,longitude" of the last known location, or "" without a location permission. */
    public static String getGpsInfo(Context context) {
        // Either location permission is enough, because only the network provider is read below.
        if (!granted(context, Manifest.permission.ACCESS_FINE_LOCATION) && !granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return "";
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // This reads only the cached last fix and requests no new one, so it is null (and the
            // result is "") when no fix is cached.
            Location l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            return l == null ? "" : l.getLatitude() + "," + l.getLongitude();
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * "WIFI", the mobile network's name (e.g. "MOBILE", "LTE"), "CHECKING" while connecting, or
     * "null" with no network.
     */
    public static String getNettype(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        if (ni == null) {
            return "null";
        }
        if (!ni.isConnected()) {
            // A network that is still connecting gives "CHECKING". BehaviorSender.sendData only
            // refuses on "null", or on anything other than "WIFI" in WIFI mode, so an any-network
            // send goes ahead on "CHECKING".
            return ni.isConnectedOrConnecting() ? "CHECKING" : "null";
        }
        if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // The subtype name (for example "LTE") is preferred over the type name (for example
        // "MOBILE").
        String name = isEmptyString(ni.getSubtypeName()) ? ni.getTypeName() : ni.getSubtypeName();
        if (isEmptyString(name)) {
            // This fallback is used when both names are empty.
            name = ni.getType() == ConnectivityManager.TYPE_MOBILE ? "MOBILE" : "OTHER";
        }
        return name;
    }

    private static boolean granted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
