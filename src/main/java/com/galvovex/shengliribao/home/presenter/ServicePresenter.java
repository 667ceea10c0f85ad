/*
 * Asks ColumnService for the columns under one column id and hands the parsed ColumnsResponse to
 * the view. Each callback checks the view field, so once release or detachView clears it, a late
 * answer is ignored. Loading is shown on start and hidden on both success and failure.
 */
package com.galvovex.shengliribao.home.presenter;

import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.home.view.ServiceView;
import com.galvovex.shengliribao.welcome.beans.ColumnsResponse;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;
import com.galvovex.shengliribao.welcome.service.ColumnService;

/** The service tab's grid: the service column (its keyword sets the grid) and its columns. */
public class ServicePresenter implements BasePresenter {
    private ServiceView view;

    public ServicePresenter(ServiceView view) {
        this.view = view;
    }

    public void loadColumns(int columnId) {
        ColumnService.getInstance().loadColumns("" + columnId, new RequestCallback<String>() {
            @Override
            public void onStart() {
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(String result) {
                if (view == null) return;
                view.hideLoading();
                ColumnsResponse response = ColumnsResponse.objectFromData(result);
                // An answer that does not parse, or parses without a columns list, is shown as an
                // error that carries the raw answer text.
                if (response != null && response.columns != null) {
                    view.showColumns(response);
                } else {
                    view.showError(result);
                }
            }

            @Override
            public void onFail(String result) {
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
