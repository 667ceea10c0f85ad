package com.youzan.jsbridge.method;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A call a page makes on the legacy path, by loading "jsbridge://method?key=value&...".
 */
public class JsMethodCompat extends BridgeMethod {
    public static final String SCHEME = "jsbridge";

    public JsMethodCompat(String name, JSONObject params) {
        super(name, params);
    }

    public static JsMethodCompat fromUri(Uri uri) {
        JSONObject params = new JSONObject();
        // Every value is kept as a string. For a repeated key, only its first value is kept.
        for (String key : uri.getQueryParameterNames()) {
            try {
                params.put(key, uri.getQueryParameter(key));
            } catch (JSONException e) {
                // keys are strings: cannot happen
            }
        }
        return new JsMethodCompat(uri.getHost(), params);
    }
}
