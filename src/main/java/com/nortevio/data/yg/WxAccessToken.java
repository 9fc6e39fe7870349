/*
 * errcode 0, including an absent errcode, means the token request succeeded.
 */
package com.nortevio.data.yg;

public class WxAccessToken {
    public int errcode;
    public String access_token;
    public String openid;

    public boolean isSuccess() {
        return errcode == 0;
    }
}
