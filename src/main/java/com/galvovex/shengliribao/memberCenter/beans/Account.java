package com.galvovex.shengliribao.memberCenter.beans;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

/**
 * The signed-in user as the member server answers a login or registration (the JSON the app
 * keeps in its cache under "login").
 */
public class Account implements Serializable {
    /**
     * Gson fills these fields by name; keys missing from the JSON leave them at false, 0 or null.
     */
    private boolean success;
    private String msg;
    /**
     * 0 when the answer carries no uid, for example on a refused login.
     */
    private int uid;
    private int uType;
    private String mobile;
    private String nickName;
    private String fullName;
    private String faceUrl;
    private String address;
    private int scores;
    private int inviteNum;
    private boolean isThirdPartyLogin;

    /** The account in the given JSON, or null when it is not JSON of an object. */
    public static Account objectFromData(String str) {
        // Gson also gives null for null or empty text, so callers must check for null in every
        // case.
        try {
            return new Gson().fromJson(str, Account.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** The account and the password as one JSON text, for a web page's postUserInfo(). */
    public static String getPostUserInfo(Account account, String password) {
        JsonObject info = new JsonObject();
        // With no account, only the password is sent.
        if (account != null) {
            info.addProperty("uid", account.uid);
            info.addProperty("uType", account.uType);
            info.addProperty("mobile", account.mobile);
            info.addProperty("nickName", account.nickName);
            info.addProperty("fullName", account.fullName);
            info.addProperty("faceUrl", account.faceUrl);
        }
        // A null password is written as JSON null, so the key is always present.
        info.addProperty("password", password);
        return info.toString();
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getUid() {
        return uid;
    }

    public int getuType() {
        return uType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getScores() {
        return scores;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    public boolean isIsThirdPartyLogin() {
        return isThirdPartyLogin;
    }
}
