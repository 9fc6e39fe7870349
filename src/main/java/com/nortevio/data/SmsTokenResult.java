/*
 * A read-only reply with getters only. There is no isSuccess, so callers compare getCode with 1
 * themselves.
 */
package com.nortevio.data;

/**
 * Reply of the SMS service; code 1 is success and token goes with the next request.
 */
public class SmsTokenResult {
    private int code;
    private String token;
    private String reason;

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public String getReason() {
        return reason;
    }
}
