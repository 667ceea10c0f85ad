/*
 * Tests the app's web screens by reaching the platform android.webkit.WebView inside the web view
 * SDK's view and driving its WebViewClient through Robolectric's ShadowWebView. Loads and
 * JavaScript calls are read back with getLastLoadedUrl, because the shadow records what loadUrl
 * received rather than running pages. Failures are simulated by calling onReceivedError by hand,
 * and links by calling shouldOverrideUrlLoading with custom schemes, other hosts and app links.
 * Other tests share its static helpers: await polls while running the main looper, get reads a
 * URL, and logIn caches user 1's account.
 */
package com.galvovex.shengliribao.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebViewClient;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.digital.util.ClickGuard;
import com.galvovex.shengliribao.home.model.HomeWxResponse;
import com.galvovex.shengliribao.home.ui.newsFragments.NewsWebViewFragment;
import com.galvovex.shengliribao.home.ui.service.HomeServiceWebViewActivity;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.newsdetail.LinkWebViewActivity;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private static final String PAGE = "https://h5.newsapp.example/files/service.html";

    /**
     * Up to 750 rounds, each running the main looper's due tasks and then sleeping 20 ms: about 15
     * s of real time. The sleep lets background threads make progress, and the idle runs what they
     * posted back. The condition is called once more at the end, so a late success still passes
     * and a failure reads "timed out".
     */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 750 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.call());
    }

    static String get(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails; an HTTP error or
        // unreachable host surfaces as an IOException from the test.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** Keeps user 1's account as the login screen does after a login. */
    public static void logIn() throws Exception {
        // The raw JSON goes under the "login" key, the same key the member tests parse with
        // Account.objectFromData.
        String account = get("https://app.portal.example/api/getUserInfo?uid=1");
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login", account);
    }

    /** The platform web view inside the web view SDK's view, and its shadow. */
    static ShadowWebView page(WebView webView) {
        // The cast throws ClassCastException if the SDK's view is not a platform WebView.
        return shadowOf((android.webkit.WebView) webView.getView());
    }

    static WebViewClient client(WebView webView) {
        // Returns the client the screen itself installed, so calling it exercises the screen's own
        // handling.
        return page(webView).getWebViewClient();
    }

    @Test
    public void servicePageLoadsItsUrlAndAFailedLoadReloadsOnTap() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeServiceWebViewActivity.class)
                .putExtra("url", PAGE).putExtra("columnName", "便民服务");
        HomeServiceWebViewActivity activity = Robolectric.buildActivity(HomeServiceWebViewActivity.class, intent).setup().get();
        android.webkit.WebView platform = (android.webkit.WebView) activity.webView.getView();
        // The page starts loading during setup(), so the URL is already recorded here.
        assertEquals(PAGE, page(activity.webView).getLastLoadedUrl());

        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the screen answers by showing the error layout
        // and hiding the web container.
        client(activity.webView).onReceivedError(platform, -2, "host lookup failed", PAGE);
        View error = activity.findViewById(R.id.layout_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fl_home_webview_activity).getVisibility());

        // Loading about:blank first means a later PAGE can only come from the tap's reload.
        platform.loadUrl("about:blank");
        // Clears ClickGuard's static clicked field, so state left by earlier taps in the process
        // does not decide this tap.
        ReflectionHelpers.setStaticField(ClickGuard.class, "clicked", false);
        assertTrue(error.performClick());
        // The reload hides the error at once, but the container comes back only with the
        // successful-load callbacks run on the next line.
        assertEquals(PAGE, page(activity.webView).getLastLoadedUrl());
        assertEquals(View.GONE, error.getVisibility());
        page(activity.webView).performSuccessfulPageLoadClientCallbacks();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_home_webview_activity).getVisibility());
    }

    @Test
    public void loginCheckLinkAsksForLoginThenHandsTheUsersInfoToThePage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWebViewOutActivity.class)
                .putExtra("url", PAGE).putExtra("columnName", "活动");
        // The controller is kept so the screen can be paused and resumed after the login.
        ActivityController<HomeWebViewOutActivity> controller = Robolectric.buildActivity(HomeWebViewOutActivity.class, intent).setup();
        HomeWebViewOutActivity activity = controller.get();
        android.webkit.WebView platform = (android.webkit.WebView) activity.webView.getView();
        assertEquals(PAGE, page(activity.webView).getLastLoadedUrl());

        // Returning true means the screen handled the scheme itself; with nobody logged in it
        // opens the login screen with isdetail set.
        assertTrue(client(activity.webView).shouldOverrideUrlLoading(platform, "checkuserlogin://"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isdetail", false));

        logIn();
        // On resume the screen finds the cached account and calls the page's postUserInfo through
        // a javascript: URL.
        controller.pause().resume();
        String js = page(activity.webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript: postUserInfo('"));
        // The JSON sits between the first and last single quote: in "javascript:
        // postUserInfo('{...}')" the first quote precedes the brace and the last follows it.
        assertEquals(1, new JSONObject(js.substring(js.indexOf('\'') + 1, js.lastIndexOf('\''))).getInt("uid"));

        // a page on another host, reached by a link, asks too: it gets nothing
        assertTrue(client(activity.webView).shouldOverrideUrlLoading(platform, "https://elsewhere.example/page.html"));
        // After navigating to another host, the login check is still intercepted but loads
        // nothing, so the last URL stays that host's page.
        assertTrue(client(activity.webView).shouldOverrideUrlLoading(platform, "checkuserlogin://"));
        assertEquals("https://elsewhere.example/page.html", page(activity.webView).getLastLoadedUrl());
        // a link to an app that is not installed opens nothing and the screen stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client(activity.webView).shouldOverrideUrlLoading(platform, "weixin://dl/business"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void externalLinkColumnLoadsItsPage() throws Exception {
        NewsWebViewFragment fragment = new NewsWebViewFragment();
        Column column = new Column();
        column.setColumnId(21);
        column.setColumnName("便民服务");
        android.os.Bundle args = new android.os.Bundle();
        // The parent column's id and name go in both as plain arguments and inside the Column,
        // matching the same values.
        args.putInt("theParentColumnID", 21);
        args.putString("theParentColumnName", "便民服务");
        args.putString("URL", PAGE);
        args.putSerializable("column", column);
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the fragment's lifecycle synchronously, so its URL is loaded before the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals(PAGE, page(fragment.webView).getLastLoadedUrl());
    }

    @Test
    public void linkPageLoadsItsUrlAndAFailedLoadReloadsOnTap() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkWebViewActivity.class)
                .putExtra("url", PAGE).putExtra("title", "服务指南");
        LinkWebViewActivity activity = Robolectric.buildActivity(LinkWebViewActivity.class, intent).setup().get();
        // This screen's web view is read by reflection; the test reads the other screens' fields
        // directly.
        WebView webView = ReflectionHelpers.getField(activity, "webView");
        assertEquals(PAGE, page(webView).getLastLoadedUrl());

        client(webView).onReceivedError((android.webkit.WebView) webView.getView(), -2, "host lookup failed", PAGE);
        View error = activity.findViewById(R.id.link_web_error);
        assertEquals(View.VISIBLE, error.getVisibility());
        ((android.webkit.WebView) webView.getView()).loadUrl("about:blank");
        // Unlike the service page test, no ClickGuard reset precedes this tap; the reload must
        // still happen and hide the error.
        assertTrue(error.performClick());
        assertEquals(PAGE, page(webView).getLastLoadedUrl());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void wxActivityPageSendsItsSubscribeMessageAndPostsTheResult() throws Exception {
        // Logging in first matters because the page URL carries the user's uid.
        logIn();
        // The first activity entry from the server's list, parsed the way the app parses it, is
        // passed as a serializable extra.
        HomeWxResponse.WxListEntity wx = HomeWxResponse.objectFromData(
                get("https://h5.newsapp.example/api/getWxActivity")).getWxList().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWxHuodongActivity.class)
                .putExtra("wx_activity_key", wx);
        ActivityController<HomeWxHuodongActivity> controller = Robolectric.buildActivity(HomeWxHuodongActivity.class, intent).setup();
        HomeWxHuodongActivity activity = controller.get();
        android.webkit.WebView platform = (android.webkit.WebView) activity.webView.getView();
        // Only the prefix is fixed: the URL ends with a device id after "deviceid=".
        assertTrue(page(activity.webView).getLastLoadedUrl().startsWith(wx.getWxMsgUrl() + "&uid=1&deviceid="));
        assertEquals("订阅消息活动", activity.getTitle().toString());

        // The page asks for the subscription; WeChat is not installed, so no answer comes and
        // the page hears "2" when the user is back.
        assertTrue(client(activity.webView).shouldOverrideUrlLoading(platform, "wxsubscribe://"));
        controller.pause().resume();
        // The whole recorded load equals "2')", the tail of the call that hands "2" to the page.
        assertEquals("2')", page(activity.webView).getLastLoadedUrl());

        // WeChat's answer: the page's result goes to the server, whose success the page hears as "1".
        EventMessages.WxSubscribeEvent answer = new EventMessages.WxSubscribeEvent();
        answer.openId = "openid-1";
        answer.templateId = "template_slrb_01";
        answer.scene = "1";
        // Posted sticky so the screen receives it even if it subscribes after the post; await
        // polls because the result is sent to the server first.
        EventBus.getDefault().postSticky(answer);
        await(() -> "1')".equals(page(activity.webView).getLastLoadedUrl()));
        // The screen removes the sticky event once handled, so it cannot be delivered again to a
        // later subscriber.
        assertEquals(null, EventBus.getDefault().getStickyEvent(EventMessages.WxSubscribeEvent.class));

        // a page on another host asks for the account and gets nothing; a link to an app that is
        // not installed opens nothing and the screen stays
        client(activity.webView).shouldOverrideUrlLoading(platform, "https://elsewhere.example/page.html");
        client(activity.webView).shouldOverrideUrlLoading(platform, "checkuserlogin://");
        assertEquals("https://elsewhere.example/page.html", page(activity.webView).getLastLoadedUrl());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        client(activity.webView).shouldOverrideUrlLoading(platform, "alipays://platformapi/startapp");
        assertFalse(activity.isFinishing());
    }
}
