/*
 * Checks end to end that AnalyticsAPI records a page view and an automatic click for an activity,
 * and uploads both on flush. The one-button activity carries a run-unique mark in its title and
 * button text. The test then polls the receiving end's JSON log of uploads for the events whose
 * params hold those marks.
 */
package com.youzan.mobile.growinganalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAPITest {
    /**
     * nanoTime makes the mark differ on each run, so uploads left over from earlier runs can't
     * match.
     */
    static final String MARK = "m" + System.nanoTime();

    /** A page with one button. */
    public static class PageActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setTitle("title-" + MARK);
            LinearLayout root = new LinearLayout(this);
            Button b = new Button(this);
            b.setId(android.R.id.button1);
            b.setText("go-" + MARK);
            root.addView(b);
            setContentView(root);
        }
    }

    /** The params of the uploaded event whose params hold value under key. */
    private static JSONObject uploaded(String key, String value) throws Exception {
        // Polls up to 100 times, 100 ms apart, so an upload has about 10 s to show up before null
        // is returned.
        for (int i = 0; i < 100; i++) {
            try (InputStream in = new URL("https://track.growing.example/ga/received").openStream()) {
                // The \A delimiter makes next() return the whole body: an array of uploads, each
                // with an events array.
                JSONArray uploads = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                for (int u = 0; u < uploads.length(); u++) {
                    JSONArray events = uploads.getJSONObject(u).getJSONArray("events");
                    for (int e = 0; e < events.length(); e++) {
                        JSONObject params = events.getJSONObject(e).optJSONObject("params");
                        // Events without params are skipped, and the first event whose key equals
                        // value is returned.
                        if (params != null && value.equals(params.optString(key))) {
                            return params;
                        }
                    }
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void pageViewAndAutoTrackedClickAreStoredAndUploaded() throws Exception {
        AnalyticsAPI api = AnalyticsAPI.with(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(PageActivity.class).setup().get();
        page.findViewById(android.R.id.button1).performClick();
        api.flush();

        JSONObject pv = uploaded("title", "title-" + MARK);
        assertNotNull("page view uploaded", pv);
        assertEquals(PageActivity.class.getName(), pv.getString("page"));
        JSONObject click = uploaded("text", "go-" + MARK);
        assertNotNull("click uploaded", click);
        // The view name is the id's entry name, so android.R.id.button1 gives button1.
        assertEquals("button1", click.getString("view"));
    }
}
