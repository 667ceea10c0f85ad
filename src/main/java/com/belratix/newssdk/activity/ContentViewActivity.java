package com.belratix.newssdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belratix.newssdk.progress.ProgressAnimator;
import com.belratix.newssdk.share.ShareHandler;
import com.belratix.newssdk.util.Logger;
import com.belratix.newssdk.web.JsBridge;
import com.galvovex.shengliribao.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's detail page: the item's page (extra "url") in a web view with the detail bridge, which
 * shares, goes back and opens related items in this same activity class.
 */
public class ContentViewActivity extends Activity {
    private String contentUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newssdk_activity_content);
        WebView webView = (WebView) findViewById(R.id.newssdk_web);
        final ProgressAnimator progress = new ProgressAnimator((ProgressBar) findViewById(R.id.newssdk_progress));
        // Without a "url" extra, contentUrl is null.
        contentUrl = getIntent().getStringExtra("url");
        // getClass() is the runtime class, so a subclass opens related items in that same
        // subclass. The bridge is not kept in a field here.
        new JsBridge(contentUrl, webView, getIntent().getStringExtra("mid"), getClass(), this, new ShareHandler());
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The web view reports progress from 0 to 100.
                progress.setProgress(newProgress);
            }
        });
        // Shown before loading starts, so the bar is visible for the first progress report.
        progress.show();
        webView.loadUrl(contentUrl);
    }

    /**
     * The bridge reports the related item the page opens next ({"url", "json", "set"}) before it
     * starts a detail page for it; here it is logged, subclasses may keep it.
     */
    public void onLoadContentInfo(String info) {
        try {
            // optString gives "" when the JSON has no "url".
            Logger.log("opens related item " + new JSONObject(info).optString("url"));
        } catch (JSONException e) {
            Logger.logError("onLoadContentInfo", e);
        }
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
