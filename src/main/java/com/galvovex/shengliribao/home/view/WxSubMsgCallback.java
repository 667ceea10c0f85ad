package com.galvovex.shengliribao.home.view;

/** Receives the answer to a WeChat subscribe-message request. */
public interface WxSubMsgCallback {

    /**
     * Receives the server's answer to the subscribe request as text.
     */
    void sendWxSubMsgResult(String msg);
}
