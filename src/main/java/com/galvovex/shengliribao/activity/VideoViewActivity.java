/*
 * Plays the URL from the extras full screen. initViews wires the player's listeners, and initData
 * then starts playback or closes the screen. The play sign is visible whenever the video is
 * paused, finished or failed, and hidden while it plays. Leaving the screen pauses playback, and
 * destroying it stops playback.
 */
package com.galvovex.shengliribao.activity;

import android.os.Bundle;
import android.view.View;

import com.galvovex.shengliribao.R;
import com.galvovex.shengliribao.base.BaseActivity;
import com.galvovex.shengliribao.util.StringUtils;
import com.galvovex.shengliribao.util.ToastUtil;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;

/**
 * Plays the video at the address in the extra "url" full screen: a tap pauses or resumes it, the
 * play sign shows while it is paused or done, and the back button closes the screen.
 */
public class VideoViewActivity extends BaseActivity {
    private PLVideoTextureView player;
    private View playSign;
    private String url;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // With no extras the URL stays null, and initData treats that as an error.
        url = extras == null ? null : extras.getString("url");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_view;
    }

    @Override
    protected boolean isTitleVisible() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initViews() {
        player = (PLVideoTextureView) findViewById(R.id.video_view_player);
        playSign = findViewById(R.id.video_view_play);
        // The player shows this loading view itself while it buffers.
        player.setBufferingIndicator(findViewById(R.id.video_view_loading));
        player.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                playSign.setVisibility(View.VISIBLE);
            }
        });
        player.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                playSign.setVisibility(View.VISIBLE);
                ToastUtil.show(mContext, getString(R.string.video_view_error));
                // Returning true marks the error as handled here. The visible play sign lets a tap
                // call start again.
                return true;
            }
        });
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After completion or an error isPlaying is false, so a tap calls start rather
                // than pause.
                if (player.isPlaying()) {
                    player.pause();
                    playSign.setVisibility(View.VISIBLE);
                } else {
                    player.start();
                    playSign.setVisibility(View.GONE);
                }
            }
        });
        findViewById(R.id.video_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // A null or empty URL shows a toast and closes the screen before setVideoPath is ever
        // reached.
        if (StringUtils.isEmpty(url)) {
            ToastUtil.show(mContext, getString(R.string.video_view_error));
            finish();
            return;
        }
        player.setVideoPath(url);
        player.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is not resumed automatically on return. The screen comes back paused with the
        // play sign showing, waiting for a tap.
        if (player.isPlaying()) {
            player.pause();
            playSign.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // player is set in initViews, which runs before initData, so it is non-null here even when
        // initData finished early.
        player.stopPlayback();
        super.onDestroy();
    }
}
