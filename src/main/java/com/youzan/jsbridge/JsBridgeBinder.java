/*
 * Enables JavaScript on the web view and opens two routes into the router, both ending in
 * router.dispatch. The first is an interface object named JsBridge, added unless BridgeUtils
 * chooses the legacy path, whose call(json) parses a JsMethod. The second is a WebViewClient that
 * turns loads of the jsbridge scheme into JsMethodCompat calls.
 */
package com.youzan.jsbridge;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.jsbridge.method.JsMethod;
import com.youzan.jsbridge.method.JsMethodCompat;
import com.youzan.jsbridge.util.BridgeLog;
import com.youzan.jsbridge.util.BridgeUtils;

import org.json.JSONException;

/**
 * Joins a web view to a router: pages call window.JsBridge.call(json) (or, on the legacy path,
 * load "jsbridge://method?..."), and each call goes to the subscriber of its method.
 */
public final class JsBridgeBinder {
    public static final String JS_NAME = "JsBridge";

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public static void bind(WebView webView, final JsBridgeRouter router) {
        webView.getSettings().setJavaScriptEnabled(true);
        if (!BridgeUtils.shouldUseLegacy()) {
            webView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public boolean call(String json) {
                    try {
                        return router.dispatch(JsMethod.fromJson(json));
                    } catch (JSONException e) {
                        // Malformed JSON is logged and reported to the page as false instead of
                        // throwing into the JavaScript call.
                        BridgeLog.error("not a call: " + json);
                        return false;
                    }
                }
            }, JS_NAME);
        }
        // This replaces any client set on the web view before.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (JsMethodCompat.SCHEME.equals(uri.getScheme())) {
                    router.dispatch(JsMethodCompat.fromUri(uri));
                    // Returning true stops the web view from loading the bridge URL; any other URL
                    // returns false and loads normally.
                    return true;
                }
                return false;
            }
        });
    }
}
