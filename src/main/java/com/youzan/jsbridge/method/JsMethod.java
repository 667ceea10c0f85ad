package com.youzan.jsbridge.method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call a page makes through the JavaScript interface, sent as
 * {"method": name, "params": {...}, "callback": name of the page's answer function}.
 */
public class JsMethod extends BridgeMethod {
    private final String callback;

    public JsMethod(String name, JSONObject params, String callback) {
        super(name, params);
        this.callback = callback;
    }

    public static JsMethod fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        // A missing method gives an empty name, while a missing callback stays null. A params
        // value that is not an object counts as missing.
        return new JsMethod(o.optString("method"), o.optJSONObject("params"), o.optString("callback", null));
    }

    public String getCallback() {
        return callback;
    }
}
