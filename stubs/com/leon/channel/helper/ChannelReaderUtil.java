/*
 * Stand-in for the build tool's channel reader: this build is signed with no channel block, so no
 * channel is found and the caller uses its default.
 */
package com.leon.channel.helper;

import android.content.Context;

public class ChannelReaderUtil {
    public static String getChannel(Context context) {
        return null;
    }
}
