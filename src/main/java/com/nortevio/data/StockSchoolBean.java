/*
 * Course response envelope holding one StockSchoolItem plus code, msg and currentTime. Only the
 * item is Parcelable; the envelope is not. The item's writeToParcel and Parcel constructor share a
 * layout that differs from declaration order: divisionState comes third, and salesStatus, suit and
 * tryRead are appended after campName.
 */
package com.nortevio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class StockSchoolBean {

    /**
     * data : {"courseId":1,"coverPic":"文件地址","divisionState":1,"campId":"339","listPic":"文件地址","courseTitle":"推荐书籍，股市交易的心里成本","notStudyCourse":1,"price":"139","purchaseState":1,"onewordDesc":"一句话介绍课程","studyNumber":10,"uintPice":"单价，如：3元/天","updateNumber":7,"campName":"股市名将营"}
     * code : 0
     * msg :
     * currentTime : 1575369257000
     */
    public StockSchoolItem data;
    public int             code;
    public String          msg = "";
    public long            currentTime;


    /**
     * The empty-string defaults apply only to a freshly constructed item; unparcelling overwrites
     * them with whatever was written, including null.
     */
    public static class StockSchoolItem implements Parcelable {
        public String courseId = "";
        public String coverPic = "";
        public String campId = "";
        public String listPic = "";
        public String price = "";
        public String onewordDesc = "";
        public String uintPice = "";
        public int    suit;
        public int    tryRead;
        public int    salesStatus; // 1:正常，0:下架
        public int    divisionState;
        public String courseTitle;
        public int    notStudyCourse;
        public int    purchaseState;
        public int    studyNumber;
        public int    updateNumber;
        public String campName;

        public StockSchoolItem() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.courseId);
            dest.writeString(this.coverPic);
            // divisionState sits between coverPic and campId, so the constructor must read an int
            // at that same point or every later field shifts.
            dest.writeInt(this.divisionState);
            dest.writeString(this.campId);
            dest.writeString(this.listPic);
            dest.writeString(this.courseTitle);
            dest.writeInt(this.notStudyCourse);
            dest.writeString(this.price);
            dest.writeInt(this.purchaseState);
            dest.writeString(this.onewordDesc);
            dest.writeInt(this.studyNumber);
            dest.writeString(this.uintPice);
            dest.writeInt(this.updateNumber);
            dest.writeString(this.campName);
            // These three ints come after campName on both sides, in the order salesStatus, suit,
            // tryRead.
            dest.writeInt(salesStatus);
            dest.writeInt(suit);
            dest.writeInt(tryRead);
        }

        /**
         * Mirrors writeToParcel field for field and is reached through CREATOR.
         */
        protected StockSchoolItem(Parcel in) {
            this.courseId = in.readString();
            this.coverPic = in.readString();
            this.divisionState = in.readInt();
            this.campId = in.readString();
            this.listPic = in.readString();
            this.courseTitle = in.readString();
            this.notStudyCourse = in.readInt();
            this.price = in.readString();
            this.purchaseState = in.readInt();
            this.onewordDesc = in.readString();
            this.studyNumber = in.readInt();
            this.uintPice = in.readString();
            this.updateNumber = in.readInt();
            this.campName = in.readString();
            this.salesStatus = in.readInt();
            this.suit = in.readInt();
            this.tryRead = in.readInt();
        }

        /**
         * Android finds this field by name when unparcelling, so it must stay public, static and
         * named CREATOR.
         */
        public static final Creator<StockSchoolItem> CREATOR = new Creator<StockSchoolItem>() {
            @Override
            public StockSchoolItem createFromParcel(Parcel source) {
                return new StockSchoolItem(source);
            }

            @Override
            public StockSchoolItem[] newArray(int size) {
                return new StockSchoolItem[size];
            }
        };
    }
}
