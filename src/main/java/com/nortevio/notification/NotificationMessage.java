/*
 * Builds a message from a push's JSON with Gson, which fills the public fields by name, then sets
 * type by hand from the payload's int. The same object crosses screens as a Parcelable, written
 * and read field by field in one fixed order. Gson builds through the no-argument constructor, so
 * fields missing from the JSON keep their defaults, such as suit and tryRead at -1.
 */
package com.nortevio.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * A push message (Getui payload) or a message-centre row's ext, passed between screens as a
 * parcelable extra under its simple class name.
 */
public class NotificationMessage implements Parcelable {
    /**
     * Not read by Gson: the payload carries the type as an int (see fromGetuiMessage), and the
     * message centre sets it from the row.
     */
    public transient NotificationType type;
    public long createTime;
    /**
     * The stock a warning is about.
     */
    public Json json;
    /**
     * Stock-pool messages: 0 opens the live stock pool, anything else its history.
     */
    public int messageType;
    public String url;
    public String roomNo;
    public int contentId;
    public int detailId;
    /**
     * -1 when absent: course links leave out a negative suit or tryRead.
     */
    public int suit = -1;
    public int tryRead = -1;
    /**
     * The text of the push: what the notification and the in-app dialog show.
     */
    public String content;

    /**
     * Gson fills these private fields by name from the nested JSON object; the parcel code sets
     * them directly.
     */
    public static class Json {
        private String market;
        private String instCode;
        private String instName;

        public String getMarket() {
            return market;
        }

        public String getInstCode() {
            return instCode;
        }

        public String getInstName() {
            return instName;
        }
    }

    public NotificationMessage() {
    }

    /**
     * Parses a push's JSON payload; its "type" is the NotificationType value. Throws on malformed
     * JSON.
     */
    public static NotificationMessage fromGetuiMessage(String pushMsg) {
        // Parsing by hand first keeps the raw type int, which Gson skips for the transient field.
        JsonObject object = new JsonParser().parse(pushMsg).getAsJsonObject();
        NotificationMessage message = new Gson().fromJson(object, NotificationMessage.class);
        if (object.has("type")) {
            // An unknown number, for example 99, leaves type null; so does a payload without a
            // type key.
            message.type = NotificationType.fromInt(object.get("type").getAsInt());
        }
        return message;
    }

    protected NotificationMessage(Parcel in) {
        int type = in.readInt();
        // Type travels as its ordinal, with -1 for null, so reading relies on the enum order the
        // writer used; for example, STOCK_POOL is written as 11.
        this.type = type < 0 ? null : NotificationType.values()[type];
        createTime = in.readLong();
        // A 1 flag says the three stock strings follow; 0 means json stays null and nothing was
        // written for it.
        if (in.readInt() == 1) {
            json = new Json();
            json.market = in.readString();
            json.instCode = in.readString();
            json.instName = in.readString();
        }
        messageType = in.readInt();
        url = in.readString();
        roomNo = in.readString();
        contentId = in.readInt();
        detailId = in.readInt();
        suit = in.readInt();
        tryRead = in.readInt();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in exactly the order the Parcel constructor reads, so a new field must be added
        // at the same spot in both.
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeLong(createTime);
        dest.writeInt(json == null ? 0 : 1);
        if (json != null) {
            dest.writeString(json.market);
            dest.writeString(json.instCode);
            dest.writeString(json.instName);
        }
        dest.writeInt(messageType);
        dest.writeString(url);
        dest.writeString(roomNo);
        dest.writeInt(contentId);
        dest.writeInt(detailId);
        dest.writeInt(suit);
        dest.writeInt(tryRead);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel in) {
            return new NotificationMessage(in);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };
}
