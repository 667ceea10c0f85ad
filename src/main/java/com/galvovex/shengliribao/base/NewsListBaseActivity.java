package com.galvovex.shengliribao.base;

import android.view.Gravity;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.widget.FooterView;
import com.galvovex.shengliribao.widget.ListViewOfNews;

/**
 * A screen built around a pull-to-refresh list: {@link #setListView} ties the list's pull and
 * bottom events to the screen's {@link ListRefreshListener} and keeps the paging flags, and the
 * addFootView methods show the "loading more" footer while more pages remain.
 */
public class NewsListBaseActivity extends BaseActivity {
    /** The last list event was a pull-to-refresh (false after a page load from the bottom). */
    public boolean isRefresh;
    /** The last list event was a page load from the bottom. */
    public boolean isGetBootom;
    /** No pull or page load has happened yet. */
    public boolean isFirst = true;
    /** The last page said more pages remain. */
    public boolean isHashMore;

    private ListViewOfNews listView;
    private FooterView footerView;
    private boolean footerAdded;

    /** What the list asks its screen for. */
    public interface ListRefreshListener {
        void onMyRefresh();

        void onMyGetBootom();
    }

    /** Wires the list's pull-to-refresh and load-at-bottom to the listener. */
    public void setListView(ListViewOfNews listView, final ListRefreshListener listener) {
        this.listView = listView;
        // A new list gets its own footer. The first showFooter call then adds it to this list.
        footerView = null;
        footerAdded = false;
        // Pulling refreshes only when all three hooks allow it.
        if (isRefreshEnabled() && isRefreshable() && isPullEnabled()) {
            listView.setOnRefreshListener(new ListViewOfNews.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The flags are set before the listener runs, so its handler can tell a
                    // refresh from a page load.
                    isRefresh = true;
                    isGetBootom = false;
                    isFirst = false;
                    listener.onMyRefresh();
                }
            });
        }
        if (isLoadMoreEnabled()) {
            listView.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
                @Override
                public void onGetBottom() {
                    isRefresh = false;
                    isGetBootom = true;
                    isFirst = false;
                    listener.onMyGetBootom();
                }
            });
        }
    }

    /** Shows the "loading more" footer while more pages remain, and takes it away otherwise. */
    public void addFootViewForListView(boolean isShow) {
        showFooter(isShow, 0);
    }

    /** The footer of the subscription lists, on the given background colour. */
    public void addFootViewForSubListView(boolean isShow, int color) {
        showFooter(isShow, color);
    }

    /** The footer of the payment lists. */
    public void addFootViewForPayListView(boolean isShow) {
        showFooter(isShow, 0);
    }

    private void showFooter(boolean isShow, int color) {
        if (listView == null) {
            return;
        }
        if (footerView == null) {
            footerView = new FooterView(this);
            footerView.setTextView(getString(R.string.base_ui_loading_more));
            footerView.setGravity(Gravity.CENTER);
        }
        // Colour 0 is transparent (ARGB 0x00000000), which the two plain list variants use.
        footerView.setBackgroundColor(color);
        // footerAdded keeps adds and removes one at a time, because ListView would hold a second
        // copy of the same footer. Returning false from hasFootView always takes the footer off.
        if (isShow && hasFootView() && !footerAdded) {
            // Null data and false make the footer row not selectable.
            listView.addFooterView(footerView, null, false);
            footerAdded = true;
        } else if ((!isShow || !hasFootView()) && footerAdded) {
            listView.removeFooterView(footerView);
            footerAdded = false;
        }
    }

    protected boolean isRefreshEnabled() {
        return true;
    }

    protected boolean isRefreshable() {
        return true;
    }

    protected boolean isPullEnabled() {
        return true;
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected boolean hasFootView() {
        return true;
    }
}
