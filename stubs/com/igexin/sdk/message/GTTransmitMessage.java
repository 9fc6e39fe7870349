/*
 * Stand-in for the push SDK's pass-through message: carries only the payload the server sent (the
 * app's push JSON, as bytes).
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
