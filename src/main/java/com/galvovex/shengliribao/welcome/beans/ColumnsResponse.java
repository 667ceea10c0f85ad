package com.galvovex.shengliribao.welcome.beans;

import com.galvovex.shengliribao.bean.NewColumn;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/** A column and its child columns, as the server's getColumns answers (also cached as is). */
public class ColumnsResponse implements Serializable {
    public NewColumn column;
    public ArrayList<NewColumn> columns;

    /** Null when the text is not such an answer. */
    public static ColumnsResponse objectFromData(String str) {
        try {
            // The fields are public and set by name. A missing key leaves them null, and any parse
            // error gives null.
            return new Gson().fromJson(str, ColumnsResponse.class);
        } catch (Exception e) {
            return null;
        }
    }
}
