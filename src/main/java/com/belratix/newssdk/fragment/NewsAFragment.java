/*
 * Shows the feed page of one list. The list key travels in the fragment's arguments, and
 * onCreateView uses it to get the feed URL, ad spot and detail page class from NewsSdk. It then
 * attaches a JsBridge and a progress bar to the web view and loads the feed.
 */
package com.belratix.newssdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.belratix.newssdk.NewsSdk;
import com.belratix.newssdk.progress.ProgressAnimator;
import com.belratix.newssdk.web.JsBridge;
import com.galvovex.shengliribao.R;

/**
 * The feed page of one list: a web view on the list's feed, with the list bridge and a progress
 * bar while it loads.
 */
public class NewsAFragment extends Fragment {
    private static final String ARG_LIST_KEY = "listKey";

    /**
     * onCreateView reads the key back from the arguments, so the fragment should be created
     * through this method.
     */
    public static NewsAFragment newInstance(String listKey) {
        NewsAFragment f = new NewsAFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LIST_KEY, listKey);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.newssdk_fragment_list, container, false);
        WebView webView = (WebView) root.findViewById(R.id.newssdk_web);
        final ProgressAnimator progress = new ProgressAnimator((ProgressBar) root.findViewById(R.id.newssdk_progress));
        String listKey = getArguments().getString(ARG_LIST_KEY);
        // Before NewsSdk.init, the access key in this URL is empty.
        String url = NewsSdk.getListUrl(listKey);
        // The bridge gets the activity and its "apprtdata" preferences, so it is set up while the
        // fragment is attached and before the page loads.
        new JsBridge(url, getActivity(), webView, "", NewsSdk.getDetailClass(listKey), NewsSdk.getAdSpot(listKey),
                getActivity().getSharedPreferences("apprtdata", Context.MODE_PRIVATE));
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Load progress from 0 to 100 is forwarded to the animator, which was shown just
                // before the load started.
                progress.setProgress(newProgress);
            }
        });
        progress.show();
        webView.loadUrl(url);
        return root;
    }
}
