package com.galvovex.shengliribao.home.presenter;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.common.AppConfig2;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.provider.RecommendDao;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;
import com.galvovex.shengliribao.welcome.view.base.BaseView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A column's article list, paged by the last article's fileID and the row count so far. The
 * first page also brings the column's ads, notice block and special topic. With cacheEnabled the
 * first page is kept and shown at once on the next start; a recommend column keeps every
 * refreshed page in the RecommendDao, where the list pages back through earlier refreshes.
 */
public class NewsListPresenter implements BasePresenter {
    private static final String API = "https://h5.newsapp.example/api/";

    /** The list screen: NewsColumnListFragment. */
    public interface View extends BaseView {
        void setNewsList(ArrayList<HashMap<String, String>> dataList);

        void appendNewsList(ArrayList<HashMap<String, String>> dataList);

        void setHasMoreData(boolean hasMore, int lastDocID, int requestLimit, int flag);

        void setRefreshState(boolean state, boolean isLoadCache);
    }

    private final Activity activity;
    private View view;
    private final Column column;
    private final boolean isRecommend;
    private final String clientId;
    private final String userId;
    private final boolean cacheEnabled;

    public NewsListPresenter(Activity activity, View view, Column column, boolean isRecommend,
                             String clientId, String userId, boolean cacheEnabled) {
        this.activity = activity;
        this.view = view;
        this.column = column;
        this.isRecommend = isRecommend;
        this.clientId = clientId;
        this.userId = userId;
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * This is a plain column, so uid and deviceID are never added to the request.
     */
    public NewsListPresenter(Activity activity, View view, Column column, boolean cacheEnabled) {
        this(activity, view, column, false, null, null, cacheEnabled);
    }

    /** Shows the cached first page (when kept), then loads the first page. */
    @Override
    public void init() {
        // The cached first page is shown before the request goes out, so the list is not empty
        // while it loads. It is parsed with lastDocId 0, so its notice shows.
        if (cacheEnabled && view != null) {
            String cached = CacheManager.getInstance(activity).getAsString(cacheKey());
            if (cached != null) {
                try {
                    view.setNewsList(parse(new JSONObject(cached), 0));
                } catch (Exception e) {
                    // an unreadable cache is skipped
                }
            }
        }
        // This always runs, cached or not, and its answer replaces the cached rows.
        refresh();
    }

    public void refresh() {
        // The cursor 0, 0 asks for the first page, with flag 0.
        reloadArticles(0, 0, version(), 0);
    }

    /** Loads the list again from the given cursor (0, 0: from the start), replacing what is shown. */
    public void reloadArticles(int lastDocId, int count, int version, int flag) {
        if (view != null) {
            view.setRefreshState(true, true);
            view.showLoading();
        }
        load(lastDocId, count, version, flag, true);
    }

    /** Loads the page after the article lastDocId; count is the number of rows already loaded. */
    public void loadMore(int lastDocId, int count, int version, int flag) {
        load(lastDocId, count, version, flag, false);
    }

    /**
     * With first set, the answer replaces the list and is cached or kept. Otherwise it is
     * appended.
     */
    private void load(final int lastDocId, final int count, int version, final int flag, final boolean first) {
        StringBuilder url = new StringBuilder(API).append("getArticles?sid=")
                .append(activity.getString(R.string.post_sid))
                .append("&cid=").append(column.columnId)
                .append("&lastFileID=").append(lastDocId)
                .append("&rowNumber=").append(count)
                .append("&version=").append(version);
        // Only a recommend column sends the reader and the device; a missing one is sent as an
        // empty value.
        if (isRecommend) {
            url.append("&uid=").append(userId == null ? "" : userId)
                    .append("&deviceID=").append(clientId == null ? "" : clientId);
        }
        RequestManager.getInstance().getRequest(url.toString(), new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject json = new JSONObject((String) result);
                    ArrayList<HashMap<String, String>> list = parse(json, lastDocId);
                    JSONArray rows = json.optJSONArray("list");
                    // The count handed on is the rows so far plus this page: 20 new rows after 40
                    // already loaded gives 60.
                    int rowCount = rows == null ? 0 : rows.length();
                    // An empty page keeps the old cursor, so the next loadMore asks from the same
                    // article again. When the answer has no hasMore, a page counts as having more
                    // only if it has rows.
                    int last = rowCount == 0 ? lastDocId : json.optInt("lastFileID", lastDocId);
                    // a recommend column pages on through its kept pages (RecommendDao) after the server's
                    boolean hasMore = isRecommend || json.optBoolean("hasMore", rowCount > 0);
                    // The answer is dropped once the view is detached or the fragment has left its
                    // screen. Nothing is cached or kept in that case either.
                    if (!listShown()) {
                        return;
                    }
                    view.hideLoading();
                    if (first) {
                        view.setNewsList(list);
                        if (cacheEnabled) {
                            // Only first pages are cached, as the raw answer, so init can parse
                            // them again. There is one key per column, so each refresh overwrites
                            // the one before it.
                            CacheManager.getInstance(activity).put(cacheKey(), (String) result);
                        }
                        if (isRecommend && rows != null) {
                            // Every refreshed first page is stored with its time, even an empty
                            // list; only a missing list is skipped.
                            new RecommendDao(activity).insertRecord(column.columnId, System.currentTimeMillis(), rows.toString());
                        }
                    } else {
                        view.appendNewsList(list);
                    }
                    view.setHasMoreData(hasMore, last, count + rowCount, flag);
                } catch (Exception e) {
                    // An unreadable answer is handled like a failed request, with an empty
                    // message.
                    onFail("");
                }
            }

            @Override
            public void onFail(Object result) {
                if (!listShown()) {
                    return;
                }
                view.hideLoading();
                view.showError(result == null ? "" : result.toString());
                if (first) {
                    // A failed first page empties the list, including rows init showed from the
                    // cache.
                    view.setNewsList(new ArrayList<HashMap<String, String>>());
                } else {
                    // A failed later page reports the same cursor and count with more to load, so
                    // the next loadMore asks for that page again.
                    view.setHasMoreData(true, lastDocId, count, flag);
                }
            }
        });
    }

    /**
     * Whether an answer still has a list to go to: none after detachView, nor once the list's
     * fragment has left its screen (a pager rebuilt drops its pages); a late answer is dropped.
     */
    private boolean listShown() {
        return view != null && !(view instanceof Fragment && !((Fragment) view).isAdded());
    }

    /**
     * The rows to show: articles with the first page's ads, notice and special as list rows; the
     * notice is shown only on the page asked for from the start (lastDocId 0).
     */
    private ArrayList<HashMap<String, String>> parse(JSONObject json, int lastDocId) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        JSONArray rows = json.optJSONArray("list");
        map.put("articles", rows == null ? "[]" : rows.toString());
        // A missing rownum is sent on as "0".
        map.put("rownum", "" + json.optInt("rownum"));
        if (json.has("adv")) {
            map.put("adv", json.get("adv").toString());
        }
        if (json.has("notice")) {
            map.put("notice", json.get("notice").toString());
            map.put("lastID", lastDocId);
        }
        if (json.has("special")) {
            map.put("special", json.get("special").toString());
            map.put("specialsub", json.optString("specialsub"));
        }
        return AppConfig2.getColumnArticleList(map, column.getColumnTopNum());
    }

    private String cacheKey() {
        // Recommend and plain columns with the same id share this one entry.
        return "news_list_" + column.columnId;
    }

    private int version() {
        try {
            // R.string.version must be a whole number; text such as "2.1" sends version 0.
            return Integer.parseInt(activity.getString(R.string.version));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void detachView() {
        view = null;
    }
}
