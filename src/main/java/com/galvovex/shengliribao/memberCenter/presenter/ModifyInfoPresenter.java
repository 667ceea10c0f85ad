package com.galvovex.shengliribao.memberCenter.presenter;

import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.memberCenter.service.UserInfoService;
import com.galvovex.shengliribao.memberCenter.view.ModifyInfoView;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;

import java.util.Collections;
import java.util.HashMap;

/**
 * Changes the user's details (bind or change the phone, ...) through UserInfoService; the view
 * gets the server's JSON, or "" when the request failed. A field with no value (the third-party
 * code of a user who logged in by phone) is not sent.
 */
public class ModifyInfoPresenter implements BasePresenter {
    private ModifyInfoView view;

    public ModifyInfoPresenter(ModifyInfoView view) {
        this.view = view;
    }

    public void modifyInfo(HashMap params) {
        // Removes every entry whose value is null, so those fields are left out of the request.
        // The caller's map is changed in place.
        params.values().removeAll(Collections.singleton(null));
        UserInfoService.getInstance().modifyUserInfo(params, new RequestCallback<Object>() {
            @Override
            public void onStart() {
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(Object result) {
                // A null body is treated like a failure: the view gets "".
                deliver(result == null ? "" : (String) result);
            }

            @Override
            public void onFail(Object result) {
                deliver("");
            }
        });
    }

    private void deliver(String json) {
        if (view != null) {
            view.hideLoading();
            view.modifyInfo(json);
        }
    }

    @Override
    public void detachView() {
        view = null;
    }
}
