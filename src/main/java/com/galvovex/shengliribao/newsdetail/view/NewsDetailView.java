package com.galvovex.shengliribao.newsdetail.view;

import com.galvovex.shengliribao.newsdetail.bean.ArticalStatCountBean;

/** The article screen's side of loading an article and its counts. */
public interface NewsDetailView {

    void setLoading(boolean loading);

    /**
     * error is null when show is false.
     */
    void showError(boolean show, Throwable error);

    void showContentLayout(boolean show);

    /** Shows the loaded article. */
    void refreshView(Object data);

    void getArticleStatCount(ArticalStatCountBean bean);

    void showToast(String msg);
}
