package com.youzan.jsbridge;

import com.youzan.jsbridge.handler.LegacyJsCallback;
import com.youzan.jsbridge.method.JsMethod;
import com.youzan.jsbridge.method.JsMethodCompat;
import com.youzan.jsbridge.registry.SubscriberRegistry;

public final class JsBridgeRouter {

    private SubscriberRegistry<JsMethod> methodRegistry;
    private SubscriberRegistry<JsMethodCompat> compatRegistry;

    public JsBridgeRouter(SubscriberRegistry<JsMethod> methodRegistry,
                          SubscriberRegistry<JsMethodCompat> compatRegistry) {
        this.methodRegistry = methodRegistry;
        this.compatRegistry = compatRegistry;
    }

    @Deprecated
    public void dispatchLegacy(LegacyJsCallback jsCallback) {
        // Legacy callbacks go into the compat registry, not the method registry.
        compatRegistry.register(jsCallback);
    }

    /** Routes a page's call to the subscriber registered for its method; false when none is. */
    public boolean dispatch(JsMethod jsMethod) {
        return methodRegistry.dispatch(jsMethod);
    }

    /** Routes a legacy call to the callback registered for its method. */
    public boolean dispatch(JsMethodCompat jsMethod) {
        return compatRegistry.dispatch(jsMethod);
    }


}
