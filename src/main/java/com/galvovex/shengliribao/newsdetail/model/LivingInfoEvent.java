package com.galvovex.shengliribao.newsdetail.model;

import com.galvovex.shengliribao.newsdetail.bean.LivingResponse;

/**
 * A live article's header data for the live screen: status (-1 failed to load, 1 not started,
 * 2 live, 3 ended), the number of live posts, the stream, cover, description and article info;
 * refreshPay asks to reload the tip payers.
 */
public class LivingInfoEvent {
    /**
     * Readers compare against the codes in the class comment. Any other value matches none of
     * them.
     */
    public int status;
    public int contentCount;
    public LivingResponse.MainEntity.LiveStream liveStream;
    public LivingResponse.MainEntity.ArticleInfo articleInfo;
    public String coverUrl;
    public String description;
    public boolean refreshPay;
}
