/*
 * Generic Gson envelope for banner replies. errorCode defaults to -1, so a reply without "code"
 * counts as failed, and only code 1 is success.
 */
package com.nortevio.data.javabean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveBannerResult<T> {
    public boolean isSuccess() {
        return errorCode == 1;
    }

    @SerializedName("code")
    public int errorCode = -1;

    @SerializedName("msg")
    public String errorMsg = "";

    @SerializedName("articles")
    public List<T> datas;
}
