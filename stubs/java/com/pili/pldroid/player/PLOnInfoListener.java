/*
 * Stand-in for the video player SDK (com.pili.pldroid.player): no Maven registry serves it.
 */
package com.pili.pldroid.player;

/** Reports player events; what 3 is "rendering started". */
public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
