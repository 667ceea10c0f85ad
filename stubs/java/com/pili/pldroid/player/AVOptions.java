/*
 * Stand-in for the video player SDK's options (com.pili.pldroid.player): no Maven registry serves
 * it.
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/** Player options by name, such as "timeout" (ms) and "mediacodec". */
public class AVOptions {
    private final Map<String, Integer> integers = new HashMap<>();

    public void setInteger(String name, int value) {
        integers.put(name, value);
    }

    /** The option's value, or def when it was not set. */
    public int getInteger(String name, int def) {
        Integer v = integers.get(name);
        return v != null ? v : def;
    }
}
