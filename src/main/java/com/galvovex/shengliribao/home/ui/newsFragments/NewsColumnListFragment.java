/*
 * Shows one news column as a scrolling article list, using a news adapter or a subscription
 * adapter depending on the listStyle argument. Arguments are read first. Then initViews either
 * calls setupListeners directly or, for a bottom-tab column, starts a ColumnLoader and leaves
 * setupListeners to getSunColumnsX, which calls it after choosing the child column. setupListeners
 * builds the NewsListPresenter, which calls back into setNewsList, appendNewsList and
 * setHasMoreData; these fill the shared newsItems list and push it to the adapter. Recommend
 * columns page further from a local RecommendDao cache instead of the network, and EventBus events
 * scroll, switch the child column, update subscription flags or refresh.
 */
package com.galvovex.shengliribao.home.ui.newsFragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.base.NewsListBaseFragment;
import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.bean.RecSubColumn;
import com.galvovex.shengliribao.common.AppConfig2;
import com.galvovex.shengliribao.common.EventMessages;
import com.galvovex.shengliribao.home.view.ColumnsView;
import com.galvovex.shengliribao.home.view.NetErrorView;
import com.galvovex.shengliribao.home.presenter.ColumnLoader;
import com.galvovex.shengliribao.home.presenter.NewsListPresenter;
import com.galvovex.shengliribao.home.ui.LocationActivityK;
import com.galvovex.shengliribao.home.ui.adapter.NewsAdapter;
import com.galvovex.shengliribao.provider.RecommendDao;
import com.galvovex.shengliribao.search.ui.SearchNewsActivity;
import com.galvovex.shengliribao.subscribe.adapter.SubAdapter;
import com.galvovex.shengliribao.util.DeviceUtils;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.NetworkUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;
import com.galvovex.shengliribao.welcome.beans.ColumnClassifyResponse;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;
import com.galvovex.shengliribao.widget.ListViewOfNews;
import com.galvovex.shengliribao.widget.LocationBar;
import com.galvovex.shengliribao.widget.SearchBar;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the pull-to-refresh listener for its own list and as the view for both the column loader
 * and the news list presenter. The presenter field is only assigned in setupListeners, so every
 * method that casts and calls it assumes that method has already run.
 */
public class NewsColumnListFragment extends NewsListBaseFragment implements NewsListBaseFragment.OnRefreshListener, ColumnsView, NetErrorView, NewsListPresenter.View {
    /**
     * Typed as BasePresenter but created as NewsListPresenter in setupListeners; each call site
     * casts it back.
     */
    private BasePresenter presenter;
    /**
     * 新闻列表
     */
    public NewsAdapter newsAdapter = null;
    /**
     * 订阅二级列表
     */
    public SubAdapter subAdapter = null;
    /**
     * 当前列
     */
    public Column column = null;
    /**
     * 二级列表
     */
    public Column childColumn = null;
    /**
     * 缓存文章数
     */
    private int recordCount;
    /**
     * Cache of recommended articles, reopened on refresh and in setNewsList so recordCount is
     * re-read from the current store. loadCachedPage reads pages from it by index, counting down
     * from recordCount.
     */
    private RecommendDao articleCache;
    private int defaultTopCount = 0;
    /**
     * Paging cursor: the id of the last article delivered. requestNextPage passes it to the
     * presenter, and loadCachedPage advances it from the last item's fileID.
     */
    private int lastDocId = 0;
    /**
     * Page size for the next request. -1 means none was reported yet, and requestNextPage then
     * sends the current item count instead.
     */
    private int requestLimit = -1;
    /**
     * Flag returned with the last page and passed back unchanged with the next loadMore request.
     */
    private int lastFlag = 0;
    /**
     * Handed by reference to the adapter at creation. setNewsList replaces its contents,
     * appendNewsList adds to them, and refreshList rewrites recSubs entries in place.
     */
    public ArrayList<HashMap<String, String>> newsItems = new ArrayList<>();
    private String clientId;
    private String userId;
    private String clickFrom;
    /**
     * True only while the user drags the list by touch; fling and idle both clear it. onScroll
     * uses it to decide whether the search header is added or removed.
     */
    private boolean isScrolling;
    private float lastTouchX = 0;
    private float lastTouchY = 0;
    private SearchBar searchBar;
    private LocationBar locationBar;
    /**
     * Filled by filterNewColumns and given to the adapter by reference, so clearing it in
     * refreshColumn empties the adapter's list too.
     */
    private ArrayList<NewColumn> newColumns = new ArrayList<>();
    /**
     * Read from the "searchbar" argument; Bundle.getBoolean yields false when the key is absent.
     */
    private boolean searchBarEnabled = false;
    /**
     * Set in setupListeners when the column style is 本地. It changes where updateAdapter takes the
     * top count from, adds the location header, and lets an empty result clear the list.
     */
    private boolean isLocalColumn = false;
    /**
     * Created with the fragment, so it posts to the looper of the thread that built it; used to
     * hide the search bar after a delay.
     */
    private Handler handler = new Handler();
    /**
     * Set in setupListeners when the column style is 推荐. It makes loadMore read the local cache
     * and forces the head count to zero.
     */
    private boolean isRecommend = false;
    /**
     * Set together with selectedMatched in getSunColumnsX once a child column is matched by id or
     * by name; while it is false, the reverse fallback scan runs. Nothing in this class sets
     * either back to false.
     */
    boolean selectedFound;
    boolean selectedMatched = false;

