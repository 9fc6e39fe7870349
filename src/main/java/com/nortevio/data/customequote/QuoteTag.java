/*
 * Persists quote tags in the ActiveAndroid table QuoteTag and passes them as Parcels, and they
 * sort by their in-memory index. TagID, TagCode and TagName are stored as columns. index is not a
 * column, so it travels only through the parcel and is zero on objects built without it.
 */
package com.nortevio.data.customequote;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "QuoteTag")
public class QuoteTag extends Model implements Parcelable,Comparable<QuoteTag> {
    @Column(name = "tagId")
    public long TagID;
    @Column(name = "tagCode")
    public String TagCode;// 区分tag的字段
    @Column(name = "tagName")
    public String TagName = "";

    public int index;// 用来排序

    public QuoteTag() {
    }

    public QuoteTag(long tagID, String tagCode, String tagName) {
        TagID = tagID;
        TagCode = tagCode;
        TagName = tagName;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: a long, two strings, then the int
     * index.
     */
    protected QuoteTag(Parcel in) {
        TagID = in.readLong();
        TagCode = in.readString();
        TagName = in.readString();
        index = in.readInt();
    }

    public static final Creator<QuoteTag> CREATOR = new Creator<QuoteTag>() {
        @Override
        public QuoteTag createFromParcel(Parcel in) {
            return new QuoteTag(in);
        }

        @Override
        public QuoteTag[] newArray(int size) {
            return new QuoteTag[size];
        }
    };

    @Override
    public int compareTo(QuoteTag quoteTag) {
        if (index < quoteTag.index) {
            return -1;
        } else if (index == quoteTag.index) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(TagID);
        parcel.writeString(TagCode);
        parcel.writeString(TagName);
        parcel.writeInt(index);
    }
}
