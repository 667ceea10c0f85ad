package com.galvovex.shengliribao.home.view;

import com.galvovex.shengliribao.home.model.HomeWxResponse;

/** The home screen's side of the WeChat activity list. */
public interface HomeWxView {

    /**
     * Receives the loaded WeChat activity list for the home screen.
     */
    void getWxActivityData(HomeWxResponse homeWxResponse);
}
