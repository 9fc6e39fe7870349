/*
 * Builds the tab pages of a stock detail screen from the stock's market and type. China-market
 * stocks that are not indices get four tabs (funds, news, announcements and profile), while every
 * other stock gets only the news tab. Each fragment receives the stock code and name as arguments,
 * and the news fragment also gets the market type and a tag id chosen by market.
 */
package com.dx168.efsmobile.stock.adpater;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nortevio.base.adpater.AbsStatePagerAdp;
import com.nortevio.base.base.NavHelper;
import com.nortevio.base.constant.Market;
import com.nortevio.base.utils.MarketUtil;
import com.dx168.efsmobile.stock.fragment.StockAnnouncementFrag;
import com.dx168.efsmobile.stock.fragment.StockF10Frag;
import com.dx168.efsmobile.stock.fragment.StockFundsFrag;
import com.dx168.efsmobile.stock.fragment.StockNewsFrag;
import com.google.common.collect.Lists;

public class StockTabStatePagerAdp extends AbsStatePagerAdp {

    /**
     * These index the four-tab list. In the single-tab layout only index 0 exists, and it holds
     * news, not funds.
     */
    public static final int PAGE_FUNDS = 0;
    public static final int PAGE_NEWS = 1;
    public static final int PAGE_ANNOUNMENT = 2;
    public static final int PAGE_F10 = 3;

    public StockTabStatePagerAdp(FragmentManager fm, Context context,
                                 String categoryId, String stockName, Market market, String stockType) {
        super(fm, context);

        boolean isHS = MarketUtil.isCN(market);
        // Indices, judged by stockType, are kept out of the full tab set even in the China market.
        boolean isHS_NotIndex = isHS && !MarketUtil.isIndex(stockType);

        // titles and fragments below must stay the same length and order.
        titles = isHS_NotIndex ? new String[]{"资金", "新闻", "公告", "简况"} : new String[]{"新闻"};

        Fragment f1 = new StockFundsFrag();
        f1.setArguments(NavHelper.obtainArg("", "STOCK_CODE", categoryId, "STOCK_NAME", stockName));

        Fragment f2 = new StockNewsFrag();
        f2.setArguments(NavHelper.obtainArg("", "STOCK_CODE", categoryId,
                "STOCK_NAME", stockName,
                "STOCK_MARKET", market == null ? "" : market.marketType,
                "stock_news_tagid", isHS ? "186" : "188"));

        Fragment f3 = new StockAnnouncementFrag();
        f3.setArguments(NavHelper.obtainArg("", "STOCK_CODE", categoryId, "STOCK_NAME", stockName));

        Fragment f4 = new StockF10Frag();
        f4.setArguments(NavHelper.obtainArg("", "STOCK_CODE", categoryId, "STOCK_NAME", stockName));
        // All four fragments are built either way, but outside the full tab set only f2 is kept.
        fragments = isHS_NotIndex ? Lists.newArrayList(f1, f2, f3, f4) : Lists.newArrayList(f2);
    }
}
