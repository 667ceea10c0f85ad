/*
 * Hot and normal loads share load, which differs only by the hot flag. The answer text is parsed
 * as NewsComment, and text that does not parse takes the failure path. A normal page first sets
 * hasMore and lastFileID on the view, then delivers the list, so the view knows the paging state
 * while it handles the list. After detachView the view is null and late answers are dropped.
 */
package com.galvovex.shengliribao.comment.presenter;

import com.galvovex.shengliribao.comment.bean.NewsComment;
import com.galvovex.shengliribao.comment.view.CommentListView;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.welcome.presenter.BasePresenter;

import java.util.ArrayList;

/**
 * Loads an article's or discussion's hot comments and pages of its other comments from the
 * addresses the screen builds; a page also tells the view whether more follow and from where.
 */
public class CommentListPresenter implements BasePresenter {
    private CommentListView view;

    public CommentListPresenter(CommentListView view) {
        this.view = view;
    }

    public void getHotComments(String url) {
        load(url, true);
    }

    public void getNormalComments(String url) {
        load(url, false);
    }

    private void load(String url, final boolean hot) {
        RequestManager.getInstance().getRequest(url, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // The answer is taken to be text; a null parse means it was not a comment list.
                NewsComment page = NewsComment.objectFromData((String) result);
                if (page == null) {
                    // The raw text goes to onFail, which passes it to showError.
                    onFail(result);
                    return;
                }
                if (view == null) return;
                // A page without a list becomes an empty one, so the view always gets a non-null
                // list.
                ArrayList<NewsComment.ListEntity> list = page.list != null ? page.list : new ArrayList<NewsComment.ListEntity>();
                if (hot) {
                    view.getHotCommentsData(list);
                } else {
                    // This must come before the list: the fragment reads hasMore while handling
                    // the list to decide on its footer.
                    view.setHasMoretData(page.hasMore, page.lastFileID);
                    view.getNomalCommentsData(list);
                }
            }

            @Override
            public void onFail(Object result) {
                // Even on failure the view gets an empty list, so its refresh or load-more state
                // still ends.
                if (view == null) return;
                view.showError(result == null ? "" : result.toString());
                if (hot) {
                    view.getHotCommentsData(new ArrayList<NewsComment.ListEntity>());
                } else {
                    view.getNomalCommentsData(new ArrayList<NewsComment.ListEntity>());
                }
            }
        });
    }

    @Override
    public void detachView() {
        view = null;
    }
}
