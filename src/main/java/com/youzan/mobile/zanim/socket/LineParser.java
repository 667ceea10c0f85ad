package com.youzan.mobile.zanim.socket;

/**
 * Gets every line the server sends, without its line end.
 */
public interface LineParser {
    /**
     * Called once per line, given without its line end.
     */
    void parse(String line);
}
