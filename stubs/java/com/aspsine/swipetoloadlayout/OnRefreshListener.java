/*
 * Stand-in for the swipe-to-load layout library's refresh listener (com.aspsine.swipetoloadlayout):
 * no Maven registry serves it.
 */
package com.aspsine.swipetoloadlayout;

/** Told when a refresh starts. */
public interface OnRefreshListener {
    void onRefresh();
}
