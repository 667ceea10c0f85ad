package com.youzan.mobile.growinganalytics.viewcrawler;

import android.view.View;

/**
 * Receives each view the finder matches, to attach its tracking to it.
 */
public interface ViewCollector {
    /**
     * Called once for each view the finder matches.
     */
    void attachDelegate(View view);
}
