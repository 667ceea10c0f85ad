/*
 * Runs a keyword search over HTTP and hands the parsed results to a SearchView. searchNews builds
 * the query URL and starts a request with itself as the callback. onStart, onSuccess and onError
 * then show loading, deliver a list of string maps with a has-more flag, or show an error. The
 * view and the latest request are held until detachView drops the view and cancels that request,
 * after which the callbacks skip the view.
 */
package com.galvovex.shengliribao.search.presenter;

import android.content.Context;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.search.view.SearchView;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class SearchPresenter implements RequestCallback, BasePresenter {
    private static final String TAG = SearchPresenter.class.getSimpleName();
    private SearchView view;
    private Context context;
    /**
     * Only the most recent request is kept, because each search overwrites it, so detachView
     * cancels just this one.
     */
    private Call call = null;

    public SearchPresenter(Context context, SearchView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void onAttach() {
    }

    /**
     * 搜索新闻
     *
     * @param keyword 关键词
     * @param offset  数据开始位置
     */
    public void searchNews(String keyword, int offset, boolean isSearchGroupImg) {
        // A keyword that is blank after trimming sends no request and only shows the input prompt.
        if ("".equals(keyword.trim())) {
            if (view != null)
                view.showError(ReaderApplication.getInstace().getResources().getString(R.string.input_key));
        } else {
            call = RequestManager.getInstance().getRequest(buildUrl(keyword, offset, isSearchGroupImg), this);
        }
    }

    @Override
    public void onStart() {
        if (view != null) {
            view.showLoading();
        }
    }

    @Override
    public void onSuccess(Object object) {
        String result = (String) object;
        onSearchResult(result);
    }

    public void onSearchResult(String result) {
        ArrayList<HashMap<String, String>> maps = parseResult(result);
        // A page of exactly 20 entries is read as a sign that more may follow. For example, 20
        // results give true and 19 give false.
        boolean isHasMore = (maps != null && maps.size() == 20) ? true : false;
        if (view != null) {
            // Loading is hidden before the data is handed over, so the view is still in its
            // first-page state when it decides whether to hide the mask.
            view.hideLoading();
            view.loadSearchData(maps, isHasMore);
        }
    }

    @Override
    public void onError(Object object) {
        String error = (String) object;
        onSearchError(error);
    }

    public void onSearchError(String error) {
        if (view != null) {
            view.hideLoading();
            view.showError(ReaderApplication.getInstace().getResources().getString(R.string.input_key_error));
        }
    }

    /**
     * Turns the response's list array into one map per element. Null or empty input, or a body
     * without a list array, gives an empty list. A failure partway through returns the entries
     * parsed before it.
     */
    private ArrayList<HashMap<String, String>> parseResult(String result) {
        ArrayList<HashMap<String, String>> maps = new ArrayList<>();
        try {
            if (result != null && !result.equals("")) {
                JSONObject object = new JSONObject(result);
                JSONArray array = object.getJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    JSONObject jo = (JSONObject) array.get(i);
                    Iterator<String> keys = jo.keys();
                    while (keys.hasNext()) {
                        String k1 = keys.next().toString();
                        // Every value is stored as its string form, so a number such as 2 becomes
                        // "2" and a nested object becomes JSON text.
                        String v1 = jo.get(k1).toString();
                        map.put(k1, v1);
                    }
                    maps.add(map);
                }
            } else {
                maps.clear();
            }
        } catch (Exception e) {
        }
        return maps;
    }

    private String buildUrl(String keyword, int offset, boolean isSearchGroupImg) {
        StringBuilder builder = new StringBuilder();
        builder.append("https://h5.search.example/api/searchAll?");
        // The sid resource text comes straight after the question mark, so it supplies the first
        // query parameters.
        builder.append(context.getResources().getString(R.string.sid));
        builder.append("&keyword=");
        builder.append(keyword);
        builder.append("&rowNumber=");
        builder.append(offset);
        builder.append("&hasPaper=");
        builder.append(isSearchGroupImg ? 1 : 0);
        return builder.toString();
    }


    public void detachView() {
        if (view != null) {
            this.view = null;
        }
        if (this.call != null) {
            this.call.cancel();
        }
    }
}
