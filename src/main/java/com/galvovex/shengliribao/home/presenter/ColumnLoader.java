package com.galvovex.shengliribao.home.presenter;

import com.galvovex.shengliribao.home.view.ColumnsView;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;

/**
 * Loads a column's sub-column tree (getSunColumnsX) for a screen and hands the server's text to
 * its getSunColumnsX. The screens call it under three names; all run
 * {@link LocationPresenterImlK#loadSunColumns}.
 */
public class ColumnLoader implements BasePresenter {
    private final LocationPresenterImlK presenter;

    public ColumnLoader(ColumnsView view) {
        // One presenter per loader; all three names go to it with cid as given.
        presenter = new LocationPresenterImlK(view);
    }

    public void load(String cid) {
        presenter.loadSunColumns(cid);
    }

    public void loadSubColumns(String cid) {
        presenter.loadSunColumns(cid);
    }

    public void loadColumns(String cid) {
        presenter.loadSunColumns(cid);
    }
}
