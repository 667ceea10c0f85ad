/*
 * Stand-in for the video player SDK's texture video view (com.pili.pldroid.player.widget): no Maven
 * registry serves it. It decodes no frames: it reads the media's duration and size with the
 * platform's MediaMetadataRetriever, runs a clock while playing and reports the listeners'
 * callbacks (size, rendering start, buffering, seek, completion, error) on the main thread.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnSeekCompleteListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;

import java.util.HashMap;

/** A video view with a playback clock; duration 0 means a live stream, which never completes. */
public class PLVideoTextureView extends FrameLayout {
    private static final int INFO_RENDERING_START = 3;
    private static final int ERROR_OPEN_FAILED = -1;
    private static final int ERROR_TIMEOUT = -2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AVOptions options = new AVOptions();
    private PLOnVideoSizeChangedListener sizeListener;
    private PLOnInfoListener infoListener;
    private PLOnCompletionListener completionListener;
    private PLOnErrorListener errorListener;
    private PLOnBufferingUpdateListener bufferingListener;
    private PLOnSeekCompleteListener seekListener;
    private View bufferingIndicator;
    private boolean screenOnWhilePlaying;
    private int aspectRatio;
    private int displayOrientation;

    private String path;
    private int openId;
    private boolean preparing;
    private boolean prepared;
    private boolean playing;
    private long duration;
    private long position;
    private long startedAt;
    private final Runnable completion = new Runnable() {
        @Override public void run() {
            position = duration;
            setPlaying(false);
            if (completionListener != null) completionListener.onCompletion();
        }
    };

    public PLVideoTextureView(Context context) {
        super(context);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setDisplayAspectRatio(int ratio) {
        // Stored only: nothing here lays out by it, so the view's size stays the same, while the
        // SDK's view fits the picture to this ratio.
        aspectRatio = ratio;
        requestLayout();
    }

    public void setDisplayOrientation(int degrees) {
        displayOrientation = degrees;
        requestLayout();
    }

    public void setOnVideoSizeChangedListener(PLOnVideoSizeChangedListener l) {
        sizeListener = l;
    }

    public void setOnInfoListener(PLOnInfoListener l) {
        infoListener = l;
    }

    public void setOnCompletionListener(PLOnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(PLOnErrorListener l) {
        errorListener = l;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener l) {
        bufferingListener = l;
    }

    public void setOnSeekCompleteListener(PLOnSeekCompleteListener l) {
        seekListener = l;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
    }

    /** A view shown while the media is being opened. */
    public void setBufferingIndicator(View indicator) {
        bufferingIndicator = indicator;
        showIndicator(preparing);
    }

    /** Sets the media to play (a file path or URL); playback of the previous one stops. */
    public void setVideoPath(String path) {
        stopPlayback();
        this.path = path;
    }

    /** Starts or resumes playback; the first start opens the media. */
    public void start() {
        if (path == null) return;
        if (prepared) {
            if (duration > 0 && position >= duration) position = 0;
            setPlaying(true);
        } else if (!preparing) {
            open();
        }
    }

    public void pause() {
        if (!playing) return;
        position = getCurrentPosition();
        setPlaying(false);
    }

    public void seekTo(long ms) {
        if (!prepared) return;
        position = Math.max(0, duration > 0 ? Math.min(ms, duration) : ms);
        if (playing) setPlaying(true);
        handler.post(new Runnable() {
            @Override public void run() {
                if (seekListener != null) seekListener.onSeekComplete();
            }
        });
    }

    /** Stops playback and forgets the media. */
    public void stopPlayback() {
        openId++;
        setPlaying(false);
        handler.removeCallbacksAndMessages(null);
        preparing = prepared = false;
        showIndicator(false);
        path = null;
        duration = position = 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isLooping() {
        return false;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        if (!playing) return position;
        long now = position + SystemClock.uptimeMillis() - startedAt;
        return duration > 0 ? Math.min(now, duration) : now;
    }

    /** All of an opened media counts as buffered. */
    public int getBufferPercentage() {
        return prepared ? 100 : 0;
    }

    private void open() {
        preparing = true;
        showIndicator(true);
        final int id = ++openId;
        final String source = path;
        // Only the "timeout" option (default 10000 ms) is read; "mediacodec" and the other options
        // change nothing here, unlike in the SDK.
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                if (id == openId && preparing) fail(ERROR_TIMEOUT);
            }
        }, options.getInteger("timeout", 10000));
        new Thread(new Runnable() {
            @Override public void run() {
                final long[] meta = new long[3];
                boolean ok = true;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    if (source.contains("://") && !source.startsWith("file:")) {
                        retriever.setDataSource(source, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(source.replaceFirst("^file://", ""));
                    }
                    meta[0] = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    meta[1] = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    meta[2] = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } catch (RuntimeException e) {
                    ok = false;
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                final boolean opened = ok;
                handler.post(new Runnable() {
                    @Override public void run() {
                        if (id != openId || !preparing) return;
                        if (opened) prepared(meta[0], (int) meta[1], (int) meta[2]);
                        else fail(ERROR_OPEN_FAILED);
                    }
                });
            }
        }, "PLVideoTextureView-open").start();
    }

    private void prepared(long durationMs, int width, int height) {
        preparing = false;
        prepared = true;
        duration = durationMs;
        position = 0;
        showIndicator(false);
        if (bufferingListener != null) bufferingListener.onBufferingUpdate(100);
        if (width > 0 && height > 0 && sizeListener != null) sizeListener.onVideoSizeChanged(width, height);
        setPlaying(true);
        if (infoListener != null) infoListener.onInfo(INFO_RENDERING_START, 0);
    }

    private void fail(int code) {
        preparing = false;
        showIndicator(false);
        setPlaying(false);
        if (errorListener != null) errorListener.onError(code);
    }

    private void setPlaying(boolean play) {
        handler.removeCallbacks(completion);
        playing = play;
        if (play) {
            startedAt = SystemClock.uptimeMillis();
            if (duration > 0) handler.postDelayed(completion, duration - position);
        }
        if (screenOnWhilePlaying) setKeepScreenOn(play);
    }

    private void showIndicator(boolean show) {
        if (bufferingIndicator != null) bufferingIndicator.setVisibility(show ? VISIBLE : GONE);
    }

    private static long number(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
