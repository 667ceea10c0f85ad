/*
 * Follows and then unfollows a subscription column, and after each step reads the user's
 * subscriptions back to check the change. The stub views and the follow callback push each raw
 * JSON answer into one shared queue, and next() takes the oldest. Type "1" follows column 103 and
 * type "0" removes it. Both answers echo the type and report success for that column id.
 */
package com.galvovex.shengliribao.subscribe.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.subscribe.bean.FolSubscribeBean;
import com.galvovex.shengliribao.subscribe.bean.MySubscribeBean;
import com.galvovex.shengliribao.subscribe.view.MySubscribeView;
import com.galvovex.shengliribao.subscribe.view.SubscribeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubscribeFollowTest {
    /**
     * A first-in, first-out queue. Each helper starts one request and then calls next(), so only
     * one answer is pending at a time.
     */
    private final List<String> answers = new ArrayList<>();

    private final MySubscribeView mySubView = new MySubscribeView() {
        @Override public void getMySubscribe(String json) { answers.add(json); }
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showError(String msg) { }
        @Override public void showNetError() { }
    };

    private final SubscribeView followView = new SubscribeView() {
        @Override public void showLoading() { }
        @Override public void hideLoading() { }
        @Override public void showError(String msg) { }
        @Override public void showNetError() { }
    };

    /**
     * If nothing arrives within about 5 seconds, remove(0) throws IndexOutOfBoundsException.
     */
    private String next() throws InterruptedException {
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return answers.remove(0);
    }

    private FolSubscribeBean follow(String cid, String type) throws InterruptedException {
        // Success queues the raw JSON. Failure queues "failed", so next() returns either way
        // instead of waiting out the timeout.
        new SubFollowPresenter(followView).followSubColumn("2", cid, type, "device-2", new RequestCallback<String>() {
            @Override public void onSuccess(String result) { answers.add(result); }
            @Override public void onFail(String result) { answers.add("failed"); }
        });
        return FolSubscribeBean.objectFromData(next());
    }

    private List<Integer> mySubscriptions() throws InterruptedException {
        new MySubPresenter(mySubView).loadMySubscribe("2", "0", "0");
        // The whole subscription list arrives as one JSON string, which is parsed here before its
        // success flag is checked.
        MySubscribeBean bean = MySubscribeBean.objectFromData(next());
        assertTrue(bean.isSuccess());
        List<Integer> ids = new ArrayList<>();
        // Collects the column ids so the test can check whether 103 is among them.
        for (MySubscribeBean.SublistBean row : bean.getSublist()) ids.add(row.getColumnID());
        return ids;
    }

    @Test
    public void followAndUnfollowChangeMySubscriptions() throws Exception {
        FolSubscribeBean followed = follow("103", "1");
        // The answer echoes the requested type and column id, with a per-column success flag.
        assertEquals("1", followed.getType());
        assertEquals("103", followed.getCids().get(0).getCid());
        assertTrue(followed.getCids().get(0).isSuccess());
        assertTrue(mySubscriptions().contains(103));

        FolSubscribeBean unfollowed = follow("103", "0");
        assertEquals("0", unfollowed.getType());
        assertTrue(unfollowed.getCids().get(0).isSuccess());
        // After the unfollow, column 103 must no longer be in the user's subscriptions.
        assertFalse(mySubscriptions().contains(103));
    }
}