    /**
     * Passed to the SubAdapter constructor; stays 0 when the "topStyle" argument is absent.
     */
    private int topStyle = 0;

    /**
     * 1 selects SubAdapter in updateAdapter and updateAdapterView; any other value uses
     * NewsAdapter.
     */
    private int listStyle = 0;

    @Override
    public void showLoading() {
        // Shows the spinner only for a fragment the user can see, so preloaded off-screen pages
        // stay quiet.
        if (isVisibleToUser) {
            if (loadingIndicator != null)
                loadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
    }


    @Override
    public void showError(String msg) {
    }

    ListViewOfNews  listView;

    AVLoadingIndicatorView loadingIndicator;

    LinearLayout emptyLayout;

    TextView emptyText;

    @Override
    protected void readArguments(Bundle arguments) {
        // The column argument is read with no null check, and most methods below dereference
        // column directly, so every caller must supply it.
        column = (Column) arguments.getSerializable("column");

        // The optional keys childColumn, clickFrom, topStyle and listStyle keep their defaults
        // (null, null, 0, 0) when missing.
        if (arguments.containsKey("childColumn")) {
            childColumn = (Column) arguments.getSerializable("childColumn");
        }

        searchBarEnabled = arguments.getBoolean("searchbar");
        if (arguments.containsKey("clickFrom")) {
            clickFrom = arguments.getString("clickFrom");
        }

        if (arguments.containsKey("topStyle")) {
            topStyle = arguments.getInt("topStyle");
        }
        if(arguments.containsKey("listStyle")){
            listStyle = arguments.getInt("listStyle");
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.d(logTag, logTag + "-onHiddenChanged-" + hidden);
    }

    @Override
    protected void onFirstUserVisible() {
        LogUtil.d(logTag, logTag + "-onFirstUserVisible-");
    }

    @Override
    protected void onUserVisible() {
        LogUtil.d(logTag, logTag + "-onUserVisible-"+column.getColumnName());

    }

    @Override
    protected void onUserInvisible() {
        LogUtil.d(logTag, logTag + "-onUserInvisible-");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_column_list_fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registers every @Subscribe method here. onDestroy unregisters, so registration spans the
        // fragment's whole life rather than only its visible time.
        EventBus.getDefault().register(this);
        // Inflates the layout here only when the base class has not already provided a root view.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.news_column_list_fragment, null);
        }
        listView = (ListViewOfNews) rootView.findViewById(R.id.newslist_fragment);

        loadingIndicator = (AVLoadingIndicatorView) rootView.findViewById(R.id.loading_spinner);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        emptyText = (TextView) rootView.findViewById(R.id.empty_text);
        // For clicks from the bottom tab, setupListeners is not called here. Instead a
        // ColumnLoader is started for the column id, and getSunColumnsX calls setupListeners after
        // it picks childColumn. Any other or missing clickFrom sets up the list immediately.
        if (clickFrom != null && !clickFrom.equals("")) {
            if (clickFrom.equals("bottom_tab")) {
                new ColumnLoader(this).load("" + column.columnId);
            } else {
                setupListeners();
            }
        } else {
            setupListeners();
        }



    }


    /**
     * Starts the refresh animation only when state is true and a network is present; hasMoreData
     * is set from isLoadCache in every case.
     */
    public void setRefreshState(boolean state, boolean isLoadCache) {
        isRefreshing = state;
        if (state && NetworkUtil.isNetworkAvailable(activity)) {
            if (NetworkUtil.isNetworkAvailable(activity)) {
                listView.startRefresh();
            } else {
                ToastUtil.show(activity, getResources().getString(R.string.network_error));
            }
        }
        hasMoreData = isLoadCache;
    }


    public void setNewsList(ArrayList<HashMap<String, String>> dataList) {

        // Reopens the cache and re-reads its count, so a fresh first page restarts cached paging
        // from the newest record.
        articleCache = new RecommendDao(activity);
        recordCount = articleCache.getRecordCount();
        // A non-empty result replaces the list. An empty result keeps the current items for a
        // normal column, and shows the empty view only when the list is already empty and visible.
        // For a local column, an empty result clears the list.
        if (dataList.size() > 0) {
            newsItems.clear();
            newsItems.addAll(dataList);
            updateAdapter();
            isRefreshing = false;
            if (emptyLayout != null) {
                emptyLayout.setVisibility(View.GONE);
            }
        } else if (!isLocalColumn) {
            if (newsItems.size() == 0 && isVisibleToUser) {
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setText(activity.getResources().getString(R.string.sub_detail_no_data));
                }
            }
        } else {
            newsItems.clear();
            newsItems.addAll(dataList);
            updateAdapter();
        }
        // Stamps the time of this load under a per-column key; checkColumnUpdate compares it with
        // the current time to decide whether to refresh.
        dataCache.put("key_news_column_update_time_" + column.columnId, "" + System.currentTimeMillis());
        // Stops the refresh animation in every branch, including empty results.
        if (listView != null) {
            listView.stopRefresh();
        }


    }


