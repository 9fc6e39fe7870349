/*
 * The three send states that an AppMessage's sendState can take.
 */
package com.nortevio.data;

public enum MessageSendState {
    SENDING, SUCCESS, ERROR_SEND
}
