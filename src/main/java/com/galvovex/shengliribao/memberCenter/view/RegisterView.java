package com.galvovex.shengliribao.memberCenter.view;

import com.galvovex.shengliribao.memberCenter.beans.Account;
import com.galvovex.shengliribao.welcome.view.base.BaseView;

/** A screen that registers a user or resets a password; each answer comes as the server's JSON. */
public interface RegisterView extends BaseView {

    /**
     * In every method here, an empty json means the request failed.
     */
    void loadvalidateCode(String json);

    void loadVoiceCode(String json);

    void forgetPwd(String json);

    /**
     * null when the request failed or the body was not JSON.
     */
    void registComplete(Account account);

    void registInvitedCode(String json);
}
