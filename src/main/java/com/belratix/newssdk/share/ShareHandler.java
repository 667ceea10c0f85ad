/*
 * Parses a share request's JSON and then, on the UI thread, opens a chooser for a plain-text send
 * whose subject is the title and whose text is the title followed by a link. The share is then
 * recorded with the raw JSON string.
 */
package com.belratix.newssdk.share;

import android.content.Intent;

import com.belratix.android.MAgent;
import com.belratix.newssdk.activity.ContentViewActivity;
import com.belratix.newssdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares the item a detail page asks to share ({"title", "url", "item", ...}) through the system
 * share sheet, and records the share.
 */
public class ShareHandler {

    public void share(final String json, final ContentViewActivity activity) {
        final JSONObject o;
        try {
            o = new JSONObject(json);
        } catch (JSONException e) {
            // Invalid JSON is logged and the method returns, so nothing is shared or recorded.
            Logger.logError("share: not JSON", e);
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String title = o.optString("title");
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, title);
                // When "url" is absent the activity's content URL is used; for example title
                // "Flood" and url "u" give the text "Flood u". A missing title gives an empty
                // string.
                send.putExtra(Intent.EXTRA_TEXT, title + " " + o.optString("url", activity.getContentUrl()));
                activity.startActivity(Intent.createChooser(send, title));
            }
        });
        // This runs on the caller's thread right after posting, so the share may be recorded
        // before the chooser appears.
        MAgent.onRecommCliEvent(activity, "share", "Recomm_share", json);
    }
}
