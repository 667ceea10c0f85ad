/*
 * Stand-in for the swipe-to-load layout library (com.aspsine.swipetoloadlayout): no Maven registry
 * serves it. It holds a header, a target and a footer child (by the ids swipe_refresh_header,
 * swipe_target and swipe_load_more_footer of the app's resources; a lone child is the target),
 * shows the header while refreshing and the footer while loading more, and calls the listeners
 * when setRefreshing(true) / setLoadingMore(true) start them. It has no drag gesture.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** A layout with pull-to-refresh and load-more states around a scrolling target. */
public class SwipeToLoadLayout extends ViewGroup {
    private View header;
    private View target;
    private View footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadMoreEnabled = true;

    public SwipeToLoadLayout(Context context) {
        super(context);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = child("swipe_refresh_header");
        target = child("swipe_target");
        footer = child("swipe_load_more_footer");
        if (target == null && getChildCount() == 1) target = getChildAt(0);
    }

    private View child(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh (calling the refresh listener) or ends it. */
    public void setRefreshing(boolean refresh) {
        if (refresh == refreshing || (refresh && loadingMore)) return;
        refreshing = refresh;
        requestLayout();
        if (refresh && refreshListener != null) refreshListener.onRefresh();
    }

    /** Starts loading more (calling the load-more listener) or ends it; ignored while disabled. */
    public void setLoadingMore(boolean load) {
        if (load == loadingMore || (load && (refreshing || !loadMoreEnabled))) return;
        loadingMore = load;
        requestLayout();
        if (load && loadMoreListener != null) loadMoreListener.onLoadMore();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        for (View v : new View[]{header, footer}) {
            if (v != null) measureChild(v, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        int headerH = header != null ? header.getMeasuredHeight() : 0;
        int footerH = footer != null ? footer.getMeasuredHeight() : 0;
        int shift = refreshing ? headerH : loadingMore ? -footerH : 0;
        if (header != null) {
            header.layout(left, top + shift - headerH, left + header.getMeasuredWidth(), top + shift);
        }
        if (target != null) {
            target.layout(left, top + shift, left + target.getMeasuredWidth(), top + shift + target.getMeasuredHeight());
        }
        if (footer != null) {
            footer.layout(left, bottom + shift, left + footer.getMeasuredWidth(), bottom + shift + footerH);
        }
    }
}
