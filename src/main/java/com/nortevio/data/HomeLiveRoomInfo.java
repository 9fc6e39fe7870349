/*
 * The nested beans follow the reply: DataBean holds the room and its messages, and each
 * MessageListBean holds a text with createDate as a long.
 */
package com.nortevio.data;

import java.util.List;

/**
 * The live room shown on the home page: its cover, whether it is live, and its latest messages.
 */
public class HomeLiveRoomInfo {
    public int code;
    public DataBean data;

    public static class DataBean {
        public String roomNo;
        public String image;
        public int videoStatus;
        public List<MessageListBean> messageList;

        public static class MessageListBean {
            public long createDate;
            public String message;
        }
    }
}
