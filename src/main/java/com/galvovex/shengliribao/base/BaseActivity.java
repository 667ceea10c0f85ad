package com.galvovex.shengliribao.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.util.LogUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;

/**
 * The base of the app's screens. onCreate reads the Intent's extras into the screen, sets its
 * layout under a title bar (the screen's own, or the base one when the layout has none), binds
 * its views, then runs its view and data hooks; onStart registers it on EventBus when it has
 * subscriber methods. A horizontal fling calls leftMoveEvent/rightMoveEvent, and a drag from the
 * left edge closes the screen while swipe-back is on.
 *
 * Screens name the same hook in different ways; the base calls every name at its point, and the
 * variants of one question (title, toolbar shown, swipe-back allowed) are asked together.
 */
public class BaseActivity extends PermissionActivity {
    public Context mContext;
    public Context context;
    public String TAG;
    public String logTag;
    public CacheManager mCache;
    public ReaderApplication readApp;
    public Toolbar mToolbar;
    /** Set by {@link #checkUpdate} when the published update must be installed. */
    public boolean forceUpdate;

    private boolean swipeBackEnable = true;
    private GestureDetector flingDetector;
    private float edgeDownX = -1;
    private boolean busChecked;
    private View loadingView;
    /** The Intent's extras as handed to the argument hooks (the same Bundle, changes included). */
    Bundle arguments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both context fields point at the screen itself and are set first, so every hook below
        // may use them.
        mContext = context = this;
        TAG = logTag = getClass().getSimpleName();
        readApp = ReaderApplication.getInstace();
        mCache = CacheManager.getInstance(this);
        // The opening slide is set before any content. finish sets the matching closing slide.
        if (isOverrideTransition() && isTransitionEnabled()) {
            overridePendingTransition(R.anim.base_ui_slide_in_right, R.anim.base_ui_hold);
        }
        // Window flags go on before setContentView.
        setupWindow();

        // extras is null when the Intent carries none. Every argument hook gets that same Bundle,
        // in this order, so a later hook sees what an earlier one put into it.
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        arguments = extras;
        readArguments(extras);
        loadArguments(extras);
        parseArguments(extras);
        getBundleExtras(extras);
        onInitBundle(extras);
        readExtras(extras);
        handleArguments(extras);
        handleExtras(extras);
        initBundleData(extras);
        readIntentExtras(extras);
        // This hook reads state despite its name. It gets the saved instance Bundle, which is null
        // on a first start.
        saveState(savedInstanceState);

        int layoutId = getLayoutResId();
        // A layout id of 0 leaves the content to the screen. No title bar lookup, view binding or
        // title is done.
        if (layoutId != 0) {
            setContentView(layoutId);
            // Runs after the content is set so findViewById reaches the bar, and before the views
            // are bound.
            setupTitleBar();
            ButterKnife.bind(this);
            // setTitle goes through onTitleChanged, which writes the bar's text. A null title
            // hides the base bar there.
            setTitle(getTitleText());
        }

        // Swipe-back starts on only when all four hooks agree. disableSwipeBack runs after this,
        // so it can still turn swipe-back off.
        setSwipeBackEnable(isSwipeBackEnabled() && isSwipeBackAllowed() && isSwipeEnabled() && enableSwipeBack());
        disableSwipeBack();
        initSwipeBackAndBus();

