package com.galvovex.shengliribao.memberCenter.beans;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * The member server's answer to a code request (SMS or voice) and to other plain results: code is
 * the SMS code as the server encrypted it; msg may itself be JSON text holding a "msg".
 */
public class ValidateCodeResponse {
    public boolean success;
    public String code;
    public String msg;

    /** The answer in the given JSON, or null when it is not JSON of an object. */
    public static ValidateCodeResponse objectFromData(String str) {
        // Only success, code and msg are read; other keys in the answer are ignored, and missing
        // ones stay null or false.
        try {
            return new Gson().fromJson(str, ValidateCodeResponse.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
