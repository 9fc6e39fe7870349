/*
 * Creates Retrofit-backed chart APIs on first use and keeps them in static fields: one
 * StockChartDataApi per market, each bound to that market's server domain, and one
 * StockBaseInfoApi. init passes the parameter getter to RetrofitFactory, and clear drops every
 * cached instance so that the next getter call builds a new one.
 */
package com.nortevio.chart.stock.service;

import com.nortevio.base.constant.Market;
import com.nortevio.chart.stock.StockBaseInfoApi;
import com.nortevio.chart.stock.StockChartDataApi;
import com.belromex.library.provider.ParameterGetter;
import com.belromex.library.provider.RetrofitFactory;
import com.belromex.library.provider.serverConfig.ServerDomainType;

public class StockChartApiFactory {
    private static StockChartDataApi cnChartDataApi;
    private static StockChartDataApi hkChartDataApi;
    private static StockChartDataApi usChartDataApi;
    private static StockBaseInfoApi stockBaseInfoApi;

    public static void init(ParameterGetter getter) {
        RetrofitFactory.setParameterGetter(getter);
    }

    public static void clear() {
        cnChartDataApi = null;
        hkChartDataApi = null;
        usChartDataApi = null;
        stockBaseInfoApi = null;
    }

    /**
     * Synchronized, so two threads asking for the same market at the same time share a single
     * instance.
     */
    public static synchronized StockChartDataApi getChartDataApi(Market market) {
        switch (market) {
            case MARKET_CN:
                if(cnChartDataApi == null){
                    cnChartDataApi = RetrofitFactory.getRetrofit(ServerDomainType.CHART_DETAIL_CN)
                            .create(StockChartDataApi.class);
                }
                return cnChartDataApi;

            case MARKET_HK:
                if(hkChartDataApi == null){
                    hkChartDataApi = RetrofitFactory.getRetrofit(ServerDomainType.CHART_DETAIL_HK)
                            .create(StockChartDataApi.class);
                }
                return hkChartDataApi;

            case MARKET_US:
                if(usChartDataApi == null){
                    usChartDataApi = RetrofitFactory.getRetrofit(ServerDomainType.CHART_DETAIL_US)
                            .create(StockChartDataApi.class);
                }
                return usChartDataApi;
        }

        // Any market other than CN, HK and US gets null, and callers must check for it.
        return null;
    }

    public static synchronized StockBaseInfoApi getStockBaseDataApi() {
        if(stockBaseInfoApi == null){
            stockBaseInfoApi = RetrofitFactory.getRetrofit(ServerDomainType.STOCK_BASE_INFO)
                    .create(StockBaseInfoApi.class);
        }
        return stockBaseInfoApi;
    }
}
