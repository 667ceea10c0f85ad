package com.belratix.android.tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the monitor items of the online config ("m"): a JSON array of objects, each kept as a map
 * of its fields as text.
 */
public class MonitorItemParser {

    public static List<Map<String, String>> parse(String jsonArray) throws JSONException {
        // Invalid JSON or an element that is not an object throws JSONException; no partial list
        // is returned.
        JSONArray arr = new JSONArray(jsonArray);
        List<Map<String, String>> items = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            Map<String, String> item = new HashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                // Every value becomes text: 5 gives "5", a nested object or array its JSON text,
                // JSON null "null".
                item.put(k, o.get(k).toString());
            }
            items.add(item);
        }
        return items;
    }
}
