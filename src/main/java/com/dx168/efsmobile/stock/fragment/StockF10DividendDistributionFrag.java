/*
 * Shows a stock's dividend-distribution list inside a nested scroll view, with a custom action bar
 * holding a title, the stock name and code, and a back button. stepAllViews builds that action bar
 * and finds the scroll view. parseArgment then fills the bar's text views, sets the inherited
 * adapter, presenter and message type, and attaches a scroll listener. It therefore needs
 * stepAllViews to have run first. If the host has no support action bar, the three text views stay
 * null.
 */
package com.dx168.efsmobile.stock.fragment;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nortevio.base.base.AbsRefreshFrag;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.javabean.helper.PostParamBuilder;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.stock.adpater.StockInfoRecyclerAdp;
import com.dx168.efsmobile.stock.presenter.StockInfoPresenter;

public class StockF10DividendDistributionFrag extends AbsRefreshFrag {

    private String stockCode;
    private String stockName;

    private NestedScrollView nsvDividendDistribution;

    private TextView tvTitle;
    private TextView tvProductName;
    private TextView tvProductCode;

    @Override
    protected int getFragLayoutId() {
        return R.layout.frag_f10_dividend_distribution;
    }

    @Override
    protected void stepAllViews(View rootView, Bundle savedInstanceState) {
        // Assigns tvTitle, tvProductName and tvProductCode, which parseArgment later fills from
        // the arguments.
        initActionBar();
        super.stepAllViews(rootView, savedInstanceState);
        nsvDividendDistribution = (NestedScrollView) rootView.findViewById(R.id.nsv_dd);
    }

    @Override
    protected void parseArgment(Bundle arguments) {
        super.parseArgment(arguments);
        stockCode = arguments.getString("STOCK_CODE");
        stockName = arguments.getString("STOCK_NAME");
        if (!TextUtils.isEmpty(stockCode)) {

            DataHelper.setText(tvTitle, arguments.getString("VC_NAME"));
            DataHelper.setText(tvProductName, stockName);
            DataHelper.setText(tvProductCode, stockCode);

            messageType = MessageType.TYPE_F10_DIVIDEND_DISTRIBUTION;
            mAdapter = new StockInfoRecyclerAdp<>(mContext,messageType);
            presenter = new StockInfoPresenter(this, messageType, PostParamBuilder.buildStockInfoRequestBody(stockCode, 0, 0));
            // This second base call runs after messageType, mAdapter and presenter are assigned
            // here; the call at the top of the method ran before they were.
            super.parseArgment(arguments);

            // Load more once the scroll view reaches the bottom
            nsvDividendDistribution.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Fires only at the exact bottom: content 2400 high in an 800 high view triggers
                // at scrollY 1600, not at 1599.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    onLoadMore();
                }
            });
        }
    }

    private void initActionBar() {
        // getActivity returns null when the fragment is detached; the cast expects an
        // AppCompatActivity host.
        AppCompatActivity aty = (AppCompatActivity) getActivity();
        if (aty != null) {
            ActionBar supportActionBar = aty.getSupportActionBar();
            if (supportActionBar != null) {
                // The up arrow is hidden because the custom view's own back icon finishes the
                // activity instead.
                supportActionBar.setDisplayHomeAsUpEnabled(false);
                supportActionBar.setDisplayShowCustomEnabled(true);
                ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                // Inflated without a parent; its sizing comes from layoutParams passed to
                // setCustomView.
                View customView = LayoutInflater.from(mContext).inflate(R.layout.lay_f10_toolbar, null);

                tvTitle = (TextView) customView.findViewById(R.id.tv_title);
                tvProductName = (TextView) customView.findViewById(R.id.tv_product_name);
                tvProductCode = (TextView) customView.findViewById(R.id.tv_product_code);
                ViewUtils.setOnClickListener(customView.findViewById(R.id.iv_back), v -> finishActivity());
                supportActionBar.setCustomView(customView, layoutParams);
            }
        }
    }
}
