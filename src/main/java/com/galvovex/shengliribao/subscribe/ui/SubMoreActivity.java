/*
 * Shows the subscribable columns under one parent id (cid), either as a plain list or as a left
 * tab strip paired with a paged fragment area. initData asks MoreSubPresenter for the columns, and
 * getSubColumnsView parses the reply and picks the list, tab or error layout. Follow requests
 * arrive as sticky EventBus SubAddEvents, pass login and phone-binding checks, and go to
 * SubFollowPresenter. A successful follow posts a SubRecStateEvent that this activity also
 * receives to flip the cached subscribed flag and redraw. The tab strip and the ViewPager keep
 * each other in step through pageChangeListener and currentPage, and closing after a change posts
 * a sticky SubBackStateEvent.
 */
package com.galvovex.shengliribao.subscribe.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.common.EventMessages.SubAddEvent;
import com.galvovex.shengliribao.common.EventMessages.SubBackStateEvent;
import com.galvovex.shengliribao.common.EventMessages.SubRecStateEvent;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.digital.utils.ClickGuard;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.memberCenter.ui.NewRegisterActivity2;
import com.galvovex.shengliribao.subscribe.presenter.MoreSubPresenter;
import com.galvovex.shengliribao.subscribe.presenter.SubFollowPresenter;
import com.galvovex.shengliribao.subscribe.adapter.SubExpListAdapter;
import com.galvovex.shengliribao.subscribe.view.SubColumnsView;
import com.galvovex.shengliribao.subscribe.view.SubscribeView;
import com.galvovex.shengliribao.subscribe.bean.FolSubscribeBean;
import com.galvovex.shengliribao.subscribe.bean.MoreSubscribeBean;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;
import com.galvovex.shengliribao.widget.ListViewOfNews;
import com.igexin.sdk.PushManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubMoreActivity extends BaseActivity implements SubColumnsView, SubscribeView {

    @Bind(R.id.sub_more_search_lay)
    LinearLayout subMoreSearchLay;
    @Bind(R.id.sub_more_search_et)
    EditText subMoreSearchEt;
    @Bind(R.id.sub_more_search_iv)
    ImageView subMoreSearchIv;
    @Bind(R.id.sub_more_lv)
    ListViewOfNews subMoreLv;
    @Bind(R.id.sub_more_sort_lay)
    LinearLayout subMoreSortLay;
    @Bind(R.id.sub_more_sort_left_lay)
    LinearLayout subSortLeftLay;
    @Bind(R.id.sub_more_sort_sv)
    ScrollView subSortLeftSv;
    @Bind(R.id.sub_more_sort_vp)
    ViewPager subSortRightVp;
    @Bind(R.id.sub_error_lay)
    LinearLayout subErrorLay;
    @Bind(R.id.sub_error_tv)
    TextView subErrorTv;
    @Bind(R.id.avi)
    AVLoadingIndicatorView loadingBar;

    /**
     * Parent column id from the launch arguments; it is sent with every column load, passed to the
     * search screen and passed to each page fragment.
     */
    private String cid;
    /**
     * subscribed, subscribeFlag and columnId are set by subMoreAddEV from the latest SubAddEvent
     * and read by subColFollow when it sends the follow request.
     */
    private boolean subscribed = false;
    private String subscribeFlag;
    private String columnId;
    private String resultMessage;
    /**
     * resultMessage and pendingToast carry the server's message from a successful follow to the
     * toast shown in the same callback.
     */
    private boolean pendingToast = false;
    /**
     * Set after any successful follow; onDestroy uses it to decide whether to post the refresh
     * event.
     */
    private boolean hasChanged = false;

    private String userId;
    /**
     * Backing list shared with columnAdapter, so initSubCols refills it in place and the adapter
     * only needs notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, String>> subColMaps = new ArrayList<HashMap<String, String>>();
    private SubExpListAdapter columnAdapter = null;

    private FSPagerAdapter pagerAdapter = null;
    /**
     * sortTabs, sortTabViews and sortTabDividers are parallel arrays indexed by tab position,
     * rebuilt whenever the sort layout is rebuilt.
     */
    private TextView[] sortTabs;
    private View[] sortTabViews;
    private View[] sortTabDividers;

    /**
     * Last parsed column response; subFreshRecState mutates its subscribed flags and
     * FSPagerAdapter builds its fragments from it.
     */
    private MoreSubscribeBean moreBean = new MoreSubscribeBean();
    FolSubscribeBean folBean = new FolSubscribeBean();

    private MoreSubPresenter subPresenter = null;
    private SubFollowPresenter followPresenter = null;

    /**
     * Index of the tab currently highlighted, so pageChangeListener restyles and rescrolls only
     * when the page really changes.
     */
    private int currentPage = 0;
    /**
     * Cached heights of the left scroll view; 0 means not yet measured, so the getters keep
     * retrying until layout gives a non-zero value.
     */
    private int sortLeftHeight = 0;
    private int sortLeftHalfHeight = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_more;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // String concatenation turns a missing "cid" argument into the literal text "null" rather
        // than a null reference.
        cid = "" + arguments.getString("cid");
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.subscribe_search);
    }

    @Override
    protected boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected void initView() {
        // Registering here, before initData, means sticky events already posted are delivered at
        // once, possibly before subPresenter exists.
        EventBus.getDefault().register(this);

        loadingBar.setVisibility(View.VISIBLE);

        // 禁用输入
        subMoreSearchEt.setInputType(InputType.TYPE_NULL);
    }

    @Override
    protected void initData() {
        // Empty string when no account is signed in, otherwise the account uid as text.
        userId = getAccountInfo() != null ? "" + getAccountInfo().getUid() : "";

        // The adapter receives this activity as well as the list.
        columnAdapter = new SubExpListAdapter(subColMaps, SubMoreActivity.this,
                SubMoreActivity.this);
        subMoreLv.setAdapter(columnAdapter);

        // 创建presenter
        subPresenter = new MoreSubPresenter(this);

        // 获取更多分栏
        subPresenter.loadSubColumns(cid, userId);
    }

    @OnClick({R.id.sub_more_search_lay, R.id.sub_more_search_et, R.id.sub_more_search_iv})
    public void onClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.sub_more_search_lay:
            case R.id.sub_more_search_et:
            case R.id.sub_more_search_iv:
                // ClickGuard drops taps that follow too closely, so one tap cannot start the
                // search screen twice.
                if (!ClickGuard.isFastClick()) {
                    intent.setClass(this, SearchSubActivityK.class);
                    intent.putExtra("cid", cid);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void getSubColumnsView(String subColumns) {
        // A null or empty reply changes no layout; only the loading bar is hidden at the end.
        if (subColumns != null && !subColumns.equals("")) {
            moreBean = MoreSubscribeBean.objectFromData(subColumns);
            if (moreBean != null) {
                if (moreBean.isSuccess()) {
                    // A non-empty sortSubCols list selects tab mode; a successful reply without it
                    // selects list mode; a null bean or a failed reply shows the error layout.
                    if (moreBean.getSortSubCols() != null
                            && moreBean.getSortSubCols().size() > 0) {
                        // 侧边栏模式
                        subMoreSortLay.setVisibility(View.VISIBLE);
                        subMoreLv.setVisibility(View.GONE);
                        subErrorLay.setVisibility(View.GONE);
                        // Fragment 无数据显示
                        subErrorTv.setText(context.getResources().getString(
                                R.string.sub_no_data));

                        // 创建左侧边栏和右内容区
                        if (moreBean.getSortSubCols() != null
                                && moreBean.getSortSubCols().size() > 0) {
                            // All three arrays get one slot per sort column, so index i refers to
                            // the same tab in each.
                            sortTabs = new TextView[moreBean.getSortSubCols()
                                    .size()];
                            sortTabViews = new View[moreBean.getSortSubCols()
                                    .size()];
                            sortTabDividers = new View[moreBean
                                    .getSortSubCols().size()];

                            if(subSortLeftLay != null){
                                // A reload, such as one triggered by SubBackStateEvent, would
                                // otherwise append a second set of tabs below the old ones.
                                subSortLeftLay.removeAllViews();
                            }

                            for (int i = 0; i < moreBean.getSortSubCols()
                                    .size(); i++) {
                                // 第几个侧边栏
                                final int position = i;
                                View itemView = LayoutInflater.from(this)
                                        .inflate(R.layout.item_sub_sort, null);
                                // The view id is set to the tab index, and onItemClick uses this
                                // id as the page number for the ViewPager.
                                itemView.setId(i);
                                // 设置文字
                                TextView itemTv = (TextView) itemView
                                        .findViewById(R.id.item_sub_sort_tv);
                                // 设置分割线
                                View itemDiv = itemView
                                        .findViewById(R.id.item_sub_sort_v);
                                String text = moreBean.getSortSubCols().get(i)
                                        .getSortSubColum().getColumnName();
                                // Names longer than three characters are broken after the second
                                // one, so "ABCDE" becomes "AB" over "CDE"; a three-character name
                                // stays on one line.
                                if (text.length() > 3) {
                                    text = text.substring(0, 2)
                                            + "\n"
                                            + text.substring(2,
                                            text.length());
                                }
                                itemTv.setText(text);
                                sortTabs[i] = itemTv;
                                sortTabViews[i] = itemView;;
                                sortTabDividers[i] = itemDiv;

                                subSortLeftLay.addView(itemView);

                                itemView.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        onItemClick(v, position);
                                    }
                                });
                            }

                            // 初始化第一个分栏
                            selectSortTab(0);
                            // The first tab is styled and scrolled directly because currentPage
                            // starts at 0, and onPageSelected(0) alone would not restyle it.
                            scrollSortTo(0);

                            // 左侧边栏滑动,右内容区也滑动
                            pageChangeListener.onPageSelected(0);
                            subSortRightVp.addOnPageChangeListener(pageChangeListener);

                            // The adapter builds one fragment per sort column from moreBean in its
                            // constructor, so moreBean must already hold this reply.
                            pagerAdapter = new FSPagerAdapter(getSupportFragmentManager());
                            subSortRightVp.setAdapter(pagerAdapter);
                        }
                    } else {
                        // 列表模式
                        subMoreSortLay.setVisibility(View.GONE);
                        subMoreLv.setVisibility(View.VISIBLE);
                        subErrorLay.setVisibility(View.GONE);

                        // initSubCols refills the shared list from moreBean before the adapter is
                        // told to redraw.
                        initSubCols(moreBean);
                        columnAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A parsed reply that reports failure shows the no-data error layout and hides
                    // both content layouts.
                    subMoreSortLay.setVisibility(View.GONE);
                    subMoreLv.setVisibility(View.GONE);
                    subErrorLay.setVisibility(View.VISIBLE);
                    subErrorTv.setText(context.getResources().getString(
                            R.string.sub_no_data));
                }
            } else {
                subMoreSortLay.setVisibility(View.GONE);
                subMoreLv.setVisibility(View.GONE);
                subErrorLay.setVisibility(View.VISIBLE);
                subErrorTv.setText(context.getResources().getString(
                        R.string.sub_no_data));
            }
        }

        // Runs on every path, including the empty reply, so the spinner started in initView always
        // stops.
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        // 启动动画
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // 停止动画
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String msg) {
        // Any presenter error shows the error layout and a generic network-error toast; msg is not
        // shown.
        showError(true);
        ToastUtil.show(context, getResources().getString(R.string.network_error));
    }

    public void showError(boolean show) {
        // true hides the spinner and shows the error layout; false restarts the spinner and hides
        // the error layout.
        if (show) {
            hideLoading();
            subErrorLay.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        } else {
            showLoading();
            subErrorLay.setVisibility(View.GONE);
        }
    }

    public void showException(String msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 返回刷新上一个界面
        if (hasChanged) {
            // 发送刷新广播
            EventBus.getDefault().postSticky(new SubBackStateEvent(true));
        }
        EventBus.getDefault().unregister(this);
    }

    public void subColFollow() {
        // Requires followPresenter to be set first; subMoreAddEV creates it just before calling
        // this method.
        userId = getAccountInfo() != null ? "" + getAccountInfo().getUid() : "";
        followPresenter.followSubColumn(userId, columnId, subscribeFlag,
                PushManager.getInstance().getClientid(
                        ReaderApplication.getInstace()
                                .getApplicationContext()),
                new RequestCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        String response = (String) obj;
                        if (response != null && !response.equals("")) {
                            folBean = FolSubscribeBean.objectFromData(response);
                            if (folBean != null) {
                                // Only the first entry of the returned cids is checked; an empty
                                // list counts as no change and shows no toast.
                                if (0 < folBean.getCids().size()
                                        && folBean.getCids().get(0).isSuccess() == true) {
                                    hasChanged = true;

                                    // 发送订阅状态
                                    EventBus.getDefault().postSticky(new SubRecStateEvent(true, "" + folBean.getCids().get(0).getCid()));

                                    resultMessage = folBean.getCids().get(0).getMsg()
                                            .toString();
                                    pendingToast = true;
                                }

                                // The toast appears only after a successful entry has set
                                // resultMessage; pendingToast is then reset for the next request.
                                if (pendingToast) {
                                    ToastUtil.show(SubMoreActivity.this, resultMessage);
                                    pendingToast = false;
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(Object obj) {
                        // Any request failure shows the same follow-failed toast; the payload is
                        // not inspected.
                        ToastUtil.show(SubMoreActivity.this, getResources().getString(R.string.sub_dy_fail));
                    }
                });
    }

    public void initSubCols(MoreSubscribeBean moreBean) {
        // The list is cleared in place and not replaced, because columnAdapter holds this same
        // list instance.
        if (subColMaps != null) {
            subColMaps.clear();
        }

        for (int i = 0; i < moreBean.getSubCols().size(); i++) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("id", "" + moreBean.getSubCols().get(i).getColumnID());
            hashMap.put("url", "" + moreBean.getSubCols().get(i).getImgUrl());
            hashMap.put("name", ""
                    + moreBean.getSubCols().get(i).getColumnName());
            hashMap.put("context", ""
                    + moreBean.getSubCols().get(i).getDescription());
            // The subscribed flag is stored as the text "true" or "false", as all map values are
            // strings.
            hashMap.put("state", ""
                    + moreBean.getSubCols().get(i).isIsSubscribed());
            subColMaps.add(hashMap);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subMoreAddEV(SubAddEvent event) {
        // The flag sent to the server is "1" to subscribe and "0" otherwise.
        subscribed = event.subscribe;
        columnId = event.columnId;
        if (subscribed) {
            subscribeFlag = "1";
        } else {
            subscribeFlag = "0";
        }

        // Signed-out users go to login, and signed-in users of a positive user type without a
        // mobile number go to phone binding when isMustBingPhone is "1"; only the remaining users
        // send the follow request.
        if (readApp.isLogins) {
            if (getAccountInfo() != null && getAccountInfo().getuType() > 0
                    && (StringUtils.isBlank(getAccountInfo().getMobile()))
                    && getResources().getString(R.string.isMustBingPhone).equals("1")) {
                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("isBingPhone", true);
                mBundle.putBoolean("isChangePhone", false);
                mIntent.putExtras(mBundle);
                mIntent.setClass(context, NewRegisterActivity2.class);
                startActivity(mIntent);
                ToastUtil.show(context, getResources().getString(R.string.please_bing_phone_msg));
            } else {
                followPresenter = new SubFollowPresenter(SubMoreActivity.this);
                // 点击添加
                subColFollow();
            }
        } else {
            Intent mIntent = new Intent();
            mIntent.setClass(this, NewLoginActivity.class);
            startActivity(mIntent);
            ToastUtil.show(context, context.getResources().getString(R.string.please_login));
        }
    }

    // 事件接收者添加了@Subscribe注解的方法，EventBus会在发送事件的时候会自动调用订阅者的方法。
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subFreshRecState(SubRecStateEvent event) {
        LogUtil.log("====subFreshRecState====", "====SubMoreActivity====" + event.refresh);

        // Refresh events toggle the matching column's flag in the cached bean instead of reloading
        // from the server.
        if (event.refresh && moreBean != null && moreBean.isSuccess()) {
            // 侧边栏模式
            if (moreBean.getSortSubCols() != null
                    && moreBean.getSortSubCols().size() > 0) {
                for (int m = 0; m < moreBean.getSortSubCols().size(); m++) {

                    for (int n = 0; n < moreBean.getSortSubCols().get(m)
                            .getSubCols().size(); n++) {

                        // Column ids are compared as text, so an event for column 42 matches only
                        // the event id "42".
                        if (("" + moreBean.getSortSubCols().get(m)
                                .getSubCols().get(n).getColumnID()).equals(event.columnId)) {
                            boolean isSubscribled = moreBean.getSortSubCols()
                                    .get(m).getSubCols().get(n).isIsSubscribed();
                            moreBean.getSortSubCols().get(m).getSubCols()
                                    .get(n).setIsSubscribed(!isSubscribled);

                        }
                    }
                }

                // 重绘变色
                pageChangeListener.onPageSelected(currentPage);
                // Rebuilding gives every page a new fragment holding the updated bean, and
                // POSITION_NONE makes the pager replace the old ones.
                pagerAdapter.buildFragments(moreBean);
            } else {
                // 列表模式
                for (int n = 0; n < moreBean.getSubCols().size(); n++) {
                    if (("" + moreBean.getSubCols().get(n).getColumnID())
                            .equals(event.columnId)) {

                        boolean isSubscribled = moreBean.getSubCols().get(n)
                                .isIsSubscribed();
                        moreBean.getSubCols().get(n)
                                .setIsSubscribed(!isSubscribled);
                    }
                }

                // In list mode the maps are rebuilt from the updated bean so the adapter shows the
                // new state.
                initSubCols(moreBean);
                columnAdapter.notifyDataSetChanged();
            }
        }
    }

    // 事件接收者添加了@Subscribe注解的方法，EventBus会在发送事件的时候会自动调用订阅者的方法。
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subFreshRecBackState(SubBackStateEvent event) {
        LogUtil.log("====subFreshRecBackState====", "====SubMoreActivity====" + event.refresh);

        // The uid is read again, because a login may have happened since the last load.
        userId = getAccountInfo() != null ? "" + getAccountInfo().getUid() : "";
        // A sticky SubBackStateEvent can be delivered during register in initView, before initData
        // creates the presenter.
        if (subPresenter == null) {
            subPresenter = new MoreSubPresenter(this);
        }
        // 关注 状态 存在更新
        subPresenter.loadSubColumns(cid, userId);
    }

    /**
     * 选择左侧边栏
     */
    private void selectSortTab(int position) {
        // All tabs except the chosen one get the grey divider, the list background and dark text;
        // the chosen tab gets a white background, primary-colour text and a divider matching the
        // list background.
        for (int i = 0; i < sortTabs.length; i++) {
            if (i != position) {
                sortTabDividers[i]
                        .setBackgroundResource(R.color.text_color_ddd);
                sortTabs[i].setBackgroundResource(R.color.bg_live_item);
                sortTabs[i]
                        .setTextColor(getResources().getColor(
                                R.color.text_color_333));
            }
        }
        sortTabDividers[position]
                .setBackgroundResource(R.color.bg_live_item);
        sortTabs[position].setBackgroundResource(R.color.white);
        sortTabs[position].setTextColor(getResources().getColor(
                R.color.colorPrimary));
    }

    /**
     * Keeps the ViewPager, the tab highlight and the tab scroll position on the same index,
     * whether the change starts from a swipe or from code.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The guard stops setCurrentItem from being called when the pager is already on this
            // page, which would fire this listener again.
            if (subSortRightVp.getCurrentItem() != position) {
                subSortRightVp.setCurrentItem(position);
            }
            // Restyling and scrolling happen only on a real change; currentPage is updated
            // afterward either way.
            if (currentPage != position) {
                selectSortTab(position);
                scrollSortTo(position);
            }
            currentPage = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    };

    /**
     * 左侧边栏滚动
     */
    private void scrollSortTo(int position) {
        // Centres the tab in the scroll view: with tab top 400, tab height 100 and view height
        // 600, y = 400 - 300 + 50 = 150.
        int y = sortTabViews[position].getTop() - getSortLeftHalfHeight()
                + getViewHeight(sortTabViews[position]) / 2;
        subSortLeftSv.smoothScrollTo(0, y);
    }

    /**
     * 获取左侧边栏高度的一半
     */
    private int getSortLeftHalfHeight() {
        // Half of 0 is 0, so a value measured before layout is not kept and is computed again on
        // the next call.
        if (sortLeftHalfHeight == 0) {
            sortLeftHalfHeight = getSortLeftHeight() / 2;
        }
        return sortLeftHalfHeight;
    }

    /**
     * 获取左侧边栏高度
     */
    private int getSortLeftHeight() {
        // The height is taken from the view's layout bounds, which stay 0 until the view has been
        // laid out.
        if (sortLeftHeight == 0) {
            sortLeftHeight = subSortLeftSv.getBottom()
                    - subSortLeftSv.getTop();
        }
        return sortLeftHeight;
    }

    /**
     * 获取View的高度
     */
    private int getViewHeight(View view) {
        // Uses layout bounds, so the result is 0 for a view that has not been laid out yet.
        return view.getBottom() - view.getTop();
    }

    /*
     * 点击选择分栏事件
     */
    public void onItemClick(View view, int position) {
        // 切换右侧页面
        subSortRightVp.setCurrentItem(view.getId());
    }

    /**
     * Pager adapter whose list holds one SubSortFragmentK per sort column of moreBean.
     */
    public class FSPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<Fragment> fragments;

        public FSPagerAdapter(FragmentManager fm) {
            super(fm);
            // The fragment list is built at construction so getCount works as soon as the adapter
            // is attached.
            buildFragments(moreBean);
        }

        /**
         * Builds from the activity's moreBean field and cid; the result replaces the current list
         * through setFragments.
         */
        public void buildFragments(MoreSubscribeBean mAsBean) {
            ArrayList<Fragment> framList = new ArrayList<Fragment>();

            int sortCount = moreBean.getSortSubCols().size();
            for (int i = 0; i < sortCount; i++) {
                Fragment fragment = new SubSortFragmentK();
                Bundle arguments = new Bundle();
                // Every fragment receives the whole bean plus its own column id, so each page can
                // pick its column's entries.
                arguments.putSerializable("submorebean", moreBean);
                arguments.putInt("col_id",moreBean.getSortSubCols().get(i).getSortSubColum().getColumnID());
                arguments.putString("cid", cid);
                fragment.setArguments(arguments);

                framList.add(fragment);
            }

            setFragments(framList);
        }

        private void setFragments(ArrayList<Fragment> fragments) {
            // The old list is cleared before the new one replaces it, then the pager is told the
            // data changed.
            if (this.fragments != null) {
                this.fragments.clear();
            }
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes notifyDataSetChanged discard and
            // recreate all pages instead of keeping stale fragments.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int pos) {
            // Returns the prebuilt instance for the position; any position outside the list throws
            // IndexOutOfBoundsException.
            return fragments.get(pos);
        }
    }
}
