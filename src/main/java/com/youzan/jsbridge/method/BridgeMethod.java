package com.youzan.jsbridge.method;

import org.json.JSONObject;

/**
 * A call from a page: the method name it is routed by, and its parameters.
 */
public abstract class BridgeMethod {
    private final String name;
    private final JSONObject params;

    protected BridgeMethod(String name, JSONObject params) {
        this.name = name;
        // Missing params become an empty object, so getParams never returns null.
        this.params = params == null ? new JSONObject() : params;
    }

    public String getName() {
        return name;
    }

    public JSONObject getParams() {
        return params;
    }
}
