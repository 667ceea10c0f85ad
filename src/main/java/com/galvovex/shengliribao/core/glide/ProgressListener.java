package com.galvovex.shengliribao.core.glide;

/**
 * Told how much of a response body has been read.
 */
public interface ProgressListener {
    /** contentLength is -1 when unknown; done is true once the body is read to its end. */
    void onProgress(long bytesRead, long contentLength, boolean done);
}
