/*
 * Banner activity model that can be parcelled. The seat constants name placement slots, and Gson
 * maps the JSON keys bannerTitle, bannerImg and activityUrl onto title, img and url.
 */
package com.nortevio.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * banner活动数据model
 */
public class DxActivity implements Parcelable {

    /**
     * Seat values that identify where an activity is placed, for comparison against the seat
     * field.
     */
    public static final String SIGN_IN_BANNER = "sign_in_banner";
    public static final String HOME_BANNER = "home_banner";
    public static final String TODAY_LOOK_BANNER = "today_look_banner";
    public static final String HOME_BULLET = "home_page_bullet";
    public static final String INFORMATION_HOME_BANNER = "information_home_banner";
    public static final String INFORMATION_BULLET = "information_page_bullet";

    public int id;
    /**
     * String fields start as empty strings, but a null written to the parcel comes back as null,
     * so readers may still see null.
     */
    public String seat = "";
    @SerializedName("bannerTitle")
    public String title = "";
    @SerializedName("bannerImg")
    public String img = "";
    @SerializedName("activityUrl")
    public String url = "";
    public String shareTitle = "";
    public String shareContent = "";
    public String shareImg = "";


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id then the seven strings in a fixed order, which the Parcel constructor must read in
     * exactly the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.seat);
        dest.writeString(this.title);
        dest.writeString(this.img);
        dest.writeString(this.url);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareContent);
        dest.writeString(this.shareImg);
    }

    public DxActivity() {
    }

    /**
     * Private, so instances are rebuilt from a Parcel only through CREATOR. Each read matches the
     * position of the corresponding write in writeToParcel.
     */
    private DxActivity(Parcel in) {
        this.id = in.readInt();
        this.seat = in.readString();
        this.title = in.readString();
        this.img = in.readString();
        this.url = in.readString();
        this.shareTitle = in.readString();
        this.shareContent = in.readString();
        this.shareImg = in.readString();

    }

    /**
     * Android calls createFromParcel to restore a single instance and newArray to allocate typed
     * arrays of them.
     */
    public static final Parcelable.Creator<DxActivity> CREATOR = new Parcelable.Creator<DxActivity>() {
        @Override
        public DxActivity createFromParcel(Parcel source) {
            return new DxActivity(source);
        }

        @Override
        public DxActivity[] newArray(int size) {
            return new DxActivity[size];
        }
    };
}
