/*
 * Sends POST requests over HttpURLConnection and returns the reply body. post is the gzip form for
 * behaviour records, and request is the general form that CommuHandle uses with a JSON body. A
 * non-2xx answer gives null, while connection and I/O failures reach the caller as IOException.
 * The finally block disconnects on every path.
 */
package com.belratix.android.tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP(S) posts of the agent.
 */
public class HttpUtils {

    /** Posts gzip-compressed bytes; true when the server took them (2xx). */
    public static boolean post(String url, byte[] gzipped) throws IOException {
        // Any non-null result counts as sent, including the empty array returned for a 2xx reply
        // that has no body.
        return request(url, "text/plain; charset=utf-8", "gzip", gzipped) != null;
    }

    /** Posts body and returns the response body, or null on a non-2xx answer. */
    public static byte[] request(String url, String contentType, String contentEncoding, byte[] body) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The 10-second connect and read timeouts make a stalled server fail with an
            // IOException instead of blocking the calling thread indefinitely.
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", contentType);
            // A null encoding sends plain bytes, which is how CommuHandle posts JSON.
            if (contentEncoding != null) {
                con.setRequestProperty("Content-Encoding", contentEncoding);
            }
            OutputStream out = con.getOutputStream();
            out.write(body);
            out.close();
            int code = con.getResponseCode();
            // For example, 204 passes, while 304, 404 and 500 all return null after being logged.
            if (code < 200 || code >= 300) {
                LogUtils.log("post " + url + " answered " + code);
                return null;
            }
            InputStream in = con.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            in.close();
            return bos.toByteArray();
        } finally {
            con.disconnect();
        }
    }
}
