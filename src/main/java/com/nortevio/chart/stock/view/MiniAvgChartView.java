/*
 * Shows a compact intraday average-price chart for one stock, using the layout returned by
 * getFragLayoutId. start resets state, subscribes to quotes and requests the stock's base info;
 * showData stores that info and runs updateChartData, which sets the time axis and fetches the
 * normal series. Fetched lists arrive through updateQuoteDataOfProvider and updateChart, and live
 * snapshots arrive through updateSnapData; both feed the providers that
 * StockQuoteDataProviderFactory keys by category id and line type. updateAvgChartView then
 * rebuilds the drawing from the current line type's provider, and failed requests show either a
 * reconnect panel or a toast.
 */
package com.nortevio.chart.stock.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.Market;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IView;
import com.nortevio.base.utils.MarketUtil;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.chart.config.CommonThemeConfig;
import com.nortevio.chart.stock.R;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProvider;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProviderFactory;
import com.nortevio.chart.stock.model.AvgLineStockChartData;
import com.nortevio.chart.stock.model.StockAxisX;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQueryType;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.nortevio.chart.stock.util.StockChartHelper;
import com.nortevio.chart.stock.util.StockChartUtil;
import com.prisalio.gbs.quote.model.StockBaseInfo;
import com.prisalio.gbs.quote.model.StockQuote;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * <pre>
 * 分时图显示控件
 * </pre>
 */
public class MiniAvgChartView extends AbsChartView implements IView<StockBaseInfo> {
    /**
     * Reconnect panel, null until initNetRemindView first inflates it from stubNetReminder; the
     * ViewUtils visibility calls receive it even while it is still null.
     */
    private RelativeLayout rlNetRemind;
    private ViewStub stubNetReminder;
    /**
     * Intraday chart found in stepAllViews; parseArgment and resetAvgChartView use it without a
     * null check, so they rely on stepAllViews having run first.
     */
    private AvgStockChartView avgChartView;


    public MiniAvgChartView(@NonNull Context context) {
        super(context);
    }

    public MiniAvgChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MiniAvgChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getFragLayoutId() {
        return R.layout.frag_mini_avg_chart;
    }

    @Override
    protected void stepAllViews(View containerView, Bundle savedInstanceState) {
        // progressBar is inherited; rlNetRemind is not looked up here because it only exists after
        // the stub is inflated.
        progressBar = (ProgressBar) containerView.findViewById(R.id.pb_chart_detail);
        avgChartView = (AvgStockChartView) containerView.findViewById(R.id.time_sharing_chart_view);
        stubNetReminder = (ViewStub) containerView.findViewById(R.id.stub_net_reminder);
    }

