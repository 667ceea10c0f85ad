package com.galvovex.shengliribao.base;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebSettings;

/**
 * A screen that shows a web page: initViews makes {@link #webView} with scripts and DOM storage
 * on; the screen puts it into its layout, sets its clients and loads its page.
 */
public class WebViewBaseActivity extends BaseActivity {
    public WebView webView;

    /**
     * webView stays null until this runs, so an override must call super before using it.
     */
    @Override
    protected void initViews() {
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
