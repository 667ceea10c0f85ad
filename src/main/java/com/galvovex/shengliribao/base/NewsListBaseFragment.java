package com.galvovex.shengliribao.base;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.widget.FooterView;
import com.galvovex.shengliribao.widget.ListViewOfNews;

/**
 * A fragment built around a pull-to-refresh list. {@link #setupRefresh} ties the list's bottom
 * event, and its pull where {@link #usePullRefresh} says so, to an {@link OnRefreshListener};
 * {@link #initRefreshListView} ties both whatever that hook answers. By default the listener's
 * onRefresh/onLoadMore run the fragment's
 * {@link #refreshData}/{@link #loadMore}. The footer shows "loading more" while more pages remain
 * (setLoadingState) or a text such as "no data" (setFootState).
 */
public class NewsListBaseFragment extends BaseFragment {
    public String logTag;
    /** Whether the fragment is shown now. */
    public boolean isVisibleToUser;
    /** A pull-to-refresh is running. */
    public boolean isRefreshing;
    /** The last list event was a pull-to-refresh (false after a page load from the bottom). */
    public boolean isRefresh;
    /** The last page said more pages remain. */
    public boolean hasMoreData;
    /** Whether lists may show cached pages first. */
    public boolean cacheEnabled = true;
    /** The app's key-value cache (the same store as {@link #cache}). */
    public CacheManager dataCache;

    private ListViewOfNews listView;
    private FooterView loadingFooter;
    private TextView textFooter;
    private boolean loadingShown;
    private boolean textShown;

    /** What the list asks its fragment for. */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        // These are set before super.onCreate because it calls readArguments and parseArguments,
        // which may use them.
        logTag = getClass().getSimpleName();
        dataCache = CacheManager.getInstance(getContext());
        super.onCreate(savedInstanceState);
    }

    /** Wires the list's load-at-bottom, and its pull-to-refresh where usePullRefresh says so. */
    public void setupRefresh(ListViewOfNews listView, OnRefreshListener listener) {
        wireList(listView, listener, usePullRefresh());
    }

    /** The fragment asks for the list's pull-to-refresh itself, besides load-at-bottom. */
    public void initRefreshListView(ListViewOfNews listView, OnRefreshListener listener) {
        wireList(listView, listener, true);
    }

    private void wireList(ListViewOfNews listView, final OnRefreshListener listener, boolean pullRefresh) {
        this.listView = listView;
        // A new list starts with no footers, and they are made again on first use.
        loadingFooter = null;
        textFooter = null;
        loadingShown = false;
        textShown = false;
        listView.setHeaderDividersEnabled(useHeader());
        if (pullRefresh) {
            listView.setOnRefreshListener(new ListViewOfNews.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    isRefresh = true;
                    // Nothing in this class sets this back to false.
                    isRefreshing = true;
                    listener.onRefresh();
                }
            });
        }
        listView.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
            @Override
            public void onGetBottom() {
                // Bottom events are ignored unless the last page set hasMoreData. The page loader
                // must therefore keep that flag current, or paging stops.
                if (hasMoreData) {
                    isRefresh = false;
                    listener.onLoadMore();
                }
            }
        });
    }

    /** Pull-to-refresh: by default reloads through refreshData. */
    @Override
    public void onRefresh() {
        refreshData();
    }

    /** The list reached its bottom while more pages remain: by default loadMore. */
    public void onLoadMore() {
        loadMore();
    }

    protected void refreshData() {
    }

    protected void loadMore() {
    }

    /** A list fragment refreshes when pulled, not each time it is shown again. */
    @Override
    protected void onUserVisible() {
    }

    @Override
    void visibilityChanged(boolean visible) {
        // The flag follows the same shown state that drives the visibility hooks.
        isVisibleToUser = visible;
    }

    /** Shows the "loading more" footer while more pages remain, and takes it away otherwise. */
    public void setLoadingState(boolean hasMore) {
        if (listView == null) {
            return;
        }
        if (loadingFooter == null) {
            loadingFooter = new FooterView(getContext());
            loadingFooter.setTextView(getString(R.string.base_ui_loading_more));
            loadingFooter.setGravity(Gravity.CENTER);
        }
        // The returned flag is what showFooter left on the list.
        loadingShown = showFooter(loadingFooter, hasMore, loadingShown);
    }

    /**
     * The footer's state: 0 none, 1 "loading more", 2 the given text (e.g. "no data") in a row
     * of the given height in dp.
     */
    public void setFootState(int state, String text, int heightDp) {
        if (listView == null) {
            return;
        }
        if (textFooter == null) {
            textFooter = new TextView(getContext());
            textFooter.setGravity(Gravity.CENTER);
        }
        textFooter.setText(text);
        // The height is set on every call, so a new heightDp applies. For example, 48 dp on a
        // screen with density 2.0 gives a 96 px row.
        textFooter.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, getResources().getDisplayMetrics())));
        // The loading footer is shown only for state 1 and the text footer only for state 2. State
        // 0, or any other value, takes both off.
        setLoadingState(state == 1);
        textShown = showFooter(textFooter, state == 2, textShown);
    }

    /** Adds or removes the footer; returns whether it is on the list now. */
    private boolean showFooter(View footer, boolean show, boolean added) {
        // An add or remove happens only on a change. If show matches added, nothing is touched.
        if (show && !added) {
            listView.addFooterView(footer, null, false);
        } else if (!show && added) {
            listView.removeFooterView(footer);
        }
        return show;
    }

    /** The signed-in account (the same as getAccountInfo); null when signed out. */
    public Account getUserInfo() {
        return getAccountInfo();
    }

    /** Whether the list's header row has a divider below it. */
    protected boolean useHeader() {
        return true;
    }

    /** Whether {@link #setupRefresh} makes pulling the list down refresh it. */
    protected boolean usePullRefresh() {
        return true;
    }
}
