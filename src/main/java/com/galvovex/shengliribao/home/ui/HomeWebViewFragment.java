/*
 * Reads the column's address from its arguments, builds a web view in code inside the layout's
 * container, and loads the address when initData runs. loadPage is the one path for showing a
 * page: subclasses call it with an address they get later, and a tap on the error view calls it
 * with the last stored address. When loading fails the web view client shows the error view. When
 * a page finishes it hides the progress bar and calls the onPageShown hook. onDestroyView destroys
 * the web view and clears the field.
 */
package com.galvovex.shengliribao.home.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseFragment;
import com.galvovex.shengliribao.common.ActivityWebChromeClient;
import com.galvovex.shengliribao.common.AppWebViewClient;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.widget.PageWebView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * A web-link column as a home tab: the column's page (argument "url") in a web view with a
 * progress bar; a page that fails shows the error view, and a tap on it loads again. Back in the
 * home screen first steps back through the page's history ({@link #getWebView()}).
 */
public class HomeWebViewFragment extends BaseFragment {
    protected String url;
    protected int columnId;
    protected String columnName;
    private PageWebView webView;
    private ProgressBar progressBar;
    private View errorView;

    @Override
    protected void readArguments(Bundle arguments) {
        if (arguments != null) {
            // A missing key leaves url and columnName null and columnId 0.
            url = arguments.getString("url");
            columnId = arguments.getInt("thisAttID");
            columnName = arguments.getString("theParentColumnName");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_web;
    }

    @Override
    protected void initView() {
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb_home_web);
        errorView = rootView.findViewById(R.id.tv_home_web_error);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(url);
            }
        });
        // The web view is made here rather than in the layout and is added to the container at the
        // end of initView; JavaScript and DOM storage are on before any page loads.
        webView = new PageWebView(getActivity());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new AppWebViewClient(getActivity()) {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String finishedUrl) {
                progressBar.setVisibility(View.GONE);
                onPageShown();
            }
        });
        webView.setWebChromeClient(new ActivityWebChromeClient(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and shown below it, so it comes back whenever a new
                // page starts loading.
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        ((ViewGroup) rootView.findViewById(R.id.fl_home_web_container)).addView(webView);
    }

    @Override
    protected void initData() {
        loadPage(url);
    }

    /** Shows the page at address; none leaves the error view up. */
    protected void loadPage(String address) {
        // The address is stored before the null check, so a call made before initView or after
        // onDestroyView still sets what initData and the error view's tap will load.
        url = address;
        if (webView == null) {
            return;
        }
        if (StringUtils.isEmpty(address)) {
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            return;
        }
        errorView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(address);
    }

    /** A page finished loading. */
    protected void onPageShown() {
    }

    public PageWebView getWebView() {
        return webView;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
