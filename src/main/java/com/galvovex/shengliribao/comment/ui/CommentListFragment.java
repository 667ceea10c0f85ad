/*
 * Two lists, hot comments and the newest, back one adapter. refreshData asks for both, and
 * loadMore asks for the next page from lastFileId and the number of newest comments already shown.
 * The refreshing and loadingMore flags say which request is in flight. getNomalCommentsData uses
 * them to replace or append the list and to end the right list-view indicator. The presenter calls
 * setHasMoretData just before each page's list, so hasMore is current when the footer is chosen. A
 * tapped comment or the bottom bar opens the host's comment sheet after a login check.
 */
package com.galvovex.shengliribao.comment.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseFragment;
import com.galvovex.shengliribao.base.CommentBaseActivity;
import com.galvovex.shengliribao.comment.bean.NewsComment;
import com.galvovex.shengliribao.comment.presenter.CommentListPresenter;
import com.galvovex.shengliribao.comment.view.CommentListView;
import com.galvovex.shengliribao.memberCenter.ui.NewLoginActivity;
import com.galvovex.shengliribao.util.ToastUtil;
import com.galvovex.shengliribao.widget.FooterView;
import com.galvovex.shengliribao.widget.ListViewOfNews;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of an article or a live (arguments "newsid", "sourceType", "topic"): up to three
 * hot ones, then the newest, a page at a time (pull to refresh, reach the bottom for more). With
 * "showSubmitFrame" a bar at the bottom opens the host screen's comment sheet; with "canReply" a
 * tapped comment is answered there.
 */
public class CommentListFragment extends BaseFragment implements CommentListView {
    /**
     * Replaced whole by each hot answer; comments, below, is cleared only on refresh and is
     * otherwise appended to.
     */
    private final ArrayList<NewsComment.ListEntity> hotComments = new ArrayList<>();
    private final ArrayList<NewsComment.ListEntity> comments = new ArrayList<>();
    private int newsId;
    private int sourceType;
    private String topic;
    private boolean showSubmitFrame;
    private boolean canReply;
    private ListViewOfNews listView;
    private TextView emptyView;
    private FooterView footerView;
    private CommentAdapter adapter;
    private CommentListPresenter presenter;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean hasMore;
    /**
     * "0" is the cursor for the first page; setHasMoretData turns a null cursor back into it.
     */
    private String lastFileId = "0";

