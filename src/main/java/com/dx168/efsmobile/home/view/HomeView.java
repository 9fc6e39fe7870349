/*
 * Declares the callbacks the home screen implements: one render method per home section, each
 * taking that section's loaded data, plus getContext for callers that need a Context.
 */
package com.dx168.efsmobile.home.view;

import android.content.Context;

import com.nortevio.data.CollectCoinBean;
import com.nortevio.data.DxActivity;
import com.nortevio.data.HomeBookBean;
import com.nortevio.data.HomeLiveRoomInfo;
import com.nortevio.data.HomeStockPoolInfo;
import com.nortevio.data.HuizhuoPointViewBean;
import com.nortevio.data.LackHomeworkResult;
import com.nortevio.data.StockSchoolBean;
import com.nortevio.data.customequote.CustomeQuote;
import com.prisalio.gbs.quote.model.StockQuote;

import java.util.List;

public interface HomeView {

    Context getContext();

    /**
     * Receives one StockQuote per change rather than a list.
     */
    void renderStockQuoteChanged(StockQuote stockQuote);

    void renderLackHomework(LackHomeworkResult result);

    void renderQuoteCustome(List<CustomeQuote> selectList);

    void renderHomeBooks(HomeBookBean result);

    void renderHuizhuoPointViews(HuizhuoPointViewBean huizhuoPointViews);

    void renderCoinStatus(CollectCoinBean collectCoinBean);

    /**
     * Unlike the other render methods, it carries no data.
     */
    void renderAppConfig();

    void renderStockSchoolList(StockSchoolBean result);

    void renderStockPool(HomeStockPoolInfo result);

    void renderHomeLiveRoom(HomeLiveRoomInfo infoList);

    void renderDxActivities(List<DxActivity> result);

    void renderCoinStore(String url);

    /**
     * Takes a boxed Integer, so callers may pass null.
     */
    void showAnalyzeNum(Integer num);
}
