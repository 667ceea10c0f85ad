package com.galvovex.shengliribao.common;

import java.util.Map;

/** Reads values of an article's field map without null checks at every call. */
public class MapUtils {
    /** The value as text; "" when the map or the value is missing. */
    public static String getString(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        // Non-String values go through String.valueOf, so a Double 3.0 reads as "3.0".
        return value == null ? "" : String.valueOf(value);
    }

    /** Same as {@link #getString(Map, String)}. */
    public static String getValue(Map<String, ?> map, String key) {
        return getString(map, key);
    }

    /** The value as an int; 0 when missing or not a number. */
    public static int getInt(Map<String, ?> map, String key) {
        try {
            // Surrounding spaces are allowed (" 42 " gives 42), but "3.0" is not an int and gives
            // 0.
            return Integer.parseInt(getString(map, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
