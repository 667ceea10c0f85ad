/*
 * Builds an articles request for one column by page number and the rows already shown, then sends
 * it through RequestManager. The answer's "list" array becomes display rows through
 * AppConfig2.getColumnArticleList, which also gets the column's top-row count. Each callback first
 * checks the view field, so once release or detachView clears it, a late answer or failure does
 * nothing. On success the view first hears whether a next page exists and that page's number, then
 * gets the rows; an answer that is not a JSON string ends in showError with an empty message.
 */
package com.galvovex.shengliribao.home.presenter;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.bean.Column;
import com.galvovex.shengliribao.common.AppConfig2;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.home.view.ServiceNewsView;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/** A service column's article list, paged by page number (10 rows a page). */
public class ServiceNewsPresenter implements BasePresenter {
    private ServiceNewsView view;
    private final Column column;

    public ServiceNewsPresenter(ServiceNewsView view, Column column) {
        this.view = view;
        this.column = column;
    }

    /** Loads page {@code page} of column {@code columnId}; offset is the rows already shown. */
    public void loadNewsList(int columnId, final int page, int offset) {
        // The column id comes from the argument, not from the column field, which is used only for
        // its top-row count; pageNum and rowNumber go to the server as given.
        String url = "https://h5.newsapp.example/api/getArticles?sid="
                + ReaderApplication.getInstace().getString(R.string.post_sid)
                + "&cid=" + columnId + "&pageNum=" + page + "&rowNumber=" + offset;
        RequestManager.getInstance().getRequest(url, new RequestCallback<Object>() {
            @Override
            public void onStart() {
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(Object result) {
                if (view == null) return;
                view.hideLoading();
                try {
                    JSONObject json = new JSONObject((String) result);
                    JSONArray rows = json.optJSONArray("list");
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("articles", rows == null ? "[]" : rows.toString());
                    // A null column counts as zero top rows rather than failing here.
                    ArrayList<HashMap<String, String>> list = AppConfig2.getColumnArticleList(map,
                            column == null ? 0 : column.getColumnTopNum());
                    // The page to ask for next is page + 1, so after page 2 the view is told 3; an
                    // answer without "hasMore" reads as no next page.
                    view.isHashNextPager(json.optBoolean("hasMore"), page + 1);
                    view.getServiceNewListData(list);
                } catch (Exception e) {
                    view.showError("");
                }
            }

            @Override
            public void onFail(Object result) {
                if (view == null) return;
                view.hideLoading();
                view.showNetError();
            }
        });
    }

    /** The screen is gone: later answers are dropped. */
    public void release() {
        view = null;
    }

    @Override
    public void detachView() {
        release();
    }
}
