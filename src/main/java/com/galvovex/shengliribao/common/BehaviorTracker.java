package com.galvovex.shengliribao.common;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.util.LogUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Score ("jifen") behaviours of the logged-in user (1 register/login, 2 app opened logged in)
 * and the score total. Each reply that carries a score is posted as a sticky
 * EventMessages.ScoreUpdateEvent, which the home screen shows in its drawer.
 */
public class BehaviorTracker {
    public static final String BASE_URL = "https://app.portal.example/api/";
    private static final BehaviorTracker INSTANCE = new BehaviorTracker();

    public static BehaviorTracker getInstance() {
        return INSTANCE;
    }

    /** POSTs addUserBehavior {sid, uid, type}; the reply's addScore/score reach the drawer. */
    public void record(String type, String uid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sid", sid());
        params.put("uid", uid);
        params.put("type", type);
        RequestManager.getInstance().postParams(BASE_URL + "addUserBehavior", params, new ScoreCallback());
    }

    /** Same as {@link #record(String, String)}. */
    public void addBehavior(String type, String uid) {
        record(type, uid);
    }

    /** GETs getUserScore?sid=&uid= and hands the user's score to the drawer. */
    public void syncScore(String uid) {
        RequestManager.getInstance().getRequest(BASE_URL + "getUserScore?sid=" + sid() + "&uid=" + uid, new ScoreCallback());
    }

    private static String sid() {
        return ReaderApplication.getInstace().getResources().getString(R.string.post_sid);
    }

    /**
     * The reply {success, addScore?, score?, inviteNum?, faceUrl?, address?} as a score event;
     * null when it is not JSON, not a success, or has neither score field.
     */
    static EventMessages.ScoreUpdateEvent toEvent(String reply) {
        if (reply == null) return null;
        try {
            JSONObject json = new JSONObject(reply);
            // A reply with no "success" field counts as a success. One without either score field
            // has nothing for the drawer. E.g. {"addScore":5} gives addScore 5 and score -1, while
            // {"success":false,"score":9} gives null.
            if (!json.optBoolean("success", true) || (!json.has("score") && !json.has("addScore"))) {
                return null;
            }
            EventMessages.ScoreUpdateEvent event = new EventMessages.ScoreUpdateEvent();
            event.addScore = json.optInt("addScore", 0);
            // A missing score stays -1, the same as ScoreUpdateEvent's own default, so subscribers
            // can tell it from a real total.
            event.score = json.optInt("score", -1);
            event.inviteNum = json.optInt("inviteNum", 0);
            event.faceUrl = json.optString("faceUrl", null);
            event.address = json.optString("address", null);
            return event;
        } catch (JSONException e) {
            return null;
        }
    }

    private static class ScoreCallback implements RequestCallback<String> {
        @Override
        public void onSuccess(String reply) {
            EventMessages.ScoreUpdateEvent event = toEvent(reply);
            if (event != null) {
                // The event is sticky, so a drawer that subscribes later still receives the last
                // score.
                EventBus.getDefault().postSticky(event);
            }
        }

        @Override
        public void onFail(String reply) {
            // Failures are only logged; no event is posted, so the drawer keeps its last value.
            LogUtil.d("BehaviorTracker", "score request failed: " + reply);
        }
    }
}
