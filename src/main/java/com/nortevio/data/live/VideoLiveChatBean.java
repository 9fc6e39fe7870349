/*
 * Read-only message fields exposed through getters; only the time is converted on the way out.
 */
package com.nortevio.data.live;

import org.joda.time.DateTime;

/**
 * A message of the video live room. createDate is in epoch milliseconds.
 */
public class VideoLiveChatBean {
    private String roomNo;
    private String nickName;
    private String photoUrl;
    private String title;
    private String message;
    private long createDate;

    public String getRoomNo() {
        return roomNo;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Each call wraps the stored milliseconds in a new Joda DateTime in the default zone; a stored
     * 0 gives the epoch instant itself.
     */
    public DateTime getCreateDate() {
        return new DateTime(createDate);
    }
}
