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

    /**
     * Entries are parsed as SubColsBean, which inherits every field of RecSubColsBean. Gson fills
     * inherited fields too, so both replies share one shape.
     */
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
     * One column: the same fields as a recommended one.
     */
    public static class SubColsBean extends RecSubscribeBean.RecSubColsBean {
    }
}
