/*
 * Uploads local pictures to the storage address the news server hands out. init has to succeed
 * first: it reads a JSON config and keeps its uploadUrl and fileUrl, which upload then joins with
 * a fresh object key to PUT the file and to build its public URL. The addresses and the key
 * counter live on the one shared instance. upload results are posted to the main thread through
 * deliver, while init's callback runs on whatever thread RequestManager calls back on.
 */
package com.galvovex.shengliribao.common;

import android.os.Handler;
import android.os.Looper;

import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads pictures (a discussion's photos) to the news server's storage. init asks the server
 * where uploads go and reports true or false; upload PUTs one file there and reports the
 * picture's public URL.
 */
public class OssUploadManager {
    private static final String CONFIG_URL = "https://h5.newsapp.example/api/getOssConfig";
    /**
     * volatile lets the double-checked locking in getInstance hand out only a fully built
     * instance.
     */
    private static volatile OssUploadManager instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null until init succeeds; upload refuses to run while it is null, and isInitialized
     * reports it.
     */
    private String uploadUrl;
    /**
     * Prefix of a picture's public address; upload appends the same key it PUT the file under.
     */
    private String fileUrl;
    /**
     * Bumped under the lock on each upload, so two uploads started in the same millisecond still
     * get different keys.
     */
    private int count;

    public static OssUploadManager getInstance() {
        if (instance == null) {
            synchronized (OssUploadManager.class) {
                if (instance == null) {
                    instance = new OssUploadManager();
                }
            }
        }
        return instance;
    }

    /** Fetches the upload address; callback gets onSuccess(true) or onFail(false). */
    public void init(final RequestCallback callback) {
        RequestManager.getInstance().getRequest(CONFIG_URL, new RequestCallback<Object>() {
            @Override
            public void onStart() {
                if (callback != null) callback.onStart();
            }

            @Override
            public void onSuccess(Object result) {
                try {
                    // The result is read as JSON text; a result that is not a String throws
                    // ClassCastException, which is caught below like a JSON error.
                    JSONObject config = new JSONObject((String) result);
                    if (config.optBoolean("success")) {
                        uploadUrl = config.getString("uploadUrl");
                        fileUrl = config.getString("fileUrl");
                        if (callback != null) callback.onSuccess(Boolean.TRUE);
                        return;
                    }
                } catch (Exception e) {
                    // reported as a failure below
                }
                // A missing or false success flag and any parse error all end here, so the caller
                // sees onFail(false).
                onFail(result);
            }

            @Override
            public void onFail(Object result) {
                if (callback != null) callback.onFail(Boolean.FALSE);
            }
        });
    }

    public boolean isInitialized() {
        return uploadUrl != null;
    }

    /** Uploads a local picture; callback gets onSuccess(url) or onFail(message), on the main thread. */
    public void upload(String localPath, final RequestCallback callback) {
        File file = new File(localPath);
        // Checked before any network work; the caller gets "not initialized" or "no such file:
        // <path>" through deliver.
        if (uploadUrl == null || !file.isFile()) {
            deliver(callback, false, uploadUrl == null ? "not initialized" : "no such file: " + localPath);
            return;
        }
        String name = file.getName();
        // Uses the lowercased text from the last dot, e.g. "IMG_1.PNG" gives ".png"; a name
        // without a dot is treated as ".jpg".
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        final String key;
        synchronized (this) {
            // Gives keys such as "up<millis>_3.png".
            key = "up" + System.currentTimeMillis() + "_" + (++count) + ext;
        }
        // Any extension other than .png and .gif is sent as image/jpeg.
        String type = ext.equals(".png") ? "image/png" : ext.equals(".gif") ? "image/gif" : "image/jpeg";
        // The key is appended to uploadUrl with no separator added, so the configured address
        // decides the path.
        Request request = new Request.Builder().url(uploadUrl + key)
                .put(RequestBody.create(MediaType.parse(type), file)).build();
        // onStart runs at once on the calling thread, unlike the results, which go through
        // deliver.
        if (callback != null) callback.onStart();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The status is read before closing; close releases the connection because the
                // body is not used.
                boolean ok = response.isSuccessful();
                response.close();
                // On success the caller gets fileUrl + key; otherwise a message with the HTTP
                // code, e.g. "upload failed: 403".
                deliver(callback, ok, ok ? fileUrl + key : "upload failed: " + response.code());
            }
        });
    }

    /**
     * Posts to the main looper so callbacks may touch views; with a null callback nothing is
     * posted.
     */
    private void deliver(final RequestCallback callback, final boolean success, final String result) {
        if (callback == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (success) callback.onSuccess(result);
                else callback.onFail(result);
            }
        });
    }
}
