/*
 * Carries one trade strategy record between Android components by flattening it into a Parcel.
 * writeToParcel writes all 29 public fields in declaration order, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order and with the same types. A Parcel
 * holds no keys, only positions, so both methods must change together. Adding a field on one side
 * only, or pairing writeInt with readLong, shifts every later read and scrambles the rest of the
 * object.
 */
package com.nortevio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class TradeStrategyInfo implements Parcelable {
    /**
     * SELL/BUY and CREATE_ORDER/CLOSE_ORDER reuse the values 0 and 1, so a stored int does not say
     * by itself which pair it belongs to; nothing in this class reads these constants.
     */
    public static final int SELL = 0;
    public static final int BUY = 1;
    public static final int CREATE_ORDER = 0;
    public static final int CLOSE_ORDER = 1;

    public String categoryName;
    public String code;
    public int companyId;
    public long createTime;
    public int direction;
    public String ext1;
    public int id;
    public double initPrice;
    public String initTeacherNo;
    public int isDelete;
    public int losePoint;
    public String orderCategory;
    public String parentCode;
    public String photoUrl;
    public int position;
    public int profitPoint;
    public String remark;
    public String roomName;
    public String roomNo;
    public double sellPrice;
    public String sellTeacherNo;
    public String sellTime;
    public int status;
    public String teacherName;
    public int type;
    public long updateTime;
    public String updateUser;
    public String info;
    public String time;

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored; string fields may be null, since Parcel.writeString accepts
     * null and readString returns it as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.categoryName);
        dest.writeString(this.code);
        dest.writeInt(this.companyId);
        dest.writeLong(this.createTime);
        dest.writeInt(this.direction);
        dest.writeString(this.ext1);
        dest.writeInt(this.id);
        dest.writeDouble(this.initPrice);
        dest.writeString(this.initTeacherNo);
        dest.writeInt(this.isDelete);
        dest.writeInt(this.losePoint);
        dest.writeString(this.orderCategory);
        dest.writeString(this.parentCode);
        dest.writeString(this.photoUrl);
        dest.writeInt(this.position);
        dest.writeInt(this.profitPoint);
        dest.writeString(this.remark);
        dest.writeString(this.roomName);
        dest.writeString(this.roomNo);
        dest.writeDouble(this.sellPrice);
        dest.writeString(this.sellTeacherNo);
        dest.writeString(this.sellTime);
        dest.writeInt(this.status);
        dest.writeString(this.teacherName);
        dest.writeInt(this.type);
        dest.writeLong(this.updateTime);
        dest.writeString(this.updateUser);
        dest.writeString(this.info);
        dest.writeString(this.time);
    }

    /**
     * Leaves every field at its Java default (null, 0 or 0.0) for callers that fill the public
     * fields directly.
     */
    public TradeStrategyInfo() {
    }

    protected TradeStrategyInfo(Parcel in) {
        this.categoryName = in.readString();
        this.code = in.readString();
        this.companyId = in.readInt();
        this.createTime = in.readLong();
        this.direction = in.readInt();
        this.ext1 = in.readString();
        this.id = in.readInt();
        this.initPrice = in.readDouble();
        this.initTeacherNo = in.readString();
        this.isDelete = in.readInt();
        this.losePoint = in.readInt();
        this.orderCategory = in.readString();
        this.parentCode = in.readString();
        this.photoUrl = in.readString();
        this.position = in.readInt();
        this.profitPoint = in.readInt();
        this.remark = in.readString();
        this.roomName = in.readString();
        this.roomNo = in.readString();
        this.sellPrice = in.readDouble();
        this.sellTeacherNo = in.readString();
        this.sellTime = in.readString();
        this.status = in.readInt();
        this.teacherName = in.readString();
        this.type = in.readInt();
        this.updateTime = in.readLong();
        this.updateUser = in.readString();
        this.info = in.readString();
        this.time = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; newArray only allocates an
     * array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<TradeStrategyInfo> CREATOR = new Parcelable.Creator<TradeStrategyInfo>() {
        @Override
        public TradeStrategyInfo createFromParcel(Parcel source) {
            return new TradeStrategyInfo(source);
        }

        @Override
        public TradeStrategyInfo[] newArray(int size) {
            return new TradeStrategyInfo[size];
        }
    };
}
