/*
 * Robolectric tests of the behaviour agent that check its effects from outside: records reaching
 * the collector, records kept and removed in the store file, the online config, and the session
 * renewal done by ForegroundChecker. startAgent and receivedRecord are polling helpers that the
 * tests share. receivedRecord reads the collector's "/received" list, a JSON array of record
 * strings. Several tests read config through ConfigHandle.getInstance, so they rely on the use
 * flag being "online" again when each one ends.
 */
package com.belratix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.belratix.android.handle.BehaviorSender;
import com.belratix.android.handle.ConfigHandle;
import com.belratix.android.handle.SessionHandle;
import com.belratix.android.sender.ConfigUpdateTask;
import com.belratix.android.sender.ForegroundChecker;
import com.belratix.android.tools.AndroidUtils;
import com.belratix.newssdk.NewsSdk;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MAgentTest {

    /** The agent as the app starts it; returns once the online config is in. */
    public static Activity startAgent() throws Exception {
        // setup() takes the activity through create, start and resume, so it is a running activity
        // when the agent starts.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsSdk.init(activity);
        MAgent.setDebugMode(false);
        ConfigHandle cfg = ConfigHandle.getInstance(activity);
        // Polls at most 100 times at 100 ms, about ten seconds, until the online config's
        // sendPolicy reads "INTERVAL"; it returns anyway after that, and a later assertion then
        // shows the failure.
        for (int i = 0; i < 100 && !"INTERVAL".equals(cfg.getCfgByKey("sendPolicy")); i++) {
            Thread.sleep(100);
        }
        return activity;
    }

    /** The behaviour record received by the stand-in collector that contains marker. */
    public static String receivedRecord(String marker) throws Exception {
        for (int i = 0; i < 100; i++) {
            try (InputStream in = new URL(MAgent.BEHS_ROOT + "/received").openStream()) {
                // With the "\A" delimiter the Scanner reads the whole body as a single token.
                JSONArray all = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                // Scans from the end so that, when several records hold the marker, the newest one
                // is returned.
                for (int k = all.length() - 1; k >= 0; k--) {
                    if (all.getString(k).contains(marker)) {
                        return all.getString(k);
                    }
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no record with " + marker);
    }

    @Test
    public void recommendationEventArrivesAsGzippedRecordAtCollector() throws Exception {
        Activity activity = startAgent();
        // nanoTime makes the itemid unique, so records left at the collector by earlier runs can't
        // match.
        String itemid = "it" + System.nanoTime();
        MAgent.onRecommCliEvent(activity, "clk", "Recomm_cli",
                new JSONObject().put("itemid", itemid).put("uri", "https://feed.newsagent.example/newssdk/detail/n1001")
                        .put("tt", "a\ttitle").put("sdkv", "2.1.0").toString());

        // The trailing tab ends the field, so a longer itemid that starts with this one does not
        // match; records are key=value fields split by tabs.
        String record = receivedRecord("itemid=" + itemid + "\t");
        assertTrue(record, record.startsWith("at=slrb_android_01\tma=" + MAgent.getUuid() + "\t"));
        assertTrue(record, record.contains("\tdo=clk\t"));
        // The event's "sdkv" arrives as the record's v field.
        assertTrue(record, record.contains("\tv=2.1.0\t"));
        assertTrue(record, record.contains("\tsdk_type=android\t"));
    }

    @Test
    public void recordsStayStoredWhileTheCollectorIsOutOfReachAndGoOnceSent() throws Exception {
        Activity activity = startAgent();
        BehaviorSender store = BehaviorSender.getInstance(activity);
        String marker = "kept" + System.nanoTime();
        // Written straight into the store, so the test does not depend on how events become
        // records.
        store.saveData("at=slrb_android_01\tmarker=" + marker, null);
        // the network drops: the collector's host is out of reach
        final ProxySelector system = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only hosts that start with "beh." go to port 1 on the loopback address, where no
                // server listens, so the post fails to connect; every other host keeps the
                // system's choice.
                return uri.getHost().startsWith("beh.") ? Collections.singletonList(
                        new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1))) : system.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            // The failed post leaves post.isSent() false, so deleteAfterSend removes nothing and
            // the record stays in the file.
            store.sendData("ALL", true, null);
        } finally {
            // Restored in finally, so the next send and every later test can reach the collector
            // again.
            ProxySelector.setDefault(system);
        }
        // The second send reaches the collector and, once it is accepted, drops the sent records
        // from the file.
        store.sendData("ALL", true, null);
        receivedRecord("marker=" + marker);
        File file = new File(activity.getFilesDir(), "beh_records.txt");
        // The file may be gone entirely, or it may hold only records that were saved while the
        // post ran.
        assertTrue(!file.exists() || !new String(Files.readAllBytes(file.toPath()), "UTF-8").contains(marker));
    }

    @Test
    public void configUpdateTaskStoresOnlineConfig() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ConfigHandle cfg = ConfigHandle.getInstance(ctx);
        // Run on its own thread and joined, so the fetch and store are done before the asserts.
        Thread t = new Thread(new ConfigUpdateTask(ctx, "slrb_android_01", cfg));
        t.start();
        t.join();

        assertEquals("ALL", cfg.getCfgByKey("sendNet"));
        // readCfgData reads the saved file, so this checks what was written to disk and not only
        // what is held in memory.
        assertEquals("INTERVAL", AndroidUtils.readCfgData(ctx).get("sendPolicy"));
        assertEquals("1800", AndroidUtils.readCfgData(ctx).get("sessioninbgtimeouts"));
    }

    @Test
    public void unknownAppKeyLeavesOnlyTheSavedConfig() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        ConfigHandle cfg = ConfigHandle.getInstance(ctx);
        // A key that the online config does not have; once it is gone, the handle is shown to read
        // the saved config.
        cfg.setOnlineCfgByKey("probeKey", "x");
        try {
            Thread t = new Thread(new ConfigUpdateTask(ctx, "no-such-app", cfg));
            t.start();
            t.join();
            assertNull(cfg.getCfgByKey("probeKey"));
        } finally {
            // Sets the flag back to "online" whatever the assertion did, for the tests that use
            // ConfigHandle.getInstance after this one.
            cfg.setCfgFileUseFlag("online");
        }
    }

    @Test
    public void foregroundCheckerRenewsSessionAfterBackgroundTimeoutAndSavesWhenTheAppLeaves() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Clears the static instance by reflection, so getInstance builds a checker for this
        // test's context.
        Field f = ForegroundChecker.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        String before = SessionHandle.getSessionTime(ctx, ConfigHandle.getInstance(ctx));
        // the app went to the background two hours ago and its process is in the foreground again
        AndroidUtils.saveToBackTm(ctx, System.currentTimeMillis() - 2 * 3600 * 1000L);
        inForeground(ctx, true);
        Thread.sleep(2);

        // A daemon thread, so a checker that keeps running does not hold the test JVM open.
        Thread t = new Thread(ForegroundChecker.getInstance(ctx));
        t.setDaemon(true);
        t.start();
        String after = before;
        // Waits at most 50 × 50 ms, about 2.5 seconds, for the session time to change.
        for (int i = 0; i < 50 && after.equals(before); i++) {
            Thread.sleep(50);
            after = SessionHandle.getSessionTime(ctx, ConfigHandle.getInstance(ctx));
        }
        assertNotEquals(before, after);

        // back to the background: the time it left is saved
        long left = System.currentTimeMillis();
        // left is read before the switch, so a saved time at or after it must come from this
        // switch to the background.
        inForeground(ctx, false);
        // Waits up to 100 × 50 ms, about five seconds, for the checker to save the time.
        for (int i = 0; i < 100 && AndroidUtils.readToBackTm(ctx) < left; i++) {
            Thread.sleep(50);
        }
        assertTrue(AndroidUtils.readToBackTm(ctx) >= left);
    }

    private static void inForeground(Context ctx, boolean front) {
        // The only process the shadow ActivityManager reports is this package's own pid, with
        // IMPORTANCE_FOREGROUND or IMPORTANCE_CACHED.
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(ctx.getPackageName(), android.os.Process.myPid(), null);
        own.importance = front ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(own));
    }
}