    @Override
    protected void parseArgment(Bundle argument) {
        // Styles the chart first and then forwards its clicks to listener, which is checked at
        // click time so it may be set or cleared later.
        initAvgChartView();
        ViewUtils.setOnClickListener(avgChartView, v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    /**
     * 更新图
     */

    public void updateChartData() {
        // Order matters: the time axis must exist before data arrives, because updateSnapQuoteData
        // returns early and mergeData returns null while stockTimerAxis is null.
        setTimerAxis();
        switchQuoteDataCenter();
        fetchNormal();
    }

    @Override
    public void updateSnapData(StockQuote result) {
        snapResult = result;
        // The base info comes first so the previous close is set before the snapshot is merged and
        // drawn.
        updateBaseInfo();
        updateSnapQuoteData();
    }

    /**
     * 从实时报价对象里，生成图表使用的数据单元对象
     */
    private StockQuoteData createQuotePrice(StockQuote quote) {
        // Copies the snapshot's trade date, time, prices, volumes and turnover into a chart point,
        // converting double prices to float, and flags it with setQuotePrice(true) as a live quote
        // rather than a fetched bar.
        StockQuoteData quotePrice = new StockQuoteData();
        quotePrice.stockCode = quote.quoteId;
        quotePrice.tradeDate = quote.TrdDy;
        quotePrice.updateTime = quote.UpdTm;
        quotePrice.open = (float) quote.OpPri;
        quotePrice.close = (float) quote.LsPri;
        quotePrice.high = (float) quote.HiPri;
        quotePrice.low = (float) quote.LoPri;
        quotePrice.avg = (float) quote.AvPri;
        quotePrice.totalVolume = quote.TotalVol;
        quotePrice.snapVolume = quote.TradeVol;
        quotePrice.totalTuov = (float) quote.TotalTuov;
        quotePrice.setQuotePrice(true);
        return quotePrice;
    }

    private void updateBaseInfo() {
        // A previous close of 0 counts as unset, so only the first snapshot with a known PreClPri
        // fills it; later snapshots leave it alone.
        if (avgChartView != null && avgChartView.getPreClosePrice() == 0D) {
            avgChartView.setPreClosePrice(snapResult != null ? snapResult.PreClPri : 0D);
        }
    }

    private void updateSnapQuoteData() {
        // Without a time axis there is no end time to merge against and no bucket start for
        // computeQuoteDataByLineType.
        if(stockTimerAxis == null){
            return;
        }
        // The snapshot is dropped when it is missing, has a negative TradeVol, the view is not
        // ready, or it belongs to another stock than categoryId.
        if (snapResult != null && snapResult.TradeVol >= 0 && isReady() && isCurrentCategoryId(snapResult.quoteId)) {
            StockQuoteData quoteData = createQuotePrice(snapResult);
            List<StockQuoteData> datas = StockQuoteDataProviderFactory.getDataProvider(categoryId, currentStockLineType).getQuoteDatas();
            if (datas != null && !datas.isEmpty()) {
                StockQuoteData lastData = datas.get(datas.size() - 1);
                // mergeData changes lastData in place inside the provider's list, so the stored
                // last bar is updated even though a copy is used from here on.
                StockQuoteData mergeData = mergeData(lastData, quoteData);
                if (mergeData != null) {
                    quoteData = mergeData.copy();
                } else {
                    // With no merge, the snapshot is moved one minute later (10:31:20 becomes
                    // 10:32:20; Joda returns a new DateTime) and stored as the latest live price
                    // of the avg provider.
                    quoteData.updateTime = quoteData.updateTime.plusMinutes(1);
                    StockQuoteDataProviderFactory.getDataProvider(categoryId, StockLineType.avg).setLatestQuotePrice(quoteData, StockLineType.avg);
                }
            }
            // The provider is fetched again for the current line type, which can differ from the
            // avg provider written just above.
            StockQuoteDataProvider quoteDataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, currentStockLineType);
            if (quoteDataProvider.isDataInitial()) {
                // A null result means no point could be built for the current line type, and then
                // nothing is stored or redrawn.
                StockQuoteData fixedStockQuoteData = computeQuoteDataByLineType(quoteData, categoryId);
                if (fixedStockQuoteData != null) {
                    quoteDataProvider.setLatestQuotePrice(fixedStockQuoteData, currentStockLineType);
                    if (isCurrentLineType(currentStockLineType)) {
                        // FUTURE is passed so that resetAvgChartView, which only clears on NORMAL,
                        // leaves the chart in place if the provider is not initialised.
                        updateAvgChartView(StockQueryType.FUTURE);
                    }
                }
            }
        }
    }

    protected void initNetRemindView() {
        // A ViewStub can be inflated only once, so the null check keeps this to the first call;
        // isAdded() avoids inflating while the view is detached.
        if (rlNetRemind == null && isAdded()) {
            rlNetRemind = (RelativeLayout) stubNetReminder.inflate().findViewById(R.id.rl_net_reminder);
            View tvReConnct = rlNetRemind.findViewById(R.id.tv_refresh);
            ViewUtils.setOnClickListener(tvReConnct, v -> {
                ViewUtils.setVisibility(rlNetRemind, View.GONE);
                // After base info has loaded, a retry only needs the chart data; otherwise the
                // whole start sequence is resumed from the base-info request.
                if (hasRequestStockBase) {
                    fetchNormal();
                } else {
                    requestStockBase();
                }
            });
        }
    }

    protected void initAvgChartView() {
        CommonThemeConfig.Kline klineConfig = CommonThemeConfig.themeConfig.kline;
        // Turns off labels, gestures and vertical and horizontal lines but keeps the centre dash
        // line, then applies the theme's kline background, grid and border colours.
        avgChartView.setDrawRightCenterLabel(false);
        avgChartView.setDrawLineLabel(false);
        avgChartView.setHasGestureDetector(false);
        avgChartView.setDrawCenterDashLine(true);
        avgChartView.setDrawVerticalLine(false);
        avgChartView.setDrawHorizontalLine(false);
        avgChartView.setBackgroundColor(klineConfig.background);
        avgChartView.setGridColor(klineConfig.grid_color);
        avgChartView.setBorderColor(klineConfig.border_color);
    }

    @Override
    protected void processErrorResponse(Throwable e, final StockQueryType queryType, final StockLineType lineType) {
        super.processErrorResponse(e, queryType, lineType);
        // The reminder is chosen by query type; the chart is reset only when the failure is for
        // the line type on display, and resetAvgChartView clears it only for NORMAL.
        showNetRemindIfNeed(queryType, e);
        if (isCurrentLineType(lineType)) {
            resetAvgChartView(queryType);
        }
    }

    @Override
    protected void updateQuoteDataOfProvider(StockQuoteDataList quoteDataList, String categoryId, StockLineType lineType, StockQueryType queryType) {
        super.updateQuoteDataOfProvider(quoteDataList, categoryId, lineType, queryType);
        // HISTORY results do not refresh the latest live price; only responses for the displayed
        // line type and stock do.
        if (isCurrentLineType(lineType) && isCurrentCategoryId(categoryId) && queryType != StockQueryType.HISTORY) {
            setLatestQuotePrice(categoryId, lineType);
        }
    }


    protected void setLatestQuotePrice(String categoryId, StockLineType lineType) {
        if (isCurrentLineType(lineType)) {
            StockQuoteDataProvider currentDataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, currentStockLineType);
            if (currentDataProvider.isDataInitial()) {
                updateLatestQuotePrice(categoryId, currentDataProvider);
            }
        }
    }

