package com.galvovex.shengliribao.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.shengliribao.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The news list: a ListView whose first row is a pull-to-refresh header and which reports when
 * its last row (the caller's footer, while more pages remain) comes to rest on screen. The time of
 * the last completed refresh is kept per column in SharedPreferences and shown in the header.
 */
public class ListViewOfNews extends ListView implements AbsListView.OnScrollListener {

    /** Called when the user pulls the header down past its height and lets go. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** Called when the list comes to rest with its last row visible. */
    public interface OnGetBottomListener {
        void onGetBottom();
    }

    private static final String PREFS = "list_refresh_date";
    /**
     * IDLE hides the header. PULL means dragged less than its height, RELEASE means dragged past
     * it, and REFRESHING holds it open.
     */
    private static final int IDLE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

    private final LinearLayout header;
    private final ProgressBar headerProgress;
    private final TextView headerText;
    private final TextView headerDate;
    private final int headerHeight;

    private OnRefreshListener refreshListener;
    private OnGetBottomListener bottomListener;
    private OnScrollListener userScrollListener;
    private int state = IDLE;
    private float startY;
    private boolean tracking;
    /**
     * Until a column is set, dates are stored under refresh_date_-1.
     */
    private int columnId = -1;
    /**
     * This is the row count at the last bottom report; -1 means the next bottom is reported.
     */
    private int bottomCountFired = -1;

    public ListViewOfNews(Context context) {
        this(context, null);
    }

    public ListViewOfNews(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ListViewOfNews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 60 dp is 180 px at density 3. This is also the pull distance needed to refresh.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        header.setOrientation(LinearLayout.HORIZONTAL);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER);
        texts.setMinimumHeight(headerHeight);
        headerText = new TextView(context);
        headerDate = new TextView(context);
        headerDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        texts.addView(headerText);
        texts.addView(headerDate);
        header.addView(headerProgress);
        header.addView(texts);
        // A negative top padding equal to the height hides the header above the list.
        setHeaderPadding(-headerHeight);
        // The header is not selectable, so taps on it are not item clicks. It still counts in
        // getCount().
        addHeaderView(header, null, false);
        setHeaderDividersEnabled(false);
        // This goes to super because this class's own override only stores the caller's listener.
        super.setOnScrollListener(this);
        setState(IDLE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnGetBottomListener(OnGetBottomListener listener) {
        bottomListener = listener;
    }

    /** Keeps this list's own scroll handling and passes every scroll event on to the listener. */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // super is not called, so this list stays the real scroll listener and forwards every
        // event.
        userScrollListener = listener;
    }

    /** Shows the header in its refreshing state, for a refresh the caller has started itself. */
    public void startRefresh() {
        // The header is scrolled into view so it is seen held open.
        setSelection(0);
        setState(REFRESHING);
    }

    /** Same as {@link #onRefreshComplete()}. */
    public void stopRefresh() {
        onRefreshComplete();
    }

    /**
     * Ends a refresh or a page load: hides the header and, after a refresh, stores and shows now
     * as the column's refresh date. The next time the bottom is reached it is reported again.
     */
    public void onRefreshComplete() {
        if (state == REFRESHING) {
            // Only a refresh stamps the date. Ending a page load in the IDLE state leaves it
            // unchanged.
            prefs().edit().putLong(dateKey(), System.currentTimeMillis()).apply();
        }
        setState(IDLE);
        bottomCountFired = -1;
    }

    /** Same as {@link #onRefreshComplete()}: the list shows its new rows. */
    public void refresh() {
        onRefreshComplete();
    }

    /** Ends a page load, so that the next time the bottom is reached it is reported again. */
    public void onLoadComplete() {
        bottomCountFired = -1;
    }

    public void scrollToTop() {
        setSelection(0);
    }

    /** Chooses the column whose refresh date the header shows and stores. */
    public void setDateByColumnId(int columnId) {
        this.columnId = columnId;
        showDate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Pull tracking starts only if the list is at its top when the finger goes down.
                tracking = getFirstVisiblePosition() == 0;
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag that scrolls the list up to its top starts tracking there. The pull is
                // then measured from that point, not from the first touch.
                if (!tracking && getFirstVisiblePosition() == 0) {
                    tracking = true;
                    startY = ev.getY();
                }
                if (tracking && state != REFRESHING) {
                    // The drag is halved. With headerHeight 180, a 240 px drag pulls 120 (PULL),
                    // and 360 px reaches RELEASE.
                    int pulled = (int) ((ev.getY() - startY) / 2);
                    if (pulled > 0) {
                        // The padding goes from -headerHeight to 0 at full height, and above 0
                        // when pulled further.
                        setHeaderPadding(pulled - headerHeight);
                        setState(pulled >= headerHeight ? RELEASE : PULL);
                        setSelection(0);
                        // Consuming the move keeps the list from scrolling while the header is
                        // pulled.
                        return true;
                    } else if (state != IDLE) {
                        setState(IDLE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                // CANCEL is treated like UP, so a cancelled gesture past the threshold also
                // refreshes.
                if (state == RELEASE) {
                    setState(REFRESHING);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else if (state == PULL) {
                    setState(IDLE);
                }
                break;
        }
        // Events not consumed above still reach the list for scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The bottom is checked only when scrolling stops, not during a fling.
        if (scrollState == SCROLL_STATE_IDLE) {
            checkBottom();
        }
        if (userScrollListener != null) {
            userScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (userScrollListener != null) {
            userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Reports the bottom once per row count: a page that adds rows, or a completed load, allows
     * the next report. Nothing is reported while refreshing or when only the header is present.
     */
    private void checkBottom() {
        int count = getCount();
        // The count includes the header and any footer, so count - 1 is the last row, often the
        // footer.
        if (bottomListener == null || state == REFRESHING || count <= getHeaderViewsCount()
                || getLastVisiblePosition() < count - 1 || bottomCountFired == count) {
            return;
        }
        // This is set before the callback, so a second idle during it does not report again.
        bottomCountFired = count;
        bottomListener.onGetBottom();
    }

    private void setState(int newState) {
        state = newState;
        switch (newState) {
            case IDLE:
                // IDLE also snaps a half-pulled header back out of view.
                setHeaderPadding(-headerHeight);
                headerProgress.setVisibility(View.GONE);
                headerText.setText(R.string.widget_list_pull_to_refresh);
                break;
            case PULL:
                headerText.setText(R.string.widget_list_pull_to_refresh);
                break;
            case RELEASE:
                headerText.setText(R.string.widget_list_release_to_refresh);
                break;
            case REFRESHING:
                // Padding 0 shows the header at its full height.
                setHeaderPadding(0);
                headerProgress.setVisibility(View.VISIBLE);
                headerText.setText(R.string.widget_list_refreshing);
                break;
        }
        // The date is redrawn on every state change, so a refresh that just ended shows its new
        // time.
        showDate();
    }

    private void setHeaderPadding(int top) {
        header.setPadding(0, top, 0, 0);
    }

    private void showDate() {
        // 0 means the column was never refreshed, so no date line is shown.
        long time = prefs().getLong(dateKey(), 0);
        // The time is formatted in the device's time zone with Locale.CHINA.
        headerDate.setText(time == 0 ? "" : getResources().getString(R.string.widget_list_last_refresh,
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time))));
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String dateKey() {
        return "refresh_date_" + columnId;
    }
}
