package com.ut.mini.event;

import com.alibaba.mtl.log.model.LogField;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics hit: page, event id and three arguments, plus free arguments, built into the
 * field map the tracker sends (keys: PAGE, EVENTID, ARG1, ARG2, ARG3, ARGS).
 */
public class UtHitEvent {
    private final String page;
    private final int eventId;
    private final String arg1;
    private final String arg2;
    private final String arg3;
    private final Map<String, String> args;

    public UtHitEvent(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
        this.page = page;
        this.eventId = eventId;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.args = args;
    }

    /** Null arguments are left out; ARGS is "k=v,k=v". */
    public Map<String, String> build() {
        // A new map on each call, so callers may change the result freely.
        Map<String, String> m = new HashMap<>();
        put(m, "PAGE", page);
        // An int is never null, so EVENTID is always present: eventId 2101 gives "2101".
        put(m, LogField.EVENTID.toString(), String.valueOf(eventId));
        put(m, "ARG1", arg1);
        put(m, "ARG2", arg2);
        put(m, LogField.ARG3.toString(), arg3);
        // Null or empty free arguments leave ARGS out entirely, not set to "".
        if (args != null && !args.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : args.entrySet()) {
                // The comma goes before every entry but the first, so {a=1, b=2} gives "a=1,b=2"
                // in the map's iteration order. A null value is written as "null".
                sb.append(sb.length() > 0 ? "," : "").append(e.getKey()).append('=').append(e.getValue());
            }
            m.put("ARGS", sb.toString());
        }
        return m;
    }

    private static void put(Map<String, String> m, String key, String value) {
        if (value != null) {
            m.put(key, value);
        }
    }
}
