/*
 * Base FrameLayout for stock charts. Subclasses supply the layout, view setup, argument parsing,
 * snapshot display and chart drawing. switchQuoteDataCenter picks a data center for the current
 * category, market and line type, with this view as its listener. fetchNormal shows the progress
 * bar and starts a request. onSuccess hides the bar, merges the list into the shared data
 * provider, then calls updateChart. Real-time quotes arrive through a QuoteProxy subscription and
 * reach updateSnapData on the main thread. resume subscribes and fetches, pause unsubscribes and
 * cancels, and destroy releases the data center.
 */
package com.nortevio.chart.stock.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nortevio.base.constant.Market;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IPresenter;
import com.nortevio.base.interfaces.IView;
import com.nortevio.base.utils.ViewUtils;
import com.nortevio.chart.stock.dataCenter.StockQuoteDataCenter;
import com.nortevio.chart.stock.dataCenter.StockQuoteDataCenterFactory;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProvider;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProviderFactory;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQueryType;
import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.nortevio.chart.stock.model.StockTimerAxis;
import com.nortevio.chart.stock.presenter.StockBaseInfoPresenter;
import com.nortevio.chart.stock.util.StockChartHelper;
import com.nortevio.data.javabean.helper.PostParamBuilder;
import com.prisalio.gbs.quote.QuotePackageBuilder;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.listener.StockQuoteListener;
import com.prisalio.gbs.quote.model.StockBaseInfo;
import com.prisalio.gbs.quote.model.StockQuote;
import com.prisalio.gbs.quote.network.Command;

