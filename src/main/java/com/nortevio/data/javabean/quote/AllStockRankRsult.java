/*
 * StockTotal is the full count; Datas holds the ranked rows returned.
 */
package com.nortevio.data.javabean.quote;

import com.nortevio.data.javabean.StockRankBean;

import java.util.List;

public class AllStockRankRsult {
    public int StockTotal;
    public List<StockRankBean> Datas;
}
