package com.nortevio.data;

/**
 * One chat message as the chat list shows it. tempMaskTime and tempDisplayTime are worked out on
 * the screen, not sent.
 */
public class AppMessage {
    public String msgid;
    public String from;
    public String to;
    public String fromheadimgurl;
    public String msg;
    public String type;
    public String chatType;
    public long createTime;
    public transient long tempMaskTime;
    public transient String tempDisplayTime;
    public transient MessageSendState sendState;

    public String getFrom() {
        return from;
    }
}
