package com.youzan.mobile.growinganalytics.viewcrawler;

import android.view.View;

/**
 * Told of each tracked view event (e.g. "click") with the view it happened on.
 */
public interface EventListener {
    /**
     * Called once per event with the view and the event name. The analytics listener ignores
     * capture.
     */
    void onEvent(View view, String eventName, boolean capture);
}
