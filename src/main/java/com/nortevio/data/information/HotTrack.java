/*
 * Gson target for one hot-track JSON object of the shape shown in the class comment.
 */
package com.nortevio.data.information;

import com.google.gson.annotations.SerializedName;

/**
 * {"informationTitile":"外汇macd1小时周期","createTime":1500361800000,"informationNum":"246","id":106,"emoticonNum":"2","topicTitle":"24小时"}
 */

public class HotTrack {
    public int id;
    public long createTime;
    public String informationNum;
    public String emoticonNum;
    public String topicTitle;
    /**
     * The server key is spelled "informationTitile", and this annotation binds it to the correctly
     * spelled field.
     */
    @SerializedName("informationTitile")
    public String informationTitle;

    public String getInformationTitle() {
        return informationTitle == null ? "" : informationTitle;
    }
}
