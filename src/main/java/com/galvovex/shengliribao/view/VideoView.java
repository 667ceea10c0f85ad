package com.galvovex.shengliribao.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

/**
 * The platform VideoView, which also tells the size of the loaded video, can be given the size to
 * show it at, and can be released.
 */
public class VideoView extends android.widget.VideoView {

    private MediaPlayer player;
    private int width;
    private int height;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The wrapper is installed even with no listener, so the prepared player is always kept.
        setOnPreparedListener(null);
    }

    /** Keeps the prepared player for the video size, then calls the listener. */
    @Override
    public void setOnPreparedListener(final MediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The player is kept only for its size. Before prepare, or after release, both
                // getters return 0.
                player = mp;
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
    }

    public int getVideoWidth() {
        return player == null ? 0 : player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player == null ? 0 : player.getVideoHeight();
    }

    /** Shows the video at this size (px) in place of the size the layout gives. */
    public void setVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
        requestLayout();
    }

    /** Stops playing and frees the player. */
    public void release() {
        stopPlayback();
        // Clearing the player makes the size getters return 0 again.
        player = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes must be positive. setVideoSize(0, 0) hands the size back to the layout.
        if (width > 0 && height > 0) {
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
