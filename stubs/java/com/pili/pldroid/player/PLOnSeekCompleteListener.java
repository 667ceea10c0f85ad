/*
 * Stand-in for the video player SDK (com.pili.pldroid.player): no Maven registry serves it.
 */
package com.pili.pldroid.player;

/** Reports that a seek finished. */
public interface PLOnSeekCompleteListener {
    void onSeekComplete();
}
