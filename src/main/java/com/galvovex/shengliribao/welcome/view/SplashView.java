package com.galvovex.shengliribao.welcome.view;

import com.galvovex.shengliribao.welcome.beans.ConfigResponse;
import com.galvovex.shengliribao.welcome.view.base.BaseView;

/** The splash screen's side of loading the app config (with its ads). */
public interface SplashView extends BaseView {

    /**
     * SplashPresenterImpl passes a fresh or a cached config here, never null.
     */
    void loadSplashData(ConfigResponse response);
}
