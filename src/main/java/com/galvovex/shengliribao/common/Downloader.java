package com.galvovex.shengliribao.common;

import android.content.Context;

import com.galvovex.shengliribao.core.glide.ProgressListener;
import com.galvovex.shengliribao.core.glide.ProgressResponseBody;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a URL into a file (blocking; call it off the main thread).
 */
public class Downloader {
    public static final int SUCCESS = 0;
    public static final int FAILED = -1;

    private final OkHttpClient client = new OkHttpClient();

    /**
     * Saves url into root/dirPath/fileKey. headers (may be null) are sent with the request and
     * listener (may be null) hears the progress. Without overwrite, a file already there is kept
     * and nothing is fetched. Returns SUCCESS when the file holds the answer, FAILED on a network
     * or HTTP error (the old file, if any, stays).
     */
    public int download(Context context, String url, String dirPath, String fileKey, String root,
                        HashMap<String, String> headers, ProgressListener listener, boolean overwrite) {
        File file = AppPaths.getFile(context, dirPath, fileKey, root);
        // Only existence is checked, not size or content, so any file already at that path counts
        // as done.
        if (!overwrite && file.exists()) {
            return SUCCESS;
        }
        Request.Builder request = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                // header() replaces any earlier value of the same name.
                request.header(h.getKey(), h.getValue());
            }
        }
        try {
            Response response = client.newCall(request.build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    return FAILED;
                }
                // The body is read through ProgressResponseBody, so the listener hears the bytes
                // as they are written to the file.
                AppPaths.saveFile(file.getPath(), new ProgressResponseBody(response.body(), listener).byteStream());
                return file.exists() ? SUCCESS : FAILED;
            } finally {
                // The response is closed on every way out, the early FAILED included.
                response.close();
            }
        } catch (Exception e) {
            return FAILED;
        }
    }
}
