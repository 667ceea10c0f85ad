/*
 * Sends one GET that follows or unfollows a topic and passes back the unparsed reply text, or ""
 * on failure. The type sent goes back with it, so the view can tell which action the answer
 * belongs to.
 */
package com.galvovex.shengliribao.topicPlus.publish;

import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.topicPlus.view.TopicFollowView;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;

/**
 * Follows (1) or unfollows (0) a topic for a user; the view gets the server's JSON and the type
 * sent, or "" when the request failed.
 */
public class TopicFollowPresenter implements BasePresenter {
    private TopicFollowView view;

    public TopicFollowPresenter(TopicFollowView view) {
        this.view = view;
    }

    public void followTopic(String uid, String topicId, final int type) {
        String url = "https://h5.newsportal.example/api/".replace("api/", "") + "topicApi/followTopic?topicID="
                + topicId + "&uid=" + uid + "&type=" + type;
        RequestManager.getInstance().getRequest(url, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to String and passed on unparsed; reading the server's answer
                // is left to the view.
                if (view != null) view.followResult((String) result, type);
            }

            @Override
            public void onFail(Object result) {
                if (view != null) view.followResult("", type);
            }
        });
    }

    @Override
    public void detachView() {
        // Replies that arrive after this are dropped by the null checks.
        view = null;
    }
}
