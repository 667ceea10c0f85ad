/*
 * Maps JSON onto public fields with Gson, whose default naming matches each JSON key to the field
 * of the same name, so keys such as adOrder or pageTime must match exactly. Four static helpers
 * parse either a single object or a list, either from the whole string or from the text under one
 * key of an outer JSON object. They differ in what they do when parsing fails.
 */
package com.galvovex.shengliribao.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvBean implements Serializable {

    public int type;
    public int adOrder;
    public int style;
    public int pageTime;
    public int advID;
    public String startTime;
    public String endTime;
    public String imgUrl;
    public String contentUrl;
    public String title;


    /**
     * Catches every exception, so malformed input returns null and nothing is logged.
     */
    public static AdvBean objectFromData(String str) {
        AdvBean resultBean = null;
        try {
            resultBean = new Gson().fromJson(str, AdvBean.class);
        } catch (Exception er) {

        }


        return resultBean;
    }

    public static AdvBean objectFromData(String str, String key) {
        AdvBean resultBean = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            // getString throws JSONException when the key is absent, so a missing key also gives
            // null. Only JSONException is caught here; other exceptions from the Gson call still
            // propagate.
            resultBean = new Gson().fromJson(jsonObject.getString(key), AdvBean.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultBean;
    }

    public static List<AdvBean> arrayAdvBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the ArrayList<AdvBean> type argument that erasure
        // would drop. Without it, Gson would fill the list with maps instead of AdvBean objects.
        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<AdvBean>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<AdvBean> arrayAdvBeanFromData(String str, String key) {

        // This empty list is what comes back when the outer JSON is malformed or the key is
        // missing.
        List<AdvBean> resultBean = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<AdvBean>>() {
            }.getType();
            resultBean = new Gson().fromJson(jsonObject.getString(key), listType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultBean;
    }
}
