/*
 * Column record parsed from JSON with Gson, whose default naming matches each JSON key to the
 * field of the same name, such as columnID or colSubRelHome. Four static helpers read a single
 * object or a list, either from the whole string or from the text under one key of an outer
 * object.
 */
package com.galvovex.shengliribao.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewColumn implements Serializable {

    public String columnName;
    public String description;
    public int columnID;
    public int topCount;
    public String linkUrl;
    public String version;
    public String imgUrl;
    public String imgBigUrl;
    public String columnStyle;
    public String keyword;
    public String colLifeBg;
    public String fullColumn;
    public String channelType;

    public int hasSubColumn;

    public int colSubType;
    /**
     * Gson builds instances through the implicit no-argument constructor, so these initial values
     * stay in place for keys that are absent from the JSON.
     */
    public boolean colSubRelHome=false;
    public int colSubRelID=0;

    public int isHide;
    public boolean showcolumn;
    public boolean isChosenColumn;
    public boolean isClicked;
    public boolean hasMore=false;

    public static NewColumn objectFromData(String str) {
        NewColumn resultBean=null;
        try {
            // Any parse error is swallowed and yields null, with no logging.
            resultBean = new Gson().fromJson(str, NewColumn.class);
        }catch (Exception e) {
        }

        return resultBean;
    }

    public static NewColumn objectFromData(String str, String key) {
        NewColumn resultBean=null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            // A missing key or malformed outer JSON is logged and yields null. Other exceptions
            // from the Gson call still escape.
            resultBean = new Gson().fromJson(jsonObject.getString(key), NewColumn.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resultBean;
    }

    public static List<NewColumn> arrayNewColumnFromData(String str) {

        // TypeToken carries the element type past erasure, so Gson builds NewColumn elements
        // rather than maps. Malformed input is not caught here.
        Type listType = new com.google.gson.reflect.TypeToken<ArrayList<NewColumn>>() {
        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public static List<NewColumn> arrayNewColumnFromData(String str, String key) {

        // This empty list is returned when the outer JSON is malformed or the key is missing.
        List<NewColumn> resultBean=new ArrayList<>();
        try {
            JSONObject jsonObject  = new JSONObject(str);
            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<NewColumn>>() {
            }.getType();

            resultBean= new Gson().fromJson(jsonObject.getString(key), listType);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        return resultBean;
    }
}
