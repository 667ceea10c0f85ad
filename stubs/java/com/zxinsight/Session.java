/*
 * Stand-in for the deep-link SDK's session tracking (com.zxinsight): no Maven registry serves it.
 * It keeps no session data, so ending the session has nothing to flush.
 */
package com.zxinsight;

/** Session tracking of the deep-link SDK. */
public class Session {
    /** Called before the app kills its process. */
    public static void onKillProcess() {
    }
}
