/*
 * Models a response envelope with an int code, a text msg and a nested data object that holds
 * three string fields, all parsed with Gson by exact field name. The outer class and the static
 * nested DataBean offer the same four helpers: a single object or a list, read either from the
 * whole string or from the text under one key of an outer JSON object. The unkeyed helpers let
 * Gson exceptions through. The keyed ones catch only JSONException, print it, and return null or
 * an empty list.
 */
package com.galvovex.shengliribao.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class YouZanBean implements Serializable {


        private int code;
        private String msg;
        /**
         * Gson parses the nested data object into this field through its declared type. The field
         * stays null when the JSON has no data key.
         */
        private DataBean data;

        public static YouZanBean objectFromData(String str) {

            return new Gson().fromJson(str, YouZanBean.class);
        }

        public static YouZanBean objectFromData(String str, String key) {

            YouZanBean resultBean = null;

            try {
                JSONObject jsonObject = new JSONObject(str);
                // Two parses happen here: org.json reads the outer text, then Gson parses the text
                // found under key. Only failures of the first step, or a missing key, are caught.
                resultBean = new Gson().fromJson(jsonObject.getString(key), YouZanBean.class);
            }catch (JSONException e) {
                e.printStackTrace();
            }

            return resultBean;
        }

        public static List<YouZanBean> arrayYouZanBeanFromData(String str) {

            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<YouZanBean>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public static List<YouZanBean> arrayYouZanBeanFromData(String str, String key) {

            // Returned unchanged when the catch runs, so callers get an empty list rather than
            // null when the key is missing.
            List<YouZanBean> resultBean = new ArrayList<>();

            try {
                JSONObject jsonObject  = new JSONObject(str);
                Type listType = new com.google.gson.reflect.TypeToken<ArrayList<YouZanBean>>() {
                }.getType();

                resultBean = new Gson().fromJson(jsonObject.getString(key), listType);
            }catch (JSONException e) {
                e.printStackTrace();
            }

            return resultBean;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Because this class is static, Gson can build it without an outer YouZanBean instance. It
         * is also the type the outer class's data field is parsed into.
         */
        public static class DataBean implements Serializable{

            /**
             * The field names keep their underscores so they match JSON keys such as access_token
             * under Gson's default naming.
             */
            private String access_token;
            private String cookie_key;
            private String cookie_value;

            public static DataBean objectFromData(String str) {

                return new Gson().fromJson(str, DataBean.class);
            }

            public static DataBean objectFromData(String str, String key) {

                DataBean resultBean = null;
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    resultBean = new Gson().fromJson(jsonObject.getString(key), DataBean.class);
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                return resultBean;
            }

            public static List<DataBean> arrayDataBeanFromData(String str) {

                Type listType = new com.google.gson.reflect.TypeToken<ArrayList<DataBean>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            /**
             * Follows the same pattern as the outer keyed list helper: the text under key is
             * parsed as an array of DataBean, and an empty list comes back if the key is absent.
             */
            public static List<DataBean> arrayDataBeanFromData(String str, String key) {

                List<DataBean> resultBean = new ArrayList<>();

                try {
                    JSONObject jsonObject  = new JSONObject(str);
                    Type listType = new com.google.gson.reflect.TypeToken<ArrayList<DataBean>>() {
                    }.getType();

                    resultBean = new Gson().fromJson(jsonObject.getString(key), listType);
                }catch (JSONException e) {
                    e.printStackTrace();
                }

                return resultBean;
            }

            public String getAccess_token() {
                return access_token;
            }

            public void setAccess_token(String access_token) {
                this.access_token = access_token;
            }

            public String getCookie_key() {
                return cookie_key;
            }

            public void setCookie_key(String cookie_key) {
                this.cookie_key = cookie_key;
            }

            public String getCookie_value() {
                return cookie_value;
            }

            public void setCookie_value(String cookie_value) {
                this.cookie_value = cookie_value;
            }
        }



}
