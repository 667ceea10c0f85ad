/*
 * Stand-in for the push SDK's notification message (com.igexin.sdk.message): no Maven registry
 * serves it.
 */
package com.igexin.sdk.message;

/** A notification push message: title and content. */
public class GTNotificationMessage extends GTPushMessage {
    private final String title;
    private final String content;

    public GTNotificationMessage(String appid, String taskId, String messageId, String pkgName,
                                 String clientId, String title, String content) {
        super(appid, taskId, messageId, pkgName, clientId);
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
