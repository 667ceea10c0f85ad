/*
 * Shows a discussion's picture URLs in a RecyclerView grid, loading each one with Glide. The
 * caller's list is held by reference, so it changes what is shown only after it notifies the
 * adapter. The listener can be set at any time, because it is read when a tap happens, not when a
 * row is bound.
 */
package com.galvovex.shengliribao.topicPlus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galvovex.shengliribao.R;

import java.util.ArrayList;

/** The pictures of a discussion in a grid; a tap tells the listener which one. */
public class DetailTopicImagesDiscussRVAdapter extends RecyclerView.Adapter<DetailTopicImagesDiscussRVAdapter.ImageHolder> {

    /** Told which picture was tapped. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ArrayList<String> urls;
    private OnItemClickListener listener;

    public DetailTopicImagesDiscussRVAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_topic_discuss_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        // Glide crops each picture to fill the cell and shows the placeholder drawable until it
        // loads, which also covers a recycled cell's old picture.
        Glide.with(context).load(urls.get(position)).centerCrop().placeholder(R.drawable.ic_topic_discuss_image11).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, because the bound position may be stale after
                // changes. Taps while the holder has no position, such as during removal, are
                // ignored.
                int at = holder.getAdapterPosition();
                if (listener != null && at != RecyclerView.NO_POSITION) {
                    listener.onItemClick(at);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty grid and no crash.
        return urls == null ? 0 : urls.size();
    }

    /** One picture cell. */
    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_topic_discuss_image);
        }
    }
}
