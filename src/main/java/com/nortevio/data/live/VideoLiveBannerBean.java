/*
 * Banner entry for a live video, moved between Android components as a Parcelable. Its six fields
 * are written in a fixed order and read back in that same order.
 */
package com.nortevio.data.live;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoLiveBannerBean implements Parcelable {
    // 描述
    public String desc;
    // datacenter id  0-预览 非0-直播
    public int id;
    //头图
    public String img;
    // 分享图片
    public String shareImg;
    //标题
    public String title;
    // 抓取源url
    public String url;

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. Reordering either
        // one shifts every field that follows, for example putting id into desc.
        dest.writeString(this.desc);
        dest.writeInt(this.id);
        dest.writeString(this.img);
        dest.writeString(this.shareImg);
        dest.writeString(this.title);
        dest.writeString(this.url);
    }

    public VideoLiveBannerBean() {
    }

    /**
     * This is used only by CREATOR and reads the fields in the same order writeToParcel writes
     * them.
     */
    protected VideoLiveBannerBean(Parcel in) {
        this.desc = in.readString();
        this.id = in.readInt();
        this.img = in.readString();
        this.shareImg = in.readString();
        this.title = in.readString();
        this.url = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild banners from a Parcel. newArray
     * supports unmarshalling arrays of banners.
     */
    public static final Parcelable.Creator<VideoLiveBannerBean> CREATOR = new Parcelable.Creator<VideoLiveBannerBean>() {
        @Override
        public VideoLiveBannerBean createFromParcel(Parcel source) {
            return new VideoLiveBannerBean(source);
        }

        @Override
        public VideoLiveBannerBean[] newArray(int size) {
            return new VideoLiveBannerBean[size];
        }
    };
}
