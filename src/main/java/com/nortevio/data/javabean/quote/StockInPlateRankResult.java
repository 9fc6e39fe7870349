/*
 * Same total-and-rows shape, with StockRankBean rows of the stocks in one plate.
 */
package com.nortevio.data.javabean.quote;

import com.nortevio.data.javabean.StockRankBean;

import java.util.List;

public class StockInPlateRankResult {
    public int StockTotal;
    public List<StockRankBean> Datas;
}
