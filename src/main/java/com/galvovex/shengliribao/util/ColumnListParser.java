package com.galvovex.shengliribao.util;

import com.galvovex.shengliribao.bean.Column;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reads the column list of a getColumns reply, and writes objects as JSON. */
public class ColumnListParser {
    /**
     * The columns of a getColumns reply ({"version":..,"columns":[..]}), read with the same
     * fields and defaults as AppConfig2.loadColumns; an entry without columnId or columnName is
     * skipped. Returns null when the text is not such JSON.
     */
    public static ArrayList<Column> parseColumns(String json) {
        if (json == null) return null;
        try {
            JSONObject root = new JSONObject(json);
            JSONArray array = root.optJSONArray("columns");
            // The reply's version is stamped on every column it returns.
            long version = root.optLong("version", 0);
            ArrayList<Column> columns = new ArrayList<Column>();
            // A missing "columns" array yields an empty list, not null.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject element = array.optJSONObject(i);
                // Entries that are not objects or lack either key are skipped, e.g. {"columnId":1}
                // alone adds nothing.
                if (element == null || !element.has("columnId") || !element.has("columnName")) continue;
                Column column = new Column();
                // A columnId that is present but not a number throws here, and the whole reply
                // then gives null rather than a partial list.
                column.setColumnId(element.getInt("columnId"));
                column.setColumnName(element.getString("columnName"));
                column.setColumnImgUrl(element.optString("phoneIcon", ""));
                column.setHighColumnImgUrl(element.optString("padIcon", ""));
                column.setLinkUrl(element.optString("linkUrl", ""));
                column.setColumnTopNum(element.optInt("topCount", 0));
                column.setColumnType(element.optString("columnType", "0"));
                column.setColumnStyle(element.optString("columnStyle", "0"));
                column.setColumnValue(element.optString("columnvalue", ""));
                column.setShowcolumn(element.optBoolean("noShowcolumn", false));
                column.setForbidden(element.optBoolean("isForbidden", false));
                column.setDescription(element.optString("description", ""));
                column.setFullNodeName(element.optString("fullNodeName", ""));
                column.setColumnVersion(version);
                columns.add(column);
            }
            return columns;
        } catch (JSONException e) {
            return null;
        }
    }

    /** The object as JSON text (Gson). */
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
