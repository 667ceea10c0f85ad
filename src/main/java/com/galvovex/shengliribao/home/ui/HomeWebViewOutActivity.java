/*
 * Shows the web page given by the "url" argument, with a spinner while it loads and an error
 * layout that swaps in for the web container. PageWebViewClient routes each navigation: app
 * schemes go to other apps, checkuserlogin requests start a login handshake, and http(s) links
 * load in place. ProgressChromeClient drives the spinner. The handshake spans calls:
 * pendingUserInfoPost survives the trip to NewLoginActivity, and onResume then pushes the account
 * to the page through postUserInfoToWeb. pageLoaded and loadFailed decide whether the page or the
 * error layout stays visible, and the retry tap resets both.
 */
package com.galvovex.shengliribao.home.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.base.WebViewBaseActivity;
import com.galvovex.shengliribao.common.ActivityWebChromeClient;
import com.galvovex.shengliribao.common.AppWebViewClient;
import com.galvovex.shengliribao.digital.util.ClickGuard;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.util.BitmapUtils;
import com.galvovex.shengliribao.util.DensityUtil2;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;

public class HomeWebViewOutActivity extends WebViewBaseActivity {
    @Override
    protected void loadArguments(Bundle argument) {
        // columnName is the toolbar title used when the page has no usable title; url is both the
        // page initData loads and the host the account may be sent to.
        columnName = argument.getString("columnName");
        url = argument.getString("url");
    }

    @Bind(R.id.img_right_submit)
    ImageView imgRightSubmit;
    @Bind(R.id.fl_home_webview_activity)
    FrameLayout flHomeWebviewActivity;
    @Bind(R.id.content_init_progressbar)
    AVLoadingIndicatorView contentInitProgressbar;
    @Bind(R.id.layout_error)
    LinearLayout layoutError;
    private String columnName;
    private String url;
    /**
     * Set by the first onPageFinished that follows no connection error; only the retry tap clears
     * it.
     */
    private boolean pageLoaded = false;
    /**
     * Set only for connection, timeout and host-lookup errors; it keeps pageLoaded false so
     * onPageFinished leaves the error layout up.
     */
    private boolean loadFailed = false;
    /**
     * True from a checkuserlogin request until the account has been offered to the page; it lets
     * onResume finish the handshake after the login screen closes.
     */
    private boolean pendingUserInfoPost = false;

