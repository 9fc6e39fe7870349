/*
 * Shows a stock's F10 shareholder and share capital page: the next lock-up release (date, share
 * amount, ratio, type) and two shareholder lists. stepAllViews installs a custom action bar and
 * finds the page views. parseArgment then reads the stock code and name, fills the action bar
 * header, builds a StockInfoPresenter for TYPE_F10_STOCKER_STOCK and the two list adapters, and
 * starts the first load. It relies on the views found in stepAllViews, so it must run after it.
 * The presenter gets this fragment as its IView: showLoading, showError and showEmpty switch the
 * progress widget, and showData fills every field from one StockF10StockerStock.
 */
package com.dx168.efsmobile.stock.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nortevio.base.base.AbsFrag;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IView;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.gp.StockF10StockerStock;
import com.nortevio.data.javabean.helper.PostParamBuilder;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.stock.adpater.StockInfoRecyclerAdp;
import com.dx168.efsmobile.stock.presenter.StockInfoPresenter;
import com.nortevio.base.widget.ProgressWidget;

import java.util.List;

/**
 * @description: F10 股东股本：限售解禁、十大股东、十大流通股东
 */

public class StockF10StockerStockFrag extends AbsFrag implements IView<StockF10StockerStock> {

    /**
     * Switches between progress, error, empty and content states. Each callback checks it for null
     * before use.
     */
    protected ProgressWidget progressWidget;
    private String stockName;
    private String stockCode;
    /**
     * tvTitle, tvProductName and tvProductCode live in the inflated action bar view, not in the
     * page layout. They stay null when there is no activity or no support action bar.
     */
    private TextView tvTitle;
    private TextView tvProductName;
    private TextView tvProductCode;
    private TextView tvUnlimitTime;
    private TextView tvAmount;
    private TextView tvPercent;
    private TextView tvType;
    private RecyclerView rvTenStocker;
    /**
     * Lists LargestShareholder rows; mAdapter2 lists MajorShareholdersCirculation rows. Both are
     * built with TYPE_F10_TEN_STOCKER, so they use the same row type.
     */
    private StockInfoRecyclerAdp<StockF10StockerStock.StockF10TenStocker> mAdapter1;
    private StockInfoRecyclerAdp<StockF10StockerStock.StockF10TenStocker> mAdapter2;
    private MessageType messageType;
    private RecyclerView rvTenCircleStocker;

    @Override
    protected int getFragLayoutId() {
        return R.layout.frag_f10_stocker_stock;
    }

    @Override
    protected void stepAllViews(View root, Bundle savedInstanceState) {
        // The header views are created here so that parseArgment can fill them later.
        initActionBar();
        tvUnlimitTime = (TextView) root.findViewById(R.id.tv_unlimit_time);
        tvAmount = (TextView) root.findViewById(R.id.tv_amount);
        tvPercent = (TextView) root.findViewById(R.id.tv_percent);
        tvType = (TextView) root.findViewById(R.id.tv_type);
        rvTenStocker = (RecyclerView) root.findViewById(R.id.rv_ten_stocker);
        rvTenCircleStocker = (RecyclerView) root.findViewById(R.id.rv_ten_circle_stocker);
        progressWidget = (ProgressWidget) rootView.findViewById(R.id.progress_widget);
    }

