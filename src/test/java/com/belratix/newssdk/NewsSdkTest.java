/*
 * Robolectric tests of the news SDK's feed and detail screens against the live feed server.
 * showFeed sets the SDK up and adds the feed fragment of list "Home", returning its WebView. call
 * invokes a JavaScript bridge method by reflection, the way page script would. The tests check the
 * feed address and page, that an item click opens the detail activity and records a click with the
 * agent (through MAgentTest's helpers), that the detail bridge shares as a SEND chooser and closes
 * on pageBack, and that the device uuid is an MD5 hex of IMEI plus MAC.
 */
package com.belratix.newssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.belratix.android.MAgentTest;
import com.belratix.newssdk.activity.ContentViewActivity;
import com.belratix.newssdk.fragment.NewsAFragment;
import com.belratix.newssdk.util.DeviceInfo;
import com.galvovex.shengliribao.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class NewsSdkTest {

    /** The SDK set up as HomeActivity does, and the feed fragment of list "Home" shown. */
    private WebView showFeed(FragmentActivity activity) {
        NewsSdk.init(activity);
        NewsSdk.setDebug(false);
        NewsSdk.registerDetail("Home_home_detail", ContentViewActivity.class);
        // Ties list "Home" to the ad spot from the mana_dspot_tag resource and to the detail key
        // registered just above.
        NewsSdk.setupList("Home", activity.getString(R.string.mana_dspot_tag), "Home_home_detail");
        NewsAFragment fragment = NewsSdk.getNewsFragment("Home");
        // commitNow makes the fragment's view exist before it is searched for the WebView.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (WebView) fragment.getView().findViewById(R.id.newssdk_web);
    }

    private static Object call(Object bridge, String method, Object... args) throws Exception {
        // getMethods yields public methods, inherited ones included, and the first one whose name
        // matches is invoked whatever its parameter types.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                // setAccessible lets a public method be invoked even when the bridge's own class
                // is not public.
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException(method);
    }

    @Test
    public void feedFragmentLoadsTheFeedPageOfItsList() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebView web = showFeed(activity);

        String url = shadowOf(web).getLastLoadedUrl();
        // The feed address carries the app key "at", the ad spot and the device "ma".
        assertTrue(url, url.startsWith("https://feed.newsagent.example/newssdk/list?at=slrb_android_01&adspot=slrb_recomm_01&ma="));
        try (InputStream in = new URL(url).openStream()) {
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            // The served page calls getItemInfo on the "_CPLUSB" bridge, the same call the next
            // test makes by hand.
            assertTrue(page.contains("_CPLUSB.getItemInfo"));
        }
    }

    @Test
    public void itemClickOpensTheDetailPageAndRecordsTheClick() throws Exception {
        // The agent is started first so the click record reaches the collector.
        MAgentTest.startAgent();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WebView web = showFeed(activity);
        String itemid = "n" + System.nanoTime();
        String detail = "https://feed.newsagent.example/newssdk/detail/n1001";

        call(shadowOf(web).getJavascriptInterface("_CPLUSB"), "getItemInfo",
                new JSONObject().put("itemid", itemid).put("uri", detail).put("cl", "list").toString());
        // Runs whatever the bridge call left queued on the main thread before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(ContentViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(detail, started.getStringExtra("url"));
        String record = MAgentTest.receivedRecord("itemid=" + itemid + "\t");
        // The record's "v" field carries the SDK version.
        assertTrue(record, record.contains("\tdo=clk\t") && record.contains("\tv=" + NewsSdk.getSdkVersion() + "\t"));
    }

    @Test
    public void detailBridgeSharesTheItemAndGoesBack() throws Exception {
        String detail = "https://feed.newsagent.example/newssdk/detail/n1002";
        ActivityController<ContentViewActivity> c = Robolectric.buildActivity(ContentViewActivity.class,
                new Intent().putExtra("url", detail)).setup();
        ContentViewActivity activity = c.get();
        WebView web = (WebView) activity.findViewById(R.id.newssdk_web);
        assertEquals(detail, shadowOf(web).getLastLoadedUrl());
        Object bridge = shadowOf(web).getJavascriptInterface("_CPLUSB");

        // The shared text is the title and the url joined by one space, as the assertion below
        // shows.
        call(bridge, "onShare", new JSONObject().put("title", "公交线路").put("url", detail).put("item", "n1002").toString());
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser wraps the SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("公交线路 " + detail, send.getStringExtra(Intent.EXTRA_TEXT));

        // Called with no arguments, so call passes an empty argument array.
        call(bridge, "pageBack");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceUuidIsTheHashOfImeiAndMac() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsSdk.init(activity);

        // The expected uuid is the MD5 of the IMEI and MAC text in the platform charset, with each
        // byte as two uppercase hex digits (byte 10 becomes "0A").
        String toHash = DeviceInfo.getImei(activity) + DeviceInfo.getMacAddress2(activity);
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(toHash.getBytes())) {
            hex.append(String.format("%02X", b));
        }
        // Under Robolectric the IMEI reads "unknown", so only the MAC part comes from the device.
        assertEquals("unknown", DeviceInfo.getImei(activity));
        assertEquals(hex.toString(), DeviceInfo.getUuid(activity));
    }
}
