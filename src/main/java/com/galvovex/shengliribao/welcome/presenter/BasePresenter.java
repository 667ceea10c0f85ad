package com.galvovex.shengliribao.welcome.presenter;

/**
 * What every presenter offers its screen. Each member has a body, so a presenter overrides only
 * the names it uses; the names for one step call on to each other, so whichever name a screen
 * calls, the presenter's own override of that step runs.
 */
public interface BasePresenter {

    /** Starts the presenter's first load. */
    default void start() {
        // Each default calls the next one. Overriding start, init or onAttach therefore all take
        // effect, as long as no earlier link in the chain is overridden.
        init();
    }

    default void init() {
        onAttach();
    }

    default void onAttach() {
    }

    /** Drops the view when the screen goes away. */
    default void onDestroy() {
        // An override of detachView or detach also runs from onDestroy, unless onDestroy itself is
        // overridden.
        detachView();
    }

    default void detachView() {
        detach();
    }

    default void detach() {
    }
}
