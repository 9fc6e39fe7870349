/*
 * topFlag and showTime are boxed and may be null; the related stocks come as a nested list of code
 * and name pairs.
 */
package com.nortevio.data.information;

import java.util.List;

/**
 * A stock event or report, with the stocks it concerns.
 */
public class StockEventBean {
    public long id;
    public String title;
    public String summary;
    public String keyword;
    public String thumbnailUrl;
    public int articleType;
    public int createType;
    public Integer topFlag;
    public Long showTime;
    public List<StockBeanList> stockBeanList;

    public static class StockBeanList {
        public String stockCode;
        public String stockName;
    }
}
