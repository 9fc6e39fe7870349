/*
 * Parcelable description of one security: market type, code, name, stock type and a selected flag,
 * with getters and setters for each. The four strings are written first and the flag last, and the
 * Parcel constructor reads them back in the same order.
 */
package com.nortevio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class H5CustomBean implements Parcelable {

    /**
     * Fields are package-private with capitalized names, and the setters assign them directly.
     */
    String MarketType;
    String SecurityCode;
    String SecurityName;
    String StockType;
    boolean Selected;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.MarketType);
        dest.writeString(this.SecurityCode);
        dest.writeString(this.SecurityName);
        dest.writeString(this.StockType);
        // Parcel has no boolean write here, so the flag is stored as one byte, 1 for true and 0
        // for false.
        dest.writeByte(this.Selected ? (byte) 1 : (byte) 0);
    }

    public H5CustomBean() {
    }

    /**
     * Reads mirror writeToParcel's order. The flag byte is turned back into a boolean by testing
     * for nonzero, so 1 gives true and 0 gives false.
     */
    protected H5CustomBean(Parcel in) {
        this.MarketType = in.readString();
        this.SecurityCode = in.readString();
        this.SecurityName = in.readString();
        this.StockType = in.readString();
        this.Selected = in.readByte() != 0;
    }

    /**
     * CREATOR is how Android rebuilds instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<H5CustomBean> CREATOR = new Parcelable.Creator<H5CustomBean>() {
        @Override
        public H5CustomBean createFromParcel(Parcel source) {
            return new H5CustomBean(source);
        }

        @Override
        public H5CustomBean[] newArray(int size) {
            return new H5CustomBean[size];
        }
    };

    public String getMarketType() {
        return MarketType;
    }

    public void setMarketType(String marketType) {
        MarketType = marketType;
    }

    public String getSecurityCode() {
        return SecurityCode;
    }

    public void setSecurityCode(String securityCode) {
        SecurityCode = securityCode;
    }

    public String getSecurityName() {
        return SecurityName;
    }

    public void setSecurityName(String securityName) {
        SecurityName = securityName;
    }

    public String getStockType() {
        return StockType;
    }

    public void setStockType(String stockType) {
        StockType = stockType;
    }

    public boolean isSelected() {
        return Selected;
    }

    public void setSelected(boolean selected) {
        Selected = selected;
    }
}
