/*
 * Builds the tabs of the today-focus pager: on a trading day, three TodayFocusDetailFragment pages
 * titled before open, intraday and after close; otherwise a single page. Each fragment receives
 * its page constant under the VC_TYPE argument. The inherited titles and fragments fields are
 * filled in matching order, so tab i shows title i with fragment i.
 */
package com.dx168.efsmobile.information.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.nortevio.base.adpater.AbsStatePagerAdp;
import com.nortevio.base.base.NavHelper;
import com.dx168.efsmobile.information.fragment.TodayFocusDetailFragment;
import com.google.common.collect.Lists;

public class TodayFocusTabStatePagerAdp extends AbsStatePagerAdp {

    //非交易日
    public static final int PAGE_NOT_TRADEDAY = 0;
    //盘前
    public static final int PAGE_BEFORE_OPEN = 1;
    //盘中
    public static final int PAGE_MID_OPEN = 2;
    //盘后
    public static final int PAGE_AFTER_OPEN = 3;

    public TodayFocusTabStatePagerAdp(FragmentManager fm, Context context, boolean isTradeDay) {
        super(fm, context);
        titles = isTradeDay?new String[]{"盘前","盘中","盘后"}:new String[]{"今天你要看什么"};

        if(isTradeDay){
            Fragment afterFragment = new TodayFocusDetailFragment();
            // Fragments are listed as PAGE_BEFORE_OPEN, PAGE_MID_OPEN, PAGE_AFTER_OPEN, the same
            // order as the three titles.
            Bundle afterBundle = NavHelper.obtainArg("", "VC_TYPE",PAGE_BEFORE_OPEN);
            afterFragment.setArguments(afterBundle);

            Fragment sessionFragment = new TodayFocusDetailFragment();
            Bundle sessionBundle = NavHelper.obtainArg("", "VC_TYPE",PAGE_MID_OPEN);
            sessionFragment.setArguments(sessionBundle);

            Fragment beforeFragment = new TodayFocusDetailFragment();
            Bundle beforeBundle = NavHelper.obtainArg("", "VC_TYPE",PAGE_AFTER_OPEN);
            beforeFragment.setArguments(beforeBundle);

            fragments = Lists.newArrayList(afterFragment,sessionFragment,beforeFragment);
        }else {
            // On a non-trading day there is one page with VC_TYPE 0 under the single title.
            Fragment notTradeDayFragment = new TodayFocusDetailFragment();
            Bundle notTradeDayBundle = NavHelper.obtainArg("", "VC_TYPE",PAGE_NOT_TRADEDAY);
            notTradeDayFragment.setArguments(notTradeDayBundle);

            fragments = Lists.newArrayList(notTradeDayFragment);
        }
    }
}
