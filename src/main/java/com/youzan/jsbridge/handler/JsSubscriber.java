/*
 * subscribe returns the method name that SubscriberRegistry uses as this handler's key.
 */
package com.youzan.jsbridge.handler;

import com.youzan.jsbridge.method.BridgeMethod;

public interface JsSubscriber<T extends BridgeMethod> {
    String subscribe();

    void onCall(T bridgeMethod);
}
