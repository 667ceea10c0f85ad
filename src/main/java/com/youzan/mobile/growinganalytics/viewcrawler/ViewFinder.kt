/*
 * Walks a view tree depth-first and hands each leaf view to a collector. Leaves are counted in one
 * counter-stack slot, pushed for the duration of the walk.
 */
package com.youzan.mobile.growinganalytics.viewcrawler

import android.view.View
import android.view.ViewGroup

import com.youzan.mobile.growinganalytics.Logger

class ViewFinder {

    private val stack = CounterStack()

    fun findViews(rootView: View, accumulator: ViewCollector) {
        val matchedIndex = stack.push()
        walkTree(rootView, matchedIndex, accumulator)
        stack.pop()
    }

    private fun walkTree(view: View, index: Int, accumulator: ViewCollector) {
        // When the stack is full the view and its subtree are skipped, with only a debug log.
        if (stack.isFull) {
            Logger.debugAsync("ViewCrawler", "View stack is full, with not match")
        } else {
            if (view is ViewGroup) {
                // Only descend into view groups and clickable views
                (0 until view.childCount)
                    .map { view.getChildAt(it) }
                    .filterNot { it !is ViewGroup && (it is ViewGroup || !it.isClickable) }
                    .forEach { walkTree(it, index, accumulator) }
            } else {
                // Every leaf shares the slot pushed by findViews, so the count equals the leaves
                // reached.
                stack.increment(index)
                accumulator.attachDelegate(view)
            }
        }
    }

}
