/*
 * Holds one stock's real-time quote: identity, prices, volumes, valuation figures, order-book
 * lists and two Joda DateTime values. Gson fills it from feed JSON, using the SerializedName keys
 * where present and the field names elsewhere, and toString writes it back as JSON. It also
 * implements Parcelable, writing every field in a fixed order that the Parcel constructor reads
 * back in the same order.
 */
package com.prisalio.gbs.quote.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.nortevio.data.GsonUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 股票行情
 */
public class StockQuote implements Parcelable {
    /**
     * 静态字段
     */
    public long Ei;
    /**
     * Has no SerializedName, so only a JSON key named marketType fills it; otherwise it stays
     * empty until the listener sets it from the command id.
     */
    public String marketType = "";
    @SerializedName("SecurityName")
    public String quoteName;
    @SerializedName("SecurityCode")
    public String quoteId;
    /**
     * 动态字段
     */
    @SerializedName("UpdTime")
    public DateTime UpdTm;

    @SerializedName("Volume")
    public long TotalVol;//总交易数量
    @SerializedName("Turnover")
    public double TotalTuov;//总成交金额


    @SerializedName("LastPrice")
    public double LsPri;//最新价格
    @SerializedName("OpenPrice")
    public double OpPri;//开盘价
    @SerializedName("HighPrice")
    public double HiPri;//最高价格
    @SerializedName("LowPrice")
    public double LoPri;//最低价格
    @SerializedName("PreClosePrice")
    public double PreClPri;//昨日收盘价
    /**
     * 当日的均价
     */
    public double AvPri;
    public double PED;
    public double PES;
    public double NAV;//每股净资产
    @SerializedName("Ratio")
    public double VolumeRatio;//量比
    public double Committee;//委比
    public double CirVal;//流通市值
    public double TotVal;//总市值
    public double CirStock;//流通股本
    public double TotStock;//总股本
    @SerializedName("TurnoverRate")
    public double TuovRate;//换手率
    public double SA;

    //买盘 价格和数量
    public List<Double> BP;
    /**
     * BV and SV hold the quantities that pair with the prices in BP and SP.
     */
    public List<Long> BV;
    //卖盘 价格和数量
    public List<Double> SP;
    public List<Long> SV;
    public long TradeVol;//本次成交量
    public int decimalDigits;//行情数据的小数位数，比如100.0011就返回4
    // 涨跌停
    @SerializedName("LimitUp")
    public double ULP;// 涨停价
    @SerializedName("LimitDown")
    public double LLP;// 跌停价
    public String Status;

    public double NP;
    public double WP;
    @SerializedName("Date")
    public DateTime TrdDy;
    public long Z;
    public long P;
    public long D;

    /**
     * Gson builds instances through this no-argument constructor, so field initializers such as
     * the empty marketType still apply to JSON that lacks those keys.
     */
    public StockQuote() {
    }

    @Override
    public String toString() {
        // The output uses the SerializedName keys, for example SecurityCode rather than quoteId,
        // so it mirrors the feed's field names, not the Java ones.
        return GsonUtil.getGson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.Ei);
        dest.writeString(this.marketType);
        dest.writeString(this.quoteName);
        dest.writeString(this.quoteId);
        // DateTime goes through Java serialization, which Joda DateTime supports; a null value is
        // written as null and read back as null.
        dest.writeSerializable(this.UpdTm);
        dest.writeLong(this.TotalVol);
        dest.writeDouble(this.TotalTuov);
        dest.writeDouble(this.LsPri);
        dest.writeDouble(this.OpPri);
        dest.writeDouble(this.HiPri);
        dest.writeDouble(this.LoPri);
        dest.writeDouble(this.PreClPri);
        dest.writeDouble(this.AvPri);
        dest.writeDouble(this.PED);
        dest.writeDouble(this.PES);
        dest.writeDouble(this.NAV);
        dest.writeDouble(this.VolumeRatio);
        dest.writeDouble(this.Committee);
        dest.writeDouble(this.CirVal);
        dest.writeDouble(this.TotVal);
        dest.writeDouble(this.CirStock);
        dest.writeDouble(this.TotStock);
        dest.writeDouble(this.TuovRate);
        dest.writeDouble(this.SA);
        // writeList tags each element with its type, so the Double and Long values come back as
        // the same boxed types.
        dest.writeList(this.BP);
        dest.writeList(this.BV);
        dest.writeList(this.SP);
        dest.writeList(this.SV);
        dest.writeLong(this.TradeVol);
        dest.writeInt(this.decimalDigits);
        dest.writeDouble(this.ULP);
        dest.writeDouble(this.LLP);
        dest.writeString(this.Status);
        dest.writeDouble(this.NP);
        dest.writeDouble(this.WP);
        dest.writeSerializable(this.TrdDy);
        dest.writeLong(this.Z);
        dest.writeLong(this.P);
        dest.writeLong(this.D);
    }

    protected StockQuote(Parcel in) {
        this.Ei = in.readLong();
        this.marketType = in.readString();
        this.quoteName = in.readString();
        this.quoteId = in.readString();
        // The cast works only because the value at this position is the one writeSerializable
        // wrote; a change in read order makes it fail.
        this.UpdTm = (DateTime) in.readSerializable();
        this.TotalVol = in.readLong();
        this.TotalTuov = in.readDouble();
        this.LsPri = in.readDouble();
        this.OpPri = in.readDouble();
        this.HiPri = in.readDouble();
        this.LoPri = in.readDouble();
        this.PreClPri = in.readDouble();
        this.AvPri = in.readDouble();
        this.PED = in.readDouble();
        this.PES = in.readDouble();
        this.NAV = in.readDouble();
        this.VolumeRatio = in.readDouble();
        this.Committee = in.readDouble();
        this.CirVal = in.readDouble();
        this.TotVal = in.readDouble();
        this.CirStock = in.readDouble();
        this.TotStock = in.readDouble();
        this.TuovRate = in.readDouble();
        this.SA = in.readDouble();
        // Each list is created fresh before readList fills it, because readList adds into an
        // existing list rather than returning a new one.
        this.BP = new ArrayList<>();
        in.readList(this.BP, Double.class.getClassLoader());
        this.BV = new ArrayList<>();
        in.readList(this.BV, Long.class.getClassLoader());
        this.SP = new ArrayList<>();
        in.readList(this.SP, Double.class.getClassLoader());
        this.SV = new ArrayList<>();
        in.readList(this.SV, Long.class.getClassLoader());
        this.TradeVol = in.readLong();
        this.decimalDigits = in.readInt();
        this.ULP = in.readDouble();
        this.LLP = in.readDouble();
        this.Status = in.readString();
        this.NP = in.readDouble();
        this.WP = in.readDouble();
        this.TrdDy = (DateTime) in.readSerializable();
        this.Z = in.readLong();
        this.P = in.readLong();
        this.D = in.readLong();
    }

    /**
     * Android looks up this static field by name to rebuild StockQuote objects from a Parcel, so
     * it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<StockQuote> CREATOR = new Parcelable.Creator<StockQuote>() {
        @Override
        public StockQuote createFromParcel(Parcel source) {
            return new StockQuote(source);
        }

        @Override
        public StockQuote[] newArray(int size) {
            return new StockQuote[size];
        }
    };
}
