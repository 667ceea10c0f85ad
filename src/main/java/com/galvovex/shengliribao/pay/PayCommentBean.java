package com.galvovex.shengliribao.pay;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of a page of payments: the users who paid for an article, or the user's own payments
 * (amount in fen, status 0 unpaid / 1 paid).
 */
public class PayCommentBean implements Serializable {

    /**
     * false when the reply lacks the field.
     */
    private boolean success;
    private List<ListBean> list;

    /** The page in the given JSON, or null when the text is empty or not JSON of an object. */
    public static PayCommentBean objectFromData(String str) {
        try {
            // Gson returns null for null or empty text. Malformed text throws, and this method
            // then returns null.
            return new Gson().fromJson(str, PayCommentBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One payment.
     */
    public static class ListBean implements Serializable {

        private String nickName;
        private String faceUrl;
        private String payTime;
        /**
         * The amount is in fen, e.g. 150 is 1.50 yuan. It is null when the reply has no amount.
         */
        private Integer payAmount;
        /**
         * A reply without this field reads as 0, unpaid.
         */
        private int payStatus;
        private String articalTitle;

        public String getNickName() {
            return nickName;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public String getPayTime() {
            return payTime;
        }

        public Integer getPayAmount() {
            return payAmount;
        }

        public int getPayStatus() {
            return payStatus;
        }

        public String getArticalTitle() {
            return articalTitle;
        }
    }
}
