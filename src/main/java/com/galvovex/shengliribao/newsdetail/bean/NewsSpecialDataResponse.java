package com.galvovex.shengliribao.newsdetail.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** One section of a special topic: its column and first articles. */
public class NewsSpecialDataResponse {
    private ColumnEntity column;
    /**
     * Articles are kept as raw JSON and read by key when shown. Null when absent.
     */
    private ArrayList<JsonElement> list;

    /** The sections of a special topic; empty when the text is not a list of them. */
    public static ArrayList<NewsSpecialDataResponse> arrayNewsSpecialDataResponseFromData(String str) {
        try {
            // The TypeToken carries the element type that erasure would lose, so Gson builds
            // NewsSpecialDataResponse items, not maps.
            ArrayList<NewsSpecialDataResponse> l = new Gson().fromJson(str,
                    new TypeToken<ArrayList<NewsSpecialDataResponse>>() {
                    }.getType());
            // fromJson gives null when the text holds no JSON value; callers always get a list.
            return l == null ? new ArrayList<NewsSpecialDataResponse>() : l;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public ColumnEntity getColumn() {
        return column;
    }

    /** The articles as the server sent them (each an object of its fields). */
    public ArrayList<JsonElement> getList() {
        return list;
    }

    /** A section's column; hasMore tells whether it holds more articles than shown. */
    public static class ColumnEntity {
        private int columnID;
        private String columnName;
        /**
         * False when the server omits it.
         */
        public boolean hasMore;

        /** Null when the text is not a column. */
        public static ColumnEntity objectFromData(String str) {
            // Any parse failure gives null.
            try {
                return new Gson().fromJson(str, ColumnEntity.class);
            } catch (Exception e) {
                return null;
            }
        }

        public int getColumnID() {
            return columnID;
        }

        public String getColumnName() {
            return columnName;
        }
    }
}
