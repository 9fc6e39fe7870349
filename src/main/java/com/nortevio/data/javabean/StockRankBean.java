/*
 * One stock ranking row. Gson fills it from keys such as Ei, Rate and SecurityName, and it moves
 * between Android components as a Parcelable. writeToParcel writes ei, rate, lsPri, updTm,
 * preClPri, stockName and stockId. The Parcel constructor, called from CREATOR, reads them back in
 * that same order with matching types.
 */
package com.nortevio.data.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StockRankBean implements Parcelable {

    @SerializedName("Ei")
    private long ei; //edicode

    @SerializedName("Rate")
    private float rate; //涨跌幅或换手率

    @SerializedName("LsPri")
    private float lsPri; //最新价

    @SerializedName("UpdTm")
    private long updTm; //更新时间

    @SerializedName("PreClPri")
    private float preClPri; //昨收

    /**
     * Starts as "--", so a reply without SecurityName still gives a display string. stockId does
     * the same for SecurityCode.
     */
    @SerializedName("SecurityName")
    private String stockName = "--";

    @SerializedName("SecurityCode")
    private String stockId = "--"; //SecurityCode



    /**
     * Declaring the Parcel constructor removes the implicit no-arg one, so this one is needed.
     * With it, Gson builds rows through a constructor and the "--" initializers run. Without it,
     * Gson would allocate rows without running initializers.
     */
    public StockRankBean() {
    }


    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }


    public long getEi() {
        return ei;
    }

    public void setEi(long ei) {
        this.ei = ei;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getLsPri() {
        return lsPri;
    }

    public void setLsPri(float lsPri) {
        this.lsPri = lsPri;
    }

    public long getUpdTm() {
        return updTm;
    }

    public void setUpdTm(long updTm) {
        this.updTm = updTm;
    }

    public float getPreClPri() {
        return preClPri;
    }

    public void setPreClPri(float preClPri) {
        this.preClPri = preClPri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.ei);
        dest.writeFloat(this.rate);
        dest.writeFloat(this.lsPri);
        dest.writeLong(this.updTm);
        dest.writeFloat(this.preClPri);
        dest.writeString(this.stockName);
        dest.writeString(this.stockId);
    }

    /**
     * Reads long, float, float, long, float, string, string. Changing a type or position here
     * without the same change in writeToParcel garbles every field after it.
     */
    protected StockRankBean(Parcel in) {
        this.ei = in.readLong();
        this.rate = in.readFloat();
        this.lsPri = in.readFloat();
        this.updTm = in.readLong();
        this.preClPri = in.readFloat();
        this.stockName = in.readString();
        this.stockId = in.readString();
    }

    /**
     * Android looks up this static CREATOR by name to rebuild rows from a Parcel, including arrays
     * through newArray.
     */
    public static final Creator<StockRankBean> CREATOR = new Creator<StockRankBean>() {
        @Override
        public StockRankBean createFromParcel(Parcel source) {
            return new StockRankBean(source);
        }

        @Override
        public StockRankBean[] newArray(int size) {
            return new StockRankBean[size];
        }
    };
}
