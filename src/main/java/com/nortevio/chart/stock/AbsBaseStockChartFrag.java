/*
 * Base fragment for a stock chart that loads chart data through a StockQuoteDataCenter and
 * receives live snapshot pushes through QuoteProxy. fetchNormal shows the progress bar and asks
 * the data center to load. The center answers through onSuccess or onError; on success the list is
 * stored in the StockQuoteDataProvider kept per code and line type, then handed to the subclass's
 * updateChart. Pushed snapshots arrive on mQuoteListener, are posted to the main thread and reach
 * updateSnapData only when they match categoryId. Subscription follows the resume/pause and
 * visibility callbacks, and onPause also cancels pending loads and queued progress-bar changes.
 */
package com.nortevio.chart.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.nortevio.base.base.AbsFrag;
import com.nortevio.base.constant.Market;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.chart.stock.dataCenter.StockQuoteDataCenter;
import com.nortevio.chart.stock.dataCenter.StockQuoteDataCenterFactory;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProvider;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProviderFactory;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQueryType;
import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.nortevio.chart.stock.model.StockTimerAxis;
import com.nortevio.chart.stock.util.StockChartHelper;
import com.google.common.collect.Lists;
import com.prisalio.gbs.quote.QuotePackageBuilder;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.listener.StockQuoteListener;
import com.prisalio.gbs.quote.model.StockQuote;
import com.prisalio.gbs.quote.network.Command;

import java.util.List;

public abstract class AbsBaseStockChartFrag extends AbsFrag implements StockQuoteDataCenter.ResponseListener<StockQuoteDataList> {

    /**
     * Resolved at runtime, so log lines carry the concrete subclass name rather than this base
     * class.
     */
    protected final String TAG = getClass().getSimpleName();

    //gesture
    public static final int GUESTURE_CODE_KLINE_DOUBLE_TAP = 101;
    /**
     * Each single-tap code is its double-tap code plus one: 102 for kline and 202 for avg.
     */
    public static final int GUESTURE_CODE_KLINE_SINGLE_TAP = GUESTURE_CODE_KLINE_DOUBLE_TAP + 1;
    public static final int GUESTURE_CODE_AVG_DOUBLE_TAP = 201;
    public static final int GUESTURE_CODE_AVG_SINGLE_TAP = GUESTURE_CODE_AVG_DOUBLE_TAP + 1;

    public static final int SET_TRADE_DETAIL = 401;

    //progress bar
    public static final int PB_RUN_FLAG = 301;
    /**
     * Evaluates to 302; processProgressBar treats any flag other than PB_RUN_FLAG (301) as a
     * request to drop queued progress-bar updates.
     */
    public static final int PB_REMOVE_FLAG = PB_RUN_FLAG + 1;

    protected String bondCategory;

    protected String categoryId = null;

    protected String marketType = null;

    protected String stockName = null;

    protected String tradeDate = null;

    protected String stockType;

    protected String exchangeId;

    protected int pageIndex;

    /**
     * Defaults to 2 and survives recreation through onSaveInstanceState.
     */
    protected int decimalDigits = 2;

    protected double preClosePrice;

    protected StockLineType currentStockLineType = StockLineType.avg;

    protected StockQuote snapResult;

    /**
     * Static, so this one mutable list holding avg and k1d is shared by every instance.
     */
    public static List<StockLineType> quotePriceIntervalStockLineType = Lists.newArrayList(StockLineType.avg, StockLineType.k1d);

    protected Market market = null;

    /**
     * Bound to the main looper, so work posted from network callbacks touches views on the UI
     * thread.
     */
    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    protected ProgressBar progressBar;

    /**
     * The no-op default lets onResume and onPause call it without null checks.
     */
    protected IStatisticalAnalysisListener statisticalAnalysisListener = IStatisticalAnalysisListener.DEFAULT;

    protected boolean hasRequestStockBase;
    protected StockQuoteDataCenter quoteDataCenter;

