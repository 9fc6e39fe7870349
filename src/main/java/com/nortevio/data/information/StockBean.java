/*
 * Parcelable pair of code and name: writeToParcel writes code then name, and the Parcel
 * constructor reads them back in that same order.
 */
package com.nortevio.data.information;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A stock an article concerns.
 */
public class StockBean implements Parcelable {
    public String stockCode;
    public String stockName;

    public StockBean() {
    }

    protected StockBean(Parcel in) {
        stockCode = in.readString();
        stockName = in.readString();
    }

    public static final Creator<StockBean> CREATOR = new Creator<StockBean>() {
        @Override
        public StockBean createFromParcel(Parcel in) {
            return new StockBean(in);
        }

        @Override
        public StockBean[] newArray(int size) {
            return new StockBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in StockBean(Parcel); swapping them would swap code and
        // name on the receiving side.
        dest.writeString(stockCode);
        dest.writeString(stockName);
    }
}
