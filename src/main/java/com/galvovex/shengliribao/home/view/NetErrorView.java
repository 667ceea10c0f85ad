package com.galvovex.shengliribao.home.view;

/** A screen that shows when the network is not there. */
public interface NetErrorView {

    /**
     * Called when a request fails for lack of network.
     */
    void showNetError();
}
