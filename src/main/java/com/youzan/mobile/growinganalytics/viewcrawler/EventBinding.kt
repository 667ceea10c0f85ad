/*
 * Holds a binding's finder, event name and listener; dispatchFound reports a found view to the
 * listener with the name and capture flag.
 */
package com.youzan.mobile.growinganalytics.viewcrawler

import android.view.View

abstract class EventBinding(
    private val finder: ViewFinder,
    private val eventName: String,
    private val listener: EventListener,
    private val capture: Boolean
) : ViewCollector {

    fun dispatchFound(found: View) {
        listener.onEvent(found, eventName, capture)
    }

    fun getEventName() = eventName

    fun getViewFinder() = finder
}
