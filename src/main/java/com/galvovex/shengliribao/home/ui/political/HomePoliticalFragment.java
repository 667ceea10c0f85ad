/*
 * Shows one column's news list with an optional top image and a link to a local political page.
 * initView builds the list header and adapter, then calls loadColumn. Whether that column request
 * succeeds or fails, its callback starts loadArticles and loadColumns in parallel. Each of those
 * stores its raw reply and sets a loaded flag. showData runs only once both flags are true,
 * filling newsList and headerItems from that data. onRefresh restarts the chain at loadColumn, and
 * onDestroy cancels the stored calls.
 */
package com.galvovex.shengliribao.home.ui.political;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.NewsListBaseFragment;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.common.AppConfig2;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.digital.util.ClickGuard;
import com.galvovex.shengliribao.home.ui.adapter.HomePoliticalAdapter;
import com.galvovex.shengliribao.util.LogUtil;
import com.galvovex.shengliribao.util.NetworkUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;
import com.galvovex.shengliribao.view.RatioFrameLayout;
import com.galvovex.shengliribao.widget.ListViewOfNews;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * @des 首页 -党政
 */
public class HomePoliticalFragment extends NewsListBaseFragment implements NewsListBaseFragment.OnRefreshListener {

    @Bind(R.id.lv_home_political_newlist)
    ListViewOfNews lvHomePoliticalNewlist;
    @Bind(R.id.tv_area_political)
    TextView tvAreaPolitical;
    @Bind(R.id.btn_refresh)
    Button btnRefresh;
    @Bind(R.id.layout_loaderror)
    LinearLayout layoutError;
    @Bind(R.id.progress_bar_indicator)
    AVLoadingIndicatorView contentInitProgressbar;

    /**
     * Read from the "thisAttID" argument and sent as cid in all three request URLs. Bundle.getInt
     * gives 0 when the key is absent.
     */
    private int columnId;
    private Context context;
    private View topView;
    private HomePoliticalAdapter adapter;
    private ImageView topImage;
    private RatioFrameLayout topLayout;
    /**
     * Set from the column reply. It limits how many articles go into newsList and decides whether
     * the top image and the title marker are kept.
     */
    private int topCount;
    private String topImageUrl;
    /**
     * Parsed from the column keyword JSON and passed to LocalPoliticalActivity. It stays 0 until a
     * column reply parses successfully.
     */
    private int areaColumnId;//本地党政id

    private ArrayList<NewColumn> columns = new ArrayList<>();
    /**
     * The same list instances are handed to the adapter in initView. showData clears and refills
     * them in place, then passes them again through updateData.
     */
    private ArrayList<HashMap<String, String>> newsList = new ArrayList<>();
    private ArrayList<HashMap<String, String>> headerItems = new ArrayList<>();

    /**
     * The adapter gets the starting values 0 and "" at construction. Values parsed later reach it
     * only through updateData.
     */
    private int newsColumnId = 0;
    /**
     * The two flags are never reset. After the first load, each later reply on its own triggers
     * showData, reusing the other request's last stored string.
     */
    private boolean hasColumnsLoaded = false;
    private boolean hasArticlesLoaded = false;
    private String articlesData = "";
    private String columnsData = "";
    private String keyword = "";
    /**
     * Each field holds only the most recent call of its kind, so that onDestroy can cancel it.
     */
    private Call articlesCall, columnCall, columnsCall;

    @Override
    protected void readArguments(Bundle bundle) {
        columnId = bundle.getInt("thisAttID");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_political_fragment;
    }

