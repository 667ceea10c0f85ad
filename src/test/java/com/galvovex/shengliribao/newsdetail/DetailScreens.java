package com.galvovex.shengliribao.newsdetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.core.cache.CacheManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** What the detail-area tests share: waiting for the server, the user, the page's web view. */
final class DetailScreens {
    private DetailScreens() {
    }

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s of wall time). Between checks it idles the
     * main looper so posted callbacks and answers can land. It checks once more after the loop, so
     * a condition met on the last turn still passes.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.call());
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Logged in as seed user 1, as the login service leaves it. */
    static void login() {
        // Seed user 1 in the login answer's shape. The uid 1 and this mobile are what
        // newestOrder(1, …) and the checkUserLogin page callback are matched against.
        login("{\"success\":true,\"uid\":1,\"mobile\":\"13800000001\",\"nickName\":\"读者甲\",\"uType\":0}");
    }

    /** Logged in with the account the login service answered. */
    static void login(String account) {
        // The cached account and the application flag are set together; a screen may read either
        // one to decide if someone is logged in.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login", account);
        ReaderApplication.getInstace().isLogins = true;
    }

    static String get(String path) throws Exception {
        try (InputStream in = new URL("https://h5.newsapp.example" + path).openStream()) {
            // "\\A" makes the whole body one token. On an empty body next() throws
            // NoSuchElementException rather than returning "".
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** A tap as a user makes it, some time after the last one (the app ignores taps in quick succession). */
    static void tap(android.view.View view) throws Exception {
        // Clearing the guard first keeps a tap right after the previous one from being dropped.
        freshTap();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void freshTap() throws Exception {
        // setBoolean(null, …) works only because "clicked" is a static field of ClickGuard.
        java.lang.reflect.Field clicked = com.galvovex.shengliribao.digital.util.ClickGuard.class.getDeclaredField("clicked");
        clicked.setAccessible(true);
        clicked.setBoolean(null, false);
    }

    /** A private field of a screen, read as the test needs it. */
    static Object field(Object target, String name) throws Exception {
        java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** The user's newest order for the article at the server, or null. */
    static org.json.JSONObject newestOrder(int uid, String articleId) throws Exception {
        org.json.JSONArray list = new org.json.JSONObject(get("/payApi/getMyPayList?uid=" + uid + "&pageNum=0")).getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            // Returns the first entry with a matching "articalID", in the order the server lists
            // them. Entries without that key read as "" and never match.
            if (articleId.equals(list.getJSONObject(i).optString("articalID"))) return list.getJSONObject(i);
        }
        return null;
    }

    /** The platform web view inside the SDK's web view, and its shadow. */
    static android.webkit.WebView system(com.tencent.smtt.sdk.WebView webView) {
        // Throws ClassCastException if the SDK's view is not a platform WebView.
        return (android.webkit.WebView) webView.getView();
    }

    static ShadowWebView web(com.tencent.smtt.sdk.WebView webView) {
        return shadowOf(system(webView));
    }

    /** The page finished loading, as the web view reports it. */
    static void pageFinished(com.tencent.smtt.sdk.WebView webView) {
        // The shadow web view runs no page, so the client's finish callback is called by hand with
        // the last URL the screen loaded.
        web(webView).getWebViewClient().onPageFinished(system(webView), web(webView).getLastLoadedUrl());
    }

    /** The page opened an address (a tap in it), as the web view reports it. */
    static void pageOpens(com.tencent.smtt.sdk.WebView webView, String url) throws Exception {
        // The guard is reset as for a tap, so several opens in one test are not ignored as quick
        // succession.
        freshTap();
        web(webView).getWebViewClient().shouldOverrideUrlLoading(system(webView), url);
    }
}
