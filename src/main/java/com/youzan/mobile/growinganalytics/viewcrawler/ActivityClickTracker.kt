/*
 * Tracks registered activities and, after each add, builds one click binding per activity on the
 * main thread. Clicks on views under each window's decor root are then reported to the listener as
 * "click" events.
 */
package com.youzan.mobile.growinganalytics.viewcrawler

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.accessibility.AccessibilityEvent

class ActivityClickTracker : ActivityRegistry<Activity>() {

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Keyed by the activity's canonical class name, so two instances of one class keep only the
     * last binding scanned.
     */
    private val activityBindings = mutableMapOf<String, EventBinding>()
    private var listener: EventListener? = null

    fun setListener(listener: EventListener) {
        this.listener = listener
    }

    override fun add(item: Activity) {
        super.add(item)
        scheduleScan()
    }

    // The scan touches views, so it always runs on the main thread
    private fun scheduleScan() {
        if (Thread.currentThread() === mainHandler.looper.thread) {
            scanActivities()
        } else {
            mainHandler.post { scanActivities() }
        }
    }

    private fun scanActivities() {
        // Each scan rebuilds the map from scratch; with no listener set it stays empty.
        activityBindings.clear()
        for (activity in this.all) {
            val activityName = activity.javaClass.canonicalName
            val rootView = activity.window.decorView.rootView
            val binding = this.listener?.let {
                ViewClickBinding(rootView, EVENT_CLICK, it, AccessibilityEvent.TYPE_VIEW_CLICKED)
            }

            if (binding != null) {
                activityBindings[activityName] = binding
            }
        }
    }

    companion object {
        private const val EVENT_CLICK = "click"
    }

}