        initPresenter();
        initViews();
        initView();
        initViewsAndEvents();
        addFragment();
        // Only a toast: initData still runs without a network.
        if (isDataLoadEnabled() && !isNetworkAvailable()) {
            showNetError();
        }
        if (isLazyLoad()) {
            if (isLoadingEnabled()) {
                showBaseLoading(true);
            }
            // Posting to the decor view defers the load until after the first layout. A screen
            // closed in between skips initData, but the spinner is removed either way.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        initData();
                    }
                    showBaseLoading(false);
                }
            });
        } else {
            initData();
        }
    }

    // ---------------------------------------------------------------- layout and title bar

    /**
     * Puts the layout under the base title bar when the screen wants a toolbar and a title and
     * its layout brings no bar of its own; otherwise sets the layout as it is.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (isToolbarShown() && isTitleShown()) {
            // Inflated without a parent. The screen's layout then goes into its content frame, so
            // its layout params resolve against that frame.
            ViewGroup root = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.base_ui_activity, null);
            ViewGroup frame = root.findViewById(R.id.base_ui_content);
            LayoutInflater.from(this).inflate(layoutResID, frame, true);
            // The layout has no bar of its own, so the base root with its bar becomes the content.
            if (!hasOwnTitleBar(frame)) {
                super.setContentView(root);
                return;
            }
            // The layout brings its own bar and has a single root: that root is moved out and set
            // alone with its own params, dropping the base bar. With several roots the layout is
            // inflated a second time below, straight as the content.
            if (frame.getChildCount() == 1) {
                View content = frame.getChildAt(0);
                frame.removeView(content);
                super.setContentView(content, content.getLayoutParams());
                return;
            }
        }
        super.setContentView(layoutResID);
    }

    private boolean hasOwnTitleBar(View view) {
        // AppBarLayout counts by the end of its class name, whatever its package.
        if (view instanceof Toolbar || view.getClass().getName().endsWith("AppBarLayout")) {
            return true;
        }
        if (view.getId() != View.NO_ID) {
            try {
                // Entry names are lower-cased, so "img_Left_Back" ends in "_back" and counts.
                // getResourceEntryName throws for an id made at run time; such a view just does
                // not match by name.
                String name = getResources().getResourceEntryName(view.getId()).toLowerCase();
                if (name.endsWith("_back") || name.equals("tv_titlebar_title") || name.endsWith("title_lay")) {
                    return true;
                }
            } catch (android.content.res.Resources.NotFoundException ignored) {
                // an id made at run time
            }
        }
        // Searches depth-first over the whole tree; the first match ends the search.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasOwnTitleBar(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Finds the title bar's toolbar and back button; runs before the views are bound. */
    private void setupTitleBar() {
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar instanceof Toolbar) {
            mToolbar = (Toolbar) toolbar;
            if (!isToolbarShown()) {
                mToolbar.setVisibility(View.GONE);
            }
        }
        View back = findViewById(R.id.img_left_navagation_back);
        if (back != null) {
            back.setVisibility(showBackButton() ? View.VISIBLE : View.GONE);
            // When canBackFinish is false the button is still shown, but no click listener is set
            // here.
            if (canBackFinish()) {
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
        View title = findViewById(R.id.tv_titlebar_title);
        if (title != null && !isTitleShown()) {
            title.setVisibility(View.GONE);
        }
    }

    /** Shows the new title in the title bar; the base bar goes away when there is no title. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        View titleView = findViewById(R.id.tv_titlebar_title);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title);
        }
        // base_ui_content exists only when the base root is in use, so a screen's own toolbar is
        // never hidden here. The default getTitleText returns null, which hides the base bar.
        if (mToolbar != null && findViewById(R.id.base_ui_content) != null) {
            mToolbar.setVisibility(title == null ? View.GONE : View.VISIBLE);
        }
    }

    private boolean isToolbarShown() {
        // Every toolbar hook must return true and both search hooks false. Any single one turned
        // over drops the base bar.
        return isToolbarVisible() && showToolbar() && shouldShowToolbar() && hasToolbar() && isToolbarEnabled()
                && useDefaultToolbar() && isTitleBarEnabled() && isTitleBarShown() && showTitleBar()
                && !isSearchEnabled() && !hasSearchBar();
    }

    private boolean isTitleShown() {
        return isTitleVisible() && isTitleEnabled() && shouldShowTitle();
    }

    private void setupWindow() {
        // The three settings are exclusive: full screen wins over a translucent status bar, which
        // wins over the colored one.
        if (isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (!hasBottomBar()) {
                // Sticky immersive mode lets the bars show briefly on an edge swipe and hide again
                // without app code.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        } else if (isImmersive() || isApplyTranslucentStatus()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (useDefaultStatusBar()) {
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.base_ui_status_bar));
        }
    }

    /** A spinner over the content while a deferred data load runs. */
    private void showBaseLoading(boolean show) {
        FrameLayout decor = findViewById(android.R.id.content);
        // At most one spinner exists. A second show, or a hide with none shown, does nothing.
        if (show && loadingView == null && decor != null) {
            ProgressBar bar = new ProgressBar(this);
            loadingView = bar;
            decor.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        } else if (!show && loadingView != null) {
            ((ViewGroup) loadingView.getParent()).removeView(loadingView);
            loadingView = null;
        }
    }

    // ---------------------------------------------------------------- hooks: layout, arguments, views, data

    protected int getLayoutId() {
        return 0;
    }

    protected int getContentViewLayoutId() {
        return getLayoutId();
    }

    /** The layout the base sets; by default the one named by getContentViewLayoutId/getLayoutId. */
    protected int getLayoutResId() {
        // The override chain is getLayoutResId, getContentViewLayoutId, getLayoutId. With none
        // overridden the result is 0 and the base sets no content.
        return getContentViewLayoutId();
    }

    /** Each of these gets the Intent's extras (null when there are none). */
    protected void readArguments(Bundle arguments) {
    }

    protected void loadArguments(Bundle arguments) {
    }

    protected void parseArguments(Bundle arguments) {
    }

    protected void getBundleExtras(Bundle extras) {
    }

    protected void onInitBundle(Bundle bundle) {
    }

    protected void readExtras(Bundle bundle) {
    }

    protected void handleArguments(Bundle arguments) {
    }

    protected void handleExtras(Bundle extras) {
    }

    protected void initBundleData(Bundle bundle) {
    }

    protected void readIntentExtras(Bundle bundle) {
    }

    /** Gets the state saved before the screen was re-created (null on a first start). */
    protected void saveState(Bundle savedState) {
    }

    protected void initPresenter() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initViewsAndEvents() {
    }

    protected void addFragment() {
    }

    protected void initData() {
    }

    // ---------------------------------------------------------------- hooks: title and bars

    /** The title; each name defaults to the next, so the one a screen overrides is used. */
    protected String getTitleText() {
        // With none overridden the chain ends at null, which hides the base bar.
        return getToolbarTitle();
    }

    protected String getToolbarTitle() {
        return getPageTitle();
    }

    protected String getPageTitle() {
        return getActivityTitle();
    }

    protected String getActivityTitle() {
        return getCustomTitle();
    }

    protected String getCustomTitle() {
        return null;
    }

    /** The name the page is tracked under. */
    protected String getPageName() {
        return getClass().getSimpleName();
    }

    protected boolean isToolbarVisible() {
        return true;
    }

    protected boolean showToolbar() {
        return true;
    }

    protected boolean shouldShowToolbar() {
        return true;
    }

    protected boolean hasToolbar() {
        return true;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean useDefaultToolbar() {
        return true;
    }

    protected boolean isTitleBarEnabled() {
        return true;
    }

    protected boolean isTitleBarShown() {
        return true;
    }

    protected boolean showTitleBar() {
        return true;
    }

    protected boolean isTitleVisible() {
        return true;
    }

    protected boolean isTitleEnabled() {
        return true;
    }

    protected boolean shouldShowTitle() {
        return true;
    }

    protected boolean showBackButton() {
        return true;
    }

    /** A screen whose layout starts with its own search bar needs no title bar. */
    protected boolean isSearchEnabled() {
        return false;
    }

    protected boolean hasSearchBar() {
        return false;
    }

    // ---------------------------------------------------------------- hooks: window, loading, tracking

    protected boolean isFullScreen() {
        return false;
    }

    /** With full screen: false hides the navigation bar as well. */
    protected boolean hasBottomBar() {
        return true;
    }

    /** Whether the screen lays out under a translucent status bar. */
    @Override
    public boolean isImmersive() {
        return isImmersiveMode();
    }

    protected boolean isImmersiveMode() {
        return false;
    }

    protected boolean isApplyTranslucentStatus() {
        return false;
    }

    protected boolean useDefaultStatusBar() {
        return true;
    }

    /** Slide in from the right when opened and out to the right when closed. */
    protected boolean isOverrideTransition() {
        return true;
    }

    protected boolean isTransitionEnabled() {
        return true;
    }

    /** Run initData after the first frame instead of inside onCreate. */
    protected boolean isLazyLoad() {
        return false;
    }

    /** Show the base spinner while a deferred initData runs. */
    protected boolean isLoadingEnabled() {
        return true;
    }

    /** Tell the user at start when there is no network to load data from. */
    protected boolean isDataLoadEnabled() {
        return true;
    }

    protected boolean isPageTrackEnabled() {
        return false;
    }

    // ---------------------------------------------------------------- event bus

    protected boolean isEventBusEnabled() {
        return true;
    }

    protected boolean isBindEventBus() {
        return true;
    }

    /** Registers the screen when it has subscriber methods and is not registered yet. */
    protected void registerEventBus() {
        // EventBus refuses to register an object with no @Subscribe methods, hence the check. An
        // object already registered, for example by a subclass, is left as it is.
        if (isEventBusEnabled() && isBindEventBus() && !EventBus.getDefault().isRegistered(this)
                && hasSubscribers(this)) {
            EventBus.getDefault().register(this);
        }
    }

    static boolean hasSubscribers(Object subscriber) {
        // getMethods lists public methods only, inherited ones included. A non-public @Subscribe
        // method is not seen.
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check runs once per instance, on the first start. The registration then lasts until
        // onDestroy, so events also arrive while the screen is stopped.
        if (!busChecked) {
            busChecked = true;
            registerEventBus();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPageTrackEnabled()) {
            LogUtil.d(TAG, "page start: " + getPageName());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isPageTrackEnabled()) {
            LogUtil.d(TAG, "page end: " + getPageName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Bound view fields are cleared here. A callback arriving after onDestroy finds them null.
        ButterKnife.unbind(this);
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must follow finish to set the closing animation.
        if (isOverrideTransition() && isTransitionEnabled()) {
            overridePendingTransition(R.anim.base_ui_hold, R.anim.base_ui_slide_out_right);
        }
    }

    // ---------------------------------------------------------------- swipe-back, gestures, back key

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
    }

    public boolean isSwipeBackEnable() {
        return swipeBackEnable;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected boolean isSwipeBackAllowed() {
        return true;
    }

    protected boolean isSwipeEnabled() {
        return true;
    }

    /** Whether swipe-back starts on. */
    protected boolean enableSwipeBack() {
        return true;
    }

    /** Called once after the swipe-back setting is made; a screen may turn it off here. */
    protected void disableSwipeBack() {
    }

    /** Called in onCreate after the swipe-back setting is made, before the views are set up. */
    protected void initSwipeBackAndBus() {
    }

    /** A fling from right to left. */
    public void leftMoveEvent() {
    }

    /** A fling from left to right. */
    public void rightMoveEvent() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The edge swipe is checked first. When it closes the screen the up event is consumed and
        // never reaches the views.
        if (swipeBackEnable && trackEdgeSwipe(ev)) {
            return true;
        }
        // Created on the first touch and kept for the screen's life.
        if (flingDetector == null) {
            flingDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    if (e1 == null || e2 == null) {
                        return false;
                    }
                    float dx = e2.getX() - e1.getX();
                    float dy = e2.getY() - e1.getY();
                    // Example: at density 2 a fling needs more than 200 px across and more than
                    // twice its vertical travel. 300 across with 100 down counts; 300 across with
                    // 160 down does not.
                    float minDistance = 100 * getResources().getDisplayMetrics().density;
                    if (Math.abs(dx) > minDistance && Math.abs(dx) > 2 * Math.abs(dy)) {
                        if (dx > 0) {
                            rightMoveEvent();
                        } else {
                            leftMoveEvent();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        // The detector only watches. Every event still goes to super, so views receive a fling as
        // well.
        flingDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /** A drag that starts at the left edge and ends a third of the width to the right closes the screen. */
    private boolean trackEdgeSwipe(MotionEvent ev) {
        // The edge is 24 dp wide, which is 72 px at density 3.
        float edge = 24 * getResources().getDisplayMetrics().density;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // -1 marks a touch that did not start at the edge.
                edgeDownX = ev.getX() <= edge ? ev.getX() : -1;
                break;
            case MotionEvent.ACTION_UP:
                boolean swiped = edgeDownX >= 0
                        && ev.getX() - edgeDownX > getWindow().getDecorView().getWidth() / 3f;
                edgeDownX = -1;
                if (swiped) {
                    finish();
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                edgeDownX = -1;
                break;
            default:
                break;
        }
        return false;
    }

    /** Whether the title bar's back button closes the screen. */
    public boolean canBackFinish() {
        return true;
    }

    /**
     * The screen's own part of a back press (such as hiding the keyboard). Return true when it
     * handled the press: the screen then closes. False leaves the press to the usual back.
     */
    protected boolean handleBackPress() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // A handled press finishes directly instead of calling super, so the default back handling
        // does not run for it.
        if (handleBackPress()) {
            finish();
            return;
        }
        super.onBackPressed();
    }

    // ---------------------------------------------------------------- states

    public void showLoading() {
        showBaseLoading(true);
    }

    public void hideLoading() {
        showBaseLoading(false);
    }

    public void showError(String msg) {
        // A null message shows nothing.
        if (msg != null) {
            android.widget.Toast.makeText(this, msg, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    public void showNetError() {
        android.widget.Toast.makeText(this, R.string.base_ui_net_unavailable, android.widget.Toast.LENGTH_SHORT).show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // ---------------------------------------------------------------- account, app, update

    public ReaderApplication getBaseApplication() {
        return (ReaderApplication) getApplication();
    }

    /** The signed-in account, as the member service stored it under "login"; null when signed out. */
    public Account getAccountInfo() {
        return readAccount(mCache);
    }

    static Account readAccount(CacheManager cache) {
        String json = cache == null ? null : cache.getAsString("login");
        // A missing or empty entry means signed out.
        return json == null || json.isEmpty() ? null : Account.objectFromData(json);
    }

    /** Replaces the stored account with the given JSON. */
    public void updateAccountInfo(String json) {
        mCache.put("login", json);
    }

    /**
     * Whether the app config last fetched (cached under "cache_config") publishes a newer version
     * than this one. When it does, a dialog offers the download: always when asked by the user,
     * otherwise once per version or when the update is forced.
     */
    public boolean checkUpdate(boolean isManual) {
        String config = mCache.getAsString("cache_config");
        if (config == null) {
            return false;
        }
        // Malformed JSON or a non-object root throws out of this method.
        JsonObject root = JsonParser.parseString(config).getAsJsonObject();
        if (!root.has("update") || !root.get("update").isJsonObject()) {
            return false;
        }
        final JsonObject update = root.getAsJsonObject("update");
        // A missing versionCode reads as 0, which is never newer.
        int versionCode = update.has("versionCode") ? update.get("versionCode").getAsInt() : 0;
        int current;
        try {
            current = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // When the own package is not found, any positive published versionCode counts as
            // newer.
            current = 0;
        }
        if (versionCode <= current) {
            return false;
        }
        // Set only once a newer version is found; earlier returns leave the last value. Only the
        // value 1 forces the update.
        forceUpdate = update.has("forceUpdate") && update.get("forceUpdate").getAsInt() == 1;
        // One key per version, such as "base_update_shown_42", so each later version is offered
        // again.
        String shownKey = "base_update_shown_" + versionCode;
        if (isManual || forceUpdate || mCache.getAsString(shownKey) == null) {
            // Marked as shown before the dialog appears, so dismissing it still counts as shown.
            mCache.put(shownKey, "1");
            // A forced dialog cannot be cancelled and gets no cancel button.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.base_ui_update_title,
                            update.has("versionName") ? update.get("versionName").getAsString() : ""))
                    .setMessage(update.has("description") ? update.get("description").getAsString() : "")
                    .setCancelable(!forceUpdate)
                    .setPositiveButton(R.string.base_ui_update_now, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            // Without "updateUrl" the button only closes the dialog.
                            if (update.has("updateUrl")) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(update.get("updateUrl").getAsString())));
                            }
                        }
                    });
            if (!forceUpdate) {
                dialog.setNegativeButton(R.string.base_ui_cancel, null);
            }
            dialog.show();
        }
        // True whenever a newer version is published, even when no dialog was shown this time.
        return true;
    }

    // ---------------------------------------------------------------- analytics (logged)

    /** Points for reading an article. */
    public void commitJifenUserBehavior(int articleId) {
        LogUtil.i(TAG, "behavior read article=" + articleId + " uid=" + uidOrEmpty());
    }

    /** An article of the column was shown. */
    public void commitDataShowAnalysis(String columnName, String articleId) {
        LogUtil.i(TAG, "show column=" + columnName + " article=" + articleId);
    }

    /** The reader left an article of the column. */
    public void commitDataBackAnalysis(String columnName, String articleId) {
        LogUtil.i(TAG, "back column=" + columnName + " article=" + articleId);
    }

    /** A click on a function of the app, counted by group and event. */
    public void AnalysisColumnClickCount(String group, String event, String label) {
        LogUtil.i(TAG, "click " + group + "/" + event + ": " + label);
    }

    private String uidOrEmpty() {
        Account account = getAccountInfo();
        // Empty when signed out.
        return account == null ? "" : "" + account.getUid();
    }
}
