/*
 * Shows a compact intraday average-price chart with a volume chart below it, plus text fields for
 * high, low, turnover and three counts read from the latest quote snapshot. Calling start records
 * the category and requests base info; showData receives that info, stores it, then builds the
 * timer axis, picks the data center, fetches quotes and subscribes to pushes. History loads arrive
 * through updateQuoteDataOfProvider and updateChart, while pushed snapshots arrive through
 * updateSnapData. Each snapshot is merged into or appended to the avg provider's data, converted
 * to the current line type and redrawn. Failures show a network reminder whose refresh button
 * restarts whichever request step is still needed.
 */
package com.nortevio.chart.stock.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.Market;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IView;
import com.nortevio.base.utils.DataHelper;
import com.nortevio.base.utils.MarketUtil;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.chart.config.CommonThemeConfig;
import com.nortevio.chart.stock.R;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProvider;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProviderFactory;
import com.nortevio.chart.stock.formatter.VolumeYAxisStockValueFormatter;
import com.nortevio.chart.stock.model.AvgLineStockChartData;
import com.nortevio.chart.stock.model.StockAxisX;
import com.nortevio.chart.stock.model.StockAxisY;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQueryType;
import com.nortevio.chart.stock.model.StockQuoteData;
import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.nortevio.chart.stock.model.VolumeStockChartData;
import com.nortevio.chart.stock.model.VolumeStockDataEntry;
import com.nortevio.chart.stock.util.StockChartHelper;
import com.nortevio.chart.stock.util.StockChartUtil;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.prisalio.gbs.quote.model.StockBaseInfo;
import com.prisalio.gbs.quote.model.StockQuote;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Much of its state (categoryId, currentStockLineType, stockTimerAxis, snapResult, market,
 * listener, mainThreadHandler) is inherited from AbsChartView, and most updates require
 * isCurrentLineType and isCurrentCategoryId to match before anything is drawn.
 */
public class MiniAvgVolumeChartView extends AbsChartView implements IView<StockBaseInfo> {

  private ViewStub stubNetReminder;
  private RelativeLayout rlNetRemind;

  private TextView tvAlertHighValue;
  private TextView tvAlertLowValue;
  private TextView tvAlertTurnoverValue;
  private TextView tvAlertRiseValue;
  private TextView tvAlertEqualValue;
  private TextView tvAlertFallValue;
  private LinearLayout llChartContainer;
  private AvgStockChartView avgChartView;
  private AvgVolumeStockChartView avgVolumeChartView;

  /**
   * Posted to mainThreadHandler so the reminder is inflated and shown on the UI thread; when
   * isReady() is false the post does nothing.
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

  public MiniAvgVolumeChartView(@NonNull Context context) {
    super(context);
  }

  public MiniAvgVolumeChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public MiniAvgVolumeChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  @Override
  protected int getFragLayoutId() {
    return R.layout.frag_mini_avg_volume_chart;
  }

  /**
   * Binds the views from getFragLayoutId's layout, including the inherited progressBar;
   * parseArgment's chart setup dereferences avgChartView and avgVolumeChartView, so these fields
   * must be assigned before it runs.
   */
  @Override
  protected void stepAllViews(View root, Bundle savedInstanceState) {
    llChartContainer = (LinearLayout) root.findViewById(R.id.ll_chart_container);
    progressBar = (ProgressBar) root.findViewById(R.id.pb_chart_detail);
    avgChartView = (AvgStockChartView) root.findViewById(R.id.avg_chart_view);
    avgVolumeChartView = (AvgVolumeStockChartView) root.findViewById(R.id.avg_volume_chart_view);
    stubNetReminder = (ViewStub) root.findViewById(R.id.stub_net_reminder);
    tvAlertHighValue = (TextView) root.findViewById(R.id.tv_alert_high_value);
    tvAlertLowValue = (TextView) root.findViewById(R.id.tv_alert_low_value);
    tvAlertTurnoverValue = (TextView) root.findViewById(R.id.tv_alert_turnover_value);
    tvAlertRiseValue = (TextView) root.findViewById(R.id.tv_alert_rise_value);
    tvAlertEqualValue = (TextView) root.findViewById(R.id.tv_alert_equal_value);
    tvAlertFallValue = (TextView) root.findViewById(R.id.tv_alert_fall_value);
  }

