package com.galvovex.shengliribao.comment.view;

import com.galvovex.shengliribao.comment.bean.NewsComment;
import com.galvovex.shengliribao.welcome.view.base.BaseView;

import java.util.List;

/** A screen that lists hot and normal comments in pages. */
public interface CommentListView extends BaseView {

    /**
     * CommentListPresenter passes an empty list on failure, never null.
     */
    void getHotCommentsData(List<NewsComment.ListEntity> hotComments);

    void getNomalCommentsData(List<NewsComment.ListEntity> normalComments);

    /**
     * CommentListPresenter calls this before getNomalCommentsData for the same page.
     */
    void setHasMoretData(boolean hasMore, String lastFileId);
}
