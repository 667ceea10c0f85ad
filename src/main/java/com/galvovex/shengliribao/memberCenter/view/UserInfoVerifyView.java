package com.galvovex.shengliribao.memberCenter.view;

import com.galvovex.shengliribao.welcome.view.base.BaseView;

/** A screen that verifies a user's identity; the answer comes as the server's JSON. */
public interface UserInfoVerifyView extends BaseView {

    void verifyResult(String result);
}
