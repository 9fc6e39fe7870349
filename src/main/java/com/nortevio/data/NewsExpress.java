/*
 * Parcelable news item with nested attribute flags, an author, a list of columns, and three
 * numbered slots of stock fields (quote change, code, info, title, market, market code).
 * writeToParcel and the Parcel constructor must keep one shared order, since the parcel stores
 * values only by position. Nested objects go through writeParcelable, which records each object's
 * class so readParcelable can find its CREATOR with the given class loader. The columns list uses
 * the untyped writeList and readList, which tag each element with its type.
 */
package com.nortevio.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 资讯实体类·
 */
public class NewsExpress implements Parcelable {

    /**
     * attributes : {"topAllocated":false,"topAllocated104":false}
     * author : {"attrlogo":"","name":"adfdsaf","teacherNo":"","teacherTags":""}
     * authorName : adfdsaf
     * createTime : 1558854321557
     * desc : 报道称，特朗普计划对数百种新商品征收25%的关税，作为对中方的回应。美方征税商品包括纺织品、农产品和工业产品等。（路透）
     */

    public AttributesBean attributes;
    public AuthorBean    author;
    public String        authorName;
    public long          createTime;
    public String        desc;
    public int           hitCount;
    public int           id;
    public String        img;
    public String        introduction;
    /**
     * The 0L and empty-string defaults apply only to an object built with the no-argument
     * constructor; unparcelling overwrites them with whatever was written, including null.
     */
    public long          publishTimeMs                                                           = 0L;
    public String        pushContent;
    public int           shareCount;
    /**
     * Pins the JSON key for this field to "title" regardless of the Java field name.
     */
    @SerializedName("title")
    public String        title                                                                   = "";
    public long          updateTime;
    public List<ColumnsBean> columns;
    /**
     * The 1, 2 and 3 suffixes form three parallel slots; each slot's fields are written and read
     * in groups by suffix number, not slot by slot.
     */
    public String        quoteChange1                                                            = "";
    public String        quoteChange2                                                            = "";
    public String        quoteChange3                                                            = "";
    public String        stockCode1                                                              = "";
    public String        stockCode2                                                              = "";
    public String        stockCode3                                                              = "";
    public String        stockInfo1                                                              = "";
    public String        stockInfo2                                                              = "";
    public String        stockInfo3                                                              = "";
    public String        stockTitle1                                                             = "";
    public String        stockTitle2                                                             = "";
    public String        stockTitle3                                                             = "";
    public String        market1                                                                 = "";
    public String        market2                                                                 = "";
    public String        market3                                                                 = "";
    public String        marketCode1                                                             = "";
    public String        marketCode2                                                             = "";
    public String        marketCode3                                                             = "";

    /**
     * Parcelable wrapper around a single column id, stored in the untyped columns list.
     */
    public static class ColumnsBean implements Parcelable {
        public int id;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
        }

        public ColumnsBean() {
        }

        /**
         * Reads back the single int written by writeToParcel.
         */
        protected ColumnsBean(Parcel in) {
            this.id = in.readInt();
        }

