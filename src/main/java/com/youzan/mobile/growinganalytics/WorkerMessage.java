/*
 * Kinds of worker messages, each carrying an integer code that getCode returns; the codes run from
 * 161 to 165.
 */
package com.youzan.mobile.growinganalytics;

enum WorkerMessage {
    ENQUEUE_EVENT(161),
    FLUSH_QUEUE(162),
    KILL_WORKER(163),
    NETWORK_STATE_CHANGE(164),
    FLUSH_QUEUE_CLEAR_USER(164),
    FLUSH_CRASH(165);
    
    private final int code;

    private WorkerMessage(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
