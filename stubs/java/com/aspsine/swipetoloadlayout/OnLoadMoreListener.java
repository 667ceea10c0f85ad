/*
 * Stand-in for the swipe-to-load layout library's load-more listener
 * (com.aspsine.swipetoloadlayout): no Maven registry serves it.
 */
package com.aspsine.swipetoloadlayout;

/** Told when loading more starts. */
public interface OnLoadMoreListener {
    void onLoadMore();
}
