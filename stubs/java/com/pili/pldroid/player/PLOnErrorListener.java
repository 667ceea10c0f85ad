/*
 * Stand-in for the video player SDK (com.pili.pldroid.player): no Maven registry serves it.
 */
package com.pili.pldroid.player;

/** Reports that the media could not be opened or played; returns true when handled. */
public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
