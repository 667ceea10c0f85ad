package com.galvovex.shengliribao.memberCenter.view;

import com.galvovex.shengliribao.welcome.view.base.BaseView;

/** A screen that changes the user's details; the answer comes as the server's JSON. */
public interface ModifyInfoView extends BaseView {

    /**
     * An empty json means the request failed.
     */
    void modifyInfo(String json);
}