        public static final Creator<ColumnsBean> CREATOR = new Creator<ColumnsBean>() {
            @Override
            public ColumnsBean createFromParcel(Parcel source) {
                return new ColumnsBean(source);
            }

            @Override
            public ColumnsBean[] newArray(int size) {
                return new ColumnsBean[size];
            }
        };
    }

    public NewsExpress() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null attributes or author objects are written as a null class name, and readParcelable
        // returns null for them.
        dest.writeParcelable(this.attributes, flags);
        dest.writeParcelable(this.author, flags);
        dest.writeString(this.authorName);
        dest.writeLong(this.createTime);
        dest.writeString(this.desc);
        dest.writeInt(this.hitCount);
        dest.writeInt(this.id);
        dest.writeString(this.img);
        dest.writeString(this.introduction);
        dest.writeLong(this.publishTimeMs);
        dest.writeString(this.pushContent);
        dest.writeInt(this.shareCount);
        dest.writeString(this.title);
        dest.writeLong(this.updateTime);
        // writeList writes each element with a type tag; a null list is written as length -1.
        dest.writeList(this.columns);
        dest.writeString(quoteChange1);
        dest.writeString(quoteChange2);
        dest.writeString(quoteChange3);

        dest.writeString(stockCode1);
        dest.writeString(stockCode2);
        dest.writeString(stockCode3);

        dest.writeString(stockInfo1);
        dest.writeString(stockInfo2);
        dest.writeString(stockInfo3);

        dest.writeString(stockTitle1);
        dest.writeString(stockTitle2);
        dest.writeString(stockTitle3);

        dest.writeString(market1);
        dest.writeString(market2);
        dest.writeString(market3);

        dest.writeString(marketCode1);
        dest.writeString(marketCode2);
        dest.writeString(marketCode3);
    }

    /**
     * Reads in the same sequence writeToParcel writes: objects, scalars, the columns list, then
     * the eighteen stock strings grouped by kind.
     */
    protected NewsExpress(Parcel in) {
        // The class loader lets readParcelable resolve the nested class named in the parcel and
        // call its CREATOR.
        this.attributes = in.readParcelable(AttributesBean.class.getClassLoader());
        this.author = in.readParcelable(AuthorBean.class.getClassLoader());
        this.authorName = in.readString();
        this.createTime = in.readLong();
        this.desc = in.readString();
        this.hitCount = in.readInt();
        this.id = in.readInt();
        this.img = in.readString();
        this.introduction = in.readString();
        this.publishTimeMs = in.readLong();
        this.pushContent = in.readString();
        this.shareCount = in.readInt();
        this.title = in.readString();
        this.updateTime = in.readLong();
        // readList fills an existing list, so one must be created first. A length of -1 adds no
        // elements, which means a null columns list comes back as an empty list rather than null.
        this.columns = new ArrayList<>();
        // ColumnsBean's loader is needed to rebuild the tagged Parcelable elements.
        in.readList(this.columns, ColumnsBean.class.getClassLoader());
        // Stock strings resume right after the list, in the same group-by-kind order used for
        // writing.
        this.quoteChange1 = in.readString();
        this.quoteChange2 = in.readString();
        this.quoteChange3 = in.readString();
        this.stockCode1 = in.readString();
        this.stockCode2 = in.readString();
        this.stockCode3 = in.readString();
        this.stockInfo1 = in.readString();
        this.stockInfo2 = in.readString();
        this.stockInfo3 = in.readString();
        this.stockTitle1 = in.readString();
        this.stockTitle2 = in.readString();
        this.stockTitle3 = in.readString();
        this.market1 = in.readString();
        this.market2 = in.readString();
        this.market3 = in.readString();
        this.marketCode1 = in.readString();
        this.marketCode2 = in.readString();
        this.marketCode3 = in.readString();
    }

    /**
     * Android finds this field by name when unparcelling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<NewsExpress> CREATOR = new Creator<NewsExpress>() {
        @Override
        public NewsExpress createFromParcel(Parcel source) {
            return new NewsExpress(source);
        }

        @Override
        public NewsExpress[] newArray(int size) {
            return new NewsExpress[size];
        }
    };

    /**
     * Author details: four strings parcelled in declaration order.
     */
    public static class AuthorBean implements Parcelable {
        /**
         * attrlogo :
         * name : adfdsaf
         * teacherNo :
         * teacherTags :
         */

        public String attrlogo;
        public String name;
        public String teacherNo;
        public String teacherTags;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.attrlogo);
            dest.writeString(this.name);
            dest.writeString(this.teacherNo);
            dest.writeString(this.teacherTags);
        }

        public AuthorBean() {
        }

        /**
         * Reads the four strings in the same order writeToParcel writes them.
         */
        protected AuthorBean(Parcel in) {
            this.attrlogo = in.readString();
            this.name = in.readString();
            this.teacherNo = in.readString();
            this.teacherTags = in.readString();
        }

        public static final Creator<AuthorBean> CREATOR = new Creator<AuthorBean>() {
            @Override
            public AuthorBean createFromParcel(Parcel source) {
                return new AuthorBean(source);
            }

            @Override
            public AuthorBean[] newArray(int size) {
                return new AuthorBean[size];
            }
        };
    }

    /**
     * Two display flags that are parcelled as single bytes.
     */
    public static class AttributesBean implements Parcelable {
        /**
         * topAllocated : false
         * topAllocated104 : false
         */

        public boolean topAllocated;
        public boolean topAllocated104;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Booleans are stored as one byte each: true becomes 1 and false becomes 0.
            dest.writeByte(this.topAllocated ? (byte) 1 : (byte) 0);
            dest.writeByte(this.topAllocated104 ? (byte) 1 : (byte) 0);
        }

        public AttributesBean() {
        }

        protected AttributesBean(Parcel in) {
            // Any nonzero byte reads back as true, so a written 1 restores true and a 0 restores
            // false.
            this.topAllocated = in.readByte() != 0;
            this.topAllocated104 = in.readByte() != 0;
        }

        public static final Creator<AttributesBean> CREATOR = new Creator<AttributesBean>() {
            @Override
            public AttributesBean createFromParcel(Parcel source) {
                return new AttributesBean(source);
            }

            @Override
            public AttributesBean[] newArray(int size) {
                return new AttributesBean[size];
            }
        };
    }

}
