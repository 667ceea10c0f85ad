package com.galvovex.shengliribao.common;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.util.LogUtil;

import java.util.HashMap;

/**
 * Reading statistics sent to the server's event endpoint (the one the praise call of the article
 * page uses): POST {@link #EVENT_URL} with sid, id, columnName, type (0 article, 1 column) and
 * eventType (0 click, 1 collect, 2 praise, 3 share). Events are sent between init() (splash) and
 * release() (leaving the app); outside that they are dropped.
 */
public class ClickTracker {
    public static final String EVENT_URL = "https://h5.newsapp.example/api/event";
    private static final ClickTracker INSTANCE = new ClickTracker();
    /**
     * volatile, so an init() or release() on one thread is seen by a commit on another.
     */
    private volatile boolean started;

    public static ClickTracker getInstance() {
        return INSTANCE;
    }

    /** Starts sending events. */
    public void init() {
        started = true;
    }

    /** Stops sending events. */
    public void release() {
        started = false;
    }

    /** A tap on an article of a list. */
    public void recordClick(String columnName, String articleId) {
        commitEvent(columnName, articleId, "0", "0");
    }

    /** A tap on a column tab. */
    public void recordColumnClick(String columnName) {
        // A column event has no article, so id goes empty and type is "1".
        commitEvent(columnName, "", "1", "0");
    }

    /** An article added to the collection. */
    public void commitCollect(String columnName, String articleId) {
        commitEvent(columnName, articleId, "0", "1");
    }

    /** An article praised. */
    public void commitPraise(String columnName, String articleId) {
        commitEvent(columnName, articleId, "0", "2");
    }

    /** Posts one event; returns false when the tracker is not started. */
    public boolean commitEvent(String columnName, String id, String type, String eventType) {
        if (!started) {
            return false;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", ReaderApplication.getInstace().getResources().getString(R.string.post_sid));
        // A null id or name is sent as an empty value rather than left out.
        params.put("id", id == null ? "" : id);
        params.put("columnName", columnName == null ? "" : columnName);
        params.put("type", type);
        params.put("eventType", eventType);
        LogUtil.d("ClickTracker", "event " + params);
        // No callback is given, so the reply and any failure are ignored; true means only that the
        // request was sent.
        RequestManager.getInstance().postParams(EVENT_URL, params, null);
        return true;
    }
}
