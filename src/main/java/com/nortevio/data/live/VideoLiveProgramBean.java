/*
 * Data holder for a live video program. Almost every member is a plain getter or setter. The two
 * video times are the exception: they are stored as epoch-millisecond longs and exposed as
 * Joda-Time DateTime values, with 0 standing for "not set".
 */
package com.nortevio.data.live;

import org.joda.time.DateTime;

public class VideoLiveProgramBean {
    /***
     *  {
     "RoomNo": 2,
     "RoomName": "盘中超预期",
     "Image": "http://xxx/jpg",
     "Thumb": "http://xxx/jpg",
     "VideoTimeBegin": 1428995508,
     "VideoTimeEnd": 1428995508,
     "Id": "4395af9e8c968977f61fd8e2d155e1df",
     "VideoStatus": 0
     }
     */
    private String id;
    private int top;
    private String roomNo;
    private String roomName;
    private String image;
    private int viewNumber;
    private String introduction;
    private String thumb;//缩略图
    /**
     * These are raw millisecond values. The setters store 0 for null, and the getters turn the
     * value back into a DateTime.
     */
    private long videoTimeBegin;
    private long videoTimeEnd;
    private String shareTime;//对应 message内 时间
    private int videoStatus;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getTop() {
        return top;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public int getViewNumber() {
        return viewNumber;
    }

    public void setViewNumber(int viewNumber) {
        this.viewNumber = viewNumber;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * A stored 0 comes back as null, so a begin time set to null round-trips as null.
     */
    public DateTime getVideoTimeBegin() {
        return videoTimeBegin == 0 ? null : new DateTime(videoTimeBegin);
    }

    /**
     * null is stored as 0, which getVideoTimeBegin later maps back to null.
     */
    public void setVideoTimeBegin(DateTime videoTimeBegin) {
        this.videoTimeBegin = videoTimeBegin == null? 0 : videoTimeBegin.getMillis();
    }

    /**
     * Unlike getVideoTimeBegin, there is no zero check here. A stored 0, which is also what
     * setVideoTimeEnd(null) leaves, returns a DateTime at the epoch in the default time zone, not
     * null.
     */
    public DateTime getVideoTimeEnd() {
        return new DateTime(videoTimeEnd);
    }

    public void setVideoTimeEnd(DateTime videoTimeEnd) {
        this.videoTimeEnd = videoTimeEnd == null? 0 : videoTimeEnd.getMillis();
    }

    public String getShareTime() {
        return shareTime;
    }

    public void setShareTime(String shareTime) {
        this.shareTime = shareTime;
    }

    public int getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(int videoStatus) {
        this.videoStatus = videoStatus;
    }
}
