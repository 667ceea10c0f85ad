package com.galvovex.shengliribao.newsdetail.model;

import com.galvovex.shengliribao.newsdetail.bean.NewsDetailResponse;

import java.util.HashMap;

/**
 * A command to the audio player (AudioService): play audioUrl (with the article's detail, or its
 * list row as articleMap), pause, resume, stop, or reset the progress shown. The detail screen
 * writes the commands as isPlay/isPause/isResume/isStop and the home pager as play/pause/resume/
 * stop; AudioService sets both names of the command it received, so every screen reads it.
 */
public class AudioControlEvent {
    public boolean isPlay;
    public boolean play;
    public boolean isPause;
    public boolean pause;
    public boolean isResume;
    public boolean resume;
    public boolean isStop;
    public boolean stop;
    /**
     * This has a single name, which joinNames leaves as set. The service sends it with a plain
     * post when a track ends.
     */
    public boolean isReset;
    public String audioUrl;
    public NewsDetailResponse newsDetail;
    public HashMap<String, String> articleMap;

    /** Makes each command readable under both of its names. */
    public void joinNames() {
        // Or-ing makes each pair one-way: set either name and both end true, e.g. play=true also
        // gives isPlay=true. Nothing here clears a name.
        isPlay = play = isPlay || play;
        isPause = pause = isPause || pause;
        isResume = resume = isResume || resume;
        isStop = stop = isStop || stop;
    }
}
