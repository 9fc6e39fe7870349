/*
 * Three nested static types give each ad kind its own fields; only book ads carry an id and a play
 * count, and any of the three parts may be null.
 */
package com.nortevio.data.information;

import java.util.List;

/**
 * The ads of the information page: a voice ad, a video ad and a list of book ads.
 */
public class InfoAdCollect {
    public VoiceAd voiceAd;
    public VideoAd videoAd;
    public List<BookAd> bookAdList;

    public static class VoiceAd {
        public String adTitle;
        public String adDesc;
        public String adUrl;
        public String coverPic;
    }

    public static class VideoAd {
        public String adTitle;
        public String adUrl;
        public String coverPic;
    }

    public static class BookAd {
        public int id;
        public String adTitle;
        public String adUrl;
        public String coverPic;
        /**
         * Boxed, so a missing count stays null rather than 0.
         */
        public Integer playCount;
    }
}
