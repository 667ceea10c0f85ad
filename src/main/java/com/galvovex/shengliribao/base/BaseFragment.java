package com.galvovex.shengliribao.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * The base of the app's fragments. onCreate hands the arguments to the argument hooks; the view
 * comes from getLayoutId and is bound, then the view and data hooks run (with useLazyLoad and
 * no preload: only when the fragment is first shown). Showing and hiding (pager pages, or
 * show/hide in a transaction) call onFirstUserVisible/lazyLoad once, then onUserVisible and
 * onUserInvisible. onStart registers the fragment on EventBus when it has subscriber methods.
 */
public class BaseFragment extends Fragment {
    public String TAG;
    public Context context;
    public FragmentActivity activity;
    public CacheManager cache;
    public ReaderApplication readApp;
    /** The fragment's view, kept while the view lives. */
    public View rootView;

    /**
     * The view exists; it is set in onViewCreated and cleared in onDestroyView.
     */
    private boolean prepared;
    /**
     * The setup hooks in runInit have run for the current view; each new view starts false.
     */
    private boolean initDone;
    /**
     * Never reset, so onFirstUserVisible and lazyLoad run once per fragment instance, even across
     * recreated views.
     */
    private boolean firstVisible = true;
    /**
     * The EventBus check runs only on the first onStart.
     */
    private boolean busChecked;
    /**
     * The last shown state passed to the hooks, so they fire only on a change.
     */
    private boolean shownNow;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        activity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        readApp = ReaderApplication.getInstace();
        // context was set in onAttach, which runs before onCreate.
        cache = CacheManager.getInstance(context);
        Bundle arguments = getArguments();
        readArguments(arguments);
        parseArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // With 0, Fragment's default view is null, so onViewCreated and the hooks never run.
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before the hooks so that they see the bound views.
        ButterKnife.bind(this, view);
        prepared = true;
        // A view made again after onDestroyView needs its setup again.
        initDone = false;
        // Setup waits for the first show only when lazy loading is on and preloading is off.
        if (!(useLazyLoad() && !isPreloadEnabled())) {
            runInit();
        }
        // A visibility hint may arrive before the view exists, when prepared is still false; this
        // catch-up lets an already visible fragment get its hooks.
        updateVisibility();
    }

    private void runInit() {
        initDone = true;
        initPresenter();
        initViews();
        initView();
        initViewsAndEvents();
        initListener();
        afterViews();
        onSetup();
        initData();
        loadData();
    }

    /** Steps a base class adds after the views are set up. */
    void afterViews() {
    }

    /** Calls the visibility hooks when the fragment's shown state changed. */
    private void updateVisibility() {
        // A page must be both the pager's current one and not hidden by a transaction.
        boolean now = prepared && getUserVisibleHint() && !isHidden();
        if (now == shownNow) {
            return;
        }
        shownNow = now;
        if (now) {
            becameVisible();
        } else {
            onUserInvisible();
            visibilityChanged(false);
        }
    }

    private void becameVisible() {
        // With lazy loading, each new view is set up on its first show.
        if (!initDone) {
            runInit();
        }
        if (firstVisible) {
            firstVisible = false;
            onFirstUserVisible();
            lazyLoad();
        } else {
            // Later shows, including the first show of a recreated view, land here.
            onUserVisible();
        }
        visibilityChanged(true);
    }

    /** Tells a base class that the fragment was shown (true) or hidden. */
    void visibilityChanged(boolean visible) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!busChecked) {
            busChecked = true;
            // EventBus throws when an object is registered twice or has no subscriber methods, so
            // both are checked. The unregister is in onDestroy.
            if (!EventBus.getDefault().isRegistered(this) && BaseActivity.hasSubscribers(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        prepared = false;
        // Reset so that the next view's first show fires the hooks. onUserInvisible is not called
        // for a destroyed view.
        shownNow = false;
        rootView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /** The fragment's view; throws when it has none (before onCreateView or after onDestroyView). */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    /** The signed-in account, as the member service stored it; null when signed out. */
    public Account getAccountInfo() {
        return BaseActivity.readAccount(cache);
    }

    // ---------------------------------------------------------------- hooks

    protected int getLayoutId() {
        return 0;
    }

    /** Each gets the fragment's arguments (null when there are none). */
    protected void readArguments(Bundle arguments) {
    }

    protected void parseArguments(Bundle arguments) {
    }

    protected void initPresenter() {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initViewsAndEvents() {
    }

    protected void initListener() {
    }

    protected void onSetup() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    /** Set up views and data only when first shown (unless preloading is on). */
    protected boolean useLazyLoad() {
        return false;
    }

    protected boolean isPreloadEnabled() {
        return false;
    }

    /** The first time the fragment is shown. */
    protected void onFirstUserVisible() {
    }

    /** The first time the fragment is shown, after onFirstUserVisible. */
    protected void lazyLoad() {
    }

    /** Shown again after being hidden; by default refreshes. */
    protected void onUserVisible() {
        onRefresh();
    }

    protected void onUserInvisible() {
    }

    /** Brings the fragment's data up to date. */
    protected void onRefresh() {
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void showError(String msg) {
        // context is null before onAttach, and a null message is not shown.
        if (msg != null && context != null) {
            ToastUtil.show(context, msg);
        }
    }

    public void showNetError() {
        if (context != null) {
            ToastUtil.show(context, context.getString(com.galvovex.shengliribao.R.string.base_ui_net_unavailable));
        }
    }
}
