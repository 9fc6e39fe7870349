/*
 * A plain value holder with four public strings, any of which may be null; url and imageUrl stay
 * null when the two-argument constructor is used. The Parcel constructor and writeToParcel form
 * one round trip, writing and reading the fields back in the same order.
 */
package com.dx168.efsmobile.webview.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a page shares: title, text, link and picture. It travels in intents and comes from the
 * page's JSON with these field names.
 */
public class Share implements Parcelable {
    public String title;
    public String content;
    public String url;
    public String imageUrl;

    public Share(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public Share(String title, String content, String url) {
        this(title, content, url, null);
    }

    public Share(String title, String content, String url, String imageUrl) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    /**
     * Reads in exactly the order writeToParcel writes (title, content, url, imageUrl); changing
     * one order without the other shifts every field into the wrong slot.
     */
    protected Share(Parcel in) {
        title = in.readString();
        content = in.readString();
        url = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel source) {
            return new Share(source);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
