/*
 * A Parcelable ad description made of plain string fields plus one abTest flag, passed between
 * Android components as a parcel.
 */
package com.nortevio.data.banner;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A banner or splash ad: its picture (and the one for tall screens) or video, where it sits, and
 * where a tap goes (a page, or a mini program).
 */
public class AdBanner implements Parcelable {
    public String seat;
    public String photoUrl;
    public String iphoneXphotoUrl;
    public String videoUrl;
    public String jumpUrl;
    public String smallRoutineId;
    public String smallRoutineUrl;
    public boolean abTest;

    public AdBanner() {
    }

    protected AdBanner(Parcel in) {
        // Fields are read in the order writeToParcel writes them: seat, the two photo URLs, video,
        // jump, the two mini-program fields, then abTest. Reordering one side alone misreads every
        // later field.
        seat = in.readString();
        photoUrl = in.readString();
        iphoneXphotoUrl = in.readString();
        videoUrl = in.readString();
        jumpUrl = in.readString();
        smallRoutineId = in.readString();
        smallRoutineUrl = in.readString();
        // The flag travels as an int, 1 or 0, and any non-zero value reads as true.
        abTest = in.readInt() != 0;
    }

    /**
     * The framework looks this up by the name CREATOR to rebuild banners from a parcel.
     */
    public static final Creator<AdBanner> CREATOR = new Creator<AdBanner>() {
        @Override
        public AdBanner createFromParcel(Parcel in) {
            return new AdBanner(in);
        }

        @Override
        public AdBanner[] newArray(int size) {
            return new AdBanner[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seat);
        dest.writeString(photoUrl);
        dest.writeString(iphoneXphotoUrl);
        dest.writeString(videoUrl);
        dest.writeString(jumpUrl);
        dest.writeString(smallRoutineId);
        dest.writeString(smallRoutineUrl);
        dest.writeInt(abTest ? 1 : 0);
    }
}
