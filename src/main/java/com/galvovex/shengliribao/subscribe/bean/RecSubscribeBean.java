/*
 * Parses the recommended-column list with Gson in objectFromData. Each RecSubColsBean row gives
 * the column id, picture, name, description and whether the user follows it. A screen reads
 * isSuccess first, then getRecSubCols, which is null when the key is absent.
 */
package com.galvovex.shengliribao.subscribe.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the recommended columns, each with whether the user follows it.
 */
public class RecSubscribeBean implements Serializable {

    private boolean success;
    private String msg;
    private List<RecSubColsBean> recSubCols;

    public static RecSubscribeBean objectFromData(String str) {

        return new Gson().fromJson(str, RecSubscribeBean.class);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<RecSubColsBean> getRecSubCols() {
        return recSubCols;
    }

    /**
     * One column.
     */
    public static class RecSubColsBean implements Serializable {

        /**
         * SearchSubscribeBean.SubColsBean extends this class, so changing these fields also
         * changes how search results parse.
         */
        private int columnID;
        private String imgUrl;
        private String columnName;
        private String description;
        private boolean isSubscribed;

        public int getColumnID() {
            return columnID;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getColumnName() {
            return columnName;
        }

        public String getDescription() {
            return description;
        }

        public boolean isIsSubscribed() {
            return isSubscribed;
        }
    }
}
