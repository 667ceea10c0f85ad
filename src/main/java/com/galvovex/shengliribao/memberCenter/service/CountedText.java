/*
 * Holds a mutable count paired with a text; both fields are public and set only by the
 * constructor.
 */
package com.galvovex.shengliribao.memberCenter.service;

public class CountedText {
    public int count;
    public String text;

    public CountedText(int count, String text) {
        this.count = count;
        this.text = text;
    }
}
