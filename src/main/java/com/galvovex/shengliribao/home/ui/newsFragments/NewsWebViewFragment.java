/*
 * Hosts a column's H5 page in an embedded Tencent X5 WebView, loading the url passed in the
 * arguments and tying a progress bar to page loading. The page client routes each link: some urls
 * go to an external viewer, a "checkuserlogin" url starts a login handshake, and certain
 * hit-tested links open a separate web activity. The handshake state lives in the pendingLogin
 * flag, shared by the page client, onResume and postUserInfoToWeb. Through it, account data
 * reaches the page's postUserInfo script either at once or after the user comes back from the
 * login screen.
 */
package com.galvovex.shengliribao.home.ui.newsFragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.base.WebViewBaseFragment;
import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.common.ActivityWebChromeClient;
import com.galvovex.shengliribao.common.AppWebViewClient;
import com.galvovex.shengliribao.home.ui.service.HomeServiceWebViewActivity;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.util.DensityUtil2;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.tencent.smtt.sdk.WebView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NewsWebViewFragment extends WebViewBaseFragment {

    @Bind(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    @Bind(R.id.fl_news_webview)
    FrameLayout flNewsWebview;

    //栏目
    private Column column = null;
    //栏目名称
    private String title = "";
    //h5页面初始url
    private String url;
    protected int parentColumnId = 0;
    /**
     * Set when the page asks for login, and cleared either by onResume after posting or by the
     * posting runnable, so a later resume does not post again.
     */
    private boolean pendingLogin = false; //是否需要发送登录信息

    @Override
    protected void readArguments(Bundle bundle) {
        column = (Column) bundle.getSerializable("column");
        parentColumnId = bundle.containsKey("theParentColumnID") ? bundle.getInt("theParentColumnID") : 0;
        url = bundle.getString("URL");
        // The title comes from the column, so the "column" argument must be present in the bundle.
        title = column.getColumnName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_webview_fragment;
    }

    @Override
    public void showLoading() {
        proNewslist.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initToolbar() {

    }

    @Override
    protected void initWebView() {
        super.initWebView();
        LogUtil.log(TAG, TAG + ",m_url:" + url);
        // Both clients are installed before loadUrl, so the first page's start and progress events
        // reach them.
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        flNewsWebview.addView(webView);
        webView.loadUrl(url);
    }

    private class PageWebViewClient extends AppWebViewClient {

        private PageWebViewClient() {
            super(ReaderApplication.getInstace().getApplicationContext());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only shows the bar; onPageFinished is empty, so hiding depends on
            // ProgressChromeClient seeing progress 100.
            proNewslist.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String s) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The result from the parent is ignored; this method's own return value decides
            // whether the WebView loads the url.
            super.shouldOverrideUrlLoading(view, url);
            // Urls whose suffix DensityUtil2 marks for external opening go to the system through
            // ACTION_VIEW, then fall through to the final return true, so the WebView does not
            // load them too.
            if (!StringUtils.isEmpty(url) && DensityUtil2.isOpenExternally(DensityUtil2.getUrlSuffix(url))) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } else if (url.toLowerCase().startsWith("checkuserlogin")) { //检测用户登录
                pendingLogin = true;
                // With no account, the login screen opens with "isdetail" set and pendingLogin
                // stays true, so onResume posts the user info once the user returns.
                if (getAccountInfo() == null) {
                    Intent intent = new Intent();
                    intent.setClass(context, NewLoginActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putBoolean("isdetail", true);
                    intent.putExtras(bundle2);
                    startActivity(intent);
                } else {
                    postUserInfoToWeb();
                }
            } else if (StringUtils.isValidUrl(url)) {
                WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                if (hitTestResult != null) {
                    int hitType = hitTestResult.getType();
                    LogUtil.log(TAG, TAG + "-BaseFragment-hitType-" + hitType);
                    // For hit types 7 or 8, an http or https url opens in
                    // HomeServiceWebViewActivity. True is returned even for other schemes, so the
                    // WebView never loads these urls itself.
                    if (hitType == 7 || hitType == 8) {
                        if (!StringUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            intent.putExtras(bundle);
                            intent.setClass(activity, HomeServiceWebViewActivity.class);
                            activity.startActivity(intent);
                        }
                        return true;
                    } else if (hitType == 0) {
                        view.loadUrl(url);
                    }
                    return false;

                } else {
                    view.loadUrl(url);
                    return false;
                }

            } else {
                // Urls that fail the validity check are consumed and never loaded.
                return true;
            }
            return true;
        }
    }

    private class ProgressChromeClient extends ActivityWebChromeClient {

        private ProgressChromeClient() {
            super(NewsWebViewFragment.this);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            if (proNewslist != null) {
                // Progress 40 shows the bar and 100 hides it; the null check covers a view that is
                // no longer bound.
                if (i == 100) {
                    proNewslist.setVisibility(View.GONE);
                } else {
                    proNewslist.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // This is the path for the user coming back from the login screen; the flag is cleared
        // here so the next resume does not post again.
        if (pendingLogin) {
            postUserInfoToWeb();
            pendingLogin = false;
        }
        webView.onResume();
    }

    private void postUserInfoToWeb() {
        final Account account = getAccountInfo();
        if (account == null) {
            return;
        }
        // WebView calls must run on the UI thread, so the JavaScript injection is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pendingLogin = false;
                // Pages not on the initial url's host, as judged by isColumnPage, receive no user
                // info.
                if (!isColumnPage(webView.getUrl())) {
                    return;
                }
                SharedPreferences userInfo = context.getSharedPreferences("user_info", 0);
                // The stored password is read with "0" as the default when none is saved.
                String password = userInfo.getString("password", "0");
                webView.loadUrl("javascript: postUserInfo('" + Account.getPostUserInfo(account, password) + "')");
            }
        });
    }

    private boolean isColumnPage(String pageUrl) {
        // Compares the fragment's initial url with the given page url through
        // DensityUtil2.isSameHost.
        return DensityUtil2.isSameHost(url, pageUrl);
    }
}
