/*
 * Feeds a ListView with one comment list split into a hot part and a newest part. setComments
 * replaces the list and clamps hotCount; appendComments adds later pages below it. getView uses
 * hotCount to choose which row shows which heading. Each row's click listener captures that row's
 * comment and passes it to CommentItemClickListener. config is stored through setConfig and is
 * separate from the rows.
 */
package com.galvovex.shengliribao.topicPlus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.comment.bean.NewsComment;
import com.galvovex.shengliribao.topicPlus.bean.TopicDetailMainInfoResponse;
import com.galvovex.shengliribao.util.DateUtil;
import com.galvovex.shengliribao.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a discussion: the first hotCount rows are the hot ones, the rest the newest,
 * each part under its heading. A tap on a comment hands it to the listener (to reply to it).
 */
public class DetailTopicDiscussCommentListAdapter extends BaseAdapter {

    /** Told which comment was tapped; data is the NewsComment.ListEntity. */
    public interface CommentItemClickListener {
        void onItemClick(Object data);
    }

    private final Context context;
    /**
     * Owned copy: callers' lists are copied in, so later changes to them don't reach the adapter
     * until setComments or appendComments is called again.
     */
    private final ArrayList<NewsComment.ListEntity> comments = new ArrayList<>();
    private final CommentItemClickListener listener;
    private int hotCount;
    private TopicDetailMainInfoResponse.ConfigEntity config;

    public DetailTopicDiscussCommentListAdapter(Context context, List<NewsComment.ListEntity> comments, int hotCount,
                                                CommentItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        setComments(comments, hotCount);
    }

    /** The topic's labels the discussion came with. */
    public void setConfig(TopicDetailMainInfoResponse.ConfigEntity config) {
        this.config = config;
    }

    /** Shows these comments, the first hotCount of them as hot ones. */
    public void setComments(List<NewsComment.ListEntity> comments, int hotCount) {
        this.comments.clear();
        if (comments != null) {
            this.comments.addAll(comments);
        }
        // Clamping keeps the hot part inside the list. For example, hotCount 5 with 3 comments
        // becomes 3, and a null list gives size 0 and hotCount 0.
        this.hotCount = Math.min(hotCount, this.comments.size());
        notifyDataSetChanged();
    }

    /** Adds a further page of newest comments below the ones shown. */
    public void appendComments(List<NewsComment.ListEntity> more) {
        // hotCount is left unchanged, so the appended rows fall under the newest heading. A null
        // page still triggers a refresh.
        if (more != null) {
            comments.addAll(more);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it changes when rows are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one. Every view below is therefore set on each
        // call, so that no text from another comment stays behind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false);
        final NewsComment.ListEntity comment = comments.get(position);
        TextView section = (TextView) view.findViewById(R.id.item_comment_section);
        // With hotCount 3 of 10, row 0 shows the hot heading, row 3 shows the newest heading and
        // the other rows show none. With hotCount 0, row 0 matches the second branch and shows the
        // newest heading. When every comment is hot, no row index equals hotCount, so the newest
        // heading never shows.
        if (hotCount > 0 && position == 0) {
            section.setText(R.string.comment_list_hot);
            section.setVisibility(View.VISIBLE);
        } else if (position == hotCount) {
            section.setText(R.string.comment_list_new);
            section.setVisibility(View.VISIBLE);
        } else {
            // Hiding is required: a recycled view may still show a heading from the row it held
            // before.
            section.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.item_comment_name)).setText(comment.getUserName());
        ((TextView) view.findViewById(R.id.item_comment_content)).setText(comment.getContent());
        ((TextView) view.findViewById(R.id.item_comment_time)).setText(
                StringUtils.isEmpty(comment.getCreateTime()) ? "" : DateUtil.formatTime(comment.getCreateTime()));
        ((TextView) view.findViewById(R.id.item_comment_praise)).setText(String.valueOf(comment.getCountPraise()));
        // A fresh listener is set on each bind, so the captured comment is always the one now
        // shown in this row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(comment);
                }
            }
        });
        return view;
    }
}
