package com.galvovex.shengliribao.welcome.presenter;

/** The splash screen's presenter: fetches the app config with its ads. */
public interface SplashPresenter extends BasePresenter {

    /**
     * Loading is shown first; the result arrives through the view.
     */
    void loadConfig();
}
