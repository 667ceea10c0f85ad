package com.belratix.android.handle;

import android.content.Context;

import com.belratix.android.model.BehaviorEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the behaviour events that were started and not yet saved, by event name, so that they can
 * be ended and flushed when the app ends.
 */
public class BehaviorHandle {
    private static BehaviorHandle instance;
    /**
     * One open event per name: adding another event under the same name replaces the first.
     * ConcurrentHashMap rejects a null name with a NullPointerException.
     */
    private final Map<String, BehaviorEvent> behLeftList = new ConcurrentHashMap<>();

    public static synchronized BehaviorHandle getInstance(Context context) {
        if (instance == null) {
            instance = new BehaviorHandle();
        }
        return instance;
    }

    public void addBehavior(BehaviorEvent be) {
        behLeftList.put(be.getEventName(), be);
    }

    /** Sets the end time of the open event of that name; it stays in the list until flushed. */
    public void endEvent(Context context, String eventName) {
        // An unknown name is ignored.
        BehaviorEvent be = behLeftList.get(eventName);
        if (be != null) {
            be.setEndTime(System.currentTimeMillis());
        }
    }

    /**
     * Returns the live map, not a copy, so a caller flushing it also sees events added meanwhile.
     */
    public Map<String, BehaviorEvent> getBehLeftList() {
        return behLeftList;
    }

    public void delBehLeftEvent(String eventName) {
        behLeftList.remove(eventName);
    }
}
