/*
 * Stand-in for the payment SDK's channel picker (com.pingplusplus.libone): no Maven registry serves
 * it. It is a billing stand-in: it asks the app's charge URL for a charge for the order, as the SDK
 * does, but no channel can take money here, so every payment answers unpaid ("fail"); only a
 * test's own call to setNextResult can make the next one answer otherwise.
 */
package com.pingplusplus.libone;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Shows the payment channels for an order and reports the result to a PaymentHandler. */
public class PingppOne {
    /** Content type of the charge request sent to the app's payment URL. */
    public static String CONTENT_TYPE = "application/x-www-form-urlencoded";

    private static String[] channels = new String[0];
    private static String nextResult;

    public static void enableChannels(String[] channelNames) {
        channels = channelNames == null ? new String[0] : channelNames.clone();
    }

    /**
     * Takes the order (JSON) and the app's charge URL, posts the order with the first enabled
     * channel to that URL for a charge (on a worker thread) and answers, on the main thread, with
     * the result: unpaid ("fail") unless a test set another result; "fail" too when no charge came.
     */
    public static void showPaymentChannels(Activity activity, final String orderJson, final String chargeUrl,
                                           final PaymentHandler handler) {
        // No channel list is shown: the first enabled channel is used, where the SDK lets the user
        // pick one.
        final String wanted = nextResult != null ? nextResult : "fail";
        nextResult = null;
        new Thread(new Runnable() {
            @Override public void run() {
                final String result = requestCharge(orderJson, chargeUrl) ? wanted : "fail";
                final Intent data = new Intent();
                data.putExtra("code", "success".equals(result) ? 1 : "cancel".equals(result) ? 0 : -1);
                data.putExtra("result", result);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override public void run() {
                        handler.handlePaymentResult(data);
                    }
                });
            }
        }, "PingppOne-charge").start();
    }

    /** Posts the order with a channel to the charge URL; true when a charge object came back. */
    private static boolean requestCharge(String orderJson, String chargeUrl) {
        try {
            JSONObject order = new JSONObject(orderJson);
            order.put("channel", channels.length > 0 ? channels[0] : "");
            HttpURLConnection c = (HttpURLConnection) new URL(chargeUrl).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // Always JSON, whatever CONTENT_TYPE holds; the SDK sends the charge request with the
            // type set there.
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(order.toString().getBytes("UTF-8"));
            }
            int code = c.getResponseCode();
            String body = new java.util.Scanner(code < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8")
                    .useDelimiter("\\A").next();
            return code < 400 && "charge".equals(new JSONObject(body).optString("object"));
        } catch (Exception e) {
            return false;
        }
    }

    /** For tests only: the result of the next payment ("success", "cancel" or "fail"). */
    public static void setNextResult(String result) {
        nextResult = result;
    }
}
