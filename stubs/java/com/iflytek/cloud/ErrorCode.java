/*
 * Stand-in for the speech SDK's error codes (com.iflytek.cloud): no Maven registry serves it.
 */
package com.iflytek.cloud;

/** Result codes of the speech stand-in. */
public class ErrorCode {
    public static final int SUCCESS = 0;
}
