/*
 * Stand-in for the push SDK's command-result message (com.igexin.sdk.message): no Maven registry
 * serves it. The app reads none of its fields.
 */
package com.igexin.sdk.message;

/** The result of a push command. */
public class GTCmdMessage extends GTPushMessage {
    public GTCmdMessage(String appid, String taskId, String messageId, String pkgName, String clientId) {
        super(appid, taskId, messageId, pkgName, clientId);
    }
}
