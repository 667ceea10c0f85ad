package com.galvovex.shengliribao.jifenMall;

/** Hears the score mall's address, ready to open. */
public interface HomeMallUrlListener {

    /**
     * Null when the request failed or the answer held no address.
     */
    void getHomeMallUrl(String redirectUrl);
}