    /**
     * Called by the presenter after each page. The cursor values stored here feed the next
     * requestNextPage call, and the footer shows loading only while hasMore is true.
     */
    public void setHasMoreData(boolean hasMore, int lastDocID, int requestLimit, int flag) {
        LogUtil.d(logTag, logTag + "-setHasMoretData-" + hasMore + "," + lastDocID);
        hasMoreData = hasMore;
        this.lastDocId = lastDocID;
        this.requestLimit = requestLimit;
        this.lastFlag = flag;
        setLoadingState(hasMore);
    }

    public void appendNewsList(ArrayList<HashMap<String, String>> dataList) {

        // An empty page adds nothing and leaves the adapter untouched; the end of data is
        // signalled through setHasMoreData instead.
        if (dataList.size() > 0) {
            LogUtil.d(logTag, logTag + "-getNextData-" + dataList.size());
            newsItems.addAll(dataList);
            updateAdapterView();
        }

    }

    @Override
    protected boolean useLazyLoad() {
        return true;
    }

    @Override
    protected boolean isPreloadEnabled() {
        return true;
    }


    /**
     * Pull-to-refresh callback. It re-reads the cache count, then asks the presenter to reload.
     * With no network it shows a toast and stops the refresh animation, so the header does not
     * stay open.
     */
    @Override
    public void refreshData() {
        articleCache = new RecommendDao(activity);
        recordCount = articleCache.getRecordCount();
        if (NetworkUtil.isNetworkAvailable(activity)) {
            LogUtil.d(logTag, logTag + "-onMyRefresh-");
            ((NewsListPresenter) presenter).refresh();
        } else {
            ToastUtil.show(activity, getResources().getString(R.string.network_error));

            listView.stopRefresh();
        }

    }

