/*
 * Read-only WeChat user fields with an errcode check and a JSON form.
 */
package com.nortevio.data.yg;

import com.google.gson.Gson;

/**
 * The WeChat user. toString gives the JSON that UserHelper stores and reads back with Gson.
 */
public class Weixin {
    private int errcode;
    private String openid;
    private String unionid;
    private String nickname;
    private String headimgurl;

    /**
     * An absent errcode stays 0, so a body without it counts as success.
     */
    public boolean isSuccess() {
        return errcode == 0;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    @Override
    public String toString() {
        // Writes all five private fields, errcode included, with a new Gson each call; Gson can
        // read the string back into a Weixin.
        return new Gson().toJson(this);
    }
}
