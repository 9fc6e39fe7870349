/*
 * Maps banner kinds to their config key strings and, for some, to an ABEnum scene. from() looks a
 * kind up by its key.
 */
package com.dx168.efsmobile.utils;

import android.text.TextUtils;

public enum  BannerType {
    Home_Guide("ab_test_homeNovice"),
    Gift("ab_test_giftPackage", ABEnum.AB_BANNER_ROOKIE),
    Message("ab_test_messageCenter", ABEnum.AB_BANNER_MSGDETAIL),
    Home_Audio("ab_test_homeHear", ABEnum.AB_BANNER_FREEBOOK),
    Me("ab_test_mine", ABEnum.AB_BANNER_ME),
    Info_List("ab_test_information", ABEnum.AB_BANNER_INFOLIST),
    Register("ab_test_register", ABEnum.AB_REGISTER_SUCCESS),
    Start_Page("start_Page");

    private String key;
    private ABEnum abEnum;

    /**
     * Home_Guide and Start_Page use the one-argument constructor, so getABEnum returns null for
     * them.
     */
    BannerType(String key, ABEnum abEnum) {
        this.key = key;
        this.abEnum = abEnum;
    }

    BannerType(String key) {
        this.key = key;
    }

    public ABEnum getABEnum() {
        return abEnum;
    }

    public String getKey() {
        return key;
    }

    /**
     * A linear scan using the null-tolerant TextUtils.equals. An unknown key, or a null key,
     * returns null because every kind has a non-null key.
     */
    public static BannerType from(String key) {
        for (BannerType type : values()) {
            if (TextUtils.equals(type.key, key)) {
                return type;
            }
        }
        return null;
    }
}
