package com.galvovex.shengliribao.welcome.view.base;

/** The states every screen shows while a presenter works: loading, an error, no network. */
public interface BaseView {

    void showLoading();

    void hideLoading();

    /**
     * SplashPresenterImpl passes an empty message when the fetch and the cache both fail.
     */
    void showError(String msg);

    void showNetError();
}
