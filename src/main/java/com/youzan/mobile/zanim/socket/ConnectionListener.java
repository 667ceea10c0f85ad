package com.youzan.mobile.zanim.socket;

/**
 * Told of connection state changes: 1 connected, 2 dropped (or the connect failed).
 */
public interface ConnectionListener {
    /**
     * 1 means connected; 2 means dropped or connect failed.
     */
    void onStateChanged(int state);
}