    protected void updateLatestQuotePrice(String categoryId, StockQuoteDataProvider currentDataProvider) {
        // The newest live snapshot always comes from the avg provider, whatever line type is on
        // display.
        StockQuoteData snapshoot = StockQuoteDataProviderFactory.getDataProvider(categoryId, StockLineType.avg).getLastQuoteDataWithQuotePrice();
        if (snapshoot != null) {
            StockQuoteData lastStockQuoteData = currentDataProvider.getLastQuoteData();
            // The snapshot is applied only if it is newer than the provider's last bar; this
            // assumes getLastQuoteData is not null for an initialised provider.
            if (snapshoot.updateTime.isAfter(lastStockQuoteData.updateTime)) {
                StockQuoteData lastQuotePrice = computeQuoteDataByLineType(snapshoot, categoryId);
                if (lastQuotePrice != null) {
                    currentDataProvider.setLatestQuotePrice(lastQuotePrice, currentStockLineType);
                } else {
                    // If no point can be derived, any stored live price is dropped so no stale one
                    // stays on the chart.
                    currentDataProvider.clearLatestQuotePrice();
                }
            }
        }
    }

    protected StockQuoteData computeQuoteDataByLineType(StockQuoteData quotePrice, String categoryId) {
        StockQuoteData data = null;
        if (isCurrentLineType(currentStockLineType)) {
            StockQuoteDataProvider quoteDataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, StockLineType.avg);
            if (quoteDataProvider.isDataInitial()) {
                // The bucket start comes from the time axis and the line type's
                // minutesOfAdjacentData; StockChartUtil combines the minute data from there, the
                // complete data before it and the current-minute snapshots into one point.
                DateTime startTime = stockTimerAxis.getStartTime(quotePrice.updateTime, currentStockLineType.minutesOfAdjacentData);
                List<StockQuoteData> quoteData = quoteDataProvider.getQuoteDatasMinute(startTime);
                List<StockQuoteData> preStockQuoteData = quoteDataProvider.getCompeleteQuoteDatas(startTime);
                List<StockQuoteData> curMinuteDatas = quoteDataProvider.getSnapStockQuoteData();
                data = StockChartUtil.computeQuoteDataByQuotePrice(quotePrice, quoteData, preStockQuoteData, curMinuteDatas);
            }
        }
        // Null when the current line type check fails or the avg provider has no initial data.
        return data;
    }


    /**
     * <pre>
     *     合并数据
     * </pre>
     */
    private StockQuoteData mergeData(StockQuoteData lastData, StockQuoteData quotePrice) {
        // Returns null when it cannot merge, and callers then treat the snapshot as a new point.
        if (stockTimerAxis == null || quotePrice == null || lastData == null) {
            lastData = null;
        } else {
            // Merges only when the snapshot is at or after the axis end time and the last bar sits
            // exactly on that end time, i.e. after the session closes; close is then copied and
            // snapVolume added to volume.
            if (!quotePrice.updateTime.isBefore(stockTimerAxis.getEndTime())
                    && lastData.updateTime.isEqual(stockTimerAxis.getEndTime())) {
                lastData.close = quotePrice.close;
                if (lastData.high > quotePrice.high) {
                    lastData.high = quotePrice.high;
                }
                if (lastData.low < quotePrice.low) {
                    lastData.low = quotePrice.low;
                }
                lastData.volume = lastData.volume + quotePrice.snapVolume;
            } else {
                lastData = null;
            }
        }
        return lastData;
    }

    @Override
    protected void updateChart(String categoryId, StockLineType lineType, final StockQueryType queryType, StockQuoteDataList quoteDataList, boolean hasExtraData) {
        // NORMAL queries always update; other query types skip the update only when the list is
        // empty and there is no extra data, e.g. HISTORY with an empty list and hasExtraData
        // false.
        boolean needUpdate = !(queryType != StockQueryType.NORMAL && (!StockChartHelper.listNotEmpty(quoteDataList) & !hasExtraData));
        if (isCurrentLineType(lineType) && isCurrentCategoryId(categoryId) && needUpdate) {
            // Pending snapshot data is merged before redrawing, so the new chart includes the live
            // price.
            updateSnapQuoteData();
            updateAvgChartView(queryType);
        }
    }

    protected void updateAvgChartView(final StockQueryType queryType) {
        StockQuoteDataProvider quoteDataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, currentStockLineType);
        if (!quoteDataProvider.isDataInitial()) {
            // Without initial data the chart is cleared, but only for a NORMAL query.
            resetAvgChartView(queryType);
        } else if (avgChartView != null) {
            avgChartView.setData(market, buildAvgChartData(quoteDataProvider));
        }
    }

    protected void resetAvgChartView(StockQueryType queryType) {
        if (queryType == StockQueryType.NORMAL) {
            avgChartView.clear();
        }
    }

    protected AvgLineStockChartData buildAvgChartData(StockQuoteDataProvider quoteDataProvider) {
        List<StockQuoteData> quoteDatas = quoteDataProvider.getQuoteDatasWithQuotePrice();
        float preClose = quoteDataProvider.getPreClose();
        // The first argument is true for every stock type that MarketUtil does not class as an
        // index.
        AvgLineStockChartData lineChartData = StockChartUtil.createAvgLineData(!MarketUtil.isIndex(stockType), quoteDatas, decimalDigits, preClose);
        lineChartData.setStockTimerAxis(stockTimerAxis);
        lineChartData.setAxisXBottom(createBottomAxis());
        lineChartData.setStockLineType(currentStockLineType);
        return lineChartData;
    }

    protected StockAxisX createBottomAxis() {
        // getResources needs the view to be attached, so while detached an empty axis is returned
        // instead.
        return isAdded() ? StockChartUtil.createBottomAxisOfAvg(stockTimerAxis, getResources()) : new StockAxisX(new ArrayList());
    }

    protected void showNetRemindIfNeed(final StockQueryType queryType, Throwable e) {
        // A failed NORMAL query shows the reconnect panel; other query types only show a short
        // toast, and only for network exceptions while the view is ready.
        if (queryType == StockQueryType.NORMAL) {
            mainThreadHandler.post(showNetRemindRunnable);
        } else if (isReady() && isNetworkException(e)) {
            mainThreadHandler.post(() -> {
                // mContext is checked again inside the posted task because it runs later on the
                // handler.
                if (mContext != null) {
                    Toast.makeText(mContext, "网络较慢，请稍候...", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Shared by showNetRemindIfNeed and showError; does nothing unless the view is ready when the
     * post runs.
     */
    protected Runnable showNetRemindRunnable = new Runnable() {
        @Override
        public void run() {
            if (isReady()) {
                initNetRemindView();
                ViewUtils.setVisibility(rlNetRemind, View.VISIBLE);
            }
        }
    };

    @Override
    public void showLoading(MessageType messageType, LoadType loadType) {

    }

    @Override
    public void showError(MessageType messageType, LoadType loadType) {
        mainThreadHandler.post(showNetRemindRunnable);
    }

    @Override
    public void showEmpty(MessageType messageType, LoadType loadType) {

    }

    @Override
    public void showDatas(MessageType messageType, LoadType loadType, @NonNull List<StockBaseInfo> data) {

    }

    @Override
    public void showData(MessageType messageType, LoadType loadType, @NonNull StockBaseInfo data) {
        // Set before updateChartData so the reconnect button retries fetchNormal instead of
        // requesting the base info again.
        hasRequestStockBase = true;
        stockName = data.securityName;
        tradeDate = data.tradingDay;
        bondCategory = data.tradeTimes;
        stockType = data.securityType;
        tradeDateInterval = data.tradeTimeTs;
        updateChartData();
    }

    public void start(String categoryId, String marketType) {
        // Teardown runs before resetParam clears categoryId, so stopRequestQuote and
        // unSubscribeQuote still see the previous stock; subscribeQuote and requestStockBase run
        // after updateParam has set the new one.
        ViewUtils.setVisibility(rlNetRemind, View.GONE);
        stopRequestQuote();
        unSubscribeQuote();
        resetParam();
        resetAllView();
        updateParam(categoryId, marketType);
        subscribeQuote();
        requestStockBase();
    }

    private void updateParam(String categoryId, String marketType) {
        this.categoryId = categoryId;
        this.marketType = marketType;
        // market is always MARKET_CN; marketType is only stored.
        this.market = Market.MARKET_CN;
    }

    protected void resetAllView() {
        // NORMAL is passed because resetAvgChartView clears the chart for no other query type.
        resetAvgChartView(StockQueryType.NORMAL);
    }

    private void resetParam() {
        categoryId = null;
        market = null;
        bondCategory = null;
        tradeDateInterval = null;
        tradeDate = null;
    }
}
