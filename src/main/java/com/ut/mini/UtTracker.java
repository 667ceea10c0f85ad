package com.ut.mini;

import com.alibaba.mtl.log.util.LogUtil;
import com.ut.mini.plugin.EventFilter;
import com.ut.mini.plugin.EventPlugin;
import com.ut.mini.plugin.PluginManager;

import java.util.Map;

/**
 * Sends hits for one app key: each hit is logged and handed to the plugin chain as event 3.
 */
public class UtTracker {
    public static final int EVENT_HIT_SENT = 3;
    private final String appKey;

    UtTracker(String appKey) {
        this.appKey = appKey;
    }

    public void send(final Map<String, String> hit) {
        hit.put("APPKEY", appKey);
        LogUtil.log("UT", hit.toString());
        PluginManager.getInstance().dispatchPluginEvent(EVENT_HIT_SENT, new EventFilter() {
            @Override
            public Object getValue(EventPlugin owner) {
                return hit;
            }
        });
    }
}
