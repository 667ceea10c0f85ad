package com.galvovex.shengliribao.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.List;

/**
 * The notice card of an article list: {"column": {"isHide", "articleSize", "columnName",
 * "columnID"}, "list": [article...]}.
 */
public class NoticeColumn {
    private ColumnBean column;
    private List<ListBean> list;

    /** Null when the text is not such JSON. */
    public static NoticeColumn objectFromData(String str) {
        try {
            // A new Gson each call. Null text gives null, and malformed JSON throws, which is
            // caught below.
            return new Gson().fromJson(str, NoticeColumn.class);
        } catch (Exception e) {
            return null;
        }
    }

    public ColumnBean getColumn() {
        return column;
    }

    /** The notice's articles, each with all the fields the server sent. */
    public List<ListBean> getList() {
        return list;
    }

    /** One article of the notice: its fields by name. */
    public static class ListBean extends HashMap<String, JsonElement> {

        public String getTitle() {
            return text("title");
        }

        public String getTag() {
            return text("tag");
        }

        private String text(String key) {
            JsonElement e = get(key);
            // Absent or JSON null gives null. Numbers and booleans come back as their text, and
            // objects or arrays as their JSON text.
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
    }

    public static class ColumnBean {
        private int isHide;
        private int articleSize;
        private String columnName;
        private int columnID;

        public int getIsHide() {
            return isHide;
        }

        public int getArticleSize() {
            return articleSize;
        }

        public String getColumnName() {
            return columnName;
        }

        public int getColumnID() {
            return columnID;
        }
    }
}
