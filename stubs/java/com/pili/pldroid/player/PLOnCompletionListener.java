/*
 * Stand-in for the video player SDK (com.pili.pldroid.player): no Maven registry serves it.
 */
package com.pili.pldroid.player;

/** Reports that playback reached the end. */
public interface PLOnCompletionListener {
    void onCompletion();
}
