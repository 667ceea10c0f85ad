/*
 * Stand-in for the video player SDK (com.pili.pldroid.player): no Maven registry serves it.
 */
package com.pili.pldroid.player;

/** Reports how much of the media is buffered, in percent. */
public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