  @Override
  protected void parseArgment(Bundle bundle) {
    initAvgChartView();
    initAvgVolumeChartView();
    ViewUtils.setOnClickListener(llChartContainer, view -> {
      if (listener != null) {
        listener.onClick(view);
      }
    });
  }

  @Override
  public void updateSnapData(StockQuote result) {
    this.snapResult = result;
    updateBaseInfo();
    updateSnapQuoteData();
  }

  /**
   * With a null snapshot the labels keep their previous text; high and low are passed along with
   * the previous close price PreClPri.
   */
  private void updateBaseInfo() {
    if (snapResult != null) {
      double preClosePrice = snapResult.PreClPri;
      DataHelper.setValueNum(tvAlertHighValue, snapResult.HiPri, preClosePrice, true);
      DataHelper.setValueNum(tvAlertLowValue, snapResult.LoPri, preClosePrice, true);
      DataHelper.setFormatBigNum(tvAlertTurnoverValue, snapResult.TotalTuov);
      DataHelper.setText(tvAlertRiseValue, snapResult.Z);
      DataHelper.setText(tvAlertEqualValue, snapResult.P);
      DataHelper.setText(tvAlertFallValue, snapResult.D);
    }
  }

  /**
   * Builds a single quote-price bar from a snapshot: prices are narrowed from double to float,
   * LsPri becomes the close, and setQuotePrice(true) marks the bar as coming from a snapshot
   * rather than from history.
   */
  private StockQuoteData createQuotePrice(StockQuote quote) {
    StockQuoteData quotePrice = new StockQuoteData();
    quotePrice.stockCode = String.valueOf(quote.quoteId);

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


  /**
   * Nothing happens until a timer axis, a snapshot and a ready view exist and the snapshot's
   * quoteId matches the shown category.
   */
  private void updateSnapQuoteData() {
    if (stockTimerAxis != null && snapResult != null && isReady() && isCurrentCategoryId(snapResult.quoteId)) {
      StockQuoteData quoteData = createQuotePrice(snapResult);
      List<StockQuoteData> datas = StockQuoteDataProviderFactory.getDataProvider(categoryId, currentStockLineType).getQuoteDatas();
      // With no stored bars the merge step is skipped and the raw snapshot goes straight to the
      // conversion below.
      if (datas != null && !datas.isEmpty()) {
        StockQuoteData lastData = datas.get(datas.size() - 1);
        StockQuoteData mergeData = mergeData(lastData, quoteData);
        // A non-null result means the snapshot fell into the session's last bar, which was updated
        // in place; a copy is drawn so the stored bar is not shared with the new latest price.
        if (mergeData != null) {
          quoteData = mergeData.copy();
        } else {
          // A snapshot outside the last bar that carries no trade volume is dropped, so quiet
          // snapshots add no new point.
          if (snapResult.TradeVol <= 0) {
            return;
          } else {
            // The snapshot is stamped with the following minute before becoming the avg provider's
            // latest price; for example an update time of 10:31 is stored as 10:32.
            quoteData.updateTime = quoteData.updateTime.plusMinutes(1);
            StockQuoteDataProviderFactory.getDataProvider(categoryId, StockLineType.avg).setLatestQuotePrice(quoteData, StockLineType.avg);
          }
        }
      }
      StockQuoteDataProvider quoteDataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, currentStockLineType);
      if (quoteDataProvider.isDataInitial()) {
        // The avg-based snapshot is turned into a bar for the current line type; a null result
        // leaves the provider and chart untouched.
        StockQuoteData fixedStockQuoteData = computeQuoteDataByLineType(quoteData, categoryId);

        if (fixedStockQuoteData != null) {
          quoteDataProvider.setLatestQuotePrice(fixedStockQuoteData, currentStockLineType);
          if (isCurrentLineType(currentStockLineType)) {
            updateAvgChartView(StockQueryType.FUTURE);
          }
        }
      }
    }
  }

