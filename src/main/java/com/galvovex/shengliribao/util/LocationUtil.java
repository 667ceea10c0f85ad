package com.galvovex.shengliribao.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.galvovex.shengliribao.ReaderApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Locates the device with LocationManager and turns the position into a city name (Geocoder).
 * The last city and full address are kept in prefs "location", so they survive restarts.
 */
public class LocationUtil {
    private static final String PREFS = "location";
    private final Context context;

    public LocationUtil(Context context) {
        // The application context is kept, so a listener that lives on does not hold an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Uses the newest last-known position at once and asks each enabled provider for one fresh
     * fix; every position received updates the stored city. Without permission nothing happens.
     */
    @SuppressLint("MissingPermission")
    public void startLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return;
        try {
            Location best = null;
            // Only enabled providers are listed. Across them, the fix with the newest getTime()
            // wins.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
            }
            // The cached fix gives a city at once. Fresh fixes requested below overwrite it when
            // they arrive.
            if (best != null) onLocation(best);
            LocationListener listener = new LocationListener() {
                @Override public void onLocationChanged(Location location) { onLocation(location); }
                @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
                @Override public void onProviderEnabled(String provider) { }
                @Override public void onProviderDisabled(String provider) { }
            };
            for (String provider : lm.getProviders(true)) {
                // One update per enabled provider, delivered on the main looper. The listener gets
                // no further updates after each single fix.
                lm.requestSingleUpdate(provider, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Thrown without location permission. Nothing more is requested and the stored values
            // stay as they were.
            LogUtil.e("LocationUtil", "no location permission: " + e.getMessage());
        }
    }

    private void onLocation(Location location) {
        // Without a Geocoder backend the position is dropped and the stored city is kept.
        if (!Geocoder.isPresent()) return;
        try {
            List<Address> list = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (list == null || list.isEmpty()) return;
            Address a = list.get(0);
            // Falls back to the sub-admin area when the locality is missing. If both are null, ""
            // is stored.
            String city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
            StringBuilder full = new StringBuilder();
            for (String part : new String[]{a.getAdminArea(), a.getSubAdminArea(), a.getLocality(), a.getSubLocality()}) {
                // A part already contained in the text is skipped, so a locality equal to the
                // sub-admin area appears once. Parts are joined with no separator.
                if (part != null && full.indexOf(part) < 0) full.append(part);
            }
            // Both values go in one edit, so city and address always come from the same fix.
            prefs(context).edit().putString("city", city == null ? "" : city)
                    .putString("address", full.toString()).apply();
        } catch (IOException | IllegalArgumentException e) {
            // The stored values are left unchanged when geocoding fails or the coordinates are out
            // of range.
            LogUtil.e("LocationUtil", "geocode failed: " + e.getMessage());
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The last located city name, "" when none yet. */
    public static String getLocCityName() {
        // Static, so it needs no instance, but it does need ReaderApplication.applicationContext
        // to be set.
        return prefs(ReaderApplication.applicationContext).getString("city", "");
    }

    /** The last located address (province, city, district run together), "" when none yet. */
    static String getLocAddress() {
        return prefs(ReaderApplication.applicationContext).getString("address", "");
    }
}
