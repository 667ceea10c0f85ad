package com.galvovex.shengliribao.home.model;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/** The WeChat activities the server offers; wxMsgPos 0 is shown on the home tab. */
public class HomeWxResponse {
    /**
     * Gson fills the private fields by name from the JSON keys. A missing key leaves false, null
     * or 0.
     */
    private boolean success;
    private ArrayList<WxListEntity> wxList;

    /** Null when the text is not such an answer. */
    public static HomeWxResponse objectFromData(String str) {
        try {
            return new Gson().fromJson(str, HomeWxResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public ArrayList<WxListEntity> getWxList() {
        return wxList;
    }

    /** One activity: its page (wxMsgUrl), picture and place. */
    public static class WxListEntity implements Serializable {
        private int wxMsgID;
        private int wxMsgPos;
        private String wxMsgImg;
        private String wxMsgUrl;
        private String wxMsgPageTitle;

        public int getWxMsgID() {
            return wxMsgID;
        }

        public int getWxMsgPos() {
            return wxMsgPos;
        }

        public String getWxMsgImg() {
            return wxMsgImg;
        }

        public String getWxMsgUrl() {
            return wxMsgUrl;
        }

        public String getWxMsgPageTitle() {
            return wxMsgPageTitle;
        }
    }
}