  /**
   * The ViewStub is inflated at most once, because rlNetRemind is non-null afterward, and only
   * while attached. The refresh button re-fetches quotes when base info has already arrived,
   * otherwise it repeats the base-info request.
   */
  protected void initNetRemindView() {
    if (rlNetRemind == null && isAdded()) {
      View mainView = stubNetReminder.inflate();
      rlNetRemind = (RelativeLayout) mainView.findViewById(R.id.rl_net_reminder);
      View tvRefresh = rlNetRemind.findViewById(R.id.tv_refresh);
      ViewUtils.setOnClickListener(tvRefresh, view -> {
        ViewUtils.setVisibility(rlNetRemind, View.GONE);
        if (hasRequestStockBase) {
          fetchNormal();
        } else {
          requestStockBase();
        }
      });
    }
  }

  /**
   * The mini chart has no gestures, line labels or grid lines, keeping only the center dash line
   * and theme colors.
   */
  protected void initAvgChartView() {
    CommonThemeConfig.Kline klineConfig = CommonThemeConfig.themeConfig.kline;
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

  /**
   * A 5-pixel left offset and no other padding let the volume bars line up under the average
   * chart.
   */
  protected void initAvgVolumeChartView() {
    avgVolumeChartView.setDrawLeftCenterLabel(false);
    avgVolumeChartView.setDrawVerticalLine(false);
    avgVolumeChartView.setDrawHorizontalLine(false);
    avgVolumeChartView.setViewPortOffsets(5, 0, 0, 0);
  }


  /**
   * The order matters: the timer axis and data center are set before fetchNormal, since incoming
   * data is placed on stockTimerAxis.
   */
  public void startRequestQuote() {
    setTimerAxis();
    switchQuoteDataCenter();
    fetchNormal();
  }

  @Override
  protected void processErrorResponse(Throwable e, StockQueryType queryType, StockLineType lineType) {
    super.processErrorResponse(e, queryType, lineType);
    showNetRemindIfNeed(queryType, e);
    if (isCurrentLineType(lineType)) {
      resetAvgChartView(queryType);
    }
  }

  @Override
  protected void updateQuoteDataOfProvider(StockQuoteDataList quoteDataList, String categoryId, StockLineType lineType, StockQueryType queryType) {
    super.updateQuoteDataOfProvider(quoteDataList, categoryId, lineType, queryType);
    if (isCurrentLineType(lineType) && isCurrentCategoryId(categoryId)) {
      if (queryType != StockQueryType.HISTORY) {
        setLatestQuotePrice(categoryId, lineType);
      }
    }
  }

  /**
   * Runs only for the displayed line type and only after its provider holds its initial data.
   */
  protected void setLatestQuotePrice(String categoryId, StockLineType lineType) {
    if (isCurrentLineType(lineType)) {
      StockQuoteDataProvider currentDataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, currentStockLineType);
      if (currentDataProvider.isDataInitial()) {
        updateLatestQuotePrice(categoryId, currentDataProvider);
      }
    }
  }

  /**
   * Takes the avg provider's last snapshot bar and applies it only when it is newer than the
   * current provider's last bar. For example, a 10:32 snapshot against a last bar at 10:30 is
   * applied, while one at 10:30 is ignored. When conversion yields null, any earlier latest price
   * is cleared.
   */
  protected void updateLatestQuotePrice(String categoryId, StockQuoteDataProvider currentDataProvider) {
    StockQuoteData snapshoot = StockQuoteDataProviderFactory.getDataProvider(categoryId, StockLineType.avg).getLastQuoteDataWithQuotePrice();
    if (snapshoot != null) {
      StockQuoteData lastStockQuoteData = currentDataProvider.getLastQuoteData();
      if (snapshoot.updateTime.isAfter(lastStockQuoteData.updateTime)) {//正常处理需要更新
        StockQuoteData lastQuotePrice = computeQuoteDataByLineType(snapshoot, categoryId);//avg类型的quoteData转换成当前周期的quotePriceData
        if (lastQuotePrice != null) {
          currentDataProvider.setLatestQuotePrice(lastQuotePrice, currentStockLineType);
        } else {
          currentDataProvider.clearLatestQuotePrice();
        }
      }
    }
  }

