/*
 * Describes a security by market, code, name, type and decimal count, and moves it through a
 * Parcel. The four strings start empty after the no-arg constructor. The Parcel constructor reads
 * the fields in the order writeToParcel writes them: marketId, securityCode, securityName,
 * securityType, then decimalNum.
 */
package com.nortevio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class WarningCategory implements Parcelable {
    public String marketId = "";
    public String securityCode = "";
    public String securityName = "";
    public String securityType = "";
    public int decimalNum;

    public WarningCategory() {
    }

    /**
     * A string that was null when written comes back null, not empty, because readString
     * overwrites the field initializers.
     */
    protected WarningCategory(Parcel in) {
        this.marketId = in.readString();
        this.securityCode = in.readString();
        this.securityName = in.readString();
        this.securityType = in.readString();
        this.decimalNum = in.readInt();
    }

    public static final Creator<WarningCategory> CREATOR = new Creator<WarningCategory>() {
        @Override
        public WarningCategory createFromParcel(Parcel in) {
            return new WarningCategory(in);
        }

        @Override
        public WarningCategory[] newArray(int size) {
            return new WarningCategory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.marketId);
        parcel.writeString(this.securityCode);
        parcel.writeString(this.securityName);
        parcel.writeString(this.securityType);
        parcel.writeInt(this.decimalNum);
    }
}
