/*
 * Shows a web page inside the app, in a WebView that is built in code and placed into the layout's
 * container. Progress, errors and the page title are wired to the title bar views. initData loads
 * the "url" extra through loadPage. loadPage is the single way to show a page: initData, the retry
 * tap on the error view, and loadArticlePage all go through it. loadArticlePage first asks the
 * server for the article's page address. Back walks the page history before closing, and onDestroy
 * destroys the WebView and clears the field so late callbacks can tell it is gone.
 */
package com.galvovex.shengliribao.newsdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.app.ShareHelper;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.common.ActivityWebChromeClient;
import com.galvovex.shengliribao.common.AppWebViewClient;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.util.StringUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * A web page (extra "url") in the app, under its title ("title"); with "shareUrl" the title bar
 * shares that address. A page that fails to load is retried by a tap on the error view.
 */
public class LinkWebViewActivity extends BaseActivity implements View.OnClickListener {
    protected WebView webView;
    protected String url;
    protected String title;
    protected String shareUrl;
    private ProgressBar progressBar;
    private View errorView;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // With no extras all three stay null: the page load then shows the error view, and the
        // share button is hidden.
        if (extras != null) {
            url = extras.getString("url");
            title = extras.getString("title");
            shareUrl = extras.getString("shareUrl");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_link_web;
    }

    @Override
    protected boolean isTitleVisible() {
        return false;
    }

    @Override
    protected void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.link_web_progress);
        errorView = findViewById(R.id.link_web_error);
        ((TextView) findViewById(R.id.link_web_title)).setText(title);
        findViewById(R.id.link_web_share).setVisibility(StringUtils.isEmpty(shareUrl) ? View.GONE : View.VISIBLE);
        for (int id : new int[]{R.id.link_web_back, R.id.link_web_share, R.id.link_web_error}) {
            findViewById(id).setOnClickListener(this);
        }
        // Created here, not taken from the layout. It only becomes visible once it is added to the
        // container at the end of this method.
        webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new AppWebViewClient(this) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Any load error shows the error view. It stays up until the next loadPage hides
                // it, even if the page later finishes.
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String finishedUrl) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new ActivityWebChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides only at 100. For example, 60 shows it at 60 percent, and 100 hides
                // it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page's own title is used only when no "title" extra or article title was
                // set.
                if (StringUtils.isEmpty(title)) {
                    ((TextView) findViewById(R.id.link_web_title)).setText(pageTitle);
                }
            }
        });
        ((android.view.ViewGroup) findViewById(R.id.link_web_container)).addView(webView);
    }

    @Override
    protected void initData() {
        loadPage(url);
    }

    /** Shows the page at address; none leaves the error view up. */
    protected void loadPage(String address) {
        // Stored first, so the retry tap (initData then loadPage(url)) reloads the last address
        // asked for, including one that came from the server.
        url = address;
        // Both null and empty count as no address: the error view shows and the spinner stops.
        if (StringUtils.isEmpty(address)) {
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(address);
    }

    /** Shows the page at the address ("contentUrl") the server gives for article newsId; the title falls back to the article's. */
    protected void loadArticlePage(int newsId) {
        // The query is the sid string resource followed by the article id. For example, newsId 42
        // ends the address with "&aid=42".
        String articleUrl = "https://h5.newsapp.example/api/getArticle?" + getString(R.string.sid) + "&aid=" + newsId;
        RequestManager.getInstance().getRequest(articleUrl, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                String address = null;
                try {
                    // A non-string result, text that is not JSON, a JSON value that is not an
                    // object, or a non-string contentUrl each throws a RuntimeException. The
                    // address then stays null.
                    JsonObject article = JsonParser.parseString((String) result).getAsJsonObject();
                    address = article.has("contentUrl") ? article.get("contentUrl").getAsString() : null;
                    // The article title is stored in the title field as well, so a later share
                    // uses it too.
                    if (StringUtils.isEmpty(title) && article.has("title")) {
                        title = article.get("title").getAsString();
                        ((TextView) findViewById(R.id.link_web_title)).setText(title);
                    }
                } catch (RuntimeException e) {
                    // not an article: the error view stays
                }
                // The answer can arrive after the screen is closing or destroyed. onDestroy nulls
                // webView, which this check catches.
                if (!isFinishing() && webView != null) {
                    loadPage(address);
                }
            }

            @Override
            public void onFail(Object result) {
                if (!isFinishing()) {
                    // A failed request goes through the empty-address path, which shows the error
                    // view.
                    loadPage(null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.link_web_back) {
            finish();
        } else if (id == R.id.link_web_share) {
            // Shares the current title, including one taken from the article, together with the
            // shareUrl extra.
            ShareHelper.getInstance(this).showShare("", title, "", "", shareUrl, webView);
        } else if (id == R.id.link_web_error) {
            // Retries by loading the stored url again.
            initData();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Destroyed before super.onDestroy, and nulled so pending article callbacks skip
            // loading.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
