/*
 * Binds each discussion of the shared list to a row: face, nickname, formatted date, text, the
 * first picture and the counts. The list is held by reference, so the caller edits it and
 * notifies. The praise mark's selected state comes from CommentPraiseDao on every bind, so a
 * recycled row reflects the discussion it now shows. A tap on the mark runs praise, which checks
 * and writes that store, posts a signed request through RequestManager and passes the server's
 * string reply to TopicDetailView.
 */
package com.galvovex.shengliribao.topicPlus.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.core.network.http.RequestManager;
import com.galvovex.shengliribao.digital.callback.RequestCallback;
import com.galvovex.shengliribao.home.presenter.SignUtil;
import com.galvovex.shengliribao.provider.CommentPraiseDao;
import com.galvovex.shengliribao.topicPlus.bean.TopicDetailDiscussListResponse;
import com.galvovex.shengliribao.topicPlus.bean.TopicDiscussContentResponse;
import com.galvovex.shengliribao.topicPlus.view.TopicDetailView;
import com.galvovex.shengliribao.util.DateUtil;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The discussions of a topic: author, date, text, first picture, praise and comment counts. A row
 * tap goes to the item listener; the praise mark praises a discussion once (kept locally, sent to
 * the server) and hands the server's answer to the topic view.
 */
public class DetailTopicRVListAdapter extends RecyclerView.Adapter<DetailTopicRVListAdapter.DiscussHolder> {

    /** Told which row was tapped. */
    public interface OnDiscussItemClickListener {
        void onItemClick(int position);
    }

    private final Activity activity;
    private final Context context;
    private final TopicDetailView topicView;
    private final ArrayList<TopicDetailDiscussListResponse.ListEntity> list;
    /**
     * Local record of praised discussions, looked up by discussion id. It is both the source of
     * the mark's selected state and the guard against praising twice.
     */
    private final CommentPraiseDao praiseStore;
    private OnDiscussItemClickListener itemClickListener;

    public DetailTopicRVListAdapter(Activity activity, Context context, TopicDetailView topicView,
                                    ArrayList<TopicDetailDiscussListResponse.ListEntity> list) {
        this.activity = activity;
        this.context = context;
        this.topicView = topicView;
        this.list = list;
        this.praiseStore = new CommentPraiseDao(context);
    }

    public void setOnDiscussItemClickListener(OnDiscussItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public DiscussHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscussHolder(LayoutInflater.from(context).inflate(R.layout.item_topic_discuss_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final DiscussHolder holder, int position) {
        // The entity is captured for the praise listener, while the row-click listener uses the
        // holder's position at tap time.
        final TopicDetailDiscussListResponse.ListEntity entity = list.get(position);
        holder.name.setText(entity.getNickName());
        holder.date.setText(StringUtils.isEmpty(entity.getCreateTime()) ? "" : DateUtil.formatTime(entity.getCreateTime()));
        holder.content.setText(entity.getContent());
        holder.praiseCount.setText(String.valueOf(entity.getPraiseCount()));
        holder.commentCount.setText(String.valueOf(entity.getCommentCount()));
        // An empty face URL shows the default head drawable directly, which also clears a face
        // left in a recycled row.
        if (!StringUtils.isEmpty(entity.getFaceUrl())) {
            Glide.with(context).load(entity.getFaceUrl()).asBitmap().placeholder(R.drawable.me_icon_head).into(holder.face);
        } else {
            holder.face.setImageResource(R.drawable.me_icon_head);
        }
        TopicDiscussContentResponse.AttUrlsEntity att = entity.getAttUrls();
        // Only the first picture is shown. The view is hidden when attUrls, its list or the list's
        // contents are missing, so a reused row does not keep an old picture.
        if (att != null && att.getPics() != null && att.getPics().size() > 0) {
            holder.picture.setVisibility(View.VISIBLE);
            Glide.with(context).load(att.getPics().get(0).getUrl()).centerCrop().into(holder.picture);
        } else {
            holder.picture.setVisibility(View.GONE);
        }
        // Selected means this discussion already has a local praise record.
        holder.praise.setSelected(praiseStore.getDiscussEntity(entity.getDiscussID()) != null);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                if (itemClickListener != null && at != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(at);
                }
            }
        });
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise(entity, holder);
            }
        });
    }

    /** Praises a discussion once: the local store remembers it, the server counts it. */
    private void praise(TopicDetailDiscussListResponse.ListEntity entity, DiscussHolder holder) {
        // Already praised: only a toast is shown, and nothing is stored or sent.
        if (praiseStore.getDiscussEntity(entity.getDiscussID()) != null) {
            ToastUtil.show(context, context.getString(R.string.comment_dianzan_des));
            return;
        }
        // Writing the record before the request means a second tap hits the check above even
        // before the server answers. The stored count is the shown count plus one; for example, 7
        // becomes 8.
        praiseStore.updatePraiseCount(entity.getDiscussID(), entity.getPraiseCount() + 1);
        holder.praise.setSelected(true);
        String postSid = context.getResources().getString(R.string.post_sid);
        HashMap<String, String> params = new HashMap<>();
        params.put("", postSid);
        params.put("discussID", entity.getDiscussID() + "");
        // If signing throws, the request still goes out with a blank sign.
        try {
            params.put("sign", SignUtil.sign("", postSid + entity.getDiscussID()));
        } catch (Exception e) {
            params.put("sign", "");
        }
        // Sends the praise for this discussion id. The callbacks come back after this method has
        // returned.
        RequestManager.getInstance().postParams("https://portal.example/topicApi/discussPraise", params,
                new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // Skips the view update when the screen is closing by the time the answer
                        // arrives. The reply is cast to String before being handed to the topic
                        // view.
                        if (topicView != null && !activity.isFinishing()) {
                            topicView.priaseResult((String) result);
                        }
                    }

                    @Override
                    public void onFail(Object result) {
                        // On failure only a toast is shown; the local record and the selected mark
                        // written earlier stay as they are.
                        ToastUtil.show(context, context.getString(R.string.base_operator_fail));
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return list == null ? 0 : list.size();
    }

    /** One discussion row. */
    static class DiscussHolder extends RecyclerView.ViewHolder {
        final ImageView face;
        final TextView name;
        final TextView date;
        final TextView content;
        final ImageView picture;
        final View praise;
        final TextView praiseCount;
        final TextView commentCount;

        DiscussHolder(View itemView) {
            super(itemView);
            face = (ImageView) itemView.findViewById(R.id.item_topic_discuss_face);
            name = (TextView) itemView.findViewById(R.id.item_topic_discuss_name);
            date = (TextView) itemView.findViewById(R.id.item_topic_discuss_date);
            content = (TextView) itemView.findViewById(R.id.item_topic_discuss_content);
            picture = (ImageView) itemView.findViewById(R.id.item_topic_discuss_pic);
            praise = itemView.findViewById(R.id.item_topic_discuss_praise);
            praiseCount = (TextView) itemView.findViewById(R.id.item_topic_discuss_praise_count);
            commentCount = (TextView) itemView.findViewById(R.id.item_topic_discuss_comment_count);
        }
    }
}
