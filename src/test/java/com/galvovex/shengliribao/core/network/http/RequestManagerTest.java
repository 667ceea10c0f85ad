/*
 * Drives the RequestManager singleton against test endpoints and checks which callback hooks fire,
 * and in what order. Events records hook names and the success result. Each subclass overrides a
 * different failure hook (onFail, onFailure with onFinish, or onError), so the failure test can
 * show that each name is reached. Because hooks may be delivered through the main looper, await
 * pumps that looper while it polls. Request results are compared against a direct fetch of the
 * same URL or against known column names.
 */
package com.galvovex.shengliribao.core.network.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.galvovex.shengliribao.common.AppPaths;
import com.galvovex.shengliribao.digital.callback.RequestCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    private final RequestManager manager = RequestManager.getInstance();

    /** Records the hooks a callback hears, under the names it overrides. */
    static class Events implements RequestCallback<Object> {
        /**
         * The list is synchronized because hooks may be added from a worker thread while the test
         * thread reads its size.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        /**
         * This holds the last success payload. It is a JSON string for requests, the saved path
         * for downloads, and a Bitmap for loadImage.
         */
        Object result;

        @Override
        public void onStart() {
            events.add("onStart");
        }

        @Override
        public void onSuccess(Object result) {
            this.result = result;
            events.add("onSuccess");
        }

        /** Waits for the count of events, running the main looper meanwhile. */
        List<String> await(int count) throws InterruptedException {
            // The loop polls at most 200 times, 50 ms apart, for a limit of about 10 seconds, and
            // stops early once the count is reached.
            for (int i = 0; i < 200 && events.size() < count; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // The extra pause lets any late or unexpected hook arrive, so an additional event
            // would show up in the asserted list.
            Thread.sleep(100);
            // Returning a copy keeps later hooks from changing a list that is already being
            // asserted.
            return new ArrayList<>(events);
        }

        String json() {
            // The cast only holds for callbacks whose result is a String.
            return (String) result;
        }
    }

    /** The common callback: listens on onFail. */
    static class Recorder extends Events {
        @Override
        public void onFail(Object result) {
            events.add("onFail");
        }
    }

    /** A presenter-style callback: listens on onFailure and onFinish. */
    static class FailureFinishRecorder extends Events {
        @Override
        public void onFailure(Object result) {
            events.add("onFailure");
        }

        @Override
        public void onFinish() {
            events.add("onFinish");
        }
    }

    /** A search-style callback: listens on onError only. */
    static class ErrorRecorder extends Events {
        @Override
        public void onError(Object result) {
            events.add("onError");
        }
    }

    private static String fetch(String url) throws Exception {
        // The direct fetch bypasses RequestManager and supplies the expected body.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void getAndPostRequestsReportTheServersJson() throws Exception {
        String url = "https://h5.newsapp.example/api/getColumns?siteId=1&parentColumnId=1&version=0&columnType=-1";
        Recorder get = new Recorder();
        manager.getRequest(url, get);
        // Exactly two events are expected: no failure hook may follow a success.
        assertEquals(List.of("onStart", "onSuccess"), get.await(2));
        assertEquals(fetch(url), get.json());

        Recorder post = new Recorder();
        manager.postRequest("https://h5.reader-service.example/api/getColumn?cid=12", post);
        assertEquals(List.of("onStart", "onSuccess"), post.await(2));
        // Column 12 is named 本地, the same name the column list in AppConfig2Test gives id 12.
        assertEquals("本地", new JSONObject(post.json()).getString("columnName"));
    }

    @Test
    public void paramRequestsSendTheirParameters() throws Exception {
        HashMap<String, String> query = new HashMap<>();
        query.put("cid", "11");
        query.put("count", "2");
        Recorder get = new Recorder();
        // The query map must reach the server as parameters, so the reply is filtered to column 11
        // and limited to two articles.
        manager.getParams("https://h5.newsapp.example/api/getArticles", query, get);
        assertEquals(List.of("onStart", "onSuccess"), get.await(2));
        JSONObject articles = new JSONObject(get.json());
        assertEquals(2, articles.getJSONArray("list").length());
        assertEquals(11, articles.getJSONArray("list").getJSONObject(0).getInt("columnID"));

        HashMap<String, String> form = new HashMap<>();
        form.put("mobile", "13900000077");
        form.put("verifyCode", "4321");
        Recorder post = new Recorder();
        manager.postParams("https://app.portal.example/api/getSMSCode", form, post);
        assertEquals(List.of("onStart", "onSuccess"), post.await(2));
        assertTrue(new JSONObject(post.json()).getBoolean("success"));
        // A separate test endpoint reports the code that the portal received for that mobile
        // number, which proves the form fields were sent.
        assertEquals("4321", new JSONObject(fetch("https://app.portal.example/test/smsCode?mobile=13900000077")).getString("code"));

        HashMap<String, String> put = new HashMap<>();
        put.put("cid", "13");
        Recorder putCall = new Recorder();
        // putParams with cid 13 must get back column 13, named 视频.
        manager.putParams("https://h5.reader-service.example/api/getColumn", put, putCall);
        assertEquals(List.of("onStart", "onSuccess"), putCall.await(2));
        assertEquals("视频", new JSONObject(putCall.json()).getString("columnName"));
    }

    @Test
    public void unknownPathsAndServerErrorsReachEachFailureName() throws Exception {
        Recorder plain = new Recorder();
        manager.getRequest("https://h5.newsapp.example/api/noSuchService?cid=1", plain);
        // An unknown service path must end in the failure hook rather than a success.
        assertEquals(List.of("onStart", "onFail"), plain.await(2));

        HashMap<String, String> params = new HashMap<>();
        params.put("cid", "1");
        FailureFinishRecorder presenter = new FailureFinishRecorder();
        manager.postParams("https://h5.newsapp.example/test/error500", params, presenter);
        // On a server error, onFailure fires and onFinish follows it, giving three events in that
        // order.
        assertEquals(List.of("onStart", "onFailure", "onFinish"), presenter.await(3));

        ErrorRecorder search = new ErrorRecorder();
        manager.getParams("https://h5.search.example/api/noSuchSearch", params, search);
        // A callback that overrides only onError must still hear the failure through onError.
        assertEquals(List.of("onStart", "onError"), search.await(2));
    }

    @Test
    public void downloadsSaveTheFileAndLoadImageGivesACachedBitmap() throws Exception {
        // The target is a nested path under the app's cache directory.
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "files/report.pdf");
        Recorder download = new Recorder();
        manager.downloadFile("https://h5.newsapp.example/files/report.pdf", target.getPath(), download);
        assertEquals(List.of("onStart", "onSuccess"), download.await(2));
        // For downloads, the success result is the path the file was saved to.
        assertEquals(target.getPath(), download.result);
        assertEquals(1024, target.length());

        Recorder storage = new Recorder();
        // This call is given only a file name. The file is expected in AppPaths.DOWNLOAD_DIR, and
        // no onStart event is expected, only onSuccess.
        manager.downloadFileIfAllowed("https://h5.newsapp.example/files/splash.mp4", "splash.mp4", storage);
        assertEquals(List.of("onSuccess"), storage.await(1));
        assertEquals(1024, new File(AppPaths.DOWNLOAD_DIR, "splash.mp4").length());

        Recorder image = new Recorder();
        manager.loadImage("https://h5.newsapp.example/files/splash.png", "splash.png", image);
        assertEquals(List.of("onStart", "onSuccess"), image.await(2));
        // The decoded bitmap is 64 px wide and is also stored in the manager's cache under the
        // given name, where it reads as 48 px high.
        assertEquals(64, ((Bitmap) image.result).getWidth());
        assertEquals(48, manager.cacheManager.getAsBitmap("splash.png").getHeight());
    }
}