    protected String tradeDateInterval;
    protected StockTimerAxis stockTimerAxis;
    /**
     * Created on first use and then reused, so removeCallbacks in processProgressBar can match the
     * exact instance posted earlier.
     */
    private Runnable showProgressBarRunnable;
    private Runnable hideProgressBarRunnable;
    private static final String STATE_INSERT_CODE = "state_insert_code";
    private static final String STATE_BOND_CATEGORY = "state_bond_category";
    private static final String STATE_DECIMAL_DIGITS = "state_decimal_digits";
    private static final String STATE_LINE_TYPE = "state_line_type";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only set on recreation; restores the four values written in onSaveInstanceState and
        // turns the saved line-type string back into its enum.
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString(STATE_INSERT_CODE);
            bondCategory = savedInstanceState.getString(STATE_BOND_CATEGORY);
            decimalDigits = savedInstanceState.getInt(STATE_DECIMAL_DIGITS);
            currentStockLineType = StockLineType.getByValue(savedInstanceState.getString(STATE_LINE_TYPE));
        }
    }

    @Override
    protected void parseArgment(Bundle bundle) {
        categoryId = bundle.getString("STOCK_CODE");
        stockName = bundle.getString("STOCK_NAME");
        marketType = bundle.getString("STOCK_MARKET");
        pageIndex = bundle.getInt("STOCK_PAGE", 0);

        currentStockLineType = (StockLineType) bundle.getSerializable("LINE_TYPE");
        // The market is fixed to MARKET_CN, so the marketType read from STOCK_MARKET above is
        // replaced by that market's value before the subscribe payload uses it.
        market = Market.MARKET_CN;
        marketType = market.marketType;
        // A missing LINE_TYPE argument falls back to avg.
        if (currentStockLineType == null) {
            currentStockLineType = StockLineType.avg;
        }
        // Built from whatever tradeDate, bondCategory and tradeDateInterval hold at this moment;
        // if they change later, switchQuoteDataCenter has to rebuild it. It is null when no
        // activity is attached.
        quoteDataCenter = getQuoteDataCenter(categoryId, market, currentStockLineType);
    }

    protected void setTimerAxis() {
        stockTimerAxis = StockTimerAxis.buildFromBondCategory(tradeDate, bondCategory,false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only these four fields are kept across recreation; currentStockLineType must be non-null
        // here or the .value access throws.
        outState.putString(STATE_INSERT_CODE, categoryId);
        outState.putString(STATE_BOND_CATEGORY, bondCategory);
        outState.putInt(STATE_DECIMAL_DIGITS, decimalDigits);
        outState.putString(STATE_LINE_TYPE, currentStockLineType.value);
    }

    protected StockQuoteDataCenter getQuoteDataCenter(String categoryId, Market market, StockLineType stockLineType) {
        // Sets the factory's data center up with the current trade date, bond category, interval,
        // application context and this fragment as response listener; while detached the whole
        // chain is skipped and null is returned.
        return getActivity() == null ? null : StockQuoteDataCenterFactory.getDataCenter(categoryId, market, stockLineType)
                .withTradeDate(tradeDate)
                .withBondCategory(bondCategory)
                .withTradeDateInterval(tradeDateInterval)
                .withContext(getActivity()
                .getApplicationContext())
                .withResponseListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts live snapshot pushes; onPause undoes this.
        subscribeQuote();
        statisticalAnalysisListener.onResumeStock();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops pushes first, then cancels data loads and queued progress-bar posts.
        unSubscribeQuote();
        stop();
        statisticalAnalysisListener.onPauseStock();
    }

    protected void stop() {
        // Cancels scheduled and running loads, then removes both queued hide and show posts so the
        // bar is not toggled after pause.
        if (quoteDataCenter != null) quoteDataCenter.cancelScheduleAndRequest();
        processProgressBar(PB_REMOVE_FLAG, false);
        processProgressBar(PB_REMOVE_FLAG, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches this fragment before releasing the center; nulling the field makes fetchNormal,
        // stop and switchQuoteDataCenter skip the released center.
        if (quoteDataCenter != null) {
            quoteDataCenter.removeResponseListener();
            quoteDataCenter.releaseResource();
            quoteDataCenter = null;
        }
    }

    protected void fetchNormal() {
        // Does nothing when not ready or after onDestroy has cleared the data center.
        if (isReady() && quoteDataCenter != null) {
            processProgressBar(true);
            if (quoteDataCenter != null) {
                // Reattaches this fragment before each fetch, since switchQuoteDataCenter and
                // onDestroy remove the listener from centers.
                quoteDataCenter.withResponseListener(this);
                quoteDataCenter.fetchNormal();
            }
        }
    }

    /**
     * ready when
     * <p>
     * 1. self is added
     * 2. activity is not finishing
     * 3. code is not empty
     *
     * @return true if ready
     */
    protected boolean isReady() {
        // Also false when categoryId is null or empty, which keeps fetchNormal from loading.
        boolean ready = !TextUtils.isEmpty(categoryId) && isAdded() && getActivity() != null && !getActivity().isFinishing();
        if (!ready) {
            Log.w(TAG, "===isReady false, activity attached: " + ready);
        }
        return ready;
    }

    /**
     * process error response
     *
     * @param e throwable
     */
    protected void processErrorResponse(Throwable e, StockQueryType stockQueryType, StockLineType stockLineType) {
        if (e != null) {
            e.printStackTrace();
        }

        // Besides printing the stack trace, the base reaction to an error is only hiding the
        // progress bar.
        processProgressBar(false);
    }

    /**
     * process success response
     *
     * @param result    data result;
     * @param code      kline code;
     * @param stockLineType kline type;
     */
    protected void processSuccessResponse(StockQuoteDataList result, String code, StockLineType stockLineType,
                                          StockQueryType stockQueryType, boolean hasExtraData) {
        // The provider is updated before updateChart, so a subclass reading the provider there
        // already sees the new data.
        processProgressBar(false);

        updateQuoteDataOfProvider(result, code, stockLineType, stockQueryType);

        updateChart(code, stockLineType, stockQueryType, result, hasExtraData);
    }

    /**
     * update data and then update chart
     * @param result data
     * @param code kline code
     * @param stockLineType stockLineType
     * @param stockQueryType stockQueryType
     */
    protected void updateQuoteDataOfProvider(StockQuoteDataList result, String code, StockLineType stockLineType,
                                           StockQueryType stockQueryType) {
        //update provider data
        if (code.equals(categoryId) && !StockChartHelper.listEmpty(result)) {
            // Reached only for the current code with a non-empty list; the provider is looked up
            // by code and line type.
            StockQuoteDataProvider kdp = StockQuoteDataProviderFactory.getDataProvider(code, stockLineType);
            // A NORMAL result always replaces the data; FUTURE and HISTORY results are merged only
            // once the provider is initialised, so an incremental page arriving before the first
            // full load is discarded. Any other query type changes nothing.
            if (stockQueryType == StockQueryType.NORMAL || kdp.isDataInitial()) {
                if (stockQueryType == StockQueryType.NORMAL) {
                    kdp.setDataList(result, stockLineType);
                } else if (stockQueryType == StockQueryType.FUTURE) {
                    // FUTURE adds newer points at the end, HISTORY adds older ones at the front.
                    kdp.append(result);
                } else if (stockQueryType == StockQueryType.HISTORY) {
                    kdp.preAppend(result);
                }
            }
        }
    }

    @Override
    public void onSuccess(StockQuoteDataList result, String code, StockLineType stockLineType, StockQueryType stockQueryType, boolean hasExtraData) {
        processSuccessResponse(result, code, stockLineType, stockQueryType, hasExtraData);
    }

    @Override
    public void onError(Throwable e, StockLineType stockLineType, StockQueryType stockQueryType) {
        try {
            // Exceptions thrown by overrides are caught and printed here, so they do not propagate
            // back into the data center's callback.
            processErrorResponse(e, stockQueryType, stockLineType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    protected abstract void updateChart(String code, StockLineType lineType, StockQueryType queryType, StockQuoteDataList result, boolean hasExtraData);

    protected void switchQuoteDataCenter() {
        // Cancels the old center's work and detaches this fragment before building a new center
        // for the current categoryId and line type.
        if (quoteDataCenter != null) {
            quoteDataCenter.cancelScheduleAndRequest();
            quoteDataCenter.removeResponseListener();
        }
        quoteDataCenter = getQuoteDataCenter(categoryId, market, currentStockLineType);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pager visibility drives subscription as well, separately from onResume and onPause.
        if (isVisibleToUser) {
            subscribeQuote();
        } else {
            unSubscribeQuote();
        }
    }

    /**
     * 更新成交明细
     *
     * @param show show the detail?
     */
    protected abstract void setTradeDetail(boolean show);

    protected void processProgressBar(boolean isShow) {
        processProgressBar(PB_RUN_FLAG, isShow);
    }

    /**
     * PB_RUN_FLAG posts the show or hide runnable to the main thread; any other flag removes a
     * queued one of that kind. For example, stop passes PB_REMOVE_FLAG with false and then true,
     * which clears both the pending hide and the pending show posts.
     */
    protected void processProgressBar(int flag, final boolean isShow) {
        if (flag == PB_RUN_FLAG) {
            if (isShow) {
                if (showProgressBarRunnable == null) showProgressBarRunnable = () -> ViewUtils.setVisibility(progressBar, View.VISIBLE);
            } else {
                if (hideProgressBarRunnable == null) hideProgressBarRunnable = () -> ViewUtils.setVisibility(progressBar, View.GONE);
            }
            mainThreadHandler.post(isShow ? showProgressBarRunnable : hideProgressBarRunnable);
        } else {
            mainThreadHandler.removeCallbacks(isShow ? showProgressBarRunnable : hideProgressBarRunnable);
        }
    }

    protected void subscribeQuote() {
        if(!TextUtils.isEmpty(categoryId)) {
            // With categoryId "600000" and marketType m, the payload is
            // {"SubAry":{"m":["600000"]}}.
            String subjson = "{\"SubAry\":" + "{" + "\"" + marketType + "\"" + ":[" + "\"" + categoryId + "\"" + "]" + "}}";
            // The listener is registered before the request goes out, so an early reply is not
            // missed; this.toString() tags the request.
            QuoteProxy.getInstance().addPacketListener(mQuoteListener);
            QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subjson), null, this.toString());
        }
    }

    protected void unSubscribeQuote() {
        if(!TextUtils.isEmpty(categoryId)) {
            // Uses the same command as subscribe; the UnSubAry key is what marks it as an
            // unsubscribe. The request is sent before the listener is removed.
            String unsubjson = "{\"UnSubAry\":" + "{" + "\"" + marketType + "\"" + ":[" + "\"" + categoryId + "\"" + "]" + "}}";
            QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, unsubjson), null, this.toString());
            QuoteProxy.getInstance().removePacketListener(mQuoteListener);
        }
    }

    protected abstract void updateSnapData(StockQuote data);

    /**
     * Receives every packet QuoteProxy dispatches; only the three market snapshot-back commands
     * are acted on.
     */
    private StockQuoteListener mQuoteListener = new StockQuoteListener() {
        @Override
        public void onProcess(Command command, StockQuote data) {
            switch (command) {
                case SUBSCRIBE_CN_BACK:
                case SUBSCRIBE_HK_BACK:
                case SUBSCRIBE_US_BACK:
                    mainThreadHandler.post(() -> {
                        // Checked on the main thread when the post runs, so a snapshot for a code
                        // that was replaced in the meantime is dropped; quoteId is turned into a
                        // string to compare with categoryId.
                        if (data != null && TextUtils.equals(categoryId, data.quoteId + "")) {
                            updateSnapData(data);
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure() {

        }
    };
}
