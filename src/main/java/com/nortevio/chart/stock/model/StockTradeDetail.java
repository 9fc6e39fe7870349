/*
 * Holds one trade record: time, volume, price, and the unlabelled NP and WP values. Gson fills the
 * first three by their serialized names, and the class passes through an Android Parcel. The
 * Parcel constructor must read fields in the same order writeToParcel writes them.
 */
package com.nortevio.chart.stock.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class StockTradeDetail implements Parcelable {

    @SerializedName("UpdTime")
    public DateTime time; // 成交时间
    @SerializedName("TradeVol")
    public long vol;  // 成交量
    @SerializedName("LastPrice")
    public double pri;  // 成交价格
    public double NP;
    public double WP;

    public StockTradeDetail() {}

    protected StockTradeDetail(Parcel in) {
        // Read order time, pri, vol, NP, WP mirrors writeToParcel, not the field declaration
        // order; changing one side alone mixes up the values.
        this.time = (DateTime) in.readSerializable();
        this.pri = in.readDouble();
        this.vol = in.readLong();
        this.NP = in.readDouble();
        this.WP = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this.time);
        dest.writeDouble(this.pri);
        dest.writeLong(this.vol);
        dest.writeDouble(this.NP);
        dest.writeDouble(this.WP);
    }

    public static final Parcelable.Creator<StockTradeDetail> CREATOR = new Parcelable.Creator<StockTradeDetail>() {
        @Override
        public StockTradeDetail createFromParcel(Parcel source) {
            return new StockTradeDetail(source);
        }

        @Override
        public StockTradeDetail[] newArray(int size) {
            return new StockTradeDetail[size];
        }
    };
}
