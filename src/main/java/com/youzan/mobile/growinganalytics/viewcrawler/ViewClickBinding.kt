/*
 * Attaches accessibility delegates to the views found under a root view, so that events of the
 * chosen type are reported through the binding. On construction the finder walks the tree and
 * calls attachDelegate for each leaf it keeps. Each view's existing delegate is read by reflection
 * and wrapped. The wrapper reports a match, then forwards every event to the delegate it wraps.
 */
package com.youzan.mobile.growinganalytics.viewcrawler

import android.annotation.TargetApi
import android.os.Build
import android.view.View

import java.lang.reflect.InvocationTargetException
import java.util.WeakHashMap

class ViewClickBinding(
    targetView: View,
    eventName: String,
    listener: EventListener,
    private val EVENT_TYPE_DETECTED: Int
) : EventBinding(ViewFinder(), eventName, listener, false) {

    /**
     * Weak keys let wrapped views be garbage collected; declared before init so it exists when the
     * constructor's scan calls attachDelegate.
     */
    private val delegates = WeakHashMap<View, AccessibilityDelegateWrapper>()

    init {
        getViewFinder().findViews(targetView, this)
    }

    override fun attachDelegate(v: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            val delegate = getDelegate(v)
            val delegateWrapper = delegate as? AccessibilityDelegateWrapper

            // A view already wrapped for this event keeps its wrapper, so rescans don't nest
            // another; a wrapper for a different event gets a new wrapper chained to it.
            if (null != delegateWrapper && delegateWrapper.matchesEvent(getEventName())) {
                return
            } else {
                AccessibilityDelegateWrapper(delegate).apply {
                    v.accessibilityDelegate = this
                    delegates[v] = this
                }
            }
        }
    }

    // Read through reflection; yields null when the delegate cannot be read
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private fun getDelegate(view: View): View.AccessibilityDelegate? {
        var realDelegate: View.AccessibilityDelegate? = null
        try {
            val result = view.javaClass.getMethod("getAccessibilityDelegate").invoke(view)
            realDelegate = result as? View.AccessibilityDelegate
        } catch (e: NoSuchMethodException) {
        } catch (exc: IllegalAccessException) {
        } catch (exc: InvocationTargetException) {
        }

        return realDelegate
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    inner class AccessibilityDelegateWrapper(
        private val wrapped: View.AccessibilityDelegate?
    ) : View.AccessibilityDelegate() {

        fun matchesEvent(eventName: String): Boolean {
            // Checks this wrapper's event name, then recurses down the chain of wrapped wrappers,
            // so a view wrapped first for another event and then for this one still matches.
            return (eventName == getEventName()
                    || wrapped != null && wrapped is AccessibilityDelegateWrapper && wrapped.matchesEvent(
                eventName))
        }

        override fun sendAccessibilityEvent(host: View?, eventType: Int) {
            if (host != null && EVENT_TYPE_DETECTED == eventType) {
                dispatchFound(host)
            }
            // Forwarding keeps the behaviour of any delegate the view had before it was wrapped.
            wrapped?.sendAccessibilityEvent(host, eventType)
        }
    }
}