  /**
   * Returns null unless the avg provider is initialized. The period start is found on the timer
   * axis from the snapshot's time and the line type's minutesOfAdjacentData; avg data from that
   * start, completed data for that start and the current snapshot minutes are passed with the
   * snapshot to StockChartUtil to build the bar.
   */
  protected StockQuoteData computeQuoteDataByLineType(StockQuoteData quotePrice, String categoryId) {
    StockQuoteData data = null;
    if (isCurrentLineType(currentStockLineType)) {
      StockQuoteDataProvider quoteDataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, StockLineType.avg);
      if (quoteDataProvider.isDataInitial()) {
        DateTime startTime = stockTimerAxis.getStartTime(quotePrice.updateTime, currentStockLineType.minutesOfAdjacentData);
        List<StockQuoteData> quoteData = quoteDataProvider.getQuoteDatasMinute(startTime);
        List<StockQuoteData> preStockQuoteData = quoteDataProvider.getCompeleteQuoteDatas(startTime);
        List<StockQuoteData> curMinuteDatas = quoteDataProvider.getSnapStockQuoteData();
        data = StockChartUtil.computeQuoteDataByQuotePrice(quotePrice, quoteData, preStockQuoteData, curMinuteDatas);
      }
    }
    return data;
  }

  /**
   * Merges only when the snapshot time is at or after the axis end and the stored bar sits exactly
   * on that end. It then overwrites close, lowers high to the snapshot's high when the stored high
   * exceeds it, raises low when the stored low is below the snapshot's low, and adds snapVolume.
   * It mutates and returns lastData itself; any other case returns null.
   */
  private StockQuoteData mergeData(StockQuoteData lastData, StockQuoteData quotePrice) {
    if (stockTimerAxis != null && quotePrice != null) {
      if (!quotePrice.updateTime.isBefore(stockTimerAxis.getEndTime()) && lastData.updateTime.isEqual(stockTimerAxis.getEndTime())) {
        lastData.close = quotePrice.close;
        if (lastData.high > quotePrice.high) {
          lastData.high = quotePrice.high;
        }
        if (lastData.low < quotePrice.low) {
          lastData.low = quotePrice.low;
        }
        lastData.volume += quotePrice.snapVolume;
      } else {
        lastData = null;
      }
    } else {
      lastData = null;
    }
    return lastData;
  }

  @Override
  protected void updateChart(String categoryId, StockLineType lineType, StockQueryType queryType, StockQuoteDataList quoteDataList, boolean hasExtraData) {
    boolean needUpdate = queryType == StockQueryType.NORMAL || (StockChartHelper.listNotEmpty(quoteDataList) | hasExtraData);
    if (isCurrentLineType(lineType) && isCurrentCategoryId(categoryId) && needUpdate) {
      // The snapshot is re-applied before drawing so freshly loaded data still ends with the
      // latest snapshot bar.
      updateSnapQuoteData();
      updateAvgChartView(queryType);
    }
  }

  /**
   * An uninitialized provider routes to resetAvgChartView; otherwise both charts are rebuilt from
   * the same provider. A missing snapshot gives the volume chart a previous close of 0.
   */
  protected void updateAvgChartView(StockQueryType queryType) {
    StockQuoteDataProvider quoteDataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, currentStockLineType);
    if (!quoteDataProvider.isDataInitial()) {
      resetAvgChartView(queryType);
    } else {
      if (avgChartView != null && avgVolumeChartView != null) {
        avgChartView.setData(market, buildAvgChartData(quoteDataProvider));
        avgVolumeChartView.setPreClosePrice(snapResult == null ? 0 : snapResult.PreClPri);
        avgVolumeChartView.setData(market, buildVolumeChartData(quoteDataProvider));
      }
    }
  }

  /**
   * Hides any earlier reminder before switching stocks; market is always set to MARKET_CN whatever
   * marketType is passed.
   */
  public void start(String categoryId, String marketType) {
    ViewUtils.setVisibility(rlNetRemind, View.GONE);
    this.categoryId = categoryId;
    this.marketType = marketType;
    this.market = Market.MARKET_CN;
    requestStockBase();
  }

  /**
   * Only NORMAL queries clear the charts, so failed or empty follow-up loads keep the points
   * already drawn.
   */
  protected void resetAvgChartView(StockQueryType queryType) {
    if (queryType == StockQueryType.NORMAL) {
      avgChartView.clear();
      avgVolumeChartView.clear();
    }
  }

  protected AvgLineStockChartData buildAvgChartData(StockQuoteDataProvider quoteDataProvider) {
    List<StockQuoteData> quoteDatas = quoteDataProvider.getQuoteDatasWithQuotePrice();
    float preClose = quoteDataProvider.getPreClose();
    // The first flag is true when stockType is not an index, and decimalDigits and preClose are
    // passed for price formatting and the base line.
    AvgLineStockChartData lineChartData = StockChartUtil.createAvgLineData(!MarketUtil.isIndex(stockType), quoteDatas, decimalDigits, preClose);
    lineChartData.setStockTimerAxis(stockTimerAxis);
    lineChartData.setAxisXBottom(createBottomAxis());
    lineChartData.setStockLineType(currentStockLineType);
    return lineChartData;
  }

  /**
   * When not added, an empty axis is returned so getResources is never called on a detached view.
   */
  protected StockAxisX createBottomAxis() {
    return isAdded() ? StockChartUtil.createBottomAxisOfAvg(stockTimerAxis, getResources()) : new StockAxisX(new ArrayList<>());
  }

  /**
   * One volume entry is built per quote datum, in the same order as the average chart, so both
   * charts share the timer axis and bottom labels.
   */
  protected VolumeStockChartData buildVolumeChartData(StockQuoteDataProvider quoteDataProvider) {
    List<StockQuoteData> quoteDatas = quoteDataProvider.getQuoteDatasWithQuotePrice();
    ImmutableList<VolumeStockDataEntry> dataEntries = FluentIterable.from(quoteDatas)
        .transform(quoteData -> new VolumeStockDataEntry(quoteData))
        .toList();
    VolumeStockChartData chartData = new VolumeStockChartData(dataEntries);
    chartData.setStockTimerAxis(stockTimerAxis);
    chartData.setAxisXBottom(createBottomAxis());

    StockAxisY leftAxis = chartData.getAxisYLeft();
    leftAxis.setFormatter(VolumeYAxisStockValueFormatter.DEFAULT_FORMATTER);
    leftAxis.setLabelColor(CommonThemeConfig.themeConfig.kline.left_axis_label_color);
    return chartData;
  }

  /**
   * A failed NORMAL load shows the reminder overlay; other query types only raise a short toast,
   * and only when the view is ready and the error is a network exception.
   */
  protected void showNetRemindIfNeed(StockQueryType queryType, Throwable e) {
    if (queryType == StockQueryType.NORMAL) {
      mainThreadHandler.post(showNetRemindRunnable);
    } else if (isReady() && isNetworkException(e)) {
      mainThreadHandler.post(() -> {
        if (mContext != null) {
          Toast.makeText(mContext, "网络较慢，请稍候...", Toast.LENGTH_SHORT).show();
        }
      });
    }
  }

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
  public void showDatas(MessageType messageType, LoadType loadType, @NonNull List<StockBaseInfo> datas) {

  }

  @Override
  public void showData(MessageType messageType, LoadType loadType, @NonNull StockBaseInfo data) {
    hasRequestStockBase = true;
    stockName = data.securityName;
    tradeDate = data.tradingDay;
    bondCategory = data.tradeTimes;
    stockType = data.securityType;
    tradeDateInterval = data.tradeTimeTs;
    startRequestQuote();
    subscribeQuote();
  }
}
