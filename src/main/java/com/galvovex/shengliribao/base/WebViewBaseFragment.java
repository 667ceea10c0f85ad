package com.galvovex.shengliribao.base;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebSettings;

/**
 * A fragment that shows a web page. After the views are set up it calls initToolbar, then
 * initWebView (which makes {@link #webView} with scripts and DOM storage on; the fragment adds
 * it to its layout and loads its page), then initListeners.
 */
public class WebViewBaseFragment extends BaseFragment {
    public WebView webView;

    @Override
    void afterViews() {
        // The web view is made before initListeners, so listeners can already use webView.
        initToolbar();
        initWebView();
        initListeners();
    }

    protected void initToolbar() {
    }

    protected void initWebView() {
        webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    protected void initListeners() {
    }

    @Override
    public void onDestroyView() {
        // Destroyed and cleared along with the view. The null check covers a view that never got a
        // web view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
