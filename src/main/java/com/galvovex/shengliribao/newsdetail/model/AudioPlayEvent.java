package com.galvovex.shengliribao.newsdetail.model;

import com.galvovex.shengliribao.newsdetail.bean.NewsDetailResponse;

/**
 * The state of the article audio, for the audio bars: playing (showController, isPlaying), the
 * track ended (playNext: the home pager plays its list's next audio), a detail screen closed
 * while its audio goes on (isDetailDestroyed, isKeepPlaying), or the previous page's bar is to
 * close (isClosePrevious). The article's detail is read as newsDetail or detailResponse; the
 * service sets both.
 */
public class AudioPlayEvent {
    public boolean showController;
    public boolean isPlaying;
    /**
     * It is posted sticky, so a pager that subscribes after the track ended still sees it.
     */
    public boolean playNext;
    public boolean isClosePrevious;
    public boolean isDetailDestroyed;
    public boolean isKeepPlaying;
    public String audioUrl;
    public int columnId;
    /**
     * The service puts the same object in both fields. A reader may use either, but a sender must
     * fill both.
     */
    public NewsDetailResponse newsDetail;
    public NewsDetailResponse detailResponse;
}
