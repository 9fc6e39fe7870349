/*
 * Shows a stock's announcement list in a refreshable fragment. When the "STOCK_CODE" argument is
 * non-empty, parseArgment assigns the inherited messageType, mAdapter and presenter fields, all
 * tied to the announcement message type.
 */
package com.dx168.efsmobile.stock.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.nortevio.base.base.AbsRefreshFrag;
import com.nortevio.base.constant.MessageType;
import com.nortevio.data.javabean.helper.PostParamBuilder;
import com.dx168.efsmobile.stock.adpater.StockInfoRecyclerAdp;
import com.dx168.efsmobile.stock.presenter.StockInfoPresenter;

public class StockAnnouncementFrag extends AbsRefreshFrag {

    private String stockCode;

    @Override
    protected void parseArgment(Bundle arguments) {
        stockCode = arguments.getString("STOCK_CODE");
        // With an empty or missing code, none of these fields are assigned here.
        if (!TextUtils.isEmpty(stockCode)) {
            messageType = MessageType.TYPE_ANNOUNCEMENT;
            mAdapter = new StockInfoRecyclerAdp<>(mContext,messageType);
            presenter = new StockInfoPresenter(this, messageType, PostParamBuilder.buildStockInfoRequestBody(stockCode, 0, 0));
        }
    }
}
