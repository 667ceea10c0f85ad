/*
 * Shows a WeChat campaign page from a WxListEntity argument and runs two handshakes between the
 * page and the app. For login, a checkuserlogin URL either posts the account to the page at once
 * or opens NewLoginActivity and leaves loginPending set for onResume. For message subscription,
 * requestSubscribeMessage sends a SubscribeMessage request through the WeChat SDK and sets
 * subscribePending. The result arrives as a sticky EventBus WxSubscribeEvent, and
 * postSubscribeParams forwards it through HomePresenter. sendWxSubMsgResult then reports code 1 or
 * 0 to the page. Returning without an event reports code 2.
 */
package com.galvovex.shengliribao.home.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.base.WebViewBaseActivity;
import com.galvovex.shengliribao.common.ActivityWebChromeClient;
import com.galvovex.shengliribao.common.AppConfig;
import com.galvovex.shengliribao.common.AppWebViewClient;
import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.home.model.HomeWxResponse;
import com.galvovex.shengliribao.home.presenter.HomePresenter;
import com.galvovex.shengliribao.home.presenter.SignUtil;
import com.galvovex.shengliribao.home.view.WxSubMsgCallback;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.util.ColumnListParser;
import com.galvovex.shengliribao.util.DensityUtil2;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;
import com.igexin.sdk.PushManager;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.URLEncoder;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeWxHuodongActivity extends WebViewBaseActivity implements WxSubMsgCallback {
    @Override
    protected void loadArguments(Bundle argument) {
        // May be null; initData and getTitleText check for that before use.
        wxActivity = (HomeWxResponse.WxListEntity) argument.getSerializable("wx_activity_key");
    }

    private HomeWxResponse.WxListEntity wxActivity;//微信活动
    @Bind(R.id.img_left_navagation_back)
    ImageView imgLeftNavagationBack;
    @Bind(R.id.content_init_progressbar)
    AVLoadingIndicatorView contentInitProgressbar;
    @Bind(R.id.layout_error)
    LinearLayout layoutError;
    @Bind(R.id.fl_web_view)
    FrameLayout flWebView;
    private boolean pageReady = false;
    private boolean loadFailed = false;
    private Account account;
    /**
     * Set by every checkuserlogin request; onResume and postUserInfoToWeb's runnable clear it.
     */
    private boolean loginPending = false;
    /**
     * Set just before the SubscribeMessage request is sent. It is cleared when the subscribe event
     * arrives or when onResume reports code 2.
     */
    private boolean subscribePending = false;//标记是否从微信授权页面返回--订阅消息
    private IWXAPI wxApi;

    //微信参数
    private HomePresenter presenter;
    /**
     * Copied from the latest WxSubscribeEvent in getWxSubmsg and read by postSubscribeParams.
     */
    private String openId, templateId;
    private String sign;
    private String scene;

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_huodong;
    }

    @OnClick({R.id.img_left_navagation_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_navagation_back:
                onBackPressed();
                break;
        }
    }

    private void initWxApi() {
        // The same wxAppID resource goes to the factory and to registerApp. wxApi is only set
        // here, so initData must have run before requestSubscribeMessage uses it.
        wxApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wxAppID), true);
        wxApi.registerApp(getResources().getString(R.string.wxAppID));
    }


    @Override
    protected void initViews() {
        super.initViews();
        setSwipeBackEnable(false);
        flWebView.addView(webView);
        presenter = new HomePresenter(this, this);
        // Pairs with unregister in onDestroy. Because getWxSubmsg is sticky, an event posted
        // earlier is delivered as soon as this registers.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // The clients are installed before the load, so even the first navigation passes through
        // WxPageWebViewClient.
        initWxApi();
        webView.setWebViewClient(new WxPageWebViewClient());
        webView.setWebChromeClient(new WxProgressChromeClient());
        LogUtil.debug(TAG, TAG + ",WxMsgUrl:" + ColumnListParser.toJson(wxActivity));
        // Without an entity or a message URL nothing is loaded and the page stays blank.
        if (wxActivity != null && !StringUtils.isEmpty(wxActivity.getWxMsgUrl())) {
            String url = wxActivity.getWxMsgUrl();
            account = getAccountInfo();
            // Example: for uid 42 the URL gains "&uid=42", then "&deviceid=" plus the push client
            // id. A logged-out user gets "&uid=0". Joining with "&" expects wxMsgUrl to already
            // carry a query string.
            if (account != null) {
                url += "&uid=" + account.getUid();
            } else {
                url += "&uid=0";
            }
            url += "&deviceid=" + PushManager.getInstance().getClientid(this);

            webView.getSettings().setAppCacheEnabled(false);
            webView.loadUrl(url);
        }

    }

    private class WxPageWebViewClient extends AppWebViewClient {
        private WxPageWebViewClient() {
            super(ReaderApplication.getInstace().getApplicationContext());
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            LogUtil.debug(TAG, TAG + ",url:" + url);
            // App schemes open another app (a missing app is ignored) and then fall through. http
            // and https URLs load in this WebView and return early. Other URLs containing
            // checkuserlogin, in any case, start the login handshake. Returning true throughout
            // keeps the WebView from navigating by itself.
            if (!StringUtils.isEmpty(url) && DensityUtil2.isAppScheme(DensityUtil2.getScheme(url))) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app for it
                }
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                webView.loadUrl(url);
                return true;
            }

            if (url.startsWith("http://") || url.startsWith("https://")) {
            } else if (url.toLowerCase().contains("checkuserlogin")) {//检测用户登录
                // Both branches set loginPending. Logged out, the login screen opens with a toast
                // and onResume posts after it closes. Logged in, the post happens now and its
                // runnable clears the flag.
                if (getAccountInfo() == null) {
                    loginPending = true;
                    Intent intent = new Intent();
                    intent.setClass(HomeWxHuodongActivity.this, NewLoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isdetail", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.please_login));
                } else {
                    loginPending = true;
                    postUserInfoToWeb();
                }
            } else if (url.toLowerCase().contains("")) {
                requestSubscribeMessage();
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Every error shows the error layout; only the three listed codes also keep pageReady
            // false.
            showError(true);
            // 连接失败、连接超时或域名解析失败
            if (errorCode == -6 || errorCode == -8 || errorCode == -2) {
                loadFailed = true;
            }
            LogUtil.error("onReceivedError1 ", errorCode + " : " + failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only a connection, timeout or host-lookup error before the first finish keeps
            // pageReady false. Once it is set, nothing here resets it, so each later finish shows
            // the web container.
            if (!pageReady && !loadFailed) {
                pageReady = true;
            }

            //页面加载完成,并且先前没有出现错误
            if (pageReady) {
                showError(false);
            } else {
                showError(true);
            }
            if (webView.canGoBack()) {
            }
        }
    }

    @Override
    protected String getTitleText() {
        // Falls back to an empty string when there is no entity or no page title.
        if (wxActivity != null && !StringUtils.isEmpty(wxActivity.getWxMsgPageTitle())) {
            return wxActivity.getWxMsgPageTitle();
        } else {
            return "";
        }

    }


    private class WxProgressChromeClient extends ActivityWebChromeClient {
        private WxProgressChromeClient() {
            super(HomeWxHuodongActivity.this);
        }

        @Override
        public void onProgressChanged(WebView vw, int newProgress) {
            // The spinner hides only at 100 percent and reappears for any lower progress.
            if (newProgress == 100) {
                contentInitProgressbar.setVisibility(View.GONE);
            } else {
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishes a login handshake; if the user is still logged out, postUserInfoToWeb does
        // nothing and the flag is just cleared.
        if (loginPending) {
            postUserInfoToWeb();
            loginPending = false;
        }
        // Not null-checked: onDestroy destroys webView but keeps the reference.
        webView.onResume();

        // While AppConfig reports a permission request in progress, the check waits for a later
        // resume. Otherwise a subscription still pending means no WxSubscribeEvent came back, and
        // the page is told code 2.
        if (!AppConfig.getInstance().isRequestingPermission) {
            if (subscribePending) {
                notifyWxResult(2);
                subscribePending = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so no later event reaches this destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        if (flWebView != null) {
            flWebView.removeAllViews();
            flWebView.destroyDrawingCache();
        }
        webView.destroyDrawingCache();
        // Cache and history are cleared before destroy; unlike the other web screen, webView keeps
        // its reference afterwards.
        webView.clearCache(true);
        webView.clearHistory();
        webView.removeAllViews();
        webView.destroy();
        System.gc();
    }


    /**
     * 微信授权给予权限
     */
    private void requestSubscribeMessage() {
        // Set before the request, so even if sendReq fails or throws, the next onResume reports
        // code 2 to the page.
        subscribePending = true;
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        try {
            // Math.random is below 1, so the local scene runs from 0 to 9999. The String field of
            // the same name is filled from the event instead.
            int scene = (int) (Math.random() * 10000);
            req.scene = scene;  // 自定义场景值
            req.templateID = getResources().getString(R.string.wxAppTemplateID);  // 订阅消息的模板ID
            // A random 5-character string, URL-encoded as UTF-8, travels as reserved. Any
            // exception here, including the encoder's checked one, is swallowed.
            String md5 = StringUtils.randomString(5);
            String encodedMd5 = URLEncoder.encode(md5, "UTF-8");
            req.reserved = encodedMd5;  // 自定义附加信息

            // 发送请求，将订阅消息的请求发送给微信客户端
            boolean result = wxApi.sendReq(req);
            LogUtil.debug(TAG, TAG + ",pullWXAuth-result:" + result);
        } catch (Exception e) {
        }
    }

    /**
     * Removing the sticky event afterwards stops the same result from being handled again by a
     * later registration. Clearing subscribePending keeps onResume from also reporting code 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getWxSubmsg(EventMessages.WxSubscribeEvent event) {
        if (event != null) {
            subscribePending = false;
            openId = event.openId;
            templateId = event.templateId;
            sign = event.sign;
            scene = event.scene;
            postSubscribeParams();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    private void postSubscribeParams() {
        HashMap<String, String> postMap = new HashMap<>();
        // uid stays an empty string for a logged-out user, and it is still sent and included in
        // the signature.
        String uid = "";
        Account account = getAccountInfo();
        if (null != account) {
            uid = String.valueOf(account.getUid());
        }
        try {
            postMap.put("", getResources().getString(R.string.post_sid));
            postMap.put("uid", uid);
            postMap.put("", String.valueOf(wxActivity.getWxMsgID()));
            postMap.put("openid", openId);
            postMap.put("template_id", templateId);
            postMap.put("scene", scene);
            postMap.put("wx_appid", getResources().getString(R.string.wxAppID));
            postMap.put("wx_appsecret", getResources().getString(R.string.wxAppSecret));
            //deviceid
            if (!StringUtils.isEmpty(PushManager.getInstance().getClientid(this))) {
                postMap.put("deviceid", PushManager.getInstance().getClientid(this));
            }
            // The signature comes from a hash of the sid resource, uid and WeChat message id,
            // concatenated in that order.
            String sign = SignUtil.sign("", DensityUtil2.hash(getResources().getString(R.string.post_sid) + uid + String.valueOf(wxActivity.getWxMsgID())));
            postMap.put("sign", sign);

        } catch (Exception e) {
            // A failure is only logged; the presenter still receives whatever entries were added
            // before it.
            LogUtil.debug(TAG, TAG + e.getMessage());
        }
        // The presenter was built with this activity as its WxSubMsgCallback, whose
        // sendWxSubMsgResult handles the reply.
        presenter.sendWxSubMsg(postMap);
    }

    @Override
    public void sendWxSubMsgResult(String msg) {
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(msg);
            LogUtil.debug(TAG, TAG + ",onSuccess-result:" + jsonObject.toString());

            // A "success" of true reports code 1. Anything else shows the server's msg and reports
            // 0. A reply that is not JSON is swallowed, and the page hears nothing.
            if (jsonObject.optBoolean("success")) {
                ToastUtil.show(mContext, "");
                notifyWxResult(1);
            } else {
                String errMsg = jsonObject.optString("msg");
                ToastUtil.show(mContext, errMsg);
                notifyWxResult(0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * After each call exactly one of the error layout and the web container is visible.
     */
    public void showError(boolean isShow) {
        if (isShow) {
            layoutError.setVisibility(View.VISIBLE);
            flWebView.setVisibility(View.GONE);
        } else {
            layoutError.setVisibility(View.GONE);
            flWebView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发送用户信息到H5页面
     */
    private void postUserInfoToWeb() {
        // The account is read at call time; without one nothing runs and loginPending is left for
        // the caller to clear.
        final Account account = getAccountInfo();
        if (account != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginPending = false;
                    // only the activity's own page, or one on its host, gets the account
                    if (!DensityUtil2.isSameHost(wxActivity.getWxMsgUrl(), webView.getUrl())) {
                        return;
                    }
                    // The stored password, or "0" when none is saved, goes with the account into
                    // Account.getPostUserInfo, and the resulting string is loaded into the
                    // WebView.
                    SharedPreferences sp = getSharedPreferences("user_info",
                            Context.MODE_PRIVATE);
                    String password = sp.getString("password", "0");
                    //调用H5方法，发送userinfo相关数据
                    String url = "" + Account.getPostUserInfo(account,
                            password) + "')";
                    LogUtil.debug(TAG, TAG + ",postUserInfo");
                    webView.loadUrl(url);
                }
            });
        }
    }

    private void notifyWxResult(int code) {
        // Results reach the page only for a logged-in user; otherwise the code is dropped. The
        // runnable also clears loginPending.
        if (getAccountInfo() != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loginPending = false;
                    //调用H5方法，通知订阅结果
                    String url = code + "')";
                    LogUtil.debug(TAG, TAG + ",wxNotifyH5:" + url);
                    webView.loadUrl(url);
                }
            });
        }
    }
}