    @Override
    protected void initView() {
        // context must be set before the header inflation and the adapter below, which both use
        // it.
        context = getContext();

        // The header holds the top image. Its visibility is decided later in the articles
        // callback.
        topView = LayoutInflater.from(context).inflate(R.layout.home_political_list_top, null);
        topLayout = ButterKnife.findById(topView, R.id.rfl_home_political_top);
        topImage = ButterKnife.findById(topView, R.id.img_home_political_top);
        lvHomePoliticalNewlist.addHeaderView(topView);
        tvAreaPolitical.setAlpha(0.8f);

        adapter = new HomePoliticalAdapter(context, headerItems, newsList, keyword, newsColumnId);
        lvHomePoliticalNewlist.setAdapter(adapter);
        // Passes this fragment as the OnRefreshListener, whose onRefresh below reloads everything
        // from loadColumn.
        initRefreshListView(lvHomePoliticalNewlist, this);
        tvAreaPolitical.setOnClickListener(new View.OnClickListener() {//进入本地党政的详情页
            @Override
            public void onClick(View v) {
                // The click is skipped when ClickGuard reports a repeated fast click, so a double
                // tap opens only one page.
                if (!ClickGuard.isFastClick()) {
                    Intent intent = new Intent(activity, LocalPoliticalActivity.class);//进入本地党政的详情页
                    Bundle bundle = new Bundle();
                    bundle.putInt("localPoliticalID", areaColumnId);
                    bundle.putInt("localPoliticalName", areaColumnId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // Starts the request chain. Articles and subcolumns are requested only after the column
        // reply arrives.
        loadColumn();
    }

    @Override
    protected boolean useHeader() {
        return true;
    }

    @Override
    protected boolean usePullRefresh() {
        return false;
    }


    /**
     * These hooks are left empty: progress and error views are handled inside the request
     * callbacks below.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
    }
    @Override
    protected void refreshData() {
    }
    @Override
    public void onRefresh() {
        // With a network, the whole chain restarts, so topCount and keyword are re-read before
        // articles are parsed again.
        if (NetworkUtil.isNetworkAvailable(context)) {
            LogUtil.debug(TAG, TAG + "-onMyRefresh-");
            loadColumn();
        } else {
            // No request will call onRefreshComplete here, so the refresh is ended at once.
            ToastUtil.show(context, getResources().getString(R.string.network_error));
            lvHomePoliticalNewlist.onRefreshComplete();
        }
    }

    @Override
    public void onLoadMore() {
    }
    @Override
    public void showLoading() {
    }
    @Override
    public void hideLoading() {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showError(String msg) {
    }

    //====================================网络请求方法=start==========================================

    /**
     * 加载文章列表数据
     */
    private void loadArticles() {
        // Replies arrive through the callback below. The articles reply is combined with the
        // subcolumns reply in showData.
        articlesCall = RequestManager.getInstance().getRequest(getArticlesUrl(columnId), new RequestCallback() {
            @Override
            public void onFail(Object object) {/**失败回调*/
                handleFail((String) object);
            }

            @Override
            public void onSuccess(Object object) {/**成功回调*/
                handleSuccess((String) object);
            }

            @Override
            public void onStart() {/**请求之前调用*/
                // isRefresh comes from the base class. The spinner is shown only for a non-refresh
                // load, and the loadColumns callbacks hide it.
                if (!isRefresh) {
                    contentInitProgressbar.setVisibility(View.VISIBLE);
                }
            }

            //========请求-响应-回调==========

            public void handleSuccess(String result) {
                try {
                    if (layoutError != null) {
                        layoutError.setVisibility(View.GONE);
                    }
                    // Stores the reply and marks this half done. showData waits until the
                    // subcolumns half is done too.
                    hasArticlesLoaded = true;
                    articlesData = result;
                    if (hasColumnsLoaded && hasArticlesLoaded) {
                        showData(articlesData, columnsData);
                    }

                    // The top image is shown only when topCount is 0 and the first list entry has
                    // a non-empty "pic1". Example: with topCount 0 and a non-empty pic1, the
                    // layout is shown; with topCount 3, it is hidden.
                    if (!StringUtils.isEmpty(result)) {//处理是否显示顶部置顶图片
                        if (!StringUtils.isEmpty(result) && result.contains("list")) {
                            JSONObject jsonObj = new JSONObject(result);
                            JSONArray jsonArray = jsonObj.getJSONArray("list");
                            if (0 == topCount) {
                                // An empty "list" array throws here. The catch below then hides
                                // the top layout, the spinner and the error layout.
                                JSONObject ganClickJson = (JSONObject) jsonArray.get(0);
                                topImageUrl = ganClickJson.getString("pic1");
                                if (null != topLayout && null != topImage && !StringUtils.isEmpty(topImageUrl)) {
                                    topLayout.setVisibility(View.VISIBLE);
                                    // The placeholder stays until Glide finishes loading the
                                    // image, which is center-cropped into topImage.
                                    Glide.with(context).load(topImageUrl + "@!md52").placeholder(R.drawable.new_list_nomal_item_image_political_top).crossFade().centerCrop().into(topImage);
                                } else {
                                    topLayout.setVisibility(View.GONE);
                                }

                            } else {
                                if (null != topLayout) {
                                    topLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            if (null != topLayout) {
                                topLayout.setVisibility(View.GONE);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any JSON error in this method lands here, including a missing "list" key or
                    // a non-object first entry.
                    if (null != topLayout) {//处理是否显示顶部置顶图片
                        topLayout.setVisibility(View.GONE);
                    }

                    if (contentInitProgressbar != null) {
                        contentInitProgressbar.setVisibility(View.GONE);
                    }
                    if (layoutError != null) {
                        layoutError.setVisibility(View.GONE);
                    }
                }
            }

            public void handleFail(String error) {
                if (null != topLayout) {//处理是否显示顶部置顶图片
                    topLayout.setVisibility(View.GONE);
                }

                if (contentInitProgressbar != null) {
                    contentInitProgressbar.setVisibility(View.GONE);
                }
                if (layoutError != null) {
                    // The error layout is made visible only on a request failure. Parse errors
                    // hide it instead.
                    layoutError.setVisibility(View.VISIBLE);
                }

                hasArticlesLoaded = true;
                // The failure text is stored as the articles data so the pair can still complete.
                // If that text contains neither "success" nor "list", showData skips the article
                // part and still shows subcolumns.
                articlesData = error;
                if (hasColumnsLoaded && hasArticlesLoaded) {
                    showData(articlesData, columnsData);
                }
            }
        });
    }

    /**
     * 加载column数据
     */
    private void loadColumn() {
        columnCall = RequestManager.getInstance().getRequest(getColumnUrl(columnId), new RequestCallback() {
            @Override
            public void onFail(Object object) {/**失败回调*/
                handleFail((String) object);
            }

            @Override
            public void onSuccess(Object object) {/**成功回调*/
                handleSuccess((String) object);
            }

            @Override
            public void onStart() {/**请求之前调用*/
            }

            //========请求-响应-回调==========

            public void handleSuccess(String result) {
                try {

                    // keyword must itself be JSON with an "areaColumnID" key. Example:
                    // {"areaColumnID":12} sets areaColumnId to 12 and shows the area link. Bad
                    // JSON or a missing key jumps to the catch, which hides the link.
                    if(!StringUtils.isEmpty(result)){
                        NewColumn columnObj = NewColumn.objectFromData(result);
                        if (columnObj != null) {
                            topCount = columnObj.topCount;
                            LogUtil.info("======topCount====", topCount + "");
                            newsColumnId = columnObj.columnID;
                            keyword = columnObj.keyword;

                            JSONObject jsonObj = new JSONObject(keyword);
                            areaColumnId = jsonObj.getInt("areaColumnID");
                            tvAreaPolitical.setVisibility(View.VISIBLE);
                        }
                    }  else {
                        tvAreaPolitical.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    tvAreaPolitical.setVisibility(View.GONE);
                }

                // Both requests start only after topCount, keyword and newsColumnId are assigned,
                // so showData sees this reply's values. On failure, the earlier values are kept,
                // which are the defaults on the first load.
                loadArticles();
                loadColumns();
            }

            public void handleFail(String error) {
                tvAreaPolitical.setVisibility(View.GONE);
                loadArticles();
                loadColumns();
            }
        });
    }

    /**
     * 加载进入本地政府
     */
    private void loadColumns() {
        columnsCall = RequestManager.getInstance().getRequest(getColumnsUrl(columnId), new RequestCallback() {
            @Override
            public void onFail(Object object) {/**失败回调*/
                handleFail((String) object);
            }

            @Override
            public void onSuccess(Object object) {/**成功回调*/
                handleSuccess((String) object);
            }

            @Override
            public void onStart() {/**请求之前调用*/
            }

            //========请求-响应-回调==========

            public void handleSuccess(String result) {
                try {
                    // An empty reply leaves hasColumnsLoaded unset. On the first load, showData
                    // then never runs.
                    if (result != null && result.length() > 0) {
                        hasColumnsLoaded = true;
                        columnsData = result;
                        if (hasColumnsLoaded && hasArticlesLoaded) {
                            showData(articlesData, columnsData);
                        }
                    }

                    // The refresh is ended only in this callback, not in the articles one.
                    if (isRefresh) {
                        if (lvHomePoliticalNewlist != null) {
                            lvHomePoliticalNewlist.onRefreshComplete();
                        }
                    }

                    if (contentInitProgressbar != null) {
                        contentInitProgressbar.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    if (contentInitProgressbar != null) {
                        contentInitProgressbar.setVisibility(View.GONE);
                    }
                    if (layoutError != null) {
                        layoutError.setVisibility(View.GONE);
                    }
                }
            }

            // A failure leaves hasColumnsLoaded as it was. On the first load, no data is shown,
            // and only the spinner and the refresh state are cleared.
            public void handleFail(String error) {
                if (contentInitProgressbar != null) {
                    contentInitProgressbar.setVisibility(View.GONE);
                }

                if (isRefresh) {
                    if (lvHomePoliticalNewlist != null) {
                        lvHomePoliticalNewlist.onRefreshComplete();
                    }
                }
            }
        });
    }

    //====================================网络请求方法=end==========================================

    /**
     * 显示数据
     */
    private void showData(String articles, String columns) {
        try {
            if (!StringUtils.isEmpty(articles)) {
                // When the reply's "success" is false, both lists are cleared. If nothing below
                // refills them, the adapter receives them empty.
                if (!StringUtils.isEmpty(articles) && articles.contains("success")) {
                    JSONObject jsonObjSuc = new JSONObject(articles);
                    boolean dataFlag = jsonObjSuc.getBoolean("success");
                    if (!dataFlag) {//处理无数据情况
                        if (null != newsList) {
                            newsList.clear();
                        }
                        if (null != headerItems) {
                            headerItems.clear();
                        }
                    }
                }

                if (!StringUtils.isEmpty(articles) && articles.contains("list")) {
                    ArrayList<HashMap<String, String>> articleList = new ArrayList<>();
                    HashMap<String, Object> articleData = new HashMap<>();
                    JSONObject obj = new JSONObject(articles);
                    String articlestArray = obj.getString("list");
                    if (!StringUtils.isEmpty(articlestArray)) {
                        articleData.put("version", "0");
                        articleData.put("hasMore", true);
                        articleData.put("articles", articlestArray);
                    }
                    // Article entries are wrapped in the map shape that
                    // AppConfig2.getColumnArticleList reads, and converted together with topCount.
                    articleList = AppConfig2.getColumnArticleList(articleData, topCount);

                    if (null != newsList) {
                        newsList.clear();
                    }

                    // newsList keeps at most topCount entries. Example: topCount 5 with 8 articles
                    // keeps the first 5, topCount 5 with 3 articles keeps all 3, and topCount 0
                    // leaves newsList empty.
                    if (topCount > 0 && topCount >= articleList.size()) {
                        newsList.addAll(articleList);
                    } else if (topCount > 0 && topCount < articleList.size()) {
                        for (int i = 0; i < topCount; i++) {
                            newsList.add(articleList.get(i));
                        }
                    } else {
                        newsList.clear();
                    }

                    if (null != headerItems) {
                        headerItems.clear();
                    }
                    // Adds a single "title" marker to headerItems when at least one article was
                    // converted.
                    if (articleList.size() > 0) {
                        HashMap<String, String> itemTitle = new HashMap<>();
                        itemTitle.put("type", "title");
                        headerItems.add(itemTitle);
                    }
                }
            }

            if (!StringUtils.isEmpty(columns)) {
                ArrayList<HashMap<String, String>> articleList = new ArrayList<>();
                HashMap<String, Object> articleData = new HashMap<>();
                if (!StringUtils.isEmpty(columns) && columns.contains("columns")) {
                    JSONObject obj = new JSONObject(columns);
                    String articlestArray = obj.getString("columns");
                    if (!StringUtils.isEmpty(articlestArray)) {
                        articleData.put("version", "0");
                        articleData.put("hasMore", true);
                        articleData.put("articles", articlestArray);
                    }
                    articleList = AppConfig2.getColumnArticleList(articleData, topCount);

                    // With topCount 0, the title marker is dropped, so headerItems holds only the
                    // converted subcolumns.
                    if (0 == topCount) {
                        headerItems.clear();
                    }

                    // Subcolumn entries go through the same converter and are appended after any
                    // title marker.
                    headerItems.addAll(articleList);
                }
            }
            // Runs whether or not either part parsed. A parse error skips it, but the lists may
            // already have been cleared or partly refilled.
            adapter.updateData(headerItems, newsList, keyword, newsColumnId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the latest call of each kind is cancelled. A reply to an earlier call can still
        // reach its callback.
        if (articlesCall != null) {
            articlesCall.cancel();
        }
        if (columnCall != null) {
            columnCall.cancel();
        }
        if (columnsCall != null) {
            columnsCall.cancel();
        }
    }



    /**
     * 获取栏目数据
     */
    private String getColumnUrl(int columnID) {
        // All three URLs share the sid read from a string resource and pass the column id as cid.
        return "https://api.press.example/api/getColumn?&sid=" + getResources().getString(R.string.post_sid) + "&cid=" + columnID;
    }

    /**
     * 获取文章列表数据
     */
    private String getArticlesUrl(int columnID) {
        // lastFileID and rowNumber are fixed at 0, so every request asks for the same first page.
        // onLoadMore adds nothing.
        return "https://api.press.example/api/getArticles?&sid=" + getResources().getString(R.string.post_sid) + "&cid=" + columnID + "&lastFileID=0&rowNumber=0";
    }

    /**
     * 获取子栏目列表数据
     */
    private String getColumnsUrl(int columnID) {
        return "https://api.press.example/api/getColumns?&sid=" + getResources().getString(R.string.post_sid) + "&cid=" + columnID;
    }
}
