package com.galvovex.shengliribao.subscribe.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of the columns found by name, each with whether the user follows it.
 */
public class SearchSubscribeBean implements Serializable {

    private boolean success;
    private String msg;
    private List<SubColsBean> subCols;

    public static SearchSubscribeBean objectFromData(String str) {

        return new Gson().fromJson(str, SearchSubscribeBean.class);
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public List<SubColsBean> getSubCols() {
        return subCols;
    }

    /**
     * One column.
     */
    public static class SubColsBean implements Serializable {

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
