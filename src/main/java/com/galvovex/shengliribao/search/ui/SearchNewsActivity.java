/*
 * Search screen where the user types a keyword and starts a search with the button or the
 * keyboard's search action. Results arrive from SearchPresenter through loadSearchData, and
 * reaching the bottom asks for the next page. mData is the one list shared with the adapter, and
 * isFirst marks that the next result replaces the rows instead of adding to them. offset is the
 * row index sent with each request, and tapping a row opens a screen chosen by the entry's article
 * type.
 */
package com.galvovex.shengliribao.search.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.NewsListBaseActivity;
import com.galvovex.shengliribao.common.ArticleRouter;
import com.galvovex.shengliribao.common.MapUtils;
import com.galvovex.shengliribao.search.SearchNewsAdapter;
import com.galvovex.shengliribao.search.presenter.SearchPresenter;
import com.galvovex.shengliribao.search.view.SearchView;
import com.galvovex.shengliribao.util.InputHelper;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.ToastUtil;
import com.galvovex.shengliribao.widget.ListViewOfNews;
import com.galvovex.shengliribao.widget.TypefaceEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchNewsActivity extends NewsListBaseActivity implements TextView.OnEditorActionListener, NewsListBaseActivity.ListRefreshListener, SearchView {


    @Bind(R.id.bt_search_searchbt)
    ImageView btSearchSearchbt;
    @Bind(R.id.et_search_keyword)
    TypefaceEditText etSearchKeyword;
    @Bind(R.id.bt_search_clearbt)
    ImageView btSearchClearbt;
    @Bind(R.id.lv_search_searchresult)
    ListViewOfNews lvSearchSearchresult;
    @Bind(R.id.tv_no_data)
    TextView tvNoData;
    @Bind(R.id.ll_search_loading_mask)
    LinearLayout llSearchLoadingMask;
    private Bundle savedState = null;
    private InputHelper inputHelper;

    private SearchPresenter presenter = null;
    private SearchNewsAdapter adapter;
    /**
     * The adapter holds this same list, so clearing or extending it and then calling setData
     * updates the rows.
     */
    public ArrayList<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();
    protected int offset = 0;
    private String keyword;

    @Override
    protected boolean hasSearchBar() {
        return true;
    }


    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.base_search);
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @OnClick({R.id.bt_search_searchbt, R.id.bt_search_clearbt})
    public void onClick(View view) {
        switch (view.getId()) {
            // Unlike the keyboard path, this keeps the old rows until results arrive.
            // loadSearchData clears them then, because isFirst is set.
            case R.id.bt_search_searchbt:
                // a new search replaces the previous results
                isFirst = true;
                offset = 0;
                keyword = etSearchKeyword.getText().toString().trim();
                // The isSearchPaper resource decides hasPaper: text exactly "1" gives 1, and
                // anything else gives 0.
                presenter.searchNews(keyword, offset, getResources().getString(R.string.isSearchPaper).equals("1"));
                break;
            case R.id.bt_search_clearbt:
                etSearchKeyword.setText(null);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void saveState(Bundle savedState) {
        this.savedState = savedState;
    }

    @Override
    protected boolean isRefreshable() {
        return false;
    }

    @Override
    protected boolean hasFootView() {
        return false;
    }

    @Override
    protected boolean isPullEnabled() {
        return true;
    }

    @Override
    protected void initView() {
        inputHelper = InputHelper.attach(etSearchKeyword);
        etSearchKeyword.setOnEditorActionListener(this);
        setListView(lvSearchSearchresult, this);
        setupAdapter();

        lvSearchSearchresult.setOnItemClickListener(new SearchItemClickListener());
    }

    @Override
    protected void initData() {
        super.initData();
        presenter = new SearchPresenter(mContext, this);
    }

    @Override
    public void loadSearchData(ArrayList<HashMap<String, String>> maps, boolean isHasMore) {
        LogUtil.debug(TAG, TAG + "-loadSearchData-0-" + maps.size() + "-mHasMore-" + isHasMore);
        isHashMore = isHasMore;

        // A first page replaces the old rows, and a later page is added after them.
        if (isFirst) {
            mData.clear();
            adapter.setData(mData);
        }

        if (maps.size() > 0) {
            mData.addAll(maps);
            adapter.setData(mData);
            tvNoData.setVisibility(View.GONE);
        } else {
            // The no-data text shows only when a new search returns nothing. An empty later page
            // leaves the list as it is.
            if (isFirst) {
                tvNoData.setVisibility(View.VISIBLE);
            }
        }

        if (isFirst)
            isFirst = false;

        lvSearchSearchresult.onRefreshComplete();
        // The footer reflects whether the presenter saw a full page.
        addFootViewForListView(isHasMore);
    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyGetBootom() {
        // The next page starts after the rows already held. For example, with 40 rows loaded,
        // offset 40 is sent as rowNumber.
        if (isHashMore) {
            offset = mData.size();
            presenter.searchNews(keyword, offset, getResources().getString(R.string.isSearchPaper).equals("1"));
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled here. Returning false for other actions
        // leaves them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            isFirst = true;
            offset = 0;
            mData.clear();
            adapter.setData(mData);
            keyword = etSearchKeyword.getText().toString().trim();
            inputHelper.hideKeyboard();
            presenter.searchNews(keyword, offset, getResources().getString(R.string.isSearchPaper).equals("1"));

            return true;
        } else {
            return false;
        }
    }

    protected void setupAdapter() {
        adapter = new com.galvovex.shengliribao.search.SearchNewsAdapter(this, mData);
        lvSearchSearchresult.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching drops the presenter's view reference and cancels its latest request, so a late
        // response does not reach this destroyed screen.
        presenter.detachView();
    }

    private class SearchItemClickListener implements AdapterView.OnItemClickListener {

        //当某一个Item被点击时执行
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Row positions are taken as one ahead of mData indices, so position 1 opens the first
            // entry.
            HashMap<String, String> map = mData.get(position - 1);
            LogUtil.debug(TAG, TAG + "-onClick: " + map.toString());
            String articleType = MapUtils.getString(map, "articleType");
            int columnId = MapUtils.getInt(map, "columnID");
            // Types 0, 2 and 7 open the news detail, 1 the image gallery, 3 the special page, 4
            // and 8 a link, 6 the live page and 99 the digital paper. Any other type does nothing.
            if (articleType.equalsIgnoreCase("0") || articleType.equalsIgnoreCase("2")) {
                ArticleRouter.openNewsDetail(mContext, map, columnId);
            } else if (articleType.equalsIgnoreCase("1")) {
                ArticleRouter.openImageGallery(mContext, map, columnId);
            } else if (articleType.equalsIgnoreCase("3")) {
                ArticleRouter.openSpecial(mContext, map, false);
            } else if (articleType.equalsIgnoreCase("4")) {
                ArticleRouter.openLink(mContext, map, articleType);
            } else if (articleType.equalsIgnoreCase("6")) {
                ArticleRouter.openLive(mContext, map);
            } else if (articleType.equals("7")) {
                ArticleRouter.openNewsDetail(mContext, map, columnId);
            } else if (articleType.equals("8")) {
                ArticleRouter.openLink(mContext, map, articleType);
            } else if (articleType.equals("99")) {
                ArticleRouter.openDigitalPaper(mContext, map);
            }
        }
    }

    @Override
    public void showLoading() {
        // The mask covers only a new search, so paging keeps the list visible.
        if (isFirst)
            llSearchLoadingMask.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // The presenter hides loading before loadSearchData resets isFirst, so the mask shown for
        // a new search is also hidden for it.
        if (isFirst)
            llSearchLoadingMask.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
    }

    public void showException(String msg) {
    }

    @Override
    public void showError(String error) {
        // Errors, including the blank-keyword prompt, appear as a toast.
        ToastUtil.show(mContext, error);
    }
}
