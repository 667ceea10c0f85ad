package com.galvovex.shengliribao.welcome.beans;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A column with two levels of child columns (the server's getSunColumnsX): the groups of a
 * service or local column, each with its own columns.
 */
public class ColumnClassifyResponse implements Serializable {
    private ColumnBean column;
    private ArrayList<ColumnBean> columns;

    /** Null when the text is not such an answer. */
    public static ColumnClassifyResponse objectFromData(String str) {
        try {
            // Any parse failure gives null instead of throwing. Null input and empty text also
            // give null.
            return new Gson().fromJson(str, ColumnClassifyResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public ColumnBean getColumn() {
        return column;
    }

    public ArrayList<ColumnBean> getColumns() {
        return columns;
    }

    /** One column of the tree; columns holds its children (none on the lowest level). */
    public static class ColumnBean implements Serializable {
        /**
         * Ints missing from the JSON stay 0, so a 0 and an absent key look the same.
         */
        private int columnID;
        private String columnName;
        private String columnStyle;
        private String imgUrl;
        private String fullColumn;
        private String description;
        private String keyword;
        /**
         * Kept as the int the server sends; no flag meaning is applied here.
         */
        private int hasSubColumn;
        private int topCount;
        private int isHide;
        /**
         * This is null, not empty, when the key is absent. Check it before iterating.
         */
        private ArrayList<ColumnBean> columns;

        public int getColumnID() {
            return columnID;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getColumnStyle() {
            return columnStyle;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getFullColumn() {
            return fullColumn;
        }

        public String getDescription() {
            return description;
        }

        /** The column's settings as JSON text, e.g. {"showCols":2}. */
        public String getKeyword() {
            return keyword;
        }

        public int getHasSubColumn() {
            return hasSubColumn;
        }

        public int getTopCount() {
            return topCount;
        }

        public int getIsHide() {
            return isHide;
        }

        public ArrayList<ColumnBean> getColumns() {
            return columns;
        }
    }
}
