package com.galvovex.shengliribao.util;

/** The device's located place, as the column lists match local columns against it. */
public class DeviceUtils {
    /** The located address text (province, city, district); "" when not located. */
    public static String getLocation() {
        // Reads the stored value only. It changes only after a LocationUtil instance has geocoded
        // a position.
        return LocationUtil.getLocAddress();
    }

    /** The located city name; "" when not located. */
    public static String getCity() {
        return LocationUtil.getLocCityName();
    }

    /** The text local bottom-tab columns are matched against: the located address. */
    public static String getBottomTabNames() {
        // Same text as getLocation(), so it is "" until a position has been geocoded.
        return getLocation();
    }
}
