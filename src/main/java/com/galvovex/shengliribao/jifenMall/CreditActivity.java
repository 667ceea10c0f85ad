package com.galvovex.shengliribao.jifenMall;

import android.webkit.JavascriptInterface;

import com.galvovex.shengliribao.newsdetail.LinkWebViewActivity;
import com.tencent.smtt.sdk.WebView;

/**
 * The score mall's page (extra "url"). The page asks the app, through the script object "app",
 * to share, to log in (then come back to "redirect"), to copy a coupon code, or tells it that
 * the score changed; each request goes to {@link #creditsListener} with the page's web view.
 */
public class CreditActivity extends LinkWebViewActivity {
    /** Set by the screen that opens the mall, before it opens it. */
    public static CreditsListener creditsListener;

    /** What the app does for the mall's page. */
    public interface CreditsListener {
        void onShareClick(WebView webView, String shareTitle, String shareLogo, String shareUrl, String shareContent);

        void onLoginClick(WebView webView, String redirect);

        void onCopyCode(WebView webView, String desc);

        void onScoreChanged(WebView webView, String desc);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The page reaches the bridge as "app". Only methods marked @JavascriptInterface are
        // visible to it.
        webView.addJavascriptInterface(new PageBridge(), "app");
    }

    /** The page's calls; they arrive off the main thread and are handed over on it. */
    class PageBridge {
        @JavascriptInterface
        public void share(final String title, final String logo, final String url, final String content) {
            // The arguments are final so the main-thread runnable can read them after this call
            // returns.
            run(new Runnable() {
                @Override
                public void run() {
                    creditsListener.onShareClick(webView, title, logo, url, content);
                }
            });
        }

        @JavascriptInterface
        public void login(final String redirect) {
            run(new Runnable() {
                @Override
                public void run() {
                    creditsListener.onLoginClick(webView, redirect);
                }
            });
        }

        @JavascriptInterface
        public void copyCode(final String desc) {
            run(new Runnable() {
                @Override
                public void run() {
                    creditsListener.onCopyCode(webView, desc);
                }
            });
        }

        @JavascriptInterface
        public void scoreChanged(final String desc) {
            run(new Runnable() {
                @Override
                public void run() {
                    creditsListener.onScoreChanged(webView, desc);
                }
            });
        }

        /**
         * Posts the call to the main thread. There it is dropped if no listener is set or the web
         * view is gone; the check is made when it runs, not when the page calls.
         */
        private void run(final Runnable call) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null && webView != null) {
                        call.run();
                    }
                }
            });
        }
    }
}
