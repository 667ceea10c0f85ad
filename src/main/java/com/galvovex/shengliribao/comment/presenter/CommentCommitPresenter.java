package com.galvovex.shengliribao.comment.presenter;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.CommentBaseActivity;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

/**
 * Sends a comment (or a reply to a comment) typed in a screen's comment sheet to the comment
 * server, and tells the screen whether it was accepted.
 */
public class CommentCommitPresenter implements BasePresenter {
    /**
     * The screen to answer; it is null after detachView.
     */
    private CommentCommitPresenter.View view;

    /** The screen that hears the outcome. */
    public interface View {
        void onCommentCommitted(boolean success, String msg);
    }

    /**
     * The activity is assigned to View, so CommentBaseActivity has to implement View.
     */
    public CommentCommitPresenter(CommentBaseActivity activity) {
        this.view = activity;
    }

    /** Posts the comment's fields (rootID, parentID, content, uid, ...) with the app's sid. */
    public void commitComment(HashMap<String, String> params) {
        final View target = view;
        // The sid is written into the caller's own map, which is changed in place.
        params.put("sid", com.galvovex.shengliribao.ReaderApplication.getInstace().getString(R.string.post_sid));
        RequestManager.getInstance().postParams("https://portal.example/api/submitComment", params,
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        boolean success = false;
                        String msg = null;
                        try {
                            // Text that is not a JSON object, or fields of the wrong type, throw
                            // here and leave success false with no msg.
                            JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                            // A missing or false "success" is a failure. msg is whatever text the
                            // server sent, or null.
                            success = json.has("success") && json.get("success").getAsBoolean();
                            msg = json.has("msg") ? json.get("msg").getAsString() : null;
                        } catch (RuntimeException e) {
                            // not JSON: a failure
                        }
                        if (target != null) {
                            target.onCommentCommitted(success, msg);
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        if (target != null) {
                            // A failed request reports no message.
                            target.onCommentCommitted(false, null);
                        }
                    }
                });
    }

    @Override
    public void detachView() {
        view = null;
    }
}
