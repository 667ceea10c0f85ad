/*
 * Stand-in for the payment SDK's log switch (com.pingplusplus.android): no Maven registry serves it.
 */
package com.pingplusplus.android;

/** Whether the payment SDK logs. */
public class PingppLog {
    public static boolean DEBUG = false;
}
