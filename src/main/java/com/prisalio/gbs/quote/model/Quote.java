/*
 * Holds one instrument's static fields and its latest price data, and can be copied with clone or
 * passed through an Android Parcel. Only the fields from quoteName to Vol travel in the Parcel,
 * written and read in the same order. The comment, click, icon, index and room fields come back
 * with their default values.
 */
package com.prisalio.gbs.quote.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 报价
 */

public class Quote implements Parcelable, Cloneable {

    /**
     * 静态数据
     */
    public String quoteName = "";
    /**
     * Filled from the JSON key Inst.
     */
    @SerializedName("Inst")
    public String quoteId = "";
    public String marketType = "";
    public String marketId = "";
    public int decimalDigits;//小数点后的位数
    public long Ei;
    /**
     * 行情数据
     */
    public double LsPri;//最新成交价
    public double OpPri;//开盘价
    public double PreClPri;//昨收
    public double PreSePri;//昨结
    public int Vol;//成交数量
    public String commentMsg;//评论消息
    public String extMsg;//额外消息
    public boolean hasClickedComment;
    public boolean hasClickedAiOrSimilarKline;
    public int iconType;
    public long index;
    public String roomNo;
    public int iconCommentType;

    public Quote() {
    }

    /**
     * Joins market and id with no separator, so marketType hk and quoteId 00700 give hk00700; a
     * part left at its empty-string default adds nothing.
     */
    public String getNewSid() {
        return marketType + quoteId;
    }

    @Override
    public Quote clone() {
        Quote clone = null;
        try {
            clone = (Quote) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.quoteName);
        dest.writeString(this.quoteId);
        dest.writeString(this.marketType);
        dest.writeString(this.marketId);
        dest.writeInt(this.decimalDigits);
        dest.writeLong(this.Ei);
        dest.writeDouble(this.LsPri);
        dest.writeDouble(this.OpPri);
        dest.writeDouble(this.PreClPri);
        dest.writeDouble(this.PreSePri);
        dest.writeInt(this.Vol);
    }

    protected Quote(Parcel in) {
        this.quoteName = in.readString();
        this.quoteId = in.readString();
        this.marketType = in.readString();
        this.marketId = in.readString();
        this.decimalDigits = in.readInt();
        this.Ei = in.readLong();
        this.LsPri = in.readDouble();
        this.OpPri = in.readDouble();
        this.PreClPri = in.readDouble();
        this.PreSePri = in.readDouble();
        this.Vol = in.readInt();
    }

    /**
     * Android looks up this static field by name to rebuild Quote objects from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Quote> CREATOR = new Parcelable.Creator<Quote>() {
        @Override
        public Quote createFromParcel(Parcel source) {
            return new Quote(source);
        }

        @Override
        public Quote[] newArray(int size) {
            return new Quote[size];
        }
    };
}
