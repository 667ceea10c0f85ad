package com.galvovex.shengliribao.widget;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

/** The web view of the home screen's web tabs: back steps through the page's own history first. */
public class PageWebView extends WebView {

    public PageWebView(Context context) {
        super(context);
    }

    /** Goes one page back and returns true, or returns false when there is no page to go back to. */
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}
