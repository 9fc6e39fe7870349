/*
 * Lets subclasses fetch trade account data through UserHelper.getInstance for a given context.
 */
package com.nortevio.tools;

import android.content.Context;

import com.nortevio.data.qh.UserInfo;

public abstract class TradeAccountHelper {

    protected static UserInfo.TradeTypeBean getTradeAccountInfos(Context context) {
        return UserHelper.getInstance(context).getTradeAccounts();
    }
}
