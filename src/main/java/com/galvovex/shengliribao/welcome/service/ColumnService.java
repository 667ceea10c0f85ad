/*
 * Builds the getColumns address from the site id string resource and the given parent id, then
 * hands it to RequestManager, which delivers the answer to the caller's callback. The service has
 * no state beyond its lazily created single instance.
 */
package com.galvovex.shengliribao.welcome.service;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;

/** Loads the child columns of a column ("0" = the home tabs) as the server's JSON text. */
public class ColumnService {
    private static ColumnService instance;

    /**
     * synchronized so concurrent first calls share one instance.
     */
    public static synchronized ColumnService getInstance() {
        if (instance == null) {
            instance = new ColumnService();
        }
        return instance;
    }

    public void loadColumns(String parentId, RequestCallback<String> callback) {
        // parentId is appended exactly as passed, so "0" requests the top-level columns.
        String url = "https://h5.newsapp.example/api/getColumns?sid="
                + ReaderApplication.getInstace().getResources().getString(R.string.post_sid)
                + "&parentColumnId=" + parentId;
        RequestManager.getInstance().getRequest(url, callback);
    }
}
