package com.galvovex.shengliribao.home.presenter;

import android.content.Context;

import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.bean.NewColumn;
import com.galvovex.shengliribao.core.cache.CacheManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.home.view.ColumnsDataView;
import com.galvovex.shengliribao.welcome.beans.ColumnsResponse;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;
import com.galvovex.shengliribao.welcome.service.ColumnService;

import java.util.ArrayList;

/**
 * The sub-columns of a home tab, split into the chosen ones (the pager's pages) and the others,
 * as the user last arranged them ("cache_selected_columns_<id>" / "cache_unselected_columns_<id>").
 * Columns the server no longer shows drop out, new ones join the chosen list, and each kept
 * column takes the server's current data. Without an arrangement all visible columns are chosen.
 * When the load fails the cached arrangement is shown as it is.
 */
public class ColumnListPresenter implements BasePresenter {
    private final CacheManager cache;
    private ColumnsDataView view;
    private final int attId;

    /**
     * readApp is not kept.
     */
    public ColumnListPresenter(Context context, ColumnsDataView view, int attId, ReaderApplication readApp) {
        this.cache = CacheManager.getInstance(context);
        this.view = view;
        this.attId = attId;
    }

    @Override
    public void start() {
        ColumnService.getInstance().loadColumns("" + attId, new RequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ColumnsResponse response = ColumnsResponse.objectFromData(result);
                if (response == null || response.columns == null) {
                    // An unreadable answer is handled as a failure and shows the cached
                    // arrangement.
                    onFail(result);
                    return;
                }
                ArrayList<NewColumn> visible = new ArrayList<>();
                for (NewColumn c : response.columns) {
                    // Only columns with isHide 0 enter either list.
                    if (c.isHide == 0) {
                        visible.add(c);
                    }
                }
                ArrayList<NewColumn> cachedSelected = cached("cache_selected_columns_");
                // With no saved chosen list, every visible column is chosen, in the server's
                // order. Otherwise the saved order holds, each column is replaced by the server's
                // copy, and hidden or removed ones drop out.
                ArrayList<NewColumn> selected = cachedSelected == null ? new ArrayList<>(visible) : current(cachedSelected, visible);
                ArrayList<NewColumn> unselected = current(cached("cache_unselected_columns_"), visible);
                // Columns in neither saved list join the end of the chosen list. Example: saved
                // chosen [3, 1], others [5], and visible [1, 2, 3, 5] give chosen [3, 1, 2] and
                // others [5].
                for (NewColumn c : visible) {
                    if (find(selected, c.columnID) == null && find(unselected, c.columnID) == null) {
                        selected.add(c);
                    }
                }
                show(selected, unselected);
            }

            @Override
            public void onFail(String result) {
                // With nothing saved, nothing is shown.
                ArrayList<NewColumn> selected = cached("cache_selected_columns_");
                if (selected != null) {
                    ArrayList<NewColumn> unselected = cached("cache_unselected_columns_");
                    // The cached lists are shown without being checked against the server.
                    show(selected, unselected == null ? new ArrayList<NewColumn>() : unselected);
                }
            }
        });
    }

    private void show(ArrayList<NewColumn> selected, ArrayList<NewColumn> unselected) {
        // view is null after detachView, so a late answer is dropped.
        if (view != null) {
            view.showColumns(selected, unselected);
        }
    }

    private ArrayList<NewColumn> cached(String prefix) {
        Object o = cache.getAsObject(prefix + attId);
        // The cache holds ColumnsResponse objects. Anything else, or one without columns, counts
        // as no arrangement.
        return o instanceof ColumnsResponse && ((ColumnsResponse) o).columns != null ? ((ColumnsResponse) o).columns : null;
    }

    /** The server's version of each listed column still visible, in the list's order. */
    private static ArrayList<NewColumn> current(ArrayList<NewColumn> list, ArrayList<NewColumn> visible) {
        ArrayList<NewColumn> out = new ArrayList<>();
        if (list != null) {
            for (NewColumn c : list) {
                NewColumn now = find(visible, c.columnID);
                if (now != null) {
                    out.add(now);
                }
            }
        }
        return out;
    }

    /**
     * The first column with the id wins.
     */
    private static NewColumn find(ArrayList<NewColumn> list, int columnId) {
        for (NewColumn c : list) {
            if (c.columnID == columnId) {
                return c;
            }
        }
        return null;
    }

    @Override
    public void detachView() {
        view = null;
    }
}
