/*
 * Lists the news of one service column with pull-to-refresh and load-more on top of
 * NewsListBaseActivity. parseArguments reads the column id, name and NewColumn from the extras;
 * initView registers the list with the base class and creates a ServiceNewsPresenter; initData
 * asks for the first page. The presenter reports pages through getServiceNewListData and paging
 * state through isHashNextPager, and nextPage and newsList.size() are passed back with each later
 * request.
 */
package com.galvovex.shengliribao.home.ui.service;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.Bind;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.NewsListBaseActivity;
import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.bean.ColumnConverter;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.common.AppConfig2;
import com.galvovex.shengliribao.home.presenter.ServiceNewsPresenter;
import com.galvovex.shengliribao.home.view.ServiceNewsView;
import com.galvovex.shengliribao.home.ui.adapter.NewsAdapter;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.ToastUtil;
import com.galvovex.shengliribao.widget.ListViewOfNews;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeServiceNewsListActivity extends NewsListBaseActivity implements NewsListBaseActivity.ListRefreshListener, ServiceNewsView {

    @Bind(R.id.lv_home_service_newlist)
    ListViewOfNews lvHomeServiceNewlist;
    @Bind(R.id.content_init_progressbar)
    AVLoadingIndicatorView contentInitProgressbar;

    private String columnName;
    private int attId = 0;
    private Column column;
    private ArrayList<HashMap<String, String>> newsList = new ArrayList<>();
    private NewsAdapter adapter;
    private ServiceNewsPresenter presenter;
    private int nextPage = 0;

    @Override
    protected void parseArguments(Bundle arguments) {
        // thisAttID is expected as a string, as HomeServiceFragment sends it; a non-numeric value
        // makes Integer.parseInt throw.
        attId = arguments.containsKey("thisAttID") ? Integer.parseInt(arguments
                .getString("thisAttID")) : 0;
        columnName = arguments.getString("columnName");
        NewColumn newCol = (NewColumn) arguments.getSerializable("column");
        // The converted Column is handed to the presenter and the adapter.
        column =  ColumnConverter.convert(newCol);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_newlist_activity;
    }

    @Override
    protected void initView() {
        // Passing this as the refresh listener routes pull and bottom events to onMyRefresh and
        // onMyGetBootom.
        setListView(lvHomeServiceNewlist, this);
        presenter = new ServiceNewsPresenter(this, column);
    }

    @Override
    protected void initData() {
        // On the first call nextPage is 0 and newsList is empty, so the first page is requested
        // with a count of 0.
        presenter.loadNewsList(attId, nextPage, newsList.size());
    }

    @Override
    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected boolean isToolbarVisible() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return columnName;
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {

    }

    @Override
    public void showLoading() {
        // isFirst comes from the base class; the indicator is shown only while it is true.
        if (isFirst) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        contentInitProgressbar.setVisibility(View.GONE);
    }

    public void showException(String msg) {
        ToastUtil.showToast(context, getString(R.string
                .base_load_fail_try_again));
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
        ToastUtil.showToast(context, getString(R.string
                .base_load_fail_try_again));
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(context, getString(R.string
                .base_load_fail_try_again));
        contentInitProgressbar.setVisibility(View.GONE);
    }

    @Override
    public void isHashNextPager(boolean isHashNew, int nextPage) {
        isHashMore = isHashNew;
        this.nextPage = nextPage;
        addFootViewForListView(isHashNew);

    }

    @Override
    public void getServiceNewListData(ArrayList<HashMap<String, String>> list) {
        // On a refresh the list is replaced, otherwise the page is appended: with 20 items, a
        // load-more returning 20 leaves 40.
        if (isRefresh) {
            newsList.clear();
        }

        newsList.addAll(list);
        refreshAdapter();
        lvHomeServiceNewlist.onLoadComplete();
    }

    private NewsAdapter createAdapter() {
        LogUtil.debug(TAG, TAG + "-currentColumn-" + attId);
        int topCount = 0;
        // Example: a top number of 3 with articleCount 0 gives 3, and with articleCount 5 gives 5;
        // a null column or a top number of 0 always takes articleCount.
        if (column == null || column.getColumnTopNum() == 0) {
            topCount = AppConfig2.articleCount;
        } else{
            topCount = column.getColumnTopNum();
            if (AppConfig2.articleCount != 0) {
                topCount = AppConfig2.articleCount;
            }
        }
        NewsAdapter adapter = new NewsAdapter(this, newsList, topCount, column);
        // listStyle is set to the column id.
        adapter.listStyle = attId;
        return adapter;
    }

    private void setupListView() {

        adapter = createAdapter();
        if (adapter != null) {
            lvHomeServiceNewlist.setAdapter(adapter);
        }
        lvHomeServiceNewlist.setDateByColumnId(attId);
    }

    /**
     * The first page builds the adapter; later pages reuse it and only update its data.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.updateData(newsList);
            Log.e("===", "===" + column.getTopCount());
            adapter.notifyDataSetChanged();
        } else {
            setupListView();
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onMyRefresh() {
        // A refresh always asks for page 0 with a count of 0, and getServiceNewListData replaces
        // the list because isRefresh is set.
        presenter.loadNewsList(attId, 0, 0);
    }

    @Override
    public void onMyGetBootom() {
        // More is requested only while the last isHashNextPager call reported more data, using the
        // stored next page and the current item count.
        if (isHashMore) {

            presenter.loadNewsList(attId, nextPage, newsList
                    .size());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter created in initView.
        presenter.release();
    }
}
