/*
 * Stand-in for the push SDK's transparent message (com.igexin.sdk.message): no Maven registry
 * serves it. It carries the payload bytes.
 */
package com.igexin.sdk.message;

/** A transparent (data) push message. */
public class GTTransmitMessage extends GTPushMessage {
    private final byte[] payload;

    public GTTransmitMessage(String appid, String taskId, String messageId, String pkgName,
                             String clientId, byte[] payload) {
        super(appid, taskId, messageId, pkgName, clientId);
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
