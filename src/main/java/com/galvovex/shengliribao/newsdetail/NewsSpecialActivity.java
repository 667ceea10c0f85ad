/*
 * Shows a special topic as a list whose header holds the topic image, the collapsible abstract and
 * the sub-column navigation, with back and share buttons above it. After the extras are read and
 * initViews and initData run, loadColumnData fetches the topic's columns and picks a mode by how
 * many sub-columns are visible. With exactly one, loadNewsList fills newsList page by page. With
 * several, the presenter loads grouped data, and getSpecialData flattens it into subColumnNewsList
 * and builds the jump grid. Refresh repeats the current mode's request through singleColumn, while
 * load-more pages only in single mode, using theLastFileID and theRowNumber as the cursor.
 */
package com.galvovex.shengliribao.newsdetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.base.NewsListBaseActivity;
import com.galvovex.shengliribao.bean.ColumnConverter;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.common.ArticleReadChecker;
import com.galvovex.shengliribao.common.AppConfig2;
import com.galvovex.shengliribao.config.AppConfig;
import com.galvovex.shengliribao.config.ShareHelper;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.digital.util.ClickGuard;
import com.galvovex.shengliribao.home.ui.adapter.NewsAdapter;
import com.galvovex.shengliribao.newsdetail.adapter.NewsSpecialAdapter;
import com.galvovex.shengliribao.newsdetail.bean.NewsSpecialDataResponse;
import com.galvovex.shengliribao.newsdetail.model.LivingRepository;
import com.galvovex.shengliribao.newsdetail.presenter.NewsSpecialPresenter;
import com.galvovex.shengliribao.newsdetail.view.NewsSpecialView;
import com.galvovex.shengliribao.subscribe.adapter.SubAdapter;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.welcome.beans.ColumnsResponse;
import com.galvovex.shengliribao.widget.ListViewOfNews;
import com.galvovex.shengliribao.widget.MyGridView;
import com.galvovex.shengliribao.widget.TypefaceTextView;
import com.galvovex.shengliribao.widget.WordWrapView;
import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;
import com.zxinsight.mlink.annotation.MLinkRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 专题相关展示
 */
@MLinkRouter(keys = "newaircloud3")
public class NewsSpecialActivity extends NewsListBaseActivity implements NewsListBaseActivity.ListRefreshListener, NewsSpecialView {
    /**
     * Read from the extras and passed to the show, share and back analysis calls.
     */
    public String columnFullName;
    @Bind(R.id.lv_special)
    ListViewOfNews lvSpecial;
    @Bind(R.id.pb_content_init)
    AVLoadingIndicatorView contentInitProgressbar;
    @Bind(R.id.img_special_back)
    ImageView imgSpecialBack;
    @Bind(R.id.img_special_share)
    ImageView imgSpecialShare;
    private WordWrapView subColumnWrapView;
    private MyGridView subColumnGridView;
    private LinearLayout columnNameLayout;
    private TextView columnNameView;
    /**
     * Replaced by a new list in getSpecialData rather than refilled; SpecialSubColumnAdapter reads
     * it through the activity field each time, so it sees the replacement.
     */
    private ArrayList<NewsSpecialDataResponse> specialDataList = new ArrayList<NewsSpecialDataResponse>();
    private SubAdapter subColumnAdapter;
    private SimpleAdapter subColumnGridAdapter;
    private String fileId;
    private String linkId;
    private String abstractText;

    private String specialTitle;
    /**
     * Rows for single-sub-column mode; cleared on refresh and appended to on load-more.
     */
    private ArrayList<HashMap<String, String>> newsList = new ArrayList<HashMap<String, String>>();
    /**
     * Rows of every non-empty sub-column in multi-sub-column mode, concatenated in server order.
     */
    private ArrayList<HashMap<String, String>> subColumnNewsList = new ArrayList<HashMap<String, String>>();
    /**
     * One entry per non-empty sub-column: "title" (at most 6 characters) and "pos", the list
     * position of that sub-column's first row.
     */
    private ArrayList<HashMap<String, Object>> subColumnTitles = new ArrayList<HashMap<String, Object>>();
    /**
     * What the header grid shows: either all of subColumnTitles, or the first five plus a "more"
     * entry whose pos is -1.
     */
    private ArrayList<HashMap<String, Object>> gridItems = new ArrayList<HashMap<String, Object>>();
    private NewsSpecialPresenter presenter;
    /**
     * Id of the only visible sub-column in single mode; reused for refresh and load-more requests.
     */
    private String firstColumnId;
    private View headerView;
    private TextView abstractTextView;

