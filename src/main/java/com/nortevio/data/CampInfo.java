/*
 * Parcelable holder of a camp id and camp type, written as two ints and read back in the same
 * order.
 */
package com.nortevio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CampInfo implements Parcelable {
    public int campId;
    public int campType;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.campId);
        dest.writeInt(this.campType);
    }

    public CampInfo() {
    }

    /**
     * Reads must follow the write order in writeToParcel, id then type, or the two values would
     * swap.
     */
    protected CampInfo(Parcel in) {
        this.campId = in.readInt();
        this.campType = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<CampInfo> CREATOR = new Parcelable.Creator<CampInfo>() {
        @Override
        public CampInfo createFromParcel(Parcel source) {
            return new CampInfo(source);
        }

        @Override
        public CampInfo[] newArray(int size) {
            return new CampInfo[size];
        }
    };
}
