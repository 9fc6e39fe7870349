/*
 * Same shape as AllStockRankRsult, but its rows are PlateRankBean entries.
 */
package com.nortevio.data.javabean.quote;

import com.nortevio.data.javabean.PlateRankBean;

import java.util.List;

public class PlateRankResult {
    public int StockTotal;
    public List<PlateRankBean> Datas;
}
