package com.belratix.android.handle;

import com.belratix.android.tools.HttpUtils;

import org.json.JSONObject;

import java.io.IOException;

/**
 * Talks to the behaviour server: posts a JSON body and gives back the response text.
 */
public class CommuHandle {

    /** The response body, or null when the server cannot be reached or answers an error. */
    public static String postRequest(String url, JSONObject body) {
        try {
            // The JSON goes uncompressed as UTF-8. A null body throws a NullPointerException,
            // which is not caught here.
            byte[] b = HttpUtils.request(url, "application/json; charset=utf-8", null, body.toString().getBytes("UTF-8"));
            return b == null ? null : new String(b, "UTF-8");
        } catch (IOException e) {
            // Timeouts and connection errors also come back as null.
            return null;
        }
    }
}