    @Override
    protected void parseArgment(Bundle bundle) {
        stockCode = bundle.getString("STOCK_CODE");
        stockName = bundle.getString("STOCK_NAME");
        // With a missing or empty code, no presenter or adapters are created and no load starts.
        if (!TextUtils.isEmpty(stockCode)) {
            DataHelper.setText(tvTitle, bundle.getString("VC_NAME"));
            DataHelper.setText(tvProductName, stockName);
            DataHelper.setText(tvProductCode, stockCode);
            messageType = MessageType.TYPE_F10_STOCKER_STOCK;
            presenter = new StockInfoPresenter(this, messageType, PostParamBuilder.buildStockInfoRequestBody(stockCode, 0, 0));
            mAdapter1 = new StockInfoRecyclerAdp<>(mContext, MessageType.TYPE_F10_TEN_STOCKER);
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
            // Both lists have nested scrolling turned off, so they do not send nested scroll
            // events to a scrolling parent.
            rvTenStocker.setNestedScrollingEnabled(false);
            rvTenStocker.setLayoutManager(linearLayoutManager1);
            rvTenStocker.setAdapter(mAdapter1);
            mAdapter2 = new StockInfoRecyclerAdp<>(mContext, MessageType.TYPE_F10_TEN_STOCKER);
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
            rvTenCircleStocker.setNestedScrollingEnabled(false);
            rvTenCircleStocker.setLayoutManager(linearLayoutManager2);
            rvTenCircleStocker.setAdapter(mAdapter2);
            // The retry button is wired before onCreated starts the first load, so a failed first
            // request can already be retried.
            initProgressWidget();
            if (presenter != null)
                presenter.onCreated();
        }
    }

    /**
     * The refresh button inside the progress widget calls presenter.loadNormal. It must only be
     * wired after the presenter exists, as parseArgment does.
     */
    private void initProgressWidget() {
        ViewUtils.setOnClickListener(progressWidget.findViewById(R.id.tv_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadNormal();
            }
        });
    }

    /**
     * Replaces the action bar content with lay_f10_toolbar and hides the up arrow. The layout's
     * own back icon finishes the activity instead. Nothing changes if there is no activity or no
     * support action bar.
     */
    private void initActionBar() {
        AppCompatActivity aty = (AppCompatActivity) getActivity();
        if (aty != null) {
            ActionBar actionBar = aty.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
                actionBar.setDisplayShowCustomEnabled(true);
                ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                        ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER);
                // The view is inflated without a parent; its size and centring come from the
                // params passed to setCustomView.
                View view = LayoutInflater.from(mContext).inflate(R.layout.lay_f10_toolbar, null);
                tvTitle = (TextView) view.findViewById(R.id.tv_title);
                tvProductName = (TextView) view.findViewById(R.id.tv_product_name);
                tvProductCode = (TextView) view.findViewById(R.id.tv_product_code);
                ViewUtils.setOnClickListener(view.findViewById(R.id.iv_back), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishActivity();
                    }
                });
                actionBar.setCustomView(view, params);
            }
        }
    }

    @Override
    public void showLoading(MessageType messageType, LoadType loadType) {
        if (progressWidget != null) progressWidget.showProgress();
    }

    @Override
    public void showError(MessageType messageType, LoadType loadType) {
        if (progressWidget != null) progressWidget.showError();
    }

    @Override
    public void showEmpty(MessageType messageType, LoadType loadType) {
        if (progressWidget != null) progressWidget.showEmpty();
    }

    /**
     * List results are ignored. This page is filled only through showData.
     */
    @Override
    public void showDatas(MessageType messageType, LoadType loadType, @NonNull List<StockF10StockerStock> datas) {

    }

    /**
     * Shows the content state, then fills the four release fields from data.LiftingSaleShares: the
     * date in yyyy-MM-dd form, the share amount, the ratio and the event type. Both adapters are
     * then given their shareholder lists.
     */
    @Override
    public void showData(MessageType messageType, LoadType loadType, @NonNull StockF10StockerStock data) {
        if (progressWidget != null) progressWidget.showContent();
        DataHelper.setDate(tvUnlimitTime, data.LiftingSaleShares.ListDate, "yyyy-MM-dd");
        DataHelper.setFormatBigNum(tvAmount, data.LiftingSaleShares.NewListingSkamt);
        DataHelper.setRate(tvPercent, data.LiftingSaleShares.NewListingRto, 0.0, false);
        DataHelper.setText(tvType, data.LiftingSaleShares.LimEventType);
        mAdapter1.setItems(data.LargestShareholder, true);
        mAdapter2.setItems(data.MajorShareholdersCirculation, true);
    }
}
