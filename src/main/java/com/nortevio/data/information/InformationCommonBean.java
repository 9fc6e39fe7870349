/*
 * Common list item that Gson fills from JSON and that moves between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor handle the same eighteen fields in one
 * fixed order. That order differs from declaration order: informationType is written and read
 * last, after topFlag. Gson also accepts two keys for the stock list.
 */
package com.nortevio.data.information;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *
 * 资讯，研报，视频，直播接口返回的数据
 * 数据是一样的
 */

public class InformationCommonBean implements Parcelable {

    public long id;
    public long showTime;
    /**
     * When the JSON omits sourceType, Gson keeps this 1, because it builds the object through the
     * no-arg constructor before setting fields.
     */
    public int sourceType = 1;//1,资讯;2,直播;3.视频4.研报5.直播点评
    public int recommendModule;
    public String title;
    public String thumbnailUrl;//点播视频的图片
    public long createTime;
    public String summary;
    public int articleType;//1:markdown; 2 video; 0:图文
    public int informationType;// '1:财经;2:视频'  4:研究'

    public long clickNumber;
    public String discussNickname;//评论昵称
    public String discussContent;//评论内容
    public String teacherNo;
    public String teacherName;//老师名称
    /**
     * Gson reads the list from either "stockVoList" or "stockBeanList" and writes it back under
     * "stockVoList".
     */
    @SerializedName(
            value = "stockVoList",
            alternate = {"stockBeanList"}
    )
    public List<StockBean> stockVoList;

    public long topTime;
    public int topFlag; //0不是置顶的，1置顶

    public InformationCommonBean() {
    }

    protected InformationCommonBean(Parcel in) {
        this.id = in.readLong();
        this.showTime = in.readLong();
        this.sourceType = in.readInt();
        this.recommendModule = in.readInt();
        this.title = in.readString();
        this.thumbnailUrl = in.readString();
        this.createTime = in.readLong();
        this.summary = in.readString();
        this.articleType = in.readInt();
        this.clickNumber = in.readLong();
        this.discussNickname = in.readString();
        this.discussContent = in.readString();
        this.teacherNo = in.readString();
        this.teacherName = in.readString();
        // createTypedArrayList rebuilds each element with StockBean.CREATOR. A null list written
        // by writeTypedList comes back as null, not as an empty list.
        this.stockVoList = in.createTypedArrayList(StockBean.CREATOR);
        this.topTime = in.readLong();
        this.topFlag = in.readInt();
        // This is read last because writeToParcel writes it last. A new field has to take the same
        // position on both sides, or every value after it is misread.
        this.informationType = in.readInt();
    }

    /**
     * True only when informationType is 2. articleType has its own video code, but it plays no
     * part here.
     */
    public boolean isVideo() {
        return 2 == informationType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.showTime);
        dest.writeInt(this.sourceType);
        dest.writeInt(this.recommendModule);
        dest.writeString(this.title);
        dest.writeString(this.thumbnailUrl);
        dest.writeLong(this.createTime);
        dest.writeString(this.summary);
        dest.writeInt(this.articleType);
        dest.writeLong(this.clickNumber);
        dest.writeString(this.discussNickname);
        dest.writeString(this.discussContent);
        dest.writeString(this.teacherNo);
        dest.writeString(this.teacherName);
        dest.writeTypedList(this.stockVoList);
        dest.writeLong(this.topTime);
        dest.writeInt(this.topFlag);
        dest.writeInt(this.informationType);
    }

    public static final Creator<InformationCommonBean> CREATOR = new Creator<InformationCommonBean>() {
        @Override
        public InformationCommonBean createFromParcel(Parcel source) {
            return new InformationCommonBean(source);
        }

        @Override
        public InformationCommonBean[] newArray(int size) {
            return new InformationCommonBean[size];
        }
    };
}
