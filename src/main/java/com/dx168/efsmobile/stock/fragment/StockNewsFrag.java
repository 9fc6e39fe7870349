/*
 * Sets up a stock's news list. It reads the stock code, market and news tag id from the arguments
 * and, when a code is present, creates a StockNewsRecyclerAdp and a StockNewsPresenter for
 * TYPE_NEWS. The request body is built from the server id, market, code and tag. It then calls the
 * superclass parseArgment.
 */
package com.dx168.efsmobile.stock.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.nortevio.base.base.AbsRefreshFrag;
import com.nortevio.base.constant.MessageType;
import com.nortevio.data.javabean.helper.PostParamBuilder;
import com.dx168.efsmobile.stock.adpater.StockNewsRecyclerAdp;
import com.dx168.efsmobile.stock.presenter.StockNewsPresenter;
import com.dx168.efsmobile.utils.Server;

/**
 * 个股资讯
 */
public class StockNewsFrag extends AbsRefreshFrag {
    private String stockCode;
    private String marketType;
    private String tagId;

    @Override
    protected void parseArgment(Bundle bundle) {
        stockCode = bundle.getString("STOCK_CODE");
        marketType = bundle.getString("STOCK_MARKET");
        tagId = bundle.getString("stock_news_tagid");
        if (!TextUtils.isEmpty(stockCode)) {
            messageType = MessageType.TYPE_NEWS;
            mAdapter = new StockNewsRecyclerAdp<>(mContext, messageType);
            presenter = new StockNewsPresenter(mContext, this, messageType, PostParamBuilder.buildStockNewsRequestBody(Server.HZCJ.serverId, marketType, stockCode, tagId));
            // The superclass call comes after the inherited adapter, presenter and messageType
            // fields are assigned. With an empty code it is skipped entirely.
            super.parseArgment(bundle);
        }
    }
}
