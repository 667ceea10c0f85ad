/*
 * Stand-in for the speech SDK's error (com.iflytek.cloud): no Maven registry serves it.
 */
package com.iflytek.cloud;

/** A speech error: code and description. */
public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    /** The description, followed by the code when withCode is true. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? getMessage() + " (" + errorCode + ")" : getMessage();
    }
}
