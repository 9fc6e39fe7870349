/*
 * A mutable chat message with public fields. getFrom returns from unchanged, and sendState has no
 * default, so it stays null until set.
 */
package com.nortevio.data;

/**
 * One chat message as the chat list shows it. tempMaskTime, tempDisplayTime and sendState are set
 * by the chat screen.
 */
public class AppMessage {
    public String msgid;
    public String from;
    public String to;
    public String fromheadimgurl;
    public String msg;
    public String type;
    public String chatType;
    /**
     * createTime and tempMaskTime are longs, while tempDisplayTime is kept as text.
     */
    public long createTime;
    public long tempMaskTime;
    public String tempDisplayTime;
    public MessageSendState sendState;

    public String getFrom() {
        return from;
    }
}
