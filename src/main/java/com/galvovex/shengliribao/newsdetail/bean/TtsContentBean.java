package com.galvovex.shengliribao.newsdetail.bean;

/** One sentence to read aloud and the index of the paragraph it comes from. */
public class TtsContentBean {
    /**
     * Both values are set once in the constructor and never change.
     */
    private final String indexP;
    private final String content;

    public TtsContentBean(String indexP, String content) {
        this.indexP = indexP;
        this.content = content;
    }

    public String getIndexP() {
        return indexP;
    }

    public String getContent() {
        return content;
    }
}