    @Override
    protected void readArguments(Bundle arguments) {
        if (arguments != null) {
            newsId = arguments.getInt("newsid");
            sourceType = arguments.getInt("sourceType");
            topic = arguments.getString("topic");
            showSubmitFrame = arguments.getBoolean("showSubmitFrame");
            canReply = arguments.getBoolean("canReply");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_list;
    }

    @Override
    protected void initViews() {
        listView = (ListViewOfNews) rootView.findViewById(R.id.comment_list_lv);
        emptyView = (TextView) rootView.findViewById(R.id.comment_list_empty);
        // Added only while more pages remain; getNomalCommentsData removes and re-adds it.
        footerView = new FooterView(context);
        footerView.setTextView(getString(R.string.base_ui_loading_more));
        footerView.setGravity(Gravity.CENTER);
        adapter = new CommentAdapter();
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new ListViewOfNews.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        listView.setOnGetBottomListener(new ListViewOfNews.OnGetBottomListener() {
            @Override
            public void onGetBottom() {
                loadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looked up through the list view, not the adapter. The instanceof check skips
                // rows that hold no comment, such as the footer added with null data.
                Object item = parent.getItemAtPosition(position);
                if (canReply && item instanceof NewsComment.ListEntity) {
                    NewsComment.ListEntity comment = (NewsComment.ListEntity) item;
                    // The reply hint carries the name of the comment's author.
                    openCommentSheet(comment.getCommentID(), getString(R.string.comment_list_reply, comment.getUserName()));
                }
            }
        });
        View submit = rootView.findViewById(R.id.comment_list_submit);
        // Hidden unless the host asked for it; the listener is set either way.
        submit.setVisibility(showSubmitFrame ? View.VISIBLE : View.GONE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 means a new comment on the article rather than a reply.
                openCommentSheet(0, null);
            }
        });
    }

    @Override
    protected void initData() {
        presenter = new CommentListPresenter(this);
        refreshData();
    }

    /** Loads the hot comments and the first page of the newest again. */
    public void refreshData() {
        // The presenter is made in initData; a call before that does nothing.
        if (presenter == null) {
            return;
        }
        // Makes the next normal page replace the list rather than append. loadingMore is reset so
        // that this answer is treated as a refresh.
        refreshing = true;
        loadingMore = false;
        presenter.getHotComments(getHotCommentsUrl());
        // The first page uses cursor "0" and row number 0.
        presenter.getNormalComments(getCommentsUrl("0", 0));
    }

    /** The comments tab was tapped while shown: back to the top, with the comments reloaded. */
    public void onTabReselected() {
        if (listView != null) {
            listView.scrollToTop();
        }
        refreshData();
    }

    private void loadMore() {
        // Repeated bottom hits while a page or a refresh is loading do nothing. After an error
        // hasMore is false, so paging stops until a successful page turns it back on.
        if (hasMore && !refreshing && !loadingMore) {
            loadingMore = true;
            // rowNumber counts only the newest comments shown, not hot ones; after one page of 20
            // it is 20.
            presenter.getNormalComments(getCommentsUrl(lastFileId, comments.size()));
        }
    }

    /** Opens the host's comment sheet for a new comment (commentId 0) or a reply; login comes first. */
    private void openCommentSheet(int commentId, String hint) {
        // Without a login the user is sent to the login screen and no sheet opens.
        if (!readApp.isLogins) {
            ToastUtil.show(context, getString(R.string.please_login));
            startActivity(new Intent(context, NewLoginActivity.class));
            return;
        }
        if (getActivity() instanceof CommentBaseActivity) {
            CommentBaseActivity host = (CommentBaseActivity) getActivity();
            // A new comment passes 0 for both ids; a reply passes the comment id and the article
            // id.
            host.setCommitData(commentId, commentId == 0 ? 0 : newsId, topic, hint);
            // true for a reply, false for a new comment.
            host.showCommentComit(commentId != 0);
            host.mMyBottomSheetDialog.showSheet();
        }
    }

    private String getHotCommentsUrl() {
        // Built from the sid string resource, the article id and sourceType; the normal list below
        // adds the cursor and row number.
        return "https://portal.example/api/getHotComments?&" + getString(R.string.sid) + "&rootID=" + newsId
                + "&sourceType=" + sourceType;
    }

    private String getCommentsUrl(String lastFileID, int rowNumber) {
        return "https://portal.example/api/getComments?&" + getString(R.string.sid) + "&rootID=" + newsId
                + "&sourceType=" + sourceType + "&lastFileID=" + lastFileID + "&rowNumber=" + rowNumber;
    }

    @Override
    public void getHotCommentsData(List<NewsComment.ListEntity> hot) {
        // Each hot comment is flagged before it is kept, and the earlier hot list is dropped.
        hotComments.clear();
        for (NewsComment.ListEntity comment : hot) {
            comment.setIsHotComment(true);
            hotComments.add(comment);
        }
        showComments();
    }

    @Override
    public void getNomalCommentsData(List<NewsComment.ListEntity> normal) {
        // Decides whether this page replaces or extends the list, and which call ends the list
        // view's indicator.
        if (refreshing) {
            comments.clear();
            listView.onRefreshComplete();
        } else {
            listView.onLoadComplete();
        }
        refreshing = false;
        loadingMore = false;
        comments.addAll(normal);
        // Removed first and re-added only when hasMore is true, so the footer appears at most once
        // and goes away on the last page.
        if (listView.getFooterViewsCount() > 0) {
            listView.removeFooterView(footerView);
        }
        if (hasMore) {
            listView.addFooterView(footerView, null, false);
        }
        showComments();
    }

    @Override
    public void setHasMoretData(boolean hasMore, String lastFileId) {
        this.hasMore = hasMore;
        this.lastFileId = lastFileId == null ? "0" : lastFileId;
    }

    @Override
    public void showError(String msg) {
        // Paging stops on any error. The user sees the generic network message, not the text the
        // presenter passed.
        hasMore = false;
        super.showError(getString(R.string.network_error));
    }

    private void showComments() {
        adapter.notifyDataSetChanged();
        // The empty text shows only when both lists are empty.
        emptyView.setVisibility(hotComments.isEmpty() && comments.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // Detached so that answers arriving after destroy never touch this fragment's views.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    /** Hot comments first, then the newest; the first row of each group carries its label. */
    private class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return hotComments.size() + comments.size();
        }

        @Override
        public NewsComment.ListEntity getItem(int position) {
            // The first rows are hot comments and the rest are offset; with 2 hot comments,
            // position 3 is comments[1].
            return position < hotComments.size() ? hotComments.get(position) : comments.get(position - hotComments.size());
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getCommentID();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when there is one, so every field below is set on each call.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false);
            NewsComment.ListEntity comment = getItem(position);
            TextView section = (TextView) view.findViewById(R.id.item_comment_section);
            // With hot comments, position 0 gets the hot label and position hotComments.size()
            // gets the new label. With none, the new label lands on position 0. Other rows hide
            // the label, which clears any label left on a recycled row.
            if (position == 0 && !hotComments.isEmpty()) {
                section.setText(R.string.comment_list_hot);
                section.setVisibility(View.VISIBLE);
            } else if (position == hotComments.size()) {
                section.setText(R.string.comment_list_new);
                section.setVisibility(View.VISIBLE);
            } else {
                section.setVisibility(View.GONE);
            }
            ((TextView) view.findViewById(R.id.item_comment_name)).setText(comment.getUserName());
            ((TextView) view.findViewById(R.id.item_comment_content)).setText(comment.getContent());
            ((TextView) view.findViewById(R.id.item_comment_time)).setText(comment.getCreateTime());
            ((TextView) view.findViewById(R.id.item_comment_praise)).setText(
                    comment.getCountPraise() > 0 ? getString(R.string.comment_list_praise, comment.getCountPraise()) : "");
            // The praise text stays blank when the count is zero.
            return view;
        }
    }
}
