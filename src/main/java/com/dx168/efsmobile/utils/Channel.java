/*
 * Builds a single Channel from the packaged channel string, which has three comma-separated parts:
 * channel id, sid and reffer. It falls back to BuildConfig.DEFAULT_CHANNEL when the read fails,
 * gives an empty string, or has fewer than three parts.
 */
package com.dx168.efsmobile.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dx168.efsmobile.BuildConfig;
import com.leon.channel.helper.ChannelReaderUtil;

public class Channel {
    private static Channel instance;

    /**
     * The first call fixes the instance, and later calls ignore their context. For example, "abc,
     * 12, 3" gives channelId "abc", sid 12 and reffer 3. Integer.parseInt throws if the second or
     * third part is not an integer.
     */
    public static Channel getInstance(Context context) {
        if (instance == null) {
            String channel = "";
            try {
                channel = ChannelReaderUtil.getChannel(context.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(channel) || channel.split(",").length < 3) {
                channel = BuildConfig.DEFAULT_CHANNEL;
            }
            String rs[] = channel.split(",");
            instance = new Channel(rs[0].trim(), Integer.parseInt(rs[1].trim()), Integer.parseInt(rs[2].trim()));
        }
        return instance;
    }

    public String channelId;
    public int sid;
    public int reffer;

    private Channel() {
    }

    public Channel(String channelId, int sid, int reffer) {
        this.channelId = channelId;
        this.sid = sid;
        this.reffer = reffer;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getSid() {
        return sid;
    }

    public int getReffer() {
        return reffer;
    }
}
