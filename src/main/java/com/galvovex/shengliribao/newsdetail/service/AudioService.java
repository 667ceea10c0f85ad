/*
 * Keeps one MediaPlayer for article audio running independently of any screen and drives it from
 * AudioControlEvents delivered on the main thread. A play command releases the old player, records
 * the new track in the static fields and prepares asynchronously. onPrepared then starts playback
 * and posts sticky AudioDurationEvent and AudioPlayEvent, so bars created later still see the
 * state. Completion posts a reset command and a sticky playNext event. Errors and stop commands
 * end the service, and onDestroy clears the statics and posts a sticky kill event.
 */
package com.galvovex.shengliribao.newsdetail.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.galvovex.shengliribao.newsdetail.bean.NewsDetailResponse;
import com.galvovex.shengliribao.newsdetail.model.AudioControlEvent;
import com.galvovex.shengliribao.newsdetail.model.AudioDurationEvent;
import com.galvovex.shengliribao.newsdetail.model.AudioPlayEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Locale;

/**
 * Plays an article's audio with a MediaPlayer while the screens come and go. It takes
 * AudioControlEvents (play, pause, resume, stop) and tells the audio bars what plays through
 * AudioDurationEvent (its length; isKill when it stopped) and AudioPlayEvent (playing; playNext
 * when the track ended). The statics describe what plays now.
 */
public class AudioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Kept after a track, so a play command without its own url replays the last one; cleared in
     * onDestroy.
     */
    public static String audioUrl;
    public static String currentTitle;
    /**
     * Stays "0" from a play command until onPrepared formats the real length.
     */
    public static String currentDuration = "0";
    public static NewsDetailResponse currentNews;
    public static MediaPlayer mediaPlayer;
    /**
     * True from onCreate to onDestroy; isServiceRunning returns only this flag.
     */
    private static boolean running;
    private HashMap<String, String> currentArticle;

    public static boolean isServiceRunning(Context context) {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing it, so nothing plays again
        // without a new command.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Runs before the screens' handlers, so they read the command under both its names. */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
    public void onControl(AudioControlEvent event) {
        // Removed first, so the same command is not delivered again to subscribers that register
        // later.
        EventBus.getDefault().removeStickyEvent(event);
        event.joinNames();
        // The flags are tested in this order, so at most one action runs per event, with play
        // taking precedence.
        if (event.play) {
            play(event);
        } else if (event.pause) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } else if (event.resume) {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } else if (event.stop) {
            stopSelf();
        }
    }

    private void play(AudioControlEvent event) {
        String url = event.audioUrl != null ? event.audioUrl : audioUrl;
        // With no url from either the event or a previous track, the command is ignored and the
        // current player keeps its state.
        if (url == null || url.isEmpty()) {
            return;
        }
        currentNews = event.newsDetail;
        // articleOf returns an empty map for a null news object, so the title lookup below yields
        // null rather than failing.
        currentArticle = event.articleMap != null ? event.articleMap : articleOf(event.newsDetail);
        currentTitle = currentArticle.get("title");
        currentDuration = "0";
        audioUrl = url;
        // Only one player exists at a time; the old one is released before the static field is
        // replaced.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            stopSelf();
        }
    }

    private static HashMap<String, String> articleOf(NewsDetailResponse news) {
        HashMap<String, String> map = new HashMap<>();
        if (news != null) {
            map.put("fileID", "" + news.fileId);
            map.put("columnID", "" + news.columnID);
            map.put("title", news.title);
            map.put("abstract", news.attAbstract);
            map.put("version", news.version);
            map.put("countPraise", "" + news.countPraise);
            map.put("articleType", "0");
            map.put("音频文件", news.音频文件);
            map.put("voiceTitle", news.音频标题);
        }
        return map;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        int ms = mp.getDuration();
        // Minutes are not capped at 60: 125000 ms gives 2 minutes and 125 % 60 = 5 seconds, so
        // "02:05"; 3725000 ms gives "62:05".
        currentDuration = String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);

        AudioDurationEvent duration = new AudioDurationEvent();
        duration.flag = 1;
        duration.isCurPlaying = true;
        duration.duration = currentDuration;
        duration.durationInt = ms;
        duration.curNewsDetailInfo = currentArticle;
        EventBus.getDefault().postSticky(duration);

        AudioPlayEvent playing = new AudioPlayEvent();
        playing.showController = true;
        playing.isPlaying = true;
        playing.audioUrl = audioUrl;
        playing.newsDetail = currentNews;
        playing.detailResponse = currentNews;
        EventBus.getDefault().postSticky(playing);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Posted without stickiness, so only subscribers registered at this moment receive it.
        AudioControlEvent reset = new AudioControlEvent();
        reset.isReset = true;
        EventBus.getDefault().post(reset);

        AudioPlayEvent next = new AudioPlayEvent();
        next.playNext = true;
        next.audioUrl = audioUrl;
        next.newsDetail = currentNews;
        next.detailResponse = currentNews;
        // Sticky, so a screen that registers after the track ended still learns to move on to the
        // next one.
        EventBus.getDefault().postSticky(next);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        stopSelf();
        return true;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Stopped: the player is let go and the bars are told to close. */
    @Override
    public void onDestroy() {
        // Unregistered first, so no further commands arrive once teardown begins.
        EventBus.getDefault().unregister(this);
        running = false;
        releasePlayer();
        audioUrl = null;
        currentTitle = null;
        currentNews = null;
        currentDuration = "0";
        AudioDurationEvent kill = new AudioDurationEvent();
        kill.isKill = true;
        // Sticky, so bars that appear after the service has ended still see that it stopped.
        EventBus.getDefault().postSticky(kill);
        super.onDestroy();
    }
}
