/*
 * Fetches a topic's detail, further pages of its discussions, or one discussion's content as JSON
 * over GET, and hands the parsed beans to whichever of two screen views the presenter was built
 * with. Each public load builds its URL and passes a Reply to the shared get helper. That helper
 * drives the view's loading, error and network-error states, and it calls the Reply only when the
 * reply's success field is true. detachView nulls both views, after which pending replies are
 * dropped.
 */
package com.galvovex.shengliribao.topicPlus.publish;

import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.topicPlus.bean.TopicDetailDiscussListResponse;
import com.galvovex.shengliribao.topicPlus.bean.TopicDetailMainInfoResponse;
import com.galvovex.shengliribao.topicPlus.bean.TopicDiscussContentResponse;
import com.galvovex.shengliribao.topicPlus.view.TopicDetailView;
import com.galvovex.shengliribao.topicPlus.view.TopicDiscussView;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;
import com.galvovex.shengliribao.welcome.view.base.BaseView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Loads a topic with its discussions (for the topic screen) and one discussion's content (for
 * the discussion screen). Pages are 0-based.
 */
public class TopicDiscussPresenter implements BasePresenter {
    /**
     * Removing "api/" from the host URL and then appending "topicApi/" puts every endpoint under
     * topicApi/ at the host root.
     */
    private static final String BASE = "https://h5.newsportal.example/api/".replace("api/", "") + "topicApi/";
    private TopicDetailView detailView;
    private TopicDiscussView discussView;

    /**
     * Each constructor sets one view and leaves the other null. Loads aimed at the other screen
     * therefore show no loading state, and get drops their replies.
     */
    public TopicDiscussPresenter(TopicDetailView view) {
        this.detailView = view;
    }

    public TopicDiscussPresenter(TopicDiscussView view) {
        this.discussView = view;
    }

    /** The topic's information and the given page of its discussions. */
    public void loadTopicDetail(String topicId, String uid, String pageNum) {
        get(BASE + "getTopicDetail?topicID=" + topicId + "&uid=" + uid + "&pageNum=" + pageNum, detailView, new Reply() {
            @Override
            public void onReply(String json, JsonObject root) {
                if (detailView == null) return;
                Gson gson = new Gson();
                // The same root object is read into both beans, and Gson fills each bean only with
                // the fields it declares.
                detailView.setTopicDetailBaseInfo(gson.fromJson(root, TopicDetailMainInfoResponse.class));
                detailView.setTopicDetailDiscussListData(gson.fromJson(root, TopicDetailDiscussListResponse.class));
            }
        });
    }

    /** A further page of the topic's discussions. */
    public void loadMoreDiscuss(String topicId, String uid, String pageNum) {
        get(BASE + "getDiscussList?topicID=" + topicId + "&uid=" + uid + "&pageNum=" + pageNum, detailView, new Reply() {
            @Override
            public void onReply(String json, JsonObject root) {
                if (detailView != null)
                    detailView.setTopicDetailDiscussListData(new Gson().fromJson(root, TopicDetailDiscussListResponse.class));
            }
        });
    }

    public void getDiscussContent(String discussId) {
        get(BASE + "getDiscussContent?discussID=" + discussId, discussView, new Reply() {
            @Override
            public void onReply(String json, JsonObject root) {
                if (discussView != null)
                    discussView.setTopicDiscussContent(new Gson().fromJson(root, TopicDiscussContentResponse.class));
            }
        });
    }

    /**
     * Receives the raw reply text and its parsed object, and only after the success check has
     * passed.
     */
    private interface Reply {
        void onReply(String json, JsonObject root);
    }

    /** GETs the url; a reply with success true goes to reply, others to the view's error states. */
    private void get(String url, final BaseView view, final Reply reply) {
        RequestManager.getInstance().getRequest(url, new RequestCallback<Object>() {
            @Override
            public void onStart() {
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(Object result) {
                // The captured view is matched against the current fields, so replies that arrive
                // after detachView are dropped: the view then equals neither null field.
                if (view == null || (view != detailView && view != discussView)) return;
                view.hideLoading();
                JsonObject root;
                try {
                    // A non-String result, malformed text, or JSON that is not an object throws a
                    // RuntimeException here. The raw result is then shown as the error.
                    root = JsonParser.parseString((String) result).getAsJsonObject();
                } catch (RuntimeException e) {
                    view.showError(String.valueOf(result));
                    return;
                }
                if (root.has("success") && root.get("success").getAsBoolean()) {
                    reply.onReply((String) result, root);
                } else {
                    // A missing or false success flag shows the server's msg, or an empty message
                    // when msg is absent.
                    view.showError(root.has("msg") ? root.get("msg").getAsString() : "");
                }
            }

            @Override
            public void onFail(Object result) {
                if (view != null && (view == detailView || view == discussView)) {
                    view.hideLoading();
                    view.showNetError();
                }
            }
        });
    }

    @Override
    public void detachView() {
        detailView = null;
        discussView = null;
    }
}
