/*
 * Shows a stock's fundamentals screen: financial indicators, company profile, main-business
 * breakdown as a pie chart plus list, shareholder and equity figures, and dividend records.
 * stepAllViews binds the views and wires two links that open detail fragments for the same stock.
 * parseArgment then reads the stock code and name, builds the presenter, both adapters and the
 * chart, and starts the load. The presenter answers through the IView callbacks, which switch the
 * progress widget between progress, error, empty and content states, while showData fills each
 * section only when its part of the StockF10 result is non-null.
 */
package com.dx168.efsmobile.stock.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.base.base.AbsFrag;
import com.nortevio.base.base.NavHelper;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IView;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.base.widget.ExpandTextView;
import com.nortevio.data.gp.StockF10;
import com.nortevio.data.javabean.helper.PostParamBuilder;
import com.dx168.efsmobile.R;
import com.dx168.efsmobile.stock.adpater.StockInfoRecyclerAdp;
import com.dx168.efsmobile.stock.presenter.StockInfoPresenter;
import com.dx168.efsmobile.stock.widgets.PieTopLabelChart;
import com.nortevio.base.widget.ProgressWidget;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StockF10Frag extends AbsFrag implements IView<StockF10>
{
    //stock info
    private String stockCode;
    /**
     * Passed on unchanged to the two detail fragments opened from this screen, under the same keys
     * parseArgment reads.
     */
    private String stockName;

    //财务指标
    private TextView tvMainIndexTime;
    private TextView tvPe;
    private TextView tvPb;
    private TextView tvIncomePreStock;
    private TextView tvNetAssetsPreStock;
    private TextView tvRevenue;
    private TextView tvRevenueTb;
    private TextView tvNetProfit;
    private TextView tvNetProfitTb;

    //公司简介
    private TextView tvCompanyName;
    private ExpandTextView etvCompanySummary;
    private TextView tvIndustry;
    private TextView tvMarketTime;
    private TextView tvIpo;//发行价格
    private TextView tvOfficeAddress;
    private TextView tvMainBusiness;

    //主营业务构成
    private PieTopLabelChart pieChartMainBusinessComposition;
    private RecyclerView rvMainBusinessComposition;

    //股本股东股权
    private TextView tvTotalStock;
    private TextView tvCirculationStock;
    private TextView tvStockerNumber;
    private TextView tvCompareWithPrePeriod;//较上期增减
    private TextView tvStockPrePeople;//人均持股
    private TextView tvMaxStocker;//第一大股东名字
    private TextView tvTenStockerPercent;//百分比
    private TextView tvTenCirculationStockerPercent;//百分比
    private TextView tvStockerStockTime;

    //分红
    private RecyclerView rvDividendDistribution;
    private ProgressWidget progressWidget;

    /**
     * Set to TYPE_F10 only when a stock code is present; it is handed to the presenter along with
     * the request body.
     */
    private MessageType messageType;
    /**
     * Lists the main-business rows, fed with the same filtered list that setData turns into pie
     * slices, so row order matches slice order.
     */
    private StockInfoRecyclerAdp<StockF10.MainBusinessCompositionBean> mAdapter1;
    private StockInfoRecyclerAdp<StockF10.DividendsDistributionBean> mAdapter2;

    /**
     * Built once in initPieData and reused; each setData call swaps in a new data set, so a reload
     * replaces the slices instead of adding to them.
     */
    private PieData pieData;
    /**
     * Loaded in initPieChart and read by initPieData, so initPieChart has to run first or the
     * value typeface would be null.
     */
    private Typeface tf;
    private LinearLayout llF10DividendDistributionHead;

    @Override
    protected int getFragLayoutId()
    {
        return R.layout.frag_stock_f10;
    }

    @Override
    protected void parseArgment(Bundle bundle)
    {
        // Both values come from the fragment arguments; the detail screens are launched with the
        // same two keys.
        stockCode = bundle.getString("STOCK_CODE");
        stockName = bundle.getString("STOCK_NAME");
        // With an empty or missing code, no presenter, adapters or chart setup are created and no
        // load starts.
        if (!TextUtils.isEmpty(stockCode))
        {
            messageType = MessageType.TYPE_F10;
            // The request body is built from the stock code and two zero arguments.
            presenter = new StockInfoPresenter(this, messageType, PostParamBuilder.buildStockInfoRequestBody(stockCode, 0, 0));
            mAdapter1 = new StockInfoRecyclerAdp<>(mContext, MessageType.TYPE_F10_MAIN_BUSINESS_COMPOSITION);
            mAdapter2 = new StockInfoRecyclerAdp<>(mContext, MessageType.TYPE_F10_DIVIDEND_DISTRIBUTION);
            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
            // Nested scrolling is turned off on both lists, presumably so they scroll with the
            // surrounding page rather than on their own.
            rvMainBusinessComposition.setNestedScrollingEnabled(false);
            rvMainBusinessComposition.setLayoutManager(linearLayoutManager1);
            rvMainBusinessComposition.setAdapter(mAdapter1);
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
            rvDividendDistribution.setNestedScrollingEnabled(false);
            rvDividendDistribution.setLayoutManager(linearLayoutManager2);
            rvDividendDistribution.setAdapter(mAdapter2);
            // These calls dereference views and fields assigned in stepAllViews, so that method
            // must already have run; initPieChart also has to come before initPieData because it
            // loads the typeface that initPieData uses.
            initPieChart(mContext);
            initPieData();
            initProgressWidget();
            // onCreated is the step that starts the presenter's work, and it runs only after the
            // adapters, chart and refresh button exist, so results never arrive before their
            // targets are ready.
            if (presenter != null)
            {
                presenter.onCreated();
            }
        }

    }

    /**
     * Called only from the branch where the presenter was just created, so the click handler's
     * presenter reference is set.
     */
    private void initProgressWidget()
    {
        ViewUtils.setOnClickListener(progressWidget.findViewById(R.id.tv_refresh), new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping refresh in the error or empty state starts a normal load again, which
                // goes back through showLoading and the other callbacks.
                presenter.loadNormal();
            }
        });
    }

    /**
     * Looks up every view this fragment fills and wires the two more links; nothing here depends
     * on the stock code, which is read later in parseArgment.
     */
    @Override
    protected void stepAllViews(View view, Bundle savedInstanceState)
    {
        tvPe = view.findViewById(R.id.tv_pe);
        tvPb = view.findViewById(R.id.tv_pb);
        tvIncomePreStock = view.findViewById(R.id.tv_income_pre_stock);
        tvNetAssetsPreStock = view.findViewById(R.id.tv_net_assets_pre_stock);
        tvRevenue = view.findViewById(R.id.tv_revenue);
        tvRevenueTb = view.findViewById(R.id.tv_revenue_tb);
        tvNetProfit = view.findViewById(R.id.tv_net_profit);
        tvNetProfitTb = view.findViewById(R.id.tv_net_profit_tb);
        tvCompanyName = view.findViewById(R.id.tv_company_name);
        etvCompanySummary = view.findViewById(R.id.etv_company_summary);
        tvIndustry = view.findViewById(R.id.tv_industry);
        tvMarketTime = view.findViewById(R.id.tv_market_time);
        tvIpo = view.findViewById(R.id.tv_ipo);
        tvOfficeAddress = view.findViewById(R.id.tv_office_address);
        tvMainBusiness = view.findViewById(R.id.tv_main_business);
        pieChartMainBusinessComposition = view.findViewById(R.id.pie_chart_main_business_composition);
        tvTotalStock = view.findViewById(R.id.tv_total_stock);
        tvCirculationStock = view.findViewById(R.id.tv_circulation_stock);
        tvStockerNumber = view.findViewById(R.id.tv_stocker_number);
        tvCompareWithPrePeriod = view.findViewById(R.id.tv_compare_with_pre_period);
        tvStockPrePeople = view.findViewById(R.id.tv_stock_pre_people);
        tvMaxStocker = view.findViewById(R.id.tv_max_stocker);
        tvTenStockerPercent = view.findViewById(R.id.tv_ten_stocker_percent);
        tvTenCirculationStockerPercent = view.findViewById(R.id.tv_ten_circulation_stocker_percent);
        progressWidget = view.findViewById(R.id.progress_widget);
        rvDividendDistribution = view.findViewById(R.id.rv_dividend_distribution);
        rvMainBusinessComposition = view.findViewById(R.id.rv_main_business_composition);
        tvMainIndexTime = view.findViewById(R.id.tv_main_index_time);
        tvStockerStockTime = view.findViewById(R.id.tv_stocker_stock_time);
        llF10DividendDistributionHead = view.findViewById(R.id.ll_f10_dividend_distribution_head);
        ViewUtils.setOnClickListener(view.findViewById(R.id.tv_stocker_stock_more), new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the shareholder and equity detail fragment with the same code and name
                // this screen was given.
                NavHelper.launchFrag(StockF10Frag.this,
                        StockF10StockerStockFrag.class.getName(),
                        NavHelper.obtainArg("股东股本", "STOCK_CODE", stockCode, "STOCK_NAME", stockName));
            }
        });
        ViewUtils.setOnClickListener(view.findViewById(R.id.tv_dividend_distribution_more), new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Opens the dividend detail fragment the same way, with the same two arguments.
                NavHelper.launchFrag(StockF10Frag.this,
                        StockF10DividendDistributionFrag.class.getName(),
                        NavHelper.obtainArg("分红送配", "STOCK_CODE", stockCode, "STOCK_NAME", stockName));
            }
        });
    }

    @Override
    public void showLoading(MessageType messageType, LoadType loadType)
    {
        // Only the progress widget reacts to loading; the previous section contents stay as they
        // were.
        if (progressWidget != null)
        {
            progressWidget.showProgress();
        }
    }

    @Override
    public void showError(MessageType messageType, LoadType loadType)
    {
        if (progressWidget != null)
        {
            progressWidget.showError();
        }
        // Only a refresh load has a refresh indicator to close; any other load type skips this
        // step.
        switch (loadType)
        {
            case TYPE_LOAD_REFRESH:
                hideRefresh();
                break;
        }
        // On error the pie chart is also switched to its empty state, in addition to the progress
        // widget.
        pieChartMainBusinessComposition.showEmpty();
    }

    @Override
    public void showEmpty(MessageType messageType, LoadType loadType)
    {
        if (progressWidget != null)
        {
            progressWidget.showEmpty();
        }
        switch (loadType)
        {
            case TYPE_LOAD_REFRESH:
                hideRefresh();
                break;
        }
    }

    /**
     * Does nothing with a list of results; this screen is filled only by the single-object
     * showData.
     */
    @Override
    public void showDatas(MessageType messageType, LoadType loadType, @NonNull List<StockF10> datas)
    {

    }

    @Override
    public void showData(MessageType messageType, LoadType loadType, @NonNull StockF10 data)
    {
        if (progressWidget != null)
        {
            progressWidget.showContent();
        }
        switch (loadType)
        {
            case TYPE_LOAD_REFRESH:
                hideRefresh();
                break;
        }
        // Each section below is filled only when its part of the response is non-null, so a
        // missing section keeps whatever it showed before.
        StockF10.FMainIndexBean fMainIndexBean = data.FMainIndex;
        if (fMainIndexBean != null)
        {
            DataHelper.setDate(tvMainIndexTime, fMainIndexBean.EndDate, "(yyyy-MM-dd)");
            DataHelper.setFormatNum(tvPe, fMainIndexBean.Pe);
            DataHelper.setFormatNum(tvPb, fMainIndexBean.Nav);
            DataHelper.setMoney(tvIncomePreStock, fMainIndexBean.Basiceps);
            DataHelper.setMoney(tvNetAssetsPreStock, fMainIndexBean.Naps);
            DataHelper.setFormatBigNum(tvRevenue, fMainIndexBean.BizTotinco);
            DataHelper.setRate(tvRevenueTb, fMainIndexBean.Tagrt, 0.0, false);
            DataHelper.setFormatBigNum(tvNetProfit, fMainIndexBean.NetProfit);
            DataHelper.setRate(tvNetProfitTb, fMainIndexBean.Npgrt, 0.0, false);
        }

        StockF10.CompanyProfileBean companyProfileBean = data.CompanyProfile;
        if (companyProfileBean != null)
        {
            DataHelper.setText(tvCompanyName, companyProfileBean.CompName);
            etvCompanySummary.updateText(companyProfileBean.CompIntro);
            DataHelper.setText(tvIndustry, companyProfileBean.Industry);
            DataHelper.setText(tvMarketTime, companyProfileBean.ListDate);
            DataHelper.setMoney(tvIpo, companyProfileBean.IssPrice);
            DataHelper.setText(tvOfficeAddress, companyProfileBean.OfficeAddr);
            DataHelper.setText(tvMainBusiness, companyProfileBean.MajorBiz);
        }

        StockF10.ShareholderEquityBean shareholderEquityBean = data.ShareholderEquity;
        if (shareholderEquityBean != null)
        {
            DataHelper.setDate(tvStockerStockTime, shareholderEquityBean.EndDate, "(yyyy-MM-dd)");
            // Share counts are multiplied by ten thousand before formatting with zero decimals;
            // for example, a ToTalShare of 3.2 is shown as the formatted form of 32000.
            DataHelper.setFormatBigNum(tvTotalStock, shareholderEquityBean.ToTalShare * 10000.0, 0);
            DataHelper.setFormatBigNum(tvCirculationStock, shareholderEquityBean.CircSkamt * 10000.0, 0);
            // The holder count is formatted as is, with no scaling.
            DataHelper.setFormatBigNum(tvStockerNumber, shareholderEquityBean.ToTalShamt, 0);
            // compareTo returns a negative number when ToTalShrto is above zero, and a positive
            // number when it is below; BigDecimal makes the test exact, so even 0.0001 counts as
            // an increase. A NaN or infinite value makes the BigDecimal constructor throw
            // NumberFormatException.
            int isZero = BigDecimal.ZERO.compareTo(new BigDecimal(shareholderEquityBean.ToTalShrto));
            if (isZero < 0)
            {//增加
                // Passing a null view means setFormatBigNum is used here only for its formatted
                // return value, which is appended to the label; for example, 1500 gives the
                // increase label followed by the formatted 1500.
                DataHelper.setText(tvCompareWithPrePeriod, "增加" + DataHelper.setFormatBigNum(null, shareholderEquityBean.ToTalShrto, 0));
            } else if (isZero > 0)
            {//减少
                // The sign is dropped with Math.abs because the label already says decrease; for
                // example, -200 is shown as the decrease label followed by the formatted 200.
                DataHelper.setText(tvCompareWithPrePeriod, "减少" + DataHelper.setFormatBigNum(null, Math.abs(shareholderEquityBean.ToTalShrto), 0));
            } else
            {//未变
                DataHelper.setText(tvCompareWithPrePeriod, "未变");
            }

            DataHelper.setFormatBigNum(tvStockPrePeople, shareholderEquityBean.Kavgsh, 0);
            DataHelper.setText(tvMaxStocker, shareholderEquityBean.Top1Holder);
            DataHelper.setRate(tvTenStockerPercent, shareholderEquityBean.HolderRto, 0.0, false);
            DataHelper.setRate(tvTenCirculationStockerPercent, shareholderEquityBean.OthoLderRto, 0.0, false);
        }

        List<StockF10.MainBusinessCompositionBean> listMBC = data.MainBusinessComposition;
        if (listMBC != null)
        {
            //找出收入<=0的
            List<StockF10.MainBusinessCompositionBean> temp = new ArrayList<>();
            // Rows whose income is zero or negative are collected first and removed afterwards,
            // because removing from listMBC while the for-each loop walks it would throw
            // ConcurrentModificationException.
            for (StockF10.MainBusinessCompositionBean mainBusinessCompositionBean : listMBC)
            {
                if (mainBusinessCompositionBean.TcoreBizIncome <= 0)
                {
                    temp.add(mainBusinessCompositionBean);
                }
            }
            if (!temp.isEmpty())
            {
                //移除
                listMBC.removeAll(temp);
            }
            // The chart is drawn before the adapter is given the list; both read the same filtered
            // list.
            setData(listMBC);
            mAdapter1.setItems(listMBC, true);
        }

        List<StockF10.DividendsDistributionBean> listDDB = data.DividendsDistribution;
        // The dividend header shows only when there is at least one record; on a null or empty
        // list it is hidden and the adapter is not updated.
        if (listDDB != null && !listDDB.isEmpty())
        {
            ViewUtils.setVisibility(llF10DividendDistributionHead, View.VISIBLE);
            mAdapter2.setItems(listDDB, true);
        } else
        {
            ViewUtils.setVisibility(llF10DividendDistributionHead, View.GONE);
        }
    }

    private void initPieChart(Context context)
    {
        // Percent mode draws each slice by its share of the total, so the ten-thousand scale used
        // in setData does not change the picture; incomes of 3 and 1 give slices of 75% and 25%.
        pieChartMainBusinessComposition.setUsePercentValues(true);
        pieChartMainBusinessComposition.setRotationEnabled(false);
        pieChartMainBusinessComposition.setHighlightPerTapEnabled(false);
        pieChartMainBusinessComposition.getDescription().setEnabled(false);
        pieChartMainBusinessComposition.setDrawEntryLabels(false);

        tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

        pieChartMainBusinessComposition.setCenterTextTypeface(Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf"));

        pieChartMainBusinessComposition.setExtraOffsets(10, 15, 10, 15);

        // The hole is enabled but both its radius and the transparent circle radius are zero, so
        // the chart draws as a full pie with empty center text.
        pieChartMainBusinessComposition.setDrawHoleEnabled(true);
        pieChartMainBusinessComposition.setDrawCenterText(true);

        pieChartMainBusinessComposition.setHoleColor(Color.TRANSPARENT);
        pieChartMainBusinessComposition.setHoleRadius(0f);
        pieChartMainBusinessComposition.setCenterTextColor(Color.BLACK);
        pieChartMainBusinessComposition.setCenterText("");
        pieChartMainBusinessComposition.setCenterTextSize(10f);

        pieChartMainBusinessComposition.setTransparentCircleRadius(0f);

        Legend l = pieChartMainBusinessComposition.getLegend();
        l.setEnabled(false);
        // A rotation of -90 degrees starts the first slice at the top of the circle.
        pieChartMainBusinessComposition.setRotationAngle(-90f);
        // Passing null clears any highlighted slice, and taps cannot highlight one because
        // highlight-per-tap is off.
        pieChartMainBusinessComposition.highlightValues(null);
    }

    private void initPieData()
    {
        pieData = new PieData();
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.BLACK);

        // Needs tf from initPieChart; when it is called before that, the typeface passed here is
        // null.
        pieData.setValueTypeface(tf);
    }

    /**
     * Builds the single data set for the chart, giving entry i the color at i modulo the length of
     * the color array in StockInfoRecyclerAdp, so colors repeat once the entries outnumber the
     * colors.
     */
    private PieDataSet initDataSet(List<PieEntry> entries)
    {
        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);

        List<Integer> colors = new ArrayList<Integer>();

        for (int i = 0; i < entries.size(); i++)
        {
            colors.add(StockInfoRecyclerAdp.MAIN_BUSINESS_COMPOSITION_COLORS[i % StockInfoRecyclerAdp.MAIN_BUSINESS_COMPOSITION_COLORS.length]);
        }

        dataSet.setColors(colors);
        // These later calls replace the slice space and selection shift set at the top of the
        // method, so the values in effect are zero for both.
        dataSet.setSelectionShift(0f);
        dataSet.setSliceSpace(0f);
        dataSet.setValueLinePart1OffsetPercentage(100.f);
        dataSet.setValueLinePart1Length(0.8f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLineVariableLength(false);
        // Slice values and their line settings are not drawn, because value drawing is switched
        // off here.
        dataSet.setDrawValues(false);
        return dataSet;
    }

    /**
     * Turns each main-business row into one pie entry labelled with its class name, replaces the
     * data set in the shared pieData, and redraws the chart.
     */
    public void setData(List<StockF10.MainBusinessCompositionBean> list)
    {
        List<PieEntry> entries = new ArrayList<>();
        for (StockF10.MainBusinessCompositionBean mainBusinessCompositionBean : list)
        {
            float incomeValue = 0;
            try
            {
                // Income is multiplied by ten thousand and narrowed to float for the chart; if
                // this conversion throws, the entry still gets added with a value of 0.
                incomeValue = Double.valueOf(mainBusinessCompositionBean.TcoreBizIncome * 10000.0).floatValue();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            entries.add(new PieEntry(incomeValue, mainBusinessCompositionBean.ClassName));
        }
        PieDataSet dataSet = initDataSet(entries);
        // setDataSet replaces any earlier data set, so calling setData again shows only the newest
        // list.
        pieData.setDataSet(dataSet);
        pieChartMainBusinessComposition.setData(pieData);
        // invalidate makes the chart redraw with the new data right away.
        pieChartMainBusinessComposition.invalidate();
    }

}
