/*
 * A fixed-size stack of counters: push opens a zeroed slot and returns its index, increment bumps
 * a slot, and pop drops the top.
 */
package com.youzan.mobile.growinganalytics.viewcrawler

class CounterStack(private val counts: IntArray = IntArray(DEFAULT_STACK_SIZE), private var depth: Int = 0) {
    val isFull: Boolean
        get() = counts.size == depth

    fun push(): Int {
        val nextSlot = depth++
        counts[nextSlot] = 0
        return nextSlot
    }

    fun increment(slot: Int) {
        counts[slot] += 1
    }

    // Popping past the bottom of the stack is an error
    fun pop() {
        // Depth is lowered before the check, so a failed pop leaves it at -1.
        depth--
        if (depth < 0) {
            throw ArrayIndexOutOfBoundsException(depth)
        }
    }

    companion object {
        private const val DEFAULT_STACK_SIZE = 256
    }
}
