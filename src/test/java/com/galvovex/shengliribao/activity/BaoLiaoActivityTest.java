/*
 * Robolectric tests that open BaoLiaoActivity through AppRun, fill in and send the
 * HomeBaoliaoFragment form, and then read the server's list of received tips through its test
 * state page. The first test checks what the reader sees after a tip is sent, and checks the uid
 * and phone that the server stored. The second test removes the form before the answer is handled
 * and checks that the tip still arrives.
 */
package com.galvovex.shengliribao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.shengliribao.AppRun;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.core.cache.CacheManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class BaoLiaoActivityTest {

    @Test
    public void aTipIsSentToTheServerWithTheReaderAndTheFormClears() throws Exception {
        // A cached login makes getAccountInfo() return uid 2, which the form sends with the tip.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("login",
                "{\"success\":true,\"uid\":2,\"nickName\":\"读者二\"}");
        // The "title" extra is shown in the activity's title bar.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoLiaoActivity.class).putExtra("title", "我要爆料");
        Activity screen = AppRun.open(intent);
        assertEquals("我要爆料", ((TextView) screen.findViewById(R.id.tv_titlebar_title)).getText().toString());

        // nanoTime makes the text unique, so the tip can be found on the server among the tips of
        // earlier runs.
        String content = "滨河路井盖缺失 " + System.nanoTime();
        final EditText contentEdit = (EditText) screen.findViewById(R.id.et_baoliao_content);
        contentEdit.setText(content);
        ((EditText) screen.findViewById(R.id.et_baoliao_phone)).setText("13800000002");
        AppRun.tap(screen.findViewById(R.id.btn_baoliao_submit));
        // The text is cleared only when the answer's success is true, so this wait shows the tip
        // was accepted.
        AppRun.await(() -> contentEdit.getText().length() == 0);
        assertEquals(screen.getString(R.string.baoliao_done), ShadowToast.getTextOfLatestToast());

        JSONObject sent = null;
        JSONArray tips = new JSONArray(read("https://h5.newsapp.example/test/state?name=baoliao"));
        // The loop keeps the last tip with this text if the server lists more than one.
        for (int i = 0; i < tips.length(); i++) {
            if (content.equals(tips.getJSONObject(i).optString("content"))) {
                sent = tips.getJSONObject(i);
            }
        }
        assertTrue("the server has the tip", sent != null);
        // The form sends the numeric uid as a string, so the server holds "2".
        assertEquals("2", sent.optString("uid"));
        assertEquals("13800000002", sent.optString("phone"));
    }

    @Test
    public void aTipSentJustBeforeTheFormIsLeftReachesTheServerAndTheLeftFormStaysQuiet() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoLiaoActivity.class).putExtra("title", "我要爆料");
        FragmentActivity screen = (FragmentActivity) AppRun.open(intent);
        String content = "路灯不亮 " + System.nanoTime();
        ((EditText) screen.findViewById(R.id.et_baoliao_content)).setText(content);
        // performClick triggers the listener straight away, so the request is in flight before the
        // fragment is removed.
        screen.findViewById(R.id.btn_baoliao_submit).performClick();
        // the form is left before the server's answer is handled
        FragmentManager fragments = screen.getSupportFragmentManager();
        // commitNow removes the fragment at once, so it is detached before any answer is handled.
        fragments.beginTransaction().remove(fragments.findFragmentById(R.id.fl_baoliao_container)).commitNow();
        AppRun.awaitAnswers();
        // The post still went out; done()'s isAdded check keeps the removed form from touching its
        // views.
        assertTrue(read("https://h5.newsapp.example/test/state?name=baoliao").contains(content));
    }

    static String read(String url) throws Exception {
        // Reads the whole response body as UTF-8 text.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
