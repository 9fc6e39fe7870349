/*
 * Parcelable model of a three-level tree: a response envelope with a code, a message and a list of
 * DataBean rooms; each room has a list of StockPoolVoListBean stocks, and each stock has a list of
 * StockCommentItem comments. Parcelling recurses down the tree: writeTypedList calls each
 * element's writeToParcel, and createTypedArrayList rebuilds each element through that element
 * type's CREATOR. In every class the Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, because the parcel carries no field names. Reordering only one side
 * would shift every later value into the wrong field.
 */
package com.nortevio.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeStockPoolInfo implements Parcelable {

    /**
     * Status code as received; nothing in this class interprets it.
     */
    public int code;
    public String message;
    public List<DataBean> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.message);
        // A null data list is written as a length of -1, and createTypedArrayList turns that back
        // into null, so null and empty lists stay distinct after the round trip.
        dest.writeTypedList(this.data);
    }

    public HomeStockPoolInfo() {
    }

    /**
     * Reached only through CREATOR; the three reads mirror writeToParcel step for step.
     */
    protected HomeStockPoolInfo(Parcel in) {
        this.code = in.readInt();
        this.message = in.readString();
        this.data = in.createTypedArrayList(DataBean.CREATOR);
    }

    /**
     * Required by the Parcelable contract: Android looks this field up by name, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<HomeStockPoolInfo> CREATOR = new Creator<HomeStockPoolInfo>() {
        @Override
        public HomeStockPoolInfo createFromParcel(Parcel source) {
            return new HomeStockPoolInfo(source);
        }

        @Override
        public HomeStockPoolInfo[] newArray(int size) {
            return new HomeStockPoolInfo[size];
        }
    };

    /**
     * Only a Parcel constructor is declared, so this code creates a DataBean solely through
     * CREATOR while unparcelling.
     */
    public static class DataBean implements Parcelable {

        public String roomNo;
        public String teacherName;
        public String title;
        public String teacherPhoto;
        public String totalStock;
        public String totalComment;
        public List<StockPoolVoListBean> stockPoolVoList;

        /**
         * Reads stockPoolVoList after teacherPhoto and before totalStock, matching writeToParcel
         * rather than declaration order; both methods must change together if that order moves.
         */
        protected DataBean(Parcel in) {
            this.roomNo = in.readString();
            this.teacherName = in.readString();
            this.title = in.readString();
            this.teacherPhoto = in.readString();
            this.stockPoolVoList = in.createTypedArrayList(StockPoolVoListBean.CREATOR);
            this.totalStock = in.readString();
            this.totalComment = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.roomNo);
            dest.writeString(this.teacherName);
            dest.writeString(this.title);
            dest.writeString(this.teacherPhoto);
            // The nested list, with every stock and all of its comments, fills the stretch between
            // teacherPhoto and totalStock. The strings after it are read only once the list is
            // fully consumed.
            dest.writeTypedList(this.stockPoolVoList);
            dest.writeString(this.totalStock);
            dest.writeString(this.totalComment);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };


        /**
         * As with DataBean, the only constructor takes a Parcel, so instances come from CREATOR.
         */
        public static class StockPoolVoListBean implements Parcelable {
            /**
             * id : 1247
             * stockName : 雄帝科技
             * stockCode : 600892
             * chosenPrice : 7.49
             * chosenTime : 1559831136000
             * stockCommentList : []
             * marketStockCode : sh600892
             */

            public int id;
            public String stockName;
            public String stockCode;
            /**
             * Carried with writeDouble and readDouble, so a price such as 7.49 round-trips bit for
             * bit.
             */
            public double chosenPrice;
            public long chosenTime;
            public String marketStockCode;
            public List<StockCommentItem> stockCommentList;

            /**
             * Reads stockCommentList before marketStockCode, the order writeToParcel uses, even
             * though the fields are declared the other way round.
             */
            protected StockPoolVoListBean(Parcel in) {
                this.id = in.readInt();
                this.stockName = in.readString();
                this.stockCode = in.readString();
                this.chosenPrice = in.readDouble();
                this.chosenTime = in.readLong();
                this.stockCommentList = in.createTypedArrayList(StockCommentItem.CREATOR);
                this.marketStockCode = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.stockName);
                dest.writeString(this.stockCode);
                dest.writeDouble(this.chosenPrice);
                dest.writeLong(this.chosenTime);
                dest.writeTypedList(this.stockCommentList);
                dest.writeString(this.marketStockCode);
            }

            public static final Creator<StockPoolVoListBean> CREATOR = new Creator<StockPoolVoListBean>() {
                @Override
                public StockPoolVoListBean createFromParcel(Parcel in) {
                    return new StockPoolVoListBean(in);
                }

                @Override
                public StockPoolVoListBean[] newArray(int size) {
                    return new StockPoolVoListBean[size];
                }
            };

            /**
             * Leaf of the tree: it holds only ints, longs and strings, so its parcel layout is a
             * fixed run of eight values.
             */
            public static class StockCommentItem implements Parcelable {
                /**
                 * id : 1371
                 * stockId : 1247
                 * strategyComment : 【持有】：6月14日，交易日1个交易日
                 * stockCode : sh600892
                 * roomNo : Q7YDBm
                 * createTime : 1560473368000
                 * updateTime : 2019-06-19T03:47:37.414+0000
                 * status : 1
                 */

                public int id;
                public int stockId;
                public String strategyComment;
                public String stockCode;
                public String roomNo;
                public long createTime;
                /**
                 * Kept as text, unlike the long createTime, so it goes through writeString and may
                 * be null after unparcelling.
                 */
                public String updateTime;
                public int status;


                protected StockCommentItem(Parcel in) {
                    this.id = in.readInt();
                    this.stockId = in.readInt();
                    this.strategyComment = in.readString();
                    this.stockCode = in.readString();
                    this.roomNo = in.readString();
                    this.createTime = in.readLong();
                    this.updateTime = in.readString();
                    this.status = in.readInt();
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeInt(this.id);
                    dest.writeInt(this.stockId);
                    dest.writeString(this.strategyComment);
                    dest.writeString(this.stockCode);
                    dest.writeString(this.roomNo);
                    dest.writeLong(this.createTime);
                    dest.writeString(this.updateTime);
                    dest.writeInt(this.status);
                }

                @Override
                public int describeContents() {
                    return 0;
                }


                public static final Creator<StockCommentItem> CREATOR = new Creator<StockCommentItem>() {
                    @Override
                    public StockCommentItem createFromParcel(Parcel in) {
                        return new StockCommentItem(in);
                    }

                    @Override
                    public StockCommentItem[] newArray(int size) {
                        return new StockCommentItem[size];
                    }
                };
            }


        }


    }
}
