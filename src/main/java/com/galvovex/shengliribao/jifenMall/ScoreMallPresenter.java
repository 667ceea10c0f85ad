package com.galvovex.shengliribao.jifenMall;

import android.net.Uri;

import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;

import org.json.JSONObject;

/**
 * Asks the server for the score mall's address (logged in for a uid, else as a guest; redirect is
 * the mall page to open) and hands it to the listener; a failed request hands over null.
 */
public class ScoreMallPresenter implements BasePresenter {
    private HomeMallUrlListener listener;

    public ScoreMallPresenter(HomeMallUrlListener listener) {
        this.listener = listener;
    }

    public void getMallUrl(String uid, String redirect) {
        // A null uid sends an empty uid, as a guest. A null redirect is left out; otherwise it is
        // percent-encoded so its own ? and & stay inside one value. Example: "a?b=1" is sent as
        // "a%3Fb%3D1".
        String url = "https://h5.newsapp.example/api/getMallUrl?uid=" + (uid == null ? "" : uid)
                + (redirect == null ? "" : "&redirect=" + Uri.encode(redirect));
        RequestManager.getInstance().getRequest(url, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                String mallUrl = null;
                try {
                    // A result that is not a String, or not JSON, falls to the catch and gives
                    // null.
                    JSONObject json = new JSONObject((String) result);
                    if (json.optBoolean("success")) {
                        // Null when "success" is false or missing, or when "url" is absent.
                        mallUrl = json.optString("url", null);
                    }
                } catch (Exception e) {
                    // not JSON: no address
                }
                // After detachView the listener is null and the answer is dropped.
                if (listener != null) listener.getHomeMallUrl(mallUrl);
            }

            @Override
            public void onFail(Object result) {
                if (listener != null) listener.getHomeMallUrl(null);
            }
        });
    }

    @Override
    public void detachView() {
        // Drops the listener so a request still running reports to no one.
        listener = null;
    }
}