    private TextView abstractShowView;
    private NewsAdapter singleColumnAdapter;
    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Chooses what onMyRefresh reloads and whether onMyGetBootom pages at all.
     */
    private boolean singleColumn = false;
    private boolean fromGeTui = false;
    /**
     * Selects SubAdapter when 1 and NewsAdapter otherwise, wherever adapters are built or updated;
     * it starts at 0 and nothing in this class assigns it.
     */
    private int viewType = 0;
    /**
     * Becomes true only when the parent column's keyword JSON has hideReadCount equal to 1; handed
     * to whichever adapter gets created.
     */
    private boolean hideReadCount = false;
    private NewsAdapter multiColumnAdapter;

    private SubAdapter subAdapter;

    /**
     * These ids also receive debounced listeners from the view binder; back closes the screen,
     * share opens the share sheet.
     */
    @OnClick({R.id.img_special_back, R.id.img_special_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_special_back://返回
                finish();
                break;
            case R.id.img_special_share://分享
                shareShow();
                break;
            default:
                break;
        }
    }

    @Override
    public void showLoading() {
        contentInitProgressbar.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the indicator 700 ms later. The Timer runs on its own thread, so the visibility change
     * is posted back with runOnUiThread.
     */
    @Override
    public void hideLoading() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        contentInitProgressbar.setVisibility(View.GONE);
                    }
                });
            }
        }, 700);
    }

    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.special_title);
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected boolean isTransitionEnabled() {
        return false;
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void getBundleExtras(Bundle extras) {
        linkId = extras.getString("linkID");
        fileId = extras.getString("fileID");
        specialTitle = extras.getString("specialTitle");
        abstractText = extras.getString("abstract");
        fromGeTui = extras.getBoolean("isFromGeTui");
        titleImageUrl = extras.getString("titleImageUrl");
        columnFullName = extras.getString("columnFullName");
        //mlink
        String magicId = getIntent().getStringExtra("magic_window_id");
        // A non-empty magic_window_id that is not the literal "null" (any case) replaces both
        // linkId and fileId, so that id drives every request.
        if(magicId != null && !magicId.equalsIgnoreCase("null") && magicId.length() > 0){
            linkId = magicId;
            fileId = magicId;
        }
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.news_special_activity;
    }

    @Override
    protected void initViews() {
        contentInitProgressbar.setVisibility(View.VISIBLE);
        presenter = new NewsSpecialPresenter(this);
        headerView = LayoutInflater.from(mContext).inflate(R.layout.news_special_top, null);

        abstractTextView = (TextView) ButterKnife.findById(headerView, R.id.tv_special_abstract);
        abstractShowView = (TextView) ButterKnife.findById(headerView, R.id.tv_special_abstract_show);
        topImageView = (ImageView) ButterKnife.findById(headerView, R.id.img_special_top);
        subColumnGridView = (MyGridView) ButterKnife.findById(headerView, R.id.mygv_special_sub_column);
        subColumnWrapView = (WordWrapView) ButterKnife.findById(headerView, R.id.vg_special_sub_column);
        columnNameLayout = (LinearLayout) ButterKnife.findById(headerView, R.id.ll_newlist_top_column_name);
        columnNameView = (TextView) ButterKnife.findById(headerView, R.id.tv_special_sub_column_name);
        setListView(lvSpecial, this);
        lvSpecial.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        loadColumnData();
        commitJifenUserBehavior(Integer.valueOf(fileId));
        //阅读状态
        recordFileRead();
        LivingRepository.getInstance().updateArticleCount("" + fileId, "0", "0", "0");
        //数据统计分析
        commitDataShowAnalysis(columnFullName, fileId);
    }

    /**
     * Requests the topic's column tree for linkId; only a success callback changes state, and
     * handleFail does nothing.
     */
    private void loadColumnData() {
        String urlColumns = presenter.getColumnsUrl(linkId);
        RequestManager.getInstance().getRequest(urlColumns, new RequestCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFail(Object o) {
                handleFail((String) o);
            }

            @Override
            public void onSuccess(Object o) {
                handleSuccess((String) o);
            }

            public void handleFail(String errorMsg) {

            }

            // An empty or unparsable response leaves the list hidden and the indicator showing.
            public void handleSuccess(String response2) {
                if (response2 != null && response2.length() > 0) {
                    ColumnsResponse columnsResponse = ColumnsResponse.objectFromData(response2);
                    if (columnsResponse != null) {
                        NewColumn column = columnsResponse.column;//父专题
                        ArrayList<NewColumn> subColumns = columnsResponse.columns;
                        ArrayList<NewColumn> visibleSubColumns = new ArrayList<>();
                        // Keeps only sub-columns with isHide equal to 0; for example, flags 0, 1,
                        // 0 leave two visible, which selects multi mode.
                        for (int j = 0; j < subColumns.size(); j++) {
                            NewColumn tempC = subColumns.get(j);
                            //栏目值等于0时，为可显示栏目
                            if (tempC.isHide == 0) {
                                visibleSubColumns.add(tempC);
                            }
                        }

                        // The parent column's keyword may carry JSON such as {"hideReadCount":1};
                        // a missing key or bad JSON is caught and leaves hideReadCount false.
                        String columnAttr = column.keyword;
                        if (!StringUtils.isBlank(columnAttr)) {
                            try {
                                JSONObject object = new JSONObject(columnAttr);
                                int hideReadCountObj = object.getInt("hideReadCount");
                                if (1 == hideReadCountObj) {
                                    hideReadCount = true;
                                }
                            } catch (Exception e) {
                            }
                        }
                        //子专题为1
                        if (visibleSubColumns != null) {
                            // Single mode: rows come straight from the one sub-column's article
                            // list, and its name is shown in the header.
                            if (visibleSubColumns.size() == 1) {
                                singleColumn = true;
                                singleColumnAdapter = new NewsAdapter(mContext, newsList, 0, ColumnConverter.convert(column));
                                lvSpecial.setAdapter(singleColumnAdapter);
                                singleColumnAdapter.setHideReadCount(hideReadCount);
                                if (viewType == 1) {
                                    subAdapter = new SubAdapter(mContext, newsList, 0, ColumnConverter.convert(column), 1);
                                    lvSpecial.setAdapter(subAdapter);
                                    subAdapter.setHideReadCount(hideReadCount);
                                } else {
                                    singleColumnAdapter = new NewsAdapter(mContext, newsList, 0, ColumnConverter.convert(column));
                                    lvSpecial.setAdapter(singleColumnAdapter);
                                    singleColumnAdapter.setHideReadCount(hideReadCount);
                                }
                                lvSpecial.addHeaderView(headerView);
                                // Starts at the first page; lastID 0 and row number 0 are the same
                                // cursor onMyRefresh uses.
                                firstColumnId = visibleSubColumns.get(0).columnID + "";
                                showColumnAbstract(column);
                                columnNameLayout.setVisibility(View.VISIBLE);
                                showColumnName(visibleSubColumns.get(0));
                                loadNewsList(firstColumnId, 0, 0);
                                LogUtil.debug(TAG, TAG + ",hideReadCountFromServer-0:" + hideReadCount);
                                //子专题多于1
                            } else if (visibleSubColumns.size() > 1) {
                                singleColumn = false;
                                if (viewType == 1) {
                                    subColumnAdapter = new SubAdapter(mContext, subColumnNewsList, 0, ColumnConverter.convert(column), 1);
                                    lvSpecial.setAdapter(subColumnAdapter);
                                    subColumnAdapter.setHideReadCount(hideReadCount);
                                } else {
                                    multiColumnAdapter = new NewsAdapter(mContext, subColumnNewsList, 0, ColumnConverter.convert(column));
                                    lvSpecial.setAdapter(multiColumnAdapter);
                                    multiColumnAdapter.setHideReadCount(hideReadCount);
                                }
                                lvSpecial.addHeaderView(headerView);
                                columnNameLayout.setVisibility(View.GONE);
                                presenter.loadSpecialData(true, presenter.getSpecialDataUrl(linkId));
                            } else {
                                specialAdapter = new NewsSpecialAdapter(NewsSpecialActivity.this, mContext, specialDataList);
                                specialAdapter.setHideReadCount(hideReadCount);
                                lvSpecial.setAdapter(specialAdapter);
                                lvSpecial.addHeaderView(headerView);
                                singleColumn = false;
                                columnNameLayout.setVisibility(View.GONE);
                                presenter.loadSpecialData(true, presenter.getSpecialDataUrlByType(linkId, 3));
                                LogUtil.debug(TAG, TAG + ",hideReadCountFromServer-1:" + hideReadCount);
                            }
                        }
                    }

                }
            }

        });

    }

    /**
     * lastID and number form the paging cursor, the last row's fileID and the row count already
     * held; 0 and 0 request the first page.
     */
    private void loadNewsList(String firstColumnId2, int lastID, int number) {
        String subColumnUrl = presenter.getArticlesUrl(firstColumnId2, lastID, number);
        RequestManager.getInstance().getRequest(subColumnUrl, new RequestCallback() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFail(Object o) {
                handleFail((String) o);
            }

            @Override
            public void onSuccess(Object o) {
                handleSuccess((String) o);
            }

            public void handleFail(String errorMsg) {
                contentInitProgressbar.setVisibility(View.GONE);
                lvSpecial.setVisibility(View.VISIBLE);
                if (isRefresh) {
                    lvSpecial.onRefreshComplete();
                }
            }

            public void handleSuccess(String response) {
                try {
                    ArrayList<HashMap<String, String>> totalsortList = new ArrayList<>();
                    HashMap<String, Object> tempDataMap = new HashMap<String, Object>();
                    if (!StringUtils.isBlank(response)) {
                        // Plain substring test on the raw text before parsing; without "list" the
                        // map stays empty and no rows are parsed.
                        if(response.contains("list")) {//json中"list":为数据 数据为空 不写此代码 报空指针异常
                            JSONObject jsonobj = new JSONObject(response);
                            // The "list" value is wrapped into a map with version, hasMore and
                            // articles, so AppConfig2.getColumnArticleList can turn it into row
                            // maps.
                            String tempStr = jsonobj.getString("list");
                            if (!StringUtils.isBlank(tempStr)) {
                                tempDataMap.put("version", "0");
                                tempDataMap.put("hasMore", true);
                                tempDataMap.put("articles", tempStr);
                            }
                        }
                    }
                    // Clears only on refresh, so load-more pages are appended after the existing
                    // rows.
                    if (isRefresh) {
                        newsList.clear();
                    }
                    totalsortList = AppConfig2.getColumnArticleList(tempDataMap, 0);
                    if (totalsortList != null && totalsortList.size() > 0) {
                        newsList.addAll(totalsortList);
                        // The last row gives the next cursor; for example, a first page of 10 rows
                        // ending at fileID 812 leads to loadNewsList(id, 812, 10) on the next
                        // load-more.
                        HashMap<String, String> lastMap = totalsortList.get(totalsortList.size() - 1);
                        if (lastMap != null && lastMap.containsKey("fileID")) {
                            theLastFileID = Integer.parseInt(lastMap.get("fileID"));
                            theRowNumber = newsList.size();
                        }
                        // Ten rows counts as a full page, and a shorter page tells the footer that
                        // no more pages are expected.
                        if (totalsortList.size() >= 10) {
                            addFootViewForListView(true);
                        } else {
                            addFootViewForListView(false);
                        }
                        if (viewType == 1) {
                            subAdapter.updateData(newsList);
                            subAdapter.notifyDataSetChanged();
                        } else {
                            singleColumnAdapter.updateData(newsList);
                            singleColumnAdapter.notifyDataSetChanged();
                        }
                        LogUtil.debug(TAG, TAG + totalsortList.size() + " , theLastFileID:" + theLastFileID + ",theRowNumber:" + theRowNumber);
                    } else {
                        addFootViewForListView(false);
                    }
                } catch (Exception e) {
                }
                // Reached after any parse exception as well, so the indicator hides and the list
                // becomes visible either way.
                contentInitProgressbar.setVisibility(View.GONE);
                lvSpecial.setVisibility(View.VISIBLE);
                //列表刷新完成
                if (isRefresh) {
                    lvSpecial.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Marks the topic as read only when ArticleReadChecker reports read tracking as enabled.
     */
    private void recordFileRead() {
        boolean canRead = ArticleReadChecker.isEnabled(mContext);
        if (canRead) {
            ArticleReadChecker.markRead(mContext, Integer.valueOf(fileId));
        }
    }

    /**
     * 获取专题数据
     *
     * @param map
     */
    @Override
    public void getSpecialData(HashMap<String, String> map) {
        LogUtil.debug(TAG, TAG + "-getSpecialData-" + map);
        if (map != null && map.size() > 0) {
            String column = map.get("parentColumn");
            String columnDataList = map.get("columnDataList");
            NewColumn columnObject = NewColumn.objectFromData(column);
            specialDataList.clear();
            specialDataList = NewsSpecialDataResponse.arrayNewsSpecialDataResponseFromData(columnDataList);
            if (subColumnNewsList != null) {
                subColumnNewsList.clear();
            }
            if (subColumnTitles != null) {
                subColumnTitles.clear();
            }
            if (gridItems != null) {
                gridItems.clear();
            }
            int theSpecialSubs = 0;
            // Position of the next sub-column's first row; it starts at 2 and grows by each
            // sub-column's row count. For example, sub-columns with 3 and 4 rows get pos 2 and 5.
            int indexSize = 2;//索引值基数,随着新闻的增多为递增变量
            for (int i = 0; i < specialDataList.size(); i++) {
                Gson gson = new Gson();
                // Each sub-column's column and article list are turned back into JSON with Gson,
                // so the same AppConfig2 parser used for single mode can read them.
                String specialSub = gson.toJson(specialDataList.get(i).getColumn());
                String articles = gson.toJson(specialDataList.get(i).getList());
                String subSpecialTitleSrc = specialDataList.get(i).getColumn().getColumnName();
                String subSpecialTitleTmp = subSpecialTitleSrc;
                // 长度限制
                if(!StringUtils.isBlank(subSpecialTitleSrc)){
                    // Grid titles are cut to their first 6 characters; an 8-character name keeps
                    // characters 0 to 5.
                    if(subSpecialTitleSrc.length()>6){
                        subSpecialTitleTmp = subSpecialTitleSrc.substring(0,6);
                    }
                }
                HashMap<String, Object> tempDataMap = new HashMap<>();
                if (!StringUtils.isBlank(articles)) {
                    tempDataMap.put("version", "0");
                    tempDataMap.put("hasMore", true);
                    tempDataMap.put("articles", articles);
                    tempDataMap.put("title", specialDataList.get(i).getColumn().getColumnName());
                    tempDataMap.put("special", specialSub);
                }
                // This first parse only tests whether the sub-column has rows. Empty sub-columns
                // get no number, no grid title and no rows.
                ArrayList<HashMap<String, String>> newsListTemp = AppConfig2.getColumnArticleList(tempDataMap, 0);
                if (newsListTemp != null && newsListTemp.size() > 0) {
                    theSpecialSubs++;
                    // specialsub is the 1-based count of non-empty sub-columns. The map is parsed
                    // again with it set, and the rows from this second parse are the ones kept.
                    tempDataMap.put("specialsub", "" + theSpecialSubs);
                    ArrayList<HashMap<String, String>> newsListTemp2 = AppConfig2.getColumnArticleList(tempDataMap, 0);
                    subColumnNewsList.addAll(newsListTemp2);
                    HashMap<String, Object> itemMap = new HashMap<>();
                    itemMap.put("title", subSpecialTitleTmp);
                    itemMap.put("pos", indexSize);
                    subColumnTitles.add(itemMap);
                    indexSize = indexSize + newsListTemp2.size();
                }
            }
            if (subColumnTitles != null) {
                // More than six titles collapse to five plus a "more" cell; 8 titles give 6 cells,
                // while 6 or fewer are all shown.
                if (subColumnTitles.size() > 6) {
                    for (int i = 0; i < 5; i++) {
                        gridItems.add(subColumnTitles.get(i));
                    }
                    HashMap<String, Object> moreMap = new HashMap<String, Object>();
                    moreMap.put("title", getResources().getString(R.string.str_more));
                    moreMap.put("pos", -1);
                    gridItems.add(moreMap);

                } else {
                    gridItems.addAll(subColumnTitles);
                }
            }
            showColumnAbstract(columnObject);
            //子专题数据
            if (viewType == 1) {
                // The adapter gets both the rows and the number of non-empty sub-columns.
                subColumnAdapter.updateDataWithCount(subColumnNewsList, theSpecialSubs);
                subColumnAdapter.notifyDataSetChanged();
            } else {
                multiColumnAdapter.updateDataWithCount(subColumnNewsList, theSpecialSubs);
                multiColumnAdapter.notifyDataSetChanged();
            }
            subColumnGridView.setVisibility(View.VISIBLE);

            // Only "title" is bound, because the to-array holds a single id; "pos" stays in each
            // map for the click handler.
            subColumnGridAdapter = new SimpleAdapter(this, gridItems, R.layout.special_sub_column_gridview_item,
                    new String[]{"title", "pos"}, new int[]{R.id.sp_sub_column_gv_item});
            subColumnGridView.setAdapter(subColumnGridAdapter);
            subColumnGridAdapter.notifyDataSetChanged();
            subColumnGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The "more" cell (pos -1) expands the grid to every title; any other cell
                    // scrolls the list to that sub-column's first row.
                    if ((int) gridItems.get(position).get("pos") == -1) {
                        gridItems.clear();
                        gridItems.addAll(subColumnTitles);
                        subColumnGridAdapter.notifyDataSetChanged();
                    } else {
                        lvSpecial.setSelection((int) gridItems.get(position).get("pos"));
                    }

                }
            });
            if (map.size() > 0) {
                contentInitProgressbar.setVisibility(View.GONE);
                lvSpecial.setVisibility(View.VISIBLE);
            }
        }
        // Always resets the footer without load-more, since onMyGetBootom pages only in single
        // mode.
        addFootViewForListView(false);
        //列表刷新完成
        if (isRefresh) {
            lvSpecial.onRefreshComplete();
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

    /**
     * Paging cursor for single mode, written by loadNewsList: the last row's fileID and the number
     * of rows held.
     */
    public int theLastFileID = 0;
    public int theRowNumber = 0;

    /**
     * 列表刷新
     */
    @Override
    public void onMyRefresh() {
        // Refresh reloads whichever mode loadColumnData chose; multi mode always uses
        // getSpecialDataUrl, even when the first load used the typed URL.
        if (singleColumn) {// 单个专题
            loadNewsList(firstColumnId, 0, 0);
        } else {// 多个专题
            presenter.loadSpecialData(true, presenter.getSpecialDataUrl(linkId));
        }
    }

    /**
     * 列表加载更多
     */
    @Override
    public void onMyGetBootom() {
        // Multi-mode data arrives in one response, so load-more only pages in single mode.
        if (singleColumn) {// 单个专题
            loadNewsList(firstColumnId, theLastFileID, theRowNumber);
        }
    }

    //初始状态为收起摘要
    private boolean abstractExpanded = false;
    private ImageView topImageView;
    private String imageUrl;
    private String titleImageUrl;
    private NewsSpecialAdapter specialAdapter;
    /**
     * Holds the full formatted description that the expand and collapse texts are built from.
     */
    private StringBuffer descriptionBuffer;

    /***
     * @param column
     * 显示摘要
     */
    private void showColumnAbstract(final NewColumn column) {
        // A null, empty or whitespace-only description hides the abstract; the top image is still
        // loaded below.
        if (column.description != null && !column.description.trim().equals("")) {
            abstractTextView.setVisibility(View.VISIBLE);
            abstractTextView.setText(StringUtils.formatText(column.description));
            descriptionBuffer = new StringBuffer(StringUtils.formatText(column.description));

            // The line count is known only after layout, so this waits for a layout pass and
            // removes itself so it runs only once.
            abstractTextView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    abstractTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    if (abstractTextView.getLineCount() > 3) {// 摘要大于3行展示
                        final String collapsedText;
                        // Cuts at the end of the third line minus four characters and adds "...".
                        // For example, three lines ending at offset 120 show characters 0 to 115
                        // followed by "...".
                        final int endPos = abstractTextView.getLayout().getLineEnd(3 - 1);
                        collapsedText = descriptionBuffer.subSequence(0, endPos - 4) + "...";
                        abstractTextView.setText(collapsedText);
                        abstractShowView.setText(getResources().getString(R.string.special_abstract_show));
                        abstractShowView.setVisibility(View.VISIBLE);
                    } else {
                        abstractShowView.setVisibility(View.GONE);
                    }
                }
            });

            abstractShowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ClickGuard.isFastClick filters out rapid repeat taps, so one toggle happens
                    // per real tap.
                    if (!ClickGuard.isFastClick()) {
                        if (!abstractExpanded) {// 展开
                            abstractTextView.setText(descriptionBuffer);
                            int oldTextLines = abstractTextView.getLineCount();
                            abstractTextView.setText(descriptionBuffer.append("  ")); // 末尾补空格，行数增加时再补换行
                            int newTextLines = abstractTextView.getLineCount();
                            if (oldTextLines < newTextLines) {
                                abstractTextView.setText(descriptionBuffer + "\n");
                            }
                            abstractShowView.setText(getResources().getString(R.string.special_abstract_hide));
                        } else {// 收缩
                            final String collapsedText;
                            // Collapsing reads the third line's end from the current, expanded
                            // layout, whose first three lines match the full text.
                            final int endPos = abstractTextView.getLayout().getLineEnd(3 - 1);
                            collapsedText = descriptionBuffer.subSequence(0, endPos - 4) + "...";
                            abstractTextView.setText(collapsedText);
                            abstractShowView.setText(getResources().getString(R.string.special_abstract_show));
                        }
                        abstractExpanded = !abstractExpanded;// 改变标志
                    }
                }
            });

        } else {
            abstractTextView.setVisibility(View.GONE);
        }

        // The URL is kept as a fallback share image. Loading through the application context keeps
        // the request independent of this activity, and the original image is cached on disk.
        imageUrl = column.imgUrl;
        Glide.with(ReaderApplication.getInstace()).load(column.imgUrl).crossFade().centerCrop().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.new_list_nomal_item_image_ad).into(topImageView);
    }

    private void showColumnName(NewColumn newColumn) {
        columnNameView.setText(newColumn.columnName);
    }

    @Override
    protected void onDestroy() {
        // Reports the back event and detaches the presenter so it stops referring to this view.
        super.onDestroy();
        //数据统计分析
        commitDataBackAnalysis(columnFullName, fileId);
        presenter.detachView();
    }

    public void shareShow() {
        // Prefers the title image from the extras, then the column image, otherwise an empty
        // string.
        String shareImageUrl = !StringUtils.isBlank(titleImageUrl) ? titleImageUrl : !StringUtils
                .isBlank(imageUrl) ? imageUrl : "";
        // Share link is the configured base URL plus a special_detail path carrying fileId joined
        // by "_" to the post_sid string resource.
        String shareContentUrl = AppConfig.getInstance().getBaseUrl() + "/special_detail?newsid=" + fileId + "_" + getResources()
                .getString(R.string.post_sid);
        ShareHelper.getInstance(NewsSpecialActivity.this).commitShareAnalysis(columnFullName, fileId + "", "0", "3");
        ShareHelper.getInstance(NewsSpecialActivity.this).showShare(abstractText, specialTitle, "", shareImageUrl, shareContentUrl, null);
    }

    /**
     * Grid adapter that shows the name of each sub-column in the activity's specialDataList,
     * reusing item views through ViewHolder.
     */
    public class SpecialSubColumnAdapter extends BaseAdapter {
        private Context context;
        NewsSpecialActivity activity;

        @Override
        public int getCount() {
            return activity.specialDataList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view is inflated only when none is offered for reuse; its holder is stored
            // as the view tag so recycled views skip the id lookup.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.special_sub_column_gridview_item, parent,
                        false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.spSubColumnGvItem.setText(activity.specialDataList.get(position).getColumn().getColumnName());
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return activity.specialDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Its field is filled by the matching ViewBinder when ButterKnife.bind runs in the
         * constructor.
         */
        class ViewHolder {
            @Bind(R.id.sp_sub_column_gv_item)
            TypefaceTextView spSubColumnGvItem;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
