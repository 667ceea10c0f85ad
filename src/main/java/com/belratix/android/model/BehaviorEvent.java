package com.belratix.android.model;

import android.content.Context;

/**
 * One behaviour event: its name, type (null for a plain event, or "Recomm_cli", "Recomm_share"...),
 * data (the page's JSON for the recommendation types), times and the page it happened on.
 */
public class BehaviorEvent {
    private String eventName;
    private String type;
    /**
     * Object, so any value can be stored. The recommendation types keep the page's JSON text here.
     */
    private Object data;
    private long startTime;
    private long endTime;
    private String extra;
    private String page;
    private String uri;
    private String itemId;
    private String title;

    public BehaviorEvent(Context context, String eventName) {
        this.eventName = eventName;
        // Set at creation, in milliseconds; there is no setter.
        this.startTime = System.currentTimeMillis();
        // The class name of the context passed in: an activity's full class name, the
        // Application's class for an application context, null with no context.
        this.page = context == null ? null : context.getClass().getName();
    }

    public String getEventName() {
        return eventName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public long getStartTime() {
        return startTime;
    }

    /** 0 while the event has not ended. */
    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getExtra() {
        return extra;
    }

    public String getPage() {
        return page;
    }

    public String getUri() {
        return uri;
    }

    public String getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }
}
