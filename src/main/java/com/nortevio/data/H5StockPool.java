/*
 * Parcelable pair of a security code and a live room number, both written and read as strings.
 */
package com.nortevio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class H5StockPool implements Parcelable {

    /**
     * 品种编码
     */
    public String stockCode;
    /**
     * 直播间编号
     */
    public String roomNo;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order, code then room number, fixes the read order the Parcel constructor must
     * follow.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stockCode);
        dest.writeString(this.roomNo);
    }

    public H5StockPool() {
    }

    /**
     * Reads in the same order as writeToParcel. Swapping these lines would put the room number
     * into stockCode.
     */
    protected H5StockPool(Parcel in) {
        this.stockCode = in.readString();
        this.roomNo = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<H5StockPool> CREATOR = new Parcelable.Creator<H5StockPool>() {
        @Override
        public H5StockPool createFromParcel(Parcel source) {
            return new H5StockPool(source);
        }

        @Override
        public H5StockPool[] newArray(int size) {
            return new H5StockPool[size];
        }
    };
}
