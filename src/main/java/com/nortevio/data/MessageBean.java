/*
 * Message record with a title, content, a count, a creation time, a data type, and optional app
 * id, extension text, image URL and user name; it has no behaviour.
 */
package com.nortevio.data;

public class MessageBean {

    /**
     * title : 恭喜您获得赠送体验权益"财经日历定制版"
     * content : 请前往APP个人中心查看
     * total : 2
     * createTime : 1676345350119
     * dataType : 2
     */

    public String title;
    public String content;
    public int total;
    public long createTime;
    public int dataType;
    public String appId;
    public String ext;
    public String imgUrl;
    public String username;
}
