/*
 * Stand-in for the push SDK's command result (e.g. the answer to setting a tag): which command it
 * answers.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
    private final int action;

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
