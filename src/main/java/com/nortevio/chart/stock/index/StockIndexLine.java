package com.nortevio.chart.stock.index;

import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQuoteData;

import java.util.List;

/**
 * Instances are shared through StockIndexFactory. The lines shown keep one set of results and
 * seeds, which each full computeIndexData replaces together with the category and line type.
 */
public interface StockIndexLine extends StockIndex {
    /**
     * 计算指定数据的折线
     * @param stockQuoteDatas 指定数据
     * @param categoryId 指定品种
     * @param stockLineType 指定分时线类型
     */
    void computeIndexData(List<StockQuoteData> stockQuoteDatas, String categoryId, StockLineType stockLineType);

    /**
     * 根据当前数据计算当前价格对应的折线数据
     * @param stockQuoteDatas 当前数据
     * @param categoryId 当前品种
     * @param stockLineType 分时线类型
     */
    void updateLatestQuotePrice(String categoryId, StockLineType stockLineType, List<StockQuoteData> stockQuoteDatas);

    /**
     * 清除当前价格的折线数据
     */
    void clearLatestQuotePrice();

    /**
     * 获取折线
     * @return 指定品种某个分时线类型的折线
     */
    List<StockIndexLineData> getLine(String categoryId, StockLineType stockLineType);

    /**
     * 根据当前数据更新最新的折线数据
     * @param stockQuoteDatas 当前数据
     * @param categoryId 当前品种
     * @param stockLineType 分时线类型
     */
    void updateLatest(String categoryId, StockLineType stockLineType, List<StockQuoteData> stockQuoteDatas);

    /**
     * 清除所有折线数据
     */
    void clear();

    /**
     * 根据指定时间周期和品种ID验证数据是否已经计算过
     */
    boolean isComputed(String categoryId, StockLineType lineType);
}
