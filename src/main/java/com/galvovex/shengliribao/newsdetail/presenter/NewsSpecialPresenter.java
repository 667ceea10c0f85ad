/*
 * Builds the request addresses for a special topic and loads it in two chained GET requests: first
 * the sections at the given url, then, only if those came back as a JSON array, the topic's own
 * column, using the linkID taken from that url. Both texts reach the view together in one map, so
 * the view sees nothing until both requests succeed. Either failure hides the loading state and
 * shows the network error. The view reference is dropped by detachView, and every callback checks
 * it for null before touching it.
 */
package com.galvovex.shengliribao.newsdetail.presenter;

import android.net.Uri;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.newsdetail.view.NewsSpecialView;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;

import java.util.HashMap;

/**
 * A special topic (a column whose sub-columns are its sections): the addresses of its columns
 * and articles, and all its sections at once. The view gets the topic's own column as
 * "parentColumn" and the sections as "columnDataList" (JSON texts).
 */
public class NewsSpecialPresenter implements BasePresenter {
    private static final String API = "https://h5.newsapp.example/api/";
    /**
     * Set to null by detachView; callbacks that arrive later then skip all view calls.
     */
    private NewsSpecialView view;

    public NewsSpecialPresenter(NewsSpecialView view) {
        this.view = view;
    }

    public String getColumnsUrl(String linkId) {
        return API + "getColumns?sid=" + sid() + "&cid=" + linkId;
    }

    /**
     * lastFileId and rowNumber are appended unchecked as the lastFileID and rowNumber query
     * values.
     */
    public String getArticlesUrl(String columnId, int lastFileId, int rowNumber) {
        return API + "getArticles?sid=" + sid() + "&cid=" + columnId + "&lastFileID=" + lastFileId
                + "&rowNumber=" + rowNumber;
    }

    public String getSpecialDataUrl(String linkId) {
        return API + "getSpecialData?sid=" + sid() + "&linkID=" + linkId;
    }

    public String getSpecialDataUrlByType(String linkId, int type) {
        return getSpecialDataUrl(linkId) + "&type=" + type;
    }

    /** Loads the sections at url, then the topic's column (its linkID); showLoading shows the wait. */
    public void loadSpecialData(boolean showLoading, String url) {
        if (showLoading && view != null) {
            view.showLoading();
        }
        // Read before the request so the nested second request can use it; for a url from
        // getSpecialDataUrl this is the linkId passed there.
        final String linkId = Uri.parse(url).getQueryParameter("linkID");
        RequestManager.getInstance().getRequest(url, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                final String sections = (String) result;
                // Anything but text that starts with '[' after trimming, such as an error object
                // or null, goes down the failure path of this same callback.
                if (sections == null || !sections.trim().startsWith("[")) {
                    onFail(result);
                    return;
                }
                // Nested inside the first success, so the column is requested only after valid
                // sections have arrived.
                RequestManager.getInstance().getRequest(API + "getColumn?sid=" + sid() + "&cid=" + linkId,
                        new RequestCallback<Object>() {
                            @Override
                            public void onSuccess(Object column) {
                                // After detachView the result is dropped without hiding the
                                // loading indicator.
                                if (view == null) return;
                                view.hideLoading();
                                HashMap<String, String> map = new HashMap<>();
                                map.put("parentColumn", (String) column);
                                map.put("columnDataList", sections);
                                view.getSpecialData(map);
                            }

                            @Override
                            public void onFail(Object column) {
                                fail();
                            }
                        });
            }

            @Override
            public void onFail(Object result) {
                fail();
            }
        });
    }

    private void fail() {
        if (view != null) {
            view.hideLoading();
            view.showNetError();
        }
    }

    /**
     * Read from the string resources on each call, so every url carries the same sid.
     */
    private static String sid() {
        return ReaderApplication.getInstace().getString(R.string.post_sid);
    }

    @Override
    public void detachView() {
        view = null;
    }
}