public abstract class AbsChartView extends
        FrameLayout implements IView<StockBaseInfo>, StockQuoteDataCenter.ResponseListener<StockQuoteDataList> {

    /**
     * Flags for processProgressBar: PB_RUN_FLAG posts a show or hide task, and any other value,
     * such as PB_REMOVE_FLAG, removes a pending one.
     */
    public static final int PB_RUN_FLAG = 301;
    public static final int PB_REMOVE_FLAG = 302;

    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;

    public String categoryId = null;
    protected String stockName = null;  // 展示在界面的股票名称
    public String marketType = null;
    protected Market market = null;
    protected String tradeDate = null;
    protected int decimalDigits = 2;
    protected String bondCategory;   //品类
    protected StockLineType currentStockLineType = StockLineType.avg;
    protected StockTimerAxis stockTimerAxis;   //时间轴
    protected StockQuoteDataCenter quoteDataCenter;
    protected StockQuote snapResult;
    protected String tradeDateInterval;
    protected IPresenter presenter;
    protected View rootView;
    protected String stockType;
    protected View.OnClickListener listener;

    protected ProgressBar progressBar;
    /**
     * Handler bound to the main looper, so progress-bar changes and quote snapshots run on the UI
     * thread whatever thread the caller is on.
     */
    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private Runnable showProgressBarRunnable;
    private Runnable hideProgressBarRunnable;

    public boolean hasRequestStockBase = false;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public AbsChartView(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    public AbsChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public AbsChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Runs inside every constructor, before any subclass constructor body or field initializer has
     * run, so fields a subclass initializes in its declarations are still unset when stepAllViews
     * and parseArgment are called here. If getFragLayoutId returns 0, nothing is inflated and
     * stepAllViews receives a null rootView.
     */
    private void init() {
        if (getFragLayoutId() != 0) {
            rootView = LayoutInflater.from(mContext).inflate(getFragLayoutId(), this);
        }
        stepAllViews(rootView, null);
        parseArgment(null);
    }

    protected abstract void parseArgment(Bundle savedInstanceState);


    protected abstract int getFragLayoutId();

    protected abstract void updateSnapData(StockQuote result);

    protected abstract void stepAllViews(View contentView, Bundle savedInstanceState);


    protected void setTimerAxis() {
        stockTimerAxis = StockTimerAxis.buildFromBondCategory(tradeDate, bondCategory, false);
    }

    /**
     * Returns null when there is no context. Otherwise it configures the factory's data center
     * with this view's trade date, bond category, interval, application context and this view as
     * the response listener.
     */
    protected StockQuoteDataCenter getQuoteDataCenter(String categoryId, Market market, StockLineType lineType) {
        if (getContext() == null) return null;
        StockQuoteDataCenter dataCenter = StockQuoteDataCenterFactory.getDataCenter(categoryId, market, lineType);
        //请求的开始交易日期
        return dataCenter.withTradeDate(tradeDate)
                .withBondCategory(bondCategory)
                .withTradeDateInterval(tradeDateInterval)
                .withContext(getContext().getApplicationContext())
                .withResponseListener(this);
    }

    /**
     * Does nothing until isReady passes and a data center exists. It shows the progress bar first,
     * then re-registers this view as listener, because switchQuoteDataCenter and destroy remove
     * it.
     */
    protected void fetchNormal() {
        if (!isReady() || quoteDataCenter == null) return;
        processProgressBar(true);
        if (quoteDataCenter != null) {
            quoteDataCenter.withResponseListener(this);
            quoteDataCenter.fetchNormal();
        }
    }

    /**
     * Ready means a non-empty categoryId and a non-null context.
     */
    protected boolean isReady() {
        boolean result = !TextUtils.isEmpty(categoryId) && getContext() != null;
        if (!result) Log.w(TAG, "===isReady false, activity attached: false");
        return result;
    }

    protected void processErrorResponse(Throwable e, StockQueryType queryType, StockLineType lineType) {
        if (e != null) e.printStackTrace();
        processProgressBar(false);

    }

    /**
     * Hides the bar, then updates the provider before the chart, so updateChart sees provider data
     * that already includes this response.
     */
    protected void processSuccessResponse(StockQuoteDataList quoteDataList, String categoryId, StockLineType lineType, StockQueryType queryType,
                                          boolean isInit) {
        processProgressBar(false);
        updateQuoteDataOfProvider(quoteDataList, categoryId, lineType, queryType);
        updateChart(categoryId, lineType, queryType, quoteDataList, isInit);
    }

    protected abstract void updateChart(String categoryId, StockLineType lineType, StockQueryType queryType, StockQuoteDataList quoteDataList, boolean isInit);

    /**
     * Ignores responses for another category, for example ones still arriving after a switch, and
     * ignores empty lists. this.categoryId must be non-null because isCurrentCategoryId calls
     * equals on it. A NORMAL response replaces the provider's data. FUTURE appends and HISTORY
     * prepends, but only once the provider has initial data, so pages arriving before the first
     * normal load are dropped.
     */
    protected void updateQuoteDataOfProvider(StockQuoteDataList quoteDataList, String categoryId, StockLineType
            lineType, StockQueryType queryType) {
        boolean isDue = isCurrentCategoryId(categoryId);
        if (isDue && !StockChartHelper.listEmpty(quoteDataList)) {
            StockQuoteDataProvider quoteDataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, lineType);
            //如果当前请求是普通请求或者普通请求之后的请求则append/preAppend数据
            if (queryType == StockQueryType.NORMAL || quoteDataProvider.isDataInitial()) {
                switch (queryType) {
                    case NORMAL:
                        quoteDataProvider.setDataList(quoteDataList, lineType);
                        break;
                    case FUTURE:
                        quoteDataProvider.append(quoteDataList);
                        break;
                    case HISTORY:
                        quoteDataProvider.preAppend(quoteDataList);
                        break;
                }
            }

        }
    }

    @Override
    public void onSuccess(StockQuoteDataList quoteDataList, String categoryId, StockLineType lineType, StockQueryType
            queryType, boolean isInit) {
        processSuccessResponse(quoteDataList, categoryId, lineType, queryType, isInit);
    }

    /**
     * Catches and prints anything processErrorResponse throws, so a failure in a subclass handler
     * does not propagate back into the data center's callback.
     */
    @Override
    public void onError(Throwable e, StockLineType lineType, StockQueryType queryType) {
        try {
            processErrorResponse(e, queryType, lineType);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Matches the exact simple class name, so subclasses count as network errors. For example,
     * SocketTimeoutException extends InterruptedIOException but returns true, while a plain
     * InterruptedIOException returns false.
     */
    protected boolean isNetworkException(Throwable e) {
        return !e.getClass().getSimpleName().equals("InterruptedIOException");
    }

    /**
     * Cancels the old center and detaches this view before creating the new one, so late responses
     * from the old center do not reach this view. Set categoryId, market and currentStockLineType
     * before calling.
     */
    protected void switchQuoteDataCenter() {
        //取消当前数据中心的请求并移除监听
        if (quoteDataCenter != null) {
            quoteDataCenter.cancelScheduleAndRequest();
            quoteDataCenter.removeResponseListener();
        }
        quoteDataCenter = getQuoteDataCenter(categoryId, market, currentStockLineType);
    }

    protected void processProgressBar(boolean isRun) {
        processProgressBar(PB_RUN_FLAG, isRun);
    }

    /**
     * @param flag 用来判断这次是要处理 显示&隐藏 还是 移除掉对应任务
     * @param isRun 如果flag表示 显示&隐藏的话，用来判断是隐藏还是显示
     */
    protected void processProgressBar(int flag, boolean isRun) {
        // Each runnable is created once and reused, so a later removeCallbacks finds the same
        // instance that was posted. Posts run in order, so a show followed by a hide ends hidden.
        if (flag == PB_RUN_FLAG) {
            if (isRun) {
                if (showProgressBarRunnable == null) {
                    showProgressBarRunnable = () -> ViewUtils.setVisibility(progressBar, View.VISIBLE);
                }
            } else {
                if (hideProgressBarRunnable == null) {
                    hideProgressBarRunnable = () -> ViewUtils.setVisibility(progressBar, View.GONE);
                }
            }

            mainThreadHandler.post(isRun ? showProgressBarRunnable : hideProgressBarRunnable);
        } else {
            mainThreadHandler.removeCallbacks(isRun ? showProgressBarRunnable : hideProgressBarRunnable);
        }
    }

    /**
     * Treats the view as added when isShown() is true, meaning it is attached and it and all its
     * ancestors are visible.
     */
    protected boolean isAdded() {
        return isShown();
    }

    /**
     * Reacts only to the three subscription-back commands. The quoteId check runs on the main
     * thread against the current categoryId, so a quote for a stock shown earlier is dropped after
     * a switch.
     */
    private StockQuoteListener mQuoteListener = new StockQuoteListener() {

        @Override
        public void onProcess(Command command, StockQuote result) {
            switch (command) {
                case SUBSCRIBE_CN_BACK:
                case SUBSCRIBE_HK_BACK:
                case SUBSCRIBE_US_BACK: {
                    mainThreadHandler.post(() -> {
                        if (result == null || !TextUtils.equals(categoryId, result.quoteId))
                            return;
                        updateSnapData(result);
                    });
                    break;
                }
            }
        }

        @Override
        public void onFailure() {
        }
    };

    /**
     * No-op for an empty categoryId. Otherwise it registers the listener, then sends a subscribe
     * packet whose body maps marketType to a one-element array of categoryId, for example
     * {"SubAry":{"M":["C"]}} for market M and category C.
     */
    protected void subscribeQuote() {
        if (TextUtils.isEmpty(categoryId)) return;
        QuoteProxy.getInstance().addPacketListener(mQuoteListener);
        String subjson = "{\"SubAry\":{\"" + marketType + "\":[\"" + categoryId + "\"]}}";
        QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subjson), null, toString());
    }

    /**
     * Only removes the listener; no packet is sent here.
     */
    protected void unSubscribeQuote() {
        QuoteProxy.getInstance().removePacketListener(mQuoteListener);
    }

    /**
     * Needs a market and a categoryId. Each call builds a new presenter with this view as its
     * target and starts it through onCreated.
     */
    protected void requestStockBase() {
        if (market == null || TextUtils.isEmpty(categoryId)) return;
        presenter = new StockBaseInfoPresenter(this, MessageType.TYPE_STOCK_BASE_INFO, PostParamBuilder.buildStockBaseInfoRequestBody(market.marketType, categoryId));
        presenter.onCreated();
    }

    public void resume() {
        subscribeQuote();
        fetchNormal();
    }

    public void pause() {
        unSubscribeQuote();
        stopRequestQuote();
    }

    /**
     * Cancels pending requests, then removes both the pending hide and show tasks, so no
     * progress-bar change lands after pause.
     */
    protected void stopRequestQuote() {
        if (quoteDataCenter != null) {
            quoteDataCenter.cancelScheduleAndRequest();
        }
        //移除尚未执行的显示/隐藏任务
        processProgressBar(PB_REMOVE_FLAG, false);
        processProgressBar(PB_REMOVE_FLAG, true);
    }

    /**
     * Requires this.categoryId to be non-null, since equals is called on it.
     */
    protected boolean isCurrentCategoryId(String categoryId) {
        return this.categoryId.equals(categoryId);
    }

    /**
     * True exactly when lineType is avg; the double negation equals lineType == StockLineType.avg.
     */
    protected boolean isCurrentLineType(StockLineType lineType) {
        return !(lineType != StockLineType.avg);
    }

    /**
     * After this, quoteDataCenter is null, so fetchNormal does nothing until switchQuoteDataCenter
     * runs again.
     */
    public void destroy() {
        unSubscribeQuote();
        if (quoteDataCenter != null) {
            quoteDataCenter.removeResponseListener();
            quoteDataCenter.releaseResource();
            quoteDataCenter = null;
        }
    }
}