    /**
     * Footer callback for the next page. Recommend columns read it from the local cache after a
     * 500 ms delay; other columns request it from the presenter. Without a network neither path
     * runs, and the footer loading state is turned off.
     */
    @Override
    public void loadMore() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            if (isRecommend) {
                Handler handle = new Handler();
                handle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCachedPage();

                    }
                }, 500);
            } else {
                requestNextPage();
            }
        } else {
            ToastUtil.show(activity, getResources().getString(R.string.network_error));
            setLoadingState(false);
        }
    }

    /**
     * 更新外层ListView List列表
     */
    private void updateAdapter() {
        // The head count starts from AppConfig2.articleCount. A non-zero child top count (local
        // column) or column top number (other columns) overrides it, and a non-zero articleCount
        // then overrides that again. Example: articleCount 0, column top number 3 and five items
        // gives 3; with two items it is capped to 2; a recommend column always gets 0.
        int localTopCount = 0;
        if (isLocalColumn) {
            localTopCount = AppConfig2.articleCount;
            if (childColumn != null && childColumn.topCount != 0) {
                localTopCount = childColumn.topCount;
            }
            if (AppConfig2.articleCount != 0) {
                localTopCount = AppConfig2.articleCount;
            }
        } else {
            localTopCount = AppConfig2.articleCount;
            if (column != null && column.getColumnTopNum() != 0) {
                localTopCount = column.getColumnTopNum();
            }
            if (AppConfig2.articleCount != 0) {
                localTopCount = AppConfig2.articleCount;
            }
        }
        LogUtil.i("ReaderHelper.topCount", "topCount:" + localTopCount);
        // Caps the head count at the number of items, so the adapter is never told to head more
        // rows than exist.
        if (newsItems.size() < localTopCount) {
            localTopCount = newsItems.size();
        }
        if (isRecommend) {
            localTopCount = 0;
        }
        if(listStyle == 1){//订阅
            // The first call builds the adapter around newsItems and attaches it to the list.
            // Later calls reuse it and only push the new head count, data and columns.
            if (subAdapter == null) {
                subAdapter = new SubAdapter(context, newsItems, localTopCount, column,topStyle);
                subAdapter.columnId = column.getColumnId();
                subAdapter.newColumns = newColumns;
                listView.setAdapter(subAdapter);
                listView.setDateByColumnId(column.getColumnId());
            } else {
                subAdapter.newColumns = newColumns;
                subAdapter.setHeadCount(localTopCount);
                subAdapter.updateData(newsItems);
                subAdapter.notifyDataSetChanged();
            }

        }else {
            if (newsAdapter == null) {

                newsAdapter = new NewsAdapter(context, newsItems, localTopCount, column);
                newsAdapter.listStyle = column.getColumnId();
                newsAdapter.newColumns = newColumns;
                listView.setAdapter(newsAdapter);
                listView.setDateByColumnId(column.getColumnId());
            } else {
                newsAdapter.newColumns = newColumns;
                newsAdapter.setHeadCount(localTopCount);
                newsAdapter.updateData(newsItems);
                newsAdapter.notifyDataSetChanged();
            }

        }

        // Resets the footer to state 0, then switches it to state 2 when there are no items and no
        // extra columns and the footer view count is not exactly one.
        setFootState(0, getResources().getString(R.string.map_no_data), 100);


        if (newColumns.size() == 0 && newsItems.size() == 0 && listView.getFooterViewsCount() != 1) {
            setFootState(2, getResources().getString(R.string.map_no_data), 100);
        }

    }

    /**
     * 更新外层ListView List列表
     */
    private void updateAdapterView() {
        // Used after a page is appended. Unlike updateAdapter, it keeps the current head count and
        // does nothing when no adapter exists yet.
        LogUtil.d(logTag, logTag + "-updateAdapterView-dataLists.size-" + newsItems.size());
        if(listStyle == 1){//订阅
            if (subAdapter != null) {
                subAdapter.newColumns = newColumns;
                subAdapter.updateData(newsItems);
                subAdapter.notifyDataSetChanged();
            }

        }else{
            if (newsAdapter != null) {
                newsAdapter.newColumns = newColumns;
                newsAdapter.updateData(newsItems);
                newsAdapter.notifyDataSetChanged();
            }
        }

    }


    /**
     * Example: with no limit reported yet (requestLimit -1) and 20 items loaded, 20 is sent as the
     * count. The version string resource must hold an integer, since Integer.valueOf parses it.
     */
    private void requestNextPage() {
        LogUtil.d(logTag, logTag + "-getNextData-thisLastdocID:" + lastDocId);
        ((NewsListPresenter) presenter).loadMore(this.lastDocId, requestLimit == -1 ? newsItems.size() : requestLimit,
                Integer.valueOf(activity.getResources().getString(R.string.version)), this.lastFlag);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListViewToTop(EventMessages.ListToTopEvent event) {
        // Removing the sticky event first stops it from being delivered again to fragments that
        // register later. The event's columnId is compared as text, ignoring case, with this
        // column's id, so only the matching visible page scrolls.
        EventBus.getDefault().removeStickyEvent(event);
        LogUtil.d(logTag, logTag + "-ListViewToTop-currentColumn-0-" + column.getColumnId() + "-isVisible()-" + isVisible());
        LogUtil.d(logTag, logTag + "-ListViewToTop-currentColumn-1-" + column.getColumnId() + "-isHidden()-" + isHidden());
        LogUtil.d(logTag, logTag + "-ListViewToTop-currentColumn-2-" + column.getColumnId() + "," + event.columnId);


        if (isVisible() && listView != null && event.columnId.equalsIgnoreCase("" + column.columnId)) {
            LogUtil.d(logTag, logTag + "-ListViewToTop-" + event.tag);
            listView.scrollToTop();
        }


    }

    /**
     * Subscribes to the same ListToTopEvent type as ListViewToTop, so each posted event reaches
     * both methods. This one acts only on events whose locationId equals the child column id, and
     * then reports the child's name in a ColumnNameEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ListLocationViewToTop(EventMessages.ListToTopEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if(event==null ||event.locationId==null){
            return;
        }
        if (isVisible() && listView != null && childColumn != null && event.locationId.equals("" + childColumn.columnId)) {
            listView.scrollToTop();
            EventBus.getDefault().post(new EventMessages.ColumnNameEvent(column.columnId,childColumn.getColumnName()));
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Rebuilds newColumns from scratch, keeping only visible columns (isHide 0) whose style ends
     * with one of the listed suffixes; the loop variable shadows the column field.
     */
    public void filterNewColumns(ArrayList<NewColumn> columns) {
        newColumns.clear();
        for (NewColumn column : columns) {
            if (column.isHide == 0) {
                if (column.columnStyle.endsWith("新闻") ||column.columnStyle.endsWith("新闻icon")|| column.columnStyle.endsWith("外链") || column.columnStyle.endsWith("报料") || column.columnStyle.endsWith("关联订阅")) {
                    newColumns.add(column);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(logTag, logTag + "-onResume-");
        // Publishes this column's id as the application's current column on each resume.
        ReaderApplication.currentColumnID = column.columnId;
    }


    /**
     * Refreshes when the time since the last load stamped by setNewsList reaches the interval in
     * the newsColumnUpdateTime resource, compared in milliseconds. Example: stamp 1,000 and now
     * 601,000 give 600,000 elapsed; with an interval of 600,000 or less, the list scrolls to the
     * top and refreshData runs 500 ms later. No stamp means no load has finished yet, and nothing
     * is done.
     */
    public void checkColumnUpdate() {
        Long currentTime = System.currentTimeMillis();
        String updateTimeStr = dataCache.getString("key_news_column_update_time_" + column.columnId);
        if (!StringUtils.isEmpty(updateTimeStr)) {
            Long updateTime = Long.valueOf(updateTimeStr);
            Long time = currentTime - updateTime;
            int renovate_interval_time;

            renovate_interval_time = Integer.valueOf(getResources().getString(R.string.newsColumnUpdateTime));
            if (time >= renovate_interval_time) {
                LogUtil.d(logTag, logTag + "-updateDataRefresh-new-column-list-updata-");
                listView.scrollToTop();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                }, 500);
            }
        } //updateTimeStr 为空说明第一次进来不做任何操作
    }

    /**
     * Pages backward through the cached records. recordCount is decremented first and then used as
     * the index, so with three records the calls read indexes 2, 1 and 0, and a fourth call only
     * turns the loading state off.
     */
    private void loadCachedPage() {
        if (recordCount >= 1) {
            recordCount--;
            String articleStr = articleCache.getRecord(recordCount);
            setLoadingState(true);

            HashMap<String, Object> responseMap = new HashMap<>();
            responseMap.put("version", "0");
            responseMap.put("hasMore", true);
            // Only a string longer than two characters is passed as articles; a shorter one leaves
            // the map without that key.
            if (articleStr != null && articleStr.length() > 2) {
                responseMap.put("articles", articleStr);
            }

            // Builds the same kind of item maps the presenter delivers, from a map shaped like a
            // server response with version "0" and hasMore true.
            ArrayList<HashMap<String, String>> lists = AppConfig2.getColumnArticleList(responseMap, column.getColumnTopNum());


            int paperCount = lists.size();
            // The last item's fileID becomes the new lastDocId. An empty page instead ends paging
            // by reporting that no more data remains.
            if (paperCount > 0) {

                HashMap<String, String> paperItem = lists.get(paperCount - 1);
                if (paperItem != null) {
                    if (paperItem.containsKey("fileID")) {
                        lastDocId = Integer.parseInt(paperItem.get("fileID"));
                    }
                }
            } else {
                setHasMoreData(false, lastDocId, 0, 0);
            }
            this.appendNewsList(lists);
            hideLoading();
        } else {
            setLoadingState(false);
        }
    }

    /**
     * Picks childColumn from a JSON column tree, then sets up the list. Null or empty data, or a
     * tree that fails to parse, returns before setupListeners is reached.
     */
    @Override
    public void getSunColumnsX(String data) {
        if (data == null || data.equals("")) {
            return;
        }
        ColumnClassifyResponse columnsBean = ColumnClassifyResponse.objectFromData(data);
        if (columnsBean != null) {
            String columnName = "";
            // With no parent column, no sub columns flagged, or an empty group list, the parent
            // column itself is copied into childColumn.
            if (columnsBean.getColumn() == null || columnsBean.getColumn().getHasSubColumn() <= 0 || columnsBean.getColumns().size() <= 0) {
                //只有一个
                if (columnsBean.getColumn() != null) {
                    if (childColumn == null) {
                        childColumn = new Column();
                    }
                    childColumn.columnStyle = columnsBean.getColumn().getColumnStyle();
                    childColumn.columnId = columnsBean.getColumn().getColumnID();
                    childColumn.setColumnName(columnsBean.getColumn().getColumnName());
                    childColumn.setColumnImgUrl(columnsBean.getColumn().getImgUrl());
                    childColumn.setFullNodeName(columnsBean.getColumn().getFullColumn());
                    childColumn.hasSubColumn = columnsBean.getColumn().getHasSubColumn();
                    childColumn.topCount = columnsBean.getColumn().getTopCount();
                    childColumn.setDescription(columnsBean.getColumn().getDescription());
                    columnName = columnsBean.getColumn().getColumnName();
                }
            } else {
                //判断 全局配置列表，是否此列表的二级列表全部配置进去，如果没有，就直接显示第 多条
                for (int k = 0; k < columnsBean.getColumns().size(); k++) {
                    // Forward pass over visible groups and their visible children whose style is
                    // 新闻, 新闻icon or 生活. When selectBottomID is cached (stored by the location bar
                    // click), a child matches on that id; otherwise it matches when its name
                    // occurs in DeviceUtils.getBottomTabNames(). Each match overwrites
                    // childColumn, so the last match in order wins.
                    if (columnsBean.getColumns().get(k).getIsHide() == 0) {
                        if (columnsBean.getColumns().get(k).getColumns() != null && columnsBean.getColumns().get(k).getColumns().size() > 0) {
                            for (int i = 0; i < columnsBean.getColumns().get(k).getColumns().size(); i++) {
                                if (dataCache.getString("selectBottomID") != null && columnsBean.getColumns().get(k).getColumns().get(i).getIsHide() == 0 && ("新闻".equalsIgnoreCase(columnsBean.getColumns().get(k).getColumns().get(i).getColumnStyle()) || "新闻icon".equalsIgnoreCase(columnsBean.getColumns().get(k).getColumns().get(i).getColumnStyle()) || "生活".equalsIgnoreCase(columnsBean.getColumns().get(k).getColumns().get(i).getColumnStyle()))) {
                                    if (dataCache.getString("selectBottomID").equals("" + columnsBean.getColumns().get(k).getColumns().get(i).getColumnID())) {
                                        selectedFound = true;
                                        selectedMatched = true;
                                        if (childColumn == null) {
                                            childColumn = new Column();
                                        }
                                        childColumn.setColumnStyle(columnsBean.getColumns().get(k).getColumns().get(i).getColumnStyle());
                                        childColumn.setColumnId(columnsBean.getColumns().get(k).getColumns().get(i).getColumnID());
                                        childColumn.setColumnName(columnsBean.getColumns().get(k).getColumns().get(i).getColumnName());
                                        childColumn.setColumnImgUrl(columnsBean.getColumns().get(k).getColumns().get(i).getImgUrl());
                                        childColumn.setFullNodeName(columnsBean.getColumns().get(k).getColumns().get(i).getFullColumn());
                                        childColumn.hasSubColumn = columnsBean.getColumns().get(k).getColumns().get(i).getHasSubColumn();
                                        childColumn.topCount = columnsBean.getColumns().get(k).getColumns().get(i).getTopCount();
                                        childColumn.setDescription(columnsBean.getColumns().get(k).getColumns().get(i).getDescription());
                                        columnName = columnsBean.getColumns().get(k).getColumns().get(i).getColumnName();
                                    }
                                } else if (columnsBean.getColumns().get(k).getColumns().get(i).getIsHide() == 0 && ("新闻".equalsIgnoreCase(columnsBean.getColumns().get(k).getColumns().get(i).getColumnStyle()) || "新闻icon".equalsIgnoreCase(columnsBean.getColumns().get(k).getColumns().get(i).getColumnStyle()) || "生活".equalsIgnoreCase(columnsBean.getColumns().get(k).getColumns().get(i).getColumnStyle()))) {
                                    // A substring test: indexOf finds the child name anywhere in
                                    // the tab-name string, not only as a whole entry.
                                    String showCol = DeviceUtils.getBottomTabNames();
                                    if (showCol.indexOf(columnsBean.getColumns().get(k).getColumns().get(i).getColumnName()) != -1) {
                                        selectedFound = true;
                                        selectedMatched = true;
                                        if (childColumn == null) {
                                            childColumn = new Column();
                                        }
                                        childColumn.setColumnStyle(columnsBean.getColumns().get(k).getColumns().get(i).getColumnStyle());
                                        childColumn.setColumnId(columnsBean.getColumns().get(k).getColumns().get(i).getColumnID());
                                        childColumn.setColumnName(columnsBean.getColumns().get(k).getColumns().get(i).getColumnName());
                                        childColumn.setColumnImgUrl(columnsBean.getColumns().get(k).getColumns().get(i).getImgUrl());
                                        childColumn.setFullNodeName(columnsBean.getColumns().get(k).getColumns().get(i).getFullColumn());
                                        childColumn.hasSubColumn = columnsBean.getColumns().get(k).getColumns().get(i).getHasSubColumn();
                                        childColumn.topCount = columnsBean.getColumns().get(k).getColumns().get(i).getTopCount();
                                        childColumn.setDescription(columnsBean.getColumns().get(k).getColumns().get(i).getDescription());
                                        columnName = columnsBean.getColumns().get(k).getColumns().get(i).getColumnName();
                                    }
                                }
                            }
                        }
                    }
                }
                // Fallback when nothing matched. It walks groups and children backward and
                // overwrites childColumn at each eligible child, so the last write is the first
                // eligible child in forward order. Example: groups A with x, y and B with z are
                // visited as z, y, x, leaving x.
                if (!this.selectedFound) {
                    for (int k = columnsBean.getColumns().size() - 1; k >= 0; k--) {
                        if (columnsBean.getColumns().get(k).getIsHide() == 0) {
                            if (columnsBean.getColumns().get(k).getColumns() != null && columnsBean.getColumns().get(k).getColumns().size() > 0) {
                                for (int i = columnsBean.getColumns().get(k).getColumns().size() - 1; i >= 0; i--) {
                                    if (columnsBean.getColumns().get(k).getColumns().get(i).getIsHide() == 0 && !selectedMatched && ("新闻".equalsIgnoreCase(columnsBean.getColumns().get(k).getColumns().get(i).getColumnStyle()) || "新闻icon".equalsIgnoreCase(columnsBean.getColumns().get(k).getColumns().get(i).getColumnStyle()) || "生活".equalsIgnoreCase(columnsBean.getColumns().get(k).getColumns().get(i).getColumnStyle()))) {
                                        if (childColumn == null) {
                                            childColumn = new Column();
                                        }
                                        childColumn.columnStyle = columnsBean.getColumns().get(k).getColumns().get(i).getColumnStyle();
                                        childColumn.columnId = columnsBean.getColumns().get(k).getColumns().get(i).getColumnID();
                                        childColumn.setColumnName(columnsBean.getColumns().get(k).getColumns().get(i).getColumnName());
                                        childColumn.setColumnImgUrl(columnsBean.getColumns().get(k).getColumns().get(i).getImgUrl());
                                        childColumn.setFullNodeName(columnsBean.getColumns().get(k).getColumns().get(i).getFullColumn());
                                        childColumn.hasSubColumn = columnsBean.getColumns().get(k).getColumns().get(i).getHasSubColumn();
                                        childColumn.topCount = columnsBean.getColumns().get(k).getColumns().get(i).getTopCount();
                                        childColumn.setDescription(columnsBean.getColumns().get(k).getColumns().get(i).getDescription());
                                        columnName = columnsBean.getColumns().get(k).getColumns().get(i).getColumnName();
                                    }
                                }
                            }
                        }
                    }
                }
                // The chosen name goes out as a ColumnNameEvent and the whole tree is cached as
                // localTabBean for refreshColumn; only then does setupListeners build the
                // presenter.
                EventBus.getDefault().post(new EventMessages.ColumnNameEvent(column.columnId,columnName));
                dataCache.put("localTabBean", columnsBean);
                setupListeners();
            }
            EventBus.getDefault().post(new EventMessages.ColumnNameEvent(column.columnId,columnName));
            dataCache.put("localTabBean", columnsBean);
            setupListeners();
        }
    }

    /**
     * Handles a child switch from the bottom tab, using the tree cached by getSunColumnsX. Without
     * that cache, or for any other source, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshColumn(EventMessages.RefreshColumnEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event != null && dataCache.getObject("localTabBean") != null) {
            if (event.source.equals("bottom_tab")) {
                ColumnClassifyResponse columnsBean = (ColumnClassifyResponse) dataCache.getObject("localTabBean");
                for (int k = 0; k < columnsBean.getColumns().size(); k++) {
                    for (int i = 0; columnsBean.getColumns().get(k).getColumns() != null && i < columnsBean.getColumns().get(k).getColumns().size(); i++) {
                        // Updates childColumn in place to the child whose id equals the event's
                        // columnId, provided its style is one of the three list styles. A child of
                        // any other style leaves childColumn as it was, and any holder of the same
                        // object sees the in-place update.
                        if (("" + columnsBean.getColumns().get(k).getColumns().get(i).getColumnID()).equals(event.columnId)) {
                            if ("新闻".equalsIgnoreCase(columnsBean.getColumns().get(k).getColumns().get(i).getColumnStyle()) || "新闻icon".equalsIgnoreCase(columnsBean.getColumns().get(k).getColumns().get(i).getColumnStyle()) || "生活".equalsIgnoreCase(columnsBean.getColumns().get(k).getColumns().get(i).getColumnStyle())) {
                                if (childColumn == null) {
                                    childColumn = new Column();
                                }
                                childColumn.columnStyle = columnsBean.getColumns().get(k).getColumns().get(i).getColumnStyle();
                                childColumn.columnId = columnsBean.getColumns().get(k).getColumns().get(i).getColumnID();
                                childColumn.setColumnName(columnsBean.getColumns().get(k).getColumns().get(i).getColumnName());
                                childColumn.setColumnImgUrl(columnsBean.getColumns().get(k).getColumns().get(i).getImgUrl());
                                childColumn.setFullNodeName(columnsBean.getColumns().get(k).getColumns().get(i).getFullColumn());
                                childColumn.hasSubColumn = columnsBean.getColumns().get(k).getColumns().get(i).getHasSubColumn();
                                childColumn.topCount = columnsBean.getColumns().get(k).getColumns().get(i).getTopCount();
                                childColumn.setDescription(columnsBean.getColumns().get(k).getColumns().get(i).getDescription());
                            }
                        }
                    }
                }
                // Clears the shared column list, the adapter's list and the items, then drops both
                // adapters, so the next updateAdapter builds and attaches fresh ones.
                if (newColumns != null) {
                    newColumns.clear();
                }
                if(listStyle == 1){
                    if (subAdapter != null) {
                        if (subAdapter.newColumns != null) {
                            subAdapter.newColumns.clear();
                        }
                    }
                }else{
                    if (newsAdapter != null) {
                        if (newsAdapter.newColumns != null) {
                            newsAdapter.newColumns.clear();
                        }
                    }
                }

                if (newsItems != null) {
                    newsItems.clear();
                }
                setFootState(0, getResources().getString(R.string.sub_detail_no_data), 100);
                newsAdapter = null;
                subAdapter = null;
                // The presenter is not rebuilt here; reloadArticles starts again from cursor 0
                // with count 0 and flag 0.
                if (listView != null) {
                    ((NewsListPresenter) presenter).reloadArticles(0, 0,
                            Integer.valueOf(getResources().getString(R.string.version)), 0);
                }
            }

        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Must run before any presenter call. It decides the column kind, builds and initializes the
     * presenter, and wires scroll, refresh, empty-view and header behaviour. initViews and
     * getSunColumnsX both call it.
     */
    public void setupListeners() {
        if (column != null && column.columnStyle != null && "本地".equalsIgnoreCase(column.columnStyle)) {
            isLocalColumn = true;
        } else {
            isLocalColumn = false;
        }

        if (column != null && column.columnStyle != null && column.columnStyle.equals("推荐")) {
            isRecommend = true;
        } else {
            isRecommend = false;
        }

        clientId = PushManager.getInstance().getClientid(ReaderApplication.getInstace().getApplicationContext());
        userId = getUserInfo() == null ? "" : "" + getUserInfo().getUid();
        if (isRecommend) {

            // The presenter gets childColumn when it exists and has one of the three list styles,
            // otherwise the column itself. childColumn.columnStyle must be non-null here, since
            // equals is called on it. Only recommend columns pass the push client id and the user
            // id, which is "" when no user is present.
            presenter = new NewsListPresenter(activity, this, childColumn != null && (childColumn.columnStyle.equals("新闻") || childColumn.columnStyle.equals("新闻icon") || childColumn.columnStyle.equals("生活")) ? childColumn : column, isRecommend, clientId, userId, cacheEnabled);
        } else {
            presenter = new NewsListPresenter(activity, this, childColumn != null && (childColumn.columnStyle.equals("新闻") || childColumn.columnStyle.equals("新闻icon") || childColumn.columnStyle.equals("生活")) ? childColumn : column, cacheEnabled);
        }
        presenter.init();


        articleCache = new RecommendDao(activity);
        try {
            // Wrapped so that a cache failure leaves recordCount at its previous value instead of
            // aborting setup.
            recordCount = articleCache.getRecordCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        isScrolling = false;
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        isScrolling = true;
                        break;
                    case SCROLL_STATE_FLING:
                        isScrolling = false;
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Past the first row, the search header is removed once dragging stops, and its
                // tag is cleared to record that it is gone. Back at the top while dragging, it is
                // re-added and tagged. The tag on the list is the only record of whether the
                // header is attached.
                if (firstVisibleItem >= 1) {
                    if (!isScrolling && searchBarEnabled) {
                        if (listView.getTag(R.id.search_bar_id) != null) {
                            listView.removeHeaderView(searchBar);
                            listView.setTag(R.id.search_bar_id, null);
                            LogUtil.i("onScroll", "GONE 3 : " + firstVisibleItem);
                        }

                    }

                    // For a local column, the location header is re-attached once the list scrolls
                    // past the top, and its tag is cleared, so this happens once per setup.
                    if (isLocalColumn) {
                        if (listView.getTag(R.id.location_bar_id) != null) {
                            listView.removeHeaderView(locationBar);
                            listView.addHeaderView(locationBar);
                            listView.setTag(R.id.location_bar_id, null);
                        }
                    }
                } else {
                    if (isScrolling && searchBarEnabled) {
                        listView.removeHeaderView(searchBar);
                        listView.addHeaderView(searchBar);
                        listView.setTag(R.id.search_bar_id, searchBar);
                    }
                }

            }
        });

        // Tapping the empty view hides it and asks the presenter to reload.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyLayout.setVisibility(View.GONE);
                ((NewsListPresenter) presenter).refresh();
            }
        });

        // Registers this fragment as the list's refresh listener, which is how refreshData and
        // loadMore get called.
        setupRefresh(listView, this);

        listView.setHeaderDividersEnabled(false);

        searchBar = new SearchBar(activity);
        // Opens the search screen with columnId "0".
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent searchActivity = new Intent();
                searchActivity.putExtra("columnId", "0");
                searchActivity.setClass(getContext(), SearchNewsActivity.class);
                getContext().startActivity(searchActivity);
            }
        });

        if (locationBar == null) {
            locationBar = new LocationBar(activity);
        }
        if (isLocalColumn) {
            // Removing the header before adding it keeps it from being attached twice when
            // setupListeners runs again.
            listView.removeHeaderView(locationBar);
            listView.addHeaderView(locationBar);
            listView.setTag(R.id.location_bar_id, locationBar);
        }
        locationBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent locationIntent = new Intent();
                locationIntent.setClass(activity, LocationActivityK.class);
                locationIntent.putExtra("cid", "" + column.columnId);
                locationIntent.putExtra("clickFrom", clickFrom);
                // Stores the child id as selectBottomID; getSunColumnsX matches children against
                // it on its next run. This requires childColumn to be set.
                locationIntent.putExtra("selectID", childColumn.columnId);
                dataCache.put("selectBottomID", "" + childColumn.columnId);
                activity.startActivity(locationIntent);

            }
        });

        // The search header is shown at first, then removed after 2000 ms if the tag shows it is
        // still attached.
        if (searchBarEnabled) {
            listView.removeHeaderView(searchBar);
            listView.addHeaderView(searchBar);
            listView.setTag(R.id.search_bar_id, searchBar);
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (listView.getTag(R.id.search_bar_id) != null) {
                        listView.removeHeaderView(searchBar);
                        listView.setTag(R.id.search_bar_id, null);
                    }
                }
            };
            handler.postDelayed(task, 2000);
        }
    }

    /**
     * Applies a subscription change to recommendation rows. Each item with recID and recSubs has
     * its recSubs JSON parsed, the entry with the event's columnId is marked subscribed unless
     * status is "0", and the list is written back as JSON.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshList(EventMessages.RecSubscribeEvent event) {
        if (event != null && event.success) {
            if (newsItems != null) {
                for (int i = 0; i < newsItems.size(); i++) {
                    if (newsItems.get(i).containsKey("recID") && newsItems.get(i).containsKey("recSubs")) {
                        LogUtil.i("===6666====","===6666==="+newsItems.get(i).toString());
                        List<RecSubColumn.RecSubsBean> recSubsBeanList = RecSubColumn.RecSubsBean
                                .arrayRecSubsBeanFromData(newsItems.get(i).get("recSubs").toString());
                        for (int j = 0; j < recSubsBeanList.size(); j++) {
                            if (event.columnId != null && event.columnId.equals("" + recSubsBeanList.get(j).getColumnID())) {
                                recSubsBeanList.get(j).setIsSubscribed(!event.status.equals("0"));
                                LogUtil.i("===4444====", "===4444===" + newsItems.get(i).toString());
                            }
                        }
                        newsItems.get(i).put("recSubs", new Gson().toJson(recSubsBeanList));
                    }
                }
            }
            // listStyle 0 refreshes NewsAdapter; listStyle 1 or 2 refreshes SubAdapter.
            if (listStyle == 0 && newsAdapter != null) {
                newsAdapter.notifyDataSetChanged();
            } else if ((listStyle == 1 || listStyle == 2) && subAdapter != null) {
                subAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reloads after login. The presenter check skips fragments whose setupListeners has not run
     * yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshListLogin(EventMessages.AccountEvent event) {
        if (event != null && presenter != null) {
            refreshData();
            LogUtil.i("=====NewsColumnListFragment====","refreshListLogin");
        }
    }
    /**
     * Reloads after logout, under the same presenter check as login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshListLogout(EventMessages.LogoutEvent event) {
        if (event != null && presenter != null) {
            refreshData();
            LogUtil.i("=====NewsColumnListFragment====","refreshListLogout");
        }

    }
}
