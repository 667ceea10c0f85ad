package com.youzan.mobile.growinganalytics;

import android.content.Context;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Uploads over OkHttp; starts only while the network condition holds.
 */
final class DefaultUploadClient implements UploadClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One shared client, so its connection pool is reused across uploads.
     */
    private final OkHttpClient http = new OkHttpClient();

    /** The server's response (the caller closes it), or null when it could not be reached. */
    @Override
    public Response post(String url, JSONObject body, SSLSocketFactory socketFactory) {
        // A custom socket factory gets a derived client that shares the base client's pool and
        // settings.
        OkHttpClient c = socketFactory == null ? http : http.newBuilder().sslSocketFactory(socketFactory).build();
        try {
            // Only transport errors are caught. An HTTP error status still returns a response,
            // which the caller must check and close.
            return c.newCall(new Request.Builder().url(url).post(RequestBody.create(JSON, body.toString())).build()).execute();
        } catch (IOException e) {
            Logger.Companion.error("upload", e.toString());
            return null;
        }
    }

    @Override
    public boolean start(Context context, NetworkCondition condition) {
        // Nothing is prepared here; starting means only that the network is connected.
        return condition.isConnected();
    }
}
