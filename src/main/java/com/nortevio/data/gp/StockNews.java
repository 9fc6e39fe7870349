/*
 * Plain holder for a news item: an int id, text and category strings, a hit count, a long
 * createTime, a status, image links, an important flag and messageType.
 */
package com.nortevio.data.gp;

public class StockNews {

    public int id;
    public String title;
    public String subtitle;
    public String state;
    public String category;
    public int hitCount;
    public String desc;
    public String introduction;
    public String content;
    public String source;
    public long createTime;
    public int status;
    public String img;
    public boolean important;
    public String shareImg;
    public int messageType;//消息类型
}
