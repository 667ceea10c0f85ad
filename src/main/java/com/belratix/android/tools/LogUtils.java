/*
 * Prints agent messages to standard output with the prefix "behagent: ", and only while MAgent's
 * debug flag is on. Errors show the throwable's toString, without a stack trace.
 */
package com.belratix.android.tools;

import com.belratix.android.MAgent;

/**
 * The agent's log: printed only in debug mode (MAgent.setDebugMode).
 */
public class LogUtils {

    public static void log(String msg) {
        if (MAgent.isDebugMode()) {
            System.out.println("behagent: " + msg);
        }
    }

    public static void logError(String msg, Throwable e) {
        if (MAgent.isDebugMode()) {
            System.out.println("behagent: error: " + msg + ": " + e);
        }
    }

    public static void logException(Exception e) {
        logError("exception", e);
    }
}
