/*
 * Checks that JsBridgeRouter delivers page calls to subscribers by method name, through both
 * routes a bound WebView offers: the JavaScript interface taking a JSON call, and a jsbridge: URL
 * caught by the WebViewClient. Each handler appends a line to calls.
 */
package com.youzan.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.youzan.jsbridge.handler.JsSubscriber;
import com.youzan.jsbridge.handler.LegacyJsCallback;
import com.youzan.jsbridge.method.JsMethod;
import com.youzan.jsbridge.method.JsMethodCompat;
import com.youzan.jsbridge.registry.SubscriberRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeRouterTest {
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * The registry's handle calls the subscriber at once on the calling thread, so results are in
     * calls as soon as a dispatch returns.
     */
    private <T extends com.youzan.jsbridge.method.BridgeMethod> SubscriberRegistry<T> registry() {
        return new SubscriberRegistry<T>() {
            @Override
            public void handle(T jsMethod, JsSubscriber<T> subscriber) {
                subscriber.onCall(jsMethod);
            }
        };
    }

    /**
     * Registers a share subscriber that records the title param and the callback name, then builds
     * the router over both registries.
     */
    private JsBridgeRouter router(SubscriberRegistry<JsMethod> methods, SubscriberRegistry<JsMethodCompat> compat) {
        methods.register(new JsSubscriber<JsMethod>() {
            @Override
            public String subscribe() {
                return "share";
            }

            @Override
            public void onCall(JsMethod m) {
                calls.add("share:" + m.getParams().optString("title") + ":" + m.getCallback());
            }
        });
        return new JsBridgeRouter(methods, compat);
    }

    @Test
    public void pageCallReachesTheSubscriberOfItsMethod() throws Exception {
        JsBridgeRouter router = router(this.<JsMethod>registry(), this.<JsMethodCompat>registry());
        WebView web = new WebView(RuntimeEnvironment.getApplication());
        JsBridgeBinder.bind(web, router);
        Object js = shadowOf(web).getJavascriptInterface(JsBridgeBinder.JS_NAME);
        // The bound object is reached by reflection, as the page would reach it, and setAccessible
        // lets the call work even if its class is not public.
        Method call = js.getClass().getMethod("call", String.class);
        call.setAccessible(true);

        assertEquals(true, call.invoke(js, "{\"method\":\"share\",\"params\":{\"title\":\"t1\"},\"callback\":\"cb1\"}"));
        // pay has no subscriber, so the call returns false and adds nothing.
        assertEquals(false, call.invoke(js, "{\"method\":\"pay\",\"params\":{}}"));
        assertEquals("[share:t1:cb1]", calls.toString());
    }

    @Test
    public void legacyUrlCallReachesTheLegacyCallback() {
        JsBridgeRouter router = router(this.<JsMethod>registry(), this.<JsMethodCompat>registry());
        router.dispatchLegacy(new LegacyJsCallback("close") {
            @Override
            public void onCall(JsMethodCompat m) {
                calls.add("close:" + m.getParams().optString("reason"));
            }
        });
        WebView web = new WebView(RuntimeEnvironment.getApplication());
        JsBridgeBinder.bind(web, router);

        // Host close picks the legacy callback and the query reason=done becomes its params. A
        // true result means the WebView does not load the link.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jsbridge://close?reason=done"));
        assertEquals("[close:done]", calls.toString());
    }
}
