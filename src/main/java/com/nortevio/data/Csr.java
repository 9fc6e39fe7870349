/*
 * A Parcelable holder of the adviser's id, chat account id, nickname, avatar and welcome text.
 * toString also writes it as JSON.
 */
package com.nortevio.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * The customer-service adviser the user chats with. toString gives the JSON that UserHelper
 * stores and reads back with Gson.
 */
public class Csr implements Parcelable {
    public long csrId;
    public String hxid;
    public String nickname;
    public String avatar;
    public String welcome;

    public Csr() {
    }

    protected Csr(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them. Changing one order
        // without the other shifts every later field.
        csrId = in.readLong();
        hxid = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        welcome = in.readString();
    }

    /**
     * Android looks this up by the name CREATOR to rebuild Csr objects from a parcel.
     */
    public static final Creator<Csr> CREATOR = new Creator<Csr>() {
        @Override
        public Csr createFromParcel(Parcel in) {
            return new Csr(in);
        }

        @Override
        public Csr[] newArray(int size) {
            return new Csr[size];
        }
    };

    public String getHXID() {
        return hxid;
    }

    public void setHxid(String hxid) {
        this.hxid = hxid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setWelcome(String welcome) {
        this.welcome = welcome;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call and writes every public field, so the stored JSON
        // changes whenever the field set changes.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this in step with the Parcel constructor: csrId, hxid, nickname, avatar, welcome.
        dest.writeLong(csrId);
        dest.writeString(hxid);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(welcome);
    }
}
