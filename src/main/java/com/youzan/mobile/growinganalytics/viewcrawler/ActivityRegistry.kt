/*
 * Keeps a set of items that may only be added, removed or read on the main thread; each member
 * throws a RuntimeException on any other thread.
 */
package com.youzan.mobile.growinganalytics.viewcrawler

import android.os.Looper

import java.util.Collections

open class ActivityRegistry<T> {

    /**
     * A set, so adding an item already present has no effect.
     */
    private val items = mutableSetOf<T>()

    open fun add(o: T) {
        if (Thread.currentThread() !== Looper.getMainLooper().thread) {
            throw RuntimeException(
                    "Can't add an activity when not on the UI thread")
        }

        items.add(o)
    }

    open fun remove(o: T) {
        if (Thread.currentThread() !== Looper.getMainLooper().thread) {
            throw RuntimeException(
                    "Can't remove an activity when not on the UI thread")
        }

        items.remove(o)
    }

    open val all: MutableSet<T>
        get() {
            if (Thread.currentThread() !== Looper.getMainLooper().thread) {
                throw RuntimeException("Can't call getAll() when not on the UI thread")
            }

            // A read-only view over the live set: it reflects later changes, and mutating it
            // throws.
            return Collections.unmodifiableSet(items)
        }

}
