/*
 * A four-field history focus record that an Android Parcel can carry between components.
 * writeToParcel writes sourceType, sourceId, recommendDate and content in that order. The Parcel
 * constructor, reached through CREATOR, reads them back in the same order.
 */
package com.nortevio.data.information;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 历史重点
 */

public class HistoryFocusBean implements Parcelable {

    public int sourceType;
    public int sourceId;
    public String recommendDate;
    public String content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sourceType);
        dest.writeInt(this.sourceId);
        dest.writeString(this.recommendDate);
        dest.writeString(this.content);
    }

    public HistoryFocusBean() {
    }

    /**
     * Reads the two ints and then the two strings in exactly the order writeToParcel writes them.
     * A mismatch would shift every later value.
     */
    protected HistoryFocusBean(Parcel in) {
        this.sourceType = in.readInt();
        this.sourceId = in.readInt();
        this.recommendDate = in.readString();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<HistoryFocusBean> CREATOR = new Parcelable.Creator<HistoryFocusBean>() {
        @Override
        public HistoryFocusBean createFromParcel(Parcel source) {
            return new HistoryFocusBean(source);
        }

        @Override
        public HistoryFocusBean[] newArray(int size) {
            return new HistoryFocusBean[size];
        }
    };
}