    @Override
    protected boolean useDefaultStatusBar() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_webview_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setSwipeBackEnable(false);
        // Every page load goes to the network instead of the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        imgRightSubmit.setVisibility(View.VISIBLE);
        imgRightSubmit.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.icon_close), ColorStateList.valueOf(getResources().getColor(R.color.toolbar_icon_bg))));
        // App cache is turned off for pages whose URL lacks that substring; a null url leaves the
        // setting untouched.
        if (url != null && !url.contains("newaircloud")) {
            webView.getSettings().setAppCacheEnabled(false);
        }
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // The base class's webView is attached to the container here and detached in onDestroy
        // before it is destroyed.
        flHomeWebviewActivity.addView(webView);
    }

    private class PageWebViewClient extends AppWebViewClient {
        private PageWebViewClient() {
            super(ReaderApplication.getInstace().getApplicationContext());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            LogUtil.debug(TAG, TAG + "-shouldOverrideUrlLoading-url-" + url);

            // URLs are routed in this order. A scheme DensityUtil2 reports as an app scheme opens
            // another app. A checkuserlogin prefix, in any case, starts the login handshake. http
            // or https URLs reload in this WebView, and any other URL is dropped. Returning true
            // in every case means the WebView never navigates on its own.
            if (!StringUtils.isEmpty(url) && DensityUtil2.isAppScheme(DensityUtil2.getScheme(url))) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    // If no installed app handles the URI, the exception is swallowed and the tap
                    // does nothing.
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app for it
                }
            } else if (url.toLowerCase().startsWith("checkuserlogin")) {  //检测用户登录
                // Set before branching. With an account, postUserInfoToWeb's runnable clears it
                // again. Without one it stays set, so onResume posts once the login screen
                // returns.
                pendingUserInfoPost = true;
                Account account = getAccountInfo();
                if (account == null) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, NewLoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isdetail", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    postUserInfoToWeb();
                }
            } else if (!StringUtils.isEmpty(url)) {
                if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                    webView.loadUrl(url);
                }
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Every error shows the error layout at once; only the three listed codes also stop
            // onPageFinished from hiding it again.
            showError(true);
            // 连接失败、连接超时或域名解析失败
            if (errorCode == -6 || errorCode == -8 || errorCode == -2) {
                loadFailed = true;
            }
            LogUtil.error("onReceivedError1 ", errorCode + " : " + failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            //设置标题
            if (StringUtils.isEmpty(view.getTitle()) || StringUtils.isUrl(view.getTitle())) {
                setTitle(columnName);
            } else {
                setTitle(view.getTitle());
            }
            // Trace: a host-lookup error (-2) sets loadFailed, so pageLoaded stays false and the
            // error layout remains. Any other error code leaves loadFailed false, so this finish
            // sets pageLoaded and the web container comes back. Once pageLoaded is true, later
            // errors in the same attempt are hidden by the next finish.
            if (!pageLoaded && !loadFailed) {
                pageLoaded = true;
            }
            //页面加载完成,并且先前没有出现错误
            if (pageLoaded) {
                showError(false);
            }
            //页面加载失败
            else {
                showError(true);
            }
        }
    }

    @OnClick({R.id.img_right_submit, R.id.layout_error})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_right_submit:
                finish();
                break;
            case R.id.layout_error: {
                // Retry clears both flags before reloading, so the next onPageFinished judges the
                // new attempt alone. Taps that ClickGuard reports as fast repeats are ignored.
                if (!ClickGuard.isFastClick()) {
                    loadFailed = false;
                    pageLoaded = false;
                    initData();
                    showError(false);
                }
            }
            break;
        }
    }


    @Override
    protected void initData() {
        // Loads the argument URL unchanged; the retry in onClick also comes through here.
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Finishes a handshake begun in shouldOverrideUrlLoading. If the user came back still
        // logged out, postUserInfoToWeb does nothing and the flag is simply cleared.
        if (pendingUserInfoPost) {
            postUserInfoToWeb();
            pendingUserInfoPost = false;
        }
        // onDestroy sets webView to null, hence the check.
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * 发送用户信息到H5页面
     */
    private void postUserInfoToWeb() {
        // The account is read at call time, so a login just completed on NewLoginActivity is
        // picked up. Without an account nothing is posted and the pending flag is left as it was.
        final Account account = getAccountInfo();
        if (account != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pendingUserInfoPost = false;
                    // only the page this screen opened, or one on its host, gets the account
                    if (!DensityUtil2.isSameHost(url, webView.getUrl())) {
                        return;
                    }
                    // The stored password, or "0" when none is saved, goes with the account into
                    // Account.getPostUserInfo. The result is passed as a single-quoted argument to
                    // the page's postUserInfo function.
                    SharedPreferences sp = mContext.getSharedPreferences("user_info",
                            Context.MODE_PRIVATE);
                    String password = sp.getString("password", "0");

                    //调用H5方法，发送userinfo相关数据
                    webView.loadUrl("javascript: postUserInfo('" + Account.getPostUserInfo(account,
                            password) + "')");
                }
            });
        }
    }

    @Override
    protected String getTitleText() {
        // The title starts as a single space; onPageFinished replaces it with the page title or
        // columnName.
        return " ";
    }

    /**
     * After each call exactly one of the error layout and the web container is visible.
     */
    public void showError(boolean isShow) {
        if (isShow) {
            layoutError.setVisibility(View.VISIBLE);
            flHomeWebviewActivity.setVisibility(View.GONE);
        } else {
            layoutError.setVisibility(View.GONE);
            flHomeWebviewActivity.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean hasToolbar() {
        return true;
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {

    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its container before destroy, and the field is nulled so
        // onResume's guard skips it.
        super.onDestroy();
        if (flHomeWebviewActivity != null) {
            flHomeWebviewActivity.removeView(webView);
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    private class ProgressChromeClient extends ActivityWebChromeClient {
        private ProgressChromeClient() {
            super(HomeWebViewOutActivity.this);
        }

        @Override
        public void onProgressChanged(WebView vw, int newProgress) {
            // The spinner hides only at 100 percent; onPageStarted shows it again for each new
            // navigation.
            if (newProgress == 100) {
                contentInitProgressbar.setVisibility(View.GONE);
            } else {
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }
        }
    }
}
