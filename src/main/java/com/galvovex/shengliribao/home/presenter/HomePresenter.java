package com.galvovex.shengliribao.home.presenter;

import android.content.Context;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.home.model.HomeWxResponse;
import com.galvovex.shengliribao.home.view.HomeWxView;
import com.galvovex.shengliribao.home.view.WxSubMsgCallback;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;

import java.util.HashMap;

/**
 * The home screen's WeChat parts: loads the WeChat activities (for the home entry) and sends a
 * WeChat subscribe-message result to the server (for the activity page).
 */
public class HomePresenter implements BasePresenter {
    private static final String API = "https://h5.newsapp.example/api/";
    private final Context context;
    private HomeWxView wxView;
    private WxSubMsgCallback subMsgCallback;

    /**
     * For the home entry: only loadWxActivity answers reach a view here, and sendWxSubMsg answers
     * are dropped because subMsgCallback stays null.
     */
    public HomePresenter(Context context, HomeWxView wxView) {
        this.context = context;
        this.wxView = wxView;
    }

    /**
     * For the activity page: only sendWxSubMsg answers are delivered, and loadWxActivity answers
     * are dropped because wxView stays null.
     */
    public HomePresenter(Context context, WxSubMsgCallback subMsgCallback) {
        this.context = context;
        this.subMsgCallback = subMsgCallback;
    }

    /** The view gets the parsed answer, or a failed one (success false) when the request fails. */
    public void loadWxActivity() {
        String url = API + "getWxActivity?sid=" + context.getString(R.string.post_sid);
        RequestManager.getInstance().getRequest(url, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // When objectFromData gives null, the view gets an empty response, the same as on
                // a failed request.
                HomeWxResponse response = HomeWxResponse.objectFromData((String) result);
                if (wxView != null) {
                    wxView.getWxActivityData(response != null ? response : new HomeWxResponse());
                }
            }

            @Override
            public void onFail(Object result) {
                if (wxView != null) {
                    wxView.getWxActivityData(new HomeWxResponse());
                }
            }
        });
    }

    /** Posts the params as given; the callback gets the server's JSON, or "" when it failed. */
    public void sendWxSubMsg(HashMap<String, String> params) {
        RequestManager.getInstance().postParams(API + "wxSubMsg", params, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (subMsgCallback != null) {
                    subMsgCallback.sendWxSubMsgResult((String) result);
                }
            }

            @Override
            public void onFail(Object result) {
                if (subMsgCallback != null) {
                    // A failed request is passed on as an empty string, so the callback cannot
                    // tell it from an empty answer.
                    subMsgCallback.sendWxSubMsgResult("");
                }
            }
        });
    }

    @Override
    public void detachView() {
        // Both are cleared, so a request still running after the screen closes reaches nothing.
        wxView = null;
        subMsgCallback = null;
    }
}
