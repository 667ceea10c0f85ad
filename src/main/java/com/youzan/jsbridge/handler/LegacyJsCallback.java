package com.youzan.jsbridge.handler;

import com.youzan.jsbridge.method.JsMethodCompat;

/**
 * A subscriber for one method name on the legacy path.
 */
public abstract class LegacyJsCallback implements JsSubscriber<JsMethodCompat> {
    private final String name;

    protected LegacyJsCallback(String name) {
        this.name = name;
    }

    @Override
    public String subscribe() {
        return name;
    }
}
