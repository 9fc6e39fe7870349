/*
 * Shows a stock's money flow: today's main-fund inflow and outflow, today's net amount split by
 * order size, and the net main inflow for each day returned together with their total.
 * parseArgment builds a StockInfoPresenter for TYPE_FUNDS and starts loading; the presenter
 * reports back through the IView callbacks. The data arrives through showDatas as a list ordered
 * so that the last entry is today. The error, empty and list callbacks each end a pull-to-refresh
 * when the load type is TYPE_LOAD_REFRESH.
 */
package com.dx168.efsmobile.stock.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nortevio.base.base.AbsFrag;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IView;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.data.gp.StockFunds;
import com.nortevio.data.javabean.helper.PostParamBuilder;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.stock.presenter.StockInfoPresenter;
import com.dx168.efsmobile.stock.widgets.BarChartData;
import com.dx168.efsmobile.stock.widgets.BarChartView;
import com.dx168.efsmobile.stock.widgets.PieTopLabelChart;
import com.dx168.efsmobile.stock.widgets.TodayFundsView;
import com.nortevio.base.widget.ProgressWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 资金
 */

public class StockFundsFrag extends AbsFrag implements IView<StockFunds> {

    private String stockCode;
    private MessageType messageType;
    private TodayFundsView todayFundsView;
    private ProgressWidget progressWidget;
    private BarChartView todayBarChartView;
    private BarChartView fiveDayBarChartView;
    private TextView tvFiveDayNetIn;

    @Override
    protected int getFragLayoutId() {
        return R.layout.frag_stock_funds;
    }

    @Override
    protected void stepAllViews(View root, Bundle savedInstanceState) {
        todayFundsView = (TodayFundsView) root.findViewById(R.id.today_funds);
        todayBarChartView = (BarChartView) root.findViewById(R.id.bar_chart_today_funds);
        fiveDayBarChartView = (BarChartView) root.findViewById(R.id.bar_chart_five_day_funds);
        tvFiveDayNetIn = (TextView) root.findViewById(R.id.tv_five_day_net_in);
        progressWidget = (ProgressWidget) root.findViewById(R.id.progress_widget);
    }

    @Override
    protected void parseArgment(Bundle bundle) {
        stockCode = bundle.getString("STOCK_CODE");
        // With no stock code, no presenter is created and nothing loads.
        if (!TextUtils.isEmpty(stockCode)) {
            messageType = MessageType.TYPE_FUNDS;
            presenter = new StockInfoPresenter(this, messageType, PostParamBuilder.buildStockInfoRequestBody(stockCode, 0, 0));
            initProgressWidget();
            if (presenter != null)
                presenter.onCreated();
        }
    }

    /**
     * The retry button calls presenter.loadNormal, so it is wired only after the presenter is
     * created.
     */
    private void initProgressWidget() {
        ViewUtils.setOnClickListener(progressWidget.findViewById(R.id.tv_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadNormal();
            }
        });
    }

    @Override
    public void showLoading(MessageType messageType, LoadType loadType) {
        if (progressWidget != null) progressWidget.showProgress();
    }

    @Override
    public void showError(MessageType messageType, LoadType loadType) {
        if (progressWidget != null) progressWidget.showError();
        // Only refresh loads end the refresh indicator; other load types leave it as it is.
        switch (loadType) {
            case TYPE_LOAD_REFRESH:
                hideRefresh();
                break;
        }
        // On error the pie chart in the today view is also switched to its empty state. The
        // showEmpty callback does not do this.
        PieTopLabelChart pc = todayFundsView.getmChart();
        if (pc != null) {
            pc.showEmpty();
        }
    }

    @Override
    public void showEmpty(MessageType messageType, LoadType loadType) {
        if (progressWidget != null) progressWidget.showEmpty();
        switch (loadType) {
            case TYPE_LOAD_REFRESH:
                hideRefresh();
                break;
        }
    }

    @Override
    public void showDatas(MessageType messageType, LoadType loadType, @NonNull List<StockFunds> datas) {
        if (progressWidget != null) progressWidget.showContent();
        switch (loadType) {
            case TYPE_LOAD_REFRESH:
                hideRefresh();
                break;
        }
        // The last entry is taken as today. An empty list would throw IndexOutOfBoundsException
        // here.
        StockFunds todayFunds = datas.get(datas.size() - 1);
        todayFundsView.setData((float) todayFunds.MainIn, (float) todayFunds.MainOut, (float) todayFunds.NetMainIn);
        List<BarChartData> netOrder = new ArrayList<>();
        // Four bars at x 0 to 3: net extra-large, large, medium and small orders.
        netOrder.add(new BarChartData(0, (float) todayFunds.NetMaxFund, "净特大单"));
        netOrder.add(new BarChartData(1, (float) todayFunds.NetBigFund, "净大单"));
        netOrder.add(new BarChartData(2, (float) todayFunds.NetMidFund, "净中单"));
        netOrder.add(new BarChartData(3, (float) todayFunds.NetMinFund, "净小单"));
        // The label count equals the number of bars, 4 here.
        todayBarChartView.setLabelCount(netOrder.size());
        todayBarChartView.setData(netOrder);
        List<BarChartData> fiveDay = new ArrayList<>();
        double summary = 0.0;
        // One bar per day, with x equal to the list index and the label showing month and day
        // without leading zeros. For example, NetMainIn values 100, -30 and 50 give bars at x 0, 1
        // and 2 and a summary of 120.
        for (int i = 0; i < datas.size(); i++) {
            double itemValue = datas.get(i).NetMainIn;
            summary += itemValue;
            fiveDay.add(new BarChartData(i, (float) itemValue, datas.get(i).Trad.toString("M月d日")));
        }
        // The sum over all returned days goes into tvFiveDayNetIn, whatever the list length.
        DataHelper.setWanNum(tvFiveDayNetIn, summary, 0.0, true);
        fiveDayBarChartView.setLabelCount(fiveDay.size());
        fiveDayBarChartView.setData(fiveDay);
    }

    /**
     * Single-object results are ignored; this page is filled only through showDatas.
     */
    @Override
    public void showData(MessageType messageType, LoadType loadType, @NonNull StockFunds data) {

    }
}
