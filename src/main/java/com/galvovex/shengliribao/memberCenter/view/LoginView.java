package com.galvovex.shengliribao.memberCenter.view;

import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.welcome.view.base.BaseView;

/** A screen that logs a user in. */
public interface LoginView extends BaseView {

    /**
     * A null account means the request failed; otherwise isSuccess() tells whether the login was
     * refused.
     */
    void loginComplete(Account account, boolean isLoginOthers);
}
