/*
 * Parcelable pair of a task id and task sign, both strings, written and read back in that order.
 */
package com.nortevio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class H5TaskBean implements Parcelable {

    public String taskId;
    public String taskSign;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * taskId is written before taskSign, so the Parcel constructor must read them in that same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeString(this.taskSign);
    }

    public H5TaskBean() {
    }

    /**
     * Reads mirror writeToParcel. Reversing them would swap the id and the sign.
     */
    protected H5TaskBean(Parcel in) {
        this.taskId = in.readString();
        this.taskSign = in.readString();
    }

    public static final Parcelable.Creator<H5TaskBean> CREATOR = new Parcelable.Creator<H5TaskBean>() {
        @Override
        public H5TaskBean createFromParcel(Parcel source) {
            return new H5TaskBean(source);
        }

        @Override
        public H5TaskBean[] newArray(int size) {
            return new H5TaskBean[size];
        }
    };
}
