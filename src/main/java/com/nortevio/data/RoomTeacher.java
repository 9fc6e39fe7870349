/*
 * Parcelable room-and-teacher record. writeToParcel writes seven fields and the Parcel constructor
 * reads them back in the same order; CREATOR calls that constructor when unparcelling. The public
 * no-argument constructor leaves every field null or zero for callers that fill them directly.
 */
package com.nortevio.data;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomTeacher implements Parcelable {

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_WG = 1;

    public String roomNo;
    public String roomToken;
    public String teacherNo;
    public String teacherName;
    public String teacherPhoto;
    public String teacherIntroduction;
    public int    navType;

    public RoomTeacher() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomNo);
        dest.writeString(this.roomToken);
        dest.writeString(this.teacherNo);
        dest.writeString(this.teacherName);
        dest.writeString(this.teacherPhoto);
        // teacherIntroduction and navType come last on both sides, so a new field must be added at
        // the same position in both methods.
        dest.writeString(teacherIntroduction);
        dest.writeInt(navType);
    }

    protected RoomTeacher(Parcel in) {
        this.roomNo = in.readString();
        this.roomToken = in.readString();
        this.teacherNo = in.readString();
        this.teacherName = in.readString();
        this.teacherPhoto = in.readString();
        this.teacherIntroduction = in.readString();
        navType = in.readInt();
    }

    public static final Creator<RoomTeacher> CREATOR = new Creator<RoomTeacher>() {
        @Override
        public RoomTeacher createFromParcel(Parcel source) {
            return new RoomTeacher(source);
        }

        @Override
        public RoomTeacher[] newArray(int size) {
            return new RoomTeacher[size];
        }
    };
}
