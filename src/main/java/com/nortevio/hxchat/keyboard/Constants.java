package com.nortevio.hxchat.keyboard;

/**
 * Action types an emoticon click reports.
 */
public class Constants {
    /** A big-image emoticon, sent as a picture rather than put into the text. */
    public static final int EMOTICON_CLICK_BIGIMAGE = 2;
}
