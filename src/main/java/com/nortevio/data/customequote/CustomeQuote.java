/*
 * Stores a quote entry as a row of the ActiveAndroid table "custom" and also passes it between
 * components as a Parcel or as JSON. Only the @Column fields are persisted, and several map to
 * differently named columns: id to stockId, quoteName to stockName, decimalDigits to decimalNum.
 * The price fields now, range, preClose, low and high have no column, so they are never stored in
 * the table. They travel only through the parcel and the JSON.
 */
package com.nortevio.data.customequote;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.nortevio.data.Jsonable;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@Table(name = "custom")
@NBSInstrumented
public class CustomeQuote extends Model implements Parcelable,Jsonable {
    @Column(name = "innerId")
    public long innerId;
    @Column(name = "stockId")
    public String id;
    @Column(name = "stockName")
    public String quoteName;
    @Column(name = "marketId")
    public String marketId;
    @Column(name = "marketType")
    public String marketType;
    @Column(name = "securityType")
    public String securityType;
    @Column(name = "decimalNum")
    public int decimalDigits;
    @Column(name = "isCloud")
    public int isCloud;

    public double now;
    public double range;
    public double preClose;
    public double low;
    public double high;

    public CustomeQuote() {
    }

    /**
     * Sets only the ids, the name and the two price values; the market fields stay null and the
     * other numbers stay zero.
     */
    public CustomeQuote(long innerId, String id, String quoteName, double now, double range) {
        this.innerId = innerId;
        this.id = id;
        this.quoteName = quoteName;
        this.now = now;
        this.range = range;
    }

    /**
     * Reads eleven values in exactly the order writeToParcel writes them. decimalDigits is an int
     * between the preClose and low doubles, so moving it on one side alone misaligns every later
     * read.
     */
    protected CustomeQuote(Parcel in) {
        innerId = in.readLong();
        id = in.readString();
        quoteName = in.readString();
        marketId = in.readString();
        now = in.readDouble();
        range = in.readDouble();
        preClose = in.readDouble();
        decimalDigits = in.readInt();
        low = in.readDouble();
        high = in.readDouble();
        isCloud = in.readInt();
    }

    public static final Creator<CustomeQuote> CREATOR = new Creator<CustomeQuote>() {
        @Override
        public CustomeQuote createFromParcel(Parcel in) {
            return new CustomeQuote(in);
        }

        @Override
        public CustomeQuote[] newArray(int size) {
            return new CustomeQuote[size];
        }
    };

    @Override
    public String toJson() {
        // A new Gson is built on each call. Gson names JSON keys after the Java fields unless they
        // are annotated, so the key is quoteName, not the stockName column.
        Gson gson = new Gson();
        return NBSGsonInstrumentation.toJson(gson, this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeLong(innerId);
        parcel.writeString(id);
        parcel.writeString(quoteName);
        parcel.writeString(marketId);
        parcel.writeDouble(now);
        parcel.writeDouble(range);
        parcel.writeDouble(preClose);
        parcel.writeInt(decimalDigits);
        parcel.writeDouble(low);
        parcel.writeDouble(high);
        parcel.writeInt(isCloud);
    }
}
