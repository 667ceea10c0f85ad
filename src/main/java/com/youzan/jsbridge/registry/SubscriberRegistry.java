/*
 * Maps method names to subscribers and routes calls by name. register keys each subscriber by its
 * subscribe() result, and a second subscriber with the same name replaces the first with only a
 * warning. dispatch finds the subscriber for the call's name and leaves the actual invocation to
 * the subclass's handle.
 */
package com.youzan.jsbridge.registry;

import android.text.TextUtils;

import com.youzan.jsbridge.handler.JsSubscriber;
import com.youzan.jsbridge.method.BridgeMethod;
import com.youzan.jsbridge.util.BridgeLog;

import java.util.HashMap;
import java.util.Map;

public abstract class SubscriberRegistry<T extends BridgeMethod> {

    public abstract void handle(T jsMethod, JsSubscriber<T> subscriber);

    public final boolean dispatch(T jsMethod) {
        String msgName = jsMethod.getName();
        // Null or empty names return false before any lookup.
        if (TextUtils.isEmpty(msgName)) {
            return false;
        }
        JsSubscriber<T> subscriber = subscribers.get(msgName);
        if (subscriber != null) {
            handle(jsMethod, subscriber);
            return true;
        }
        return false;
    }

    protected Map<String, JsSubscriber<T>> subscribers = new HashMap<>();

    public final void register(JsSubscriber<T> subscriber) {
        if (subscribers.get(subscriber.subscribe()) != null) {
            BridgeLog.warn("Subscriber named " + subscriber.subscribe() + " has already existed.");
        }
        subscribers.put(subscriber.subscribe(), subscriber);
    }

}
