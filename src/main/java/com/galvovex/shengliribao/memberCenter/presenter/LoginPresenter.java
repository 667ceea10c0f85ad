/*
 * Runs one login request and reports to the view in order: showLoading when it starts, then
 * hideLoading and loginComplete on either outcome. On a successful answer the raw JSON is stored
 * and the application's login flags are set. After detachView, late callbacks still update the
 * cache and the flags but skip the view.
 */
package com.galvovex.shengliribao.memberCenter.presenter;

import android.content.Context;

import com.galvovex.shengliribao.ReaderApplication;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.memberCenter.service.MemberService;
import com.galvovex.shengliribao.memberCenter.view.LoginView;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;

import java.util.HashMap;

/**
 * Logs a user in with mobile and password through MemberService. A successful login is kept
 * under "login" (where the screens read the account) and marks the app logged in; the view gets
 * the account, or null when the request failed.
 */
public class LoginPresenter implements BasePresenter {
    private final Context context;
    /**
     * Not final: detachView clears it, and each callback checks it.
     */
    private LoginView view;

    public LoginPresenter(Context context, LoginView view) {
        this.context = context;
        this.view = view;
    }

    public void login(HashMap<String, String> params) {
        MemberService.getInstance().login(params, new RequestCallback<Object>() {
            @Override
            public void onStart() {
                if (view != null) view.showLoading();
            }

            @Override
            public void onSuccess(Object result) {
                String json = (String) result;
                // objectFromData gives null for text that is not a JSON object; such text, and an
                // answer whose success is false, is neither cached nor marks the app as logged in.
                Account account = Account.objectFromData(json);
                if (account != null && account.isSuccess()) {
                    // The whole server JSON is stored, not the parsed account.
                    MemberService.getInstance().cache.put("login", json);
                    if (ReaderApplication.getInstace() != null) {
                        ReaderApplication.getInstace().isLogins = true;
                        ReaderApplication.getInstace().isLoginOthers = false;
                    }
                }
                if (view != null) {
                    view.hideLoading();
                    // The view gets the parsed account even when success is false, so it can read
                    // msg; null means the answer could not be parsed.
                    view.loginComplete(account, false);
                }
            }

            @Override
            public void onFail(Object result) {
                if (view != null) {
                    view.hideLoading();
                    // A failed request reaches the view as null, the same as an answer that could
                    // not be parsed.
                    view.loginComplete(null, false);
                }
            }
        });
    }

    @Override
    public void detachView() {
        view = null;
    }
}
