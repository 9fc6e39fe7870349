/*
 * Base class that fetches and periodically refreshes quote lists for one category and line type.
 * Subclasses supply request building, cache updates and the fetched-today check. Settings are
 * applied with chained with* calls, and a live context must be set before fetchNormal, the refresh
 * timer or the price timer do any work. fetchNormal runs on a shared executor and either reuses
 * stored K-line data or makes a full NORMAL request; schedule then starts a timer that asks for
 * FUTURE data every 30 seconds. A separate price timer keeps its own subscription. releaseResource
 * stops timers and requests, and it blocks later restarts until the next fetchNormal.
 */
package com.nortevio.chart.stock.dataCenter;

import android.content.Context;
import android.util.Log;

import com.nortevio.base.constant.Market;
import com.nortevio.chart.stock.StockChartDataApi;
import com.nortevio.chart.stock.StockSwitcherOfQueryHistory;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProvider;
import com.nortevio.chart.stock.dataProvider.StockQuoteDataProviderFactory;
import com.nortevio.chart.stock.db.StockKLineDataHelper;
import com.nortevio.chart.stock.model.StockLineType;
import com.nortevio.chart.stock.model.StockQueryType;
import com.nortevio.chart.stock.model.StockQuoteDataList;
import com.nortevio.chart.stock.service.StockChartApiFactory;
import com.nortevio.chart.stock.util.StockCachedPriorityExecutor;
import com.nortevio.chart.stock.util.StockPreferencesUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;

/**
 * 行情数据中心
 * 数据类型为{@link StockQuoteDataList}
 * <p>Notice：{@link StockSwitcherOfQueryHistory }是单例，也就是说会影响到所有的线。
 */
public abstract class StockQuoteDataCenter {

    /**
     * The tag is the runtime subclass's simple name, so logs show e.g. MkStockQuoteDataCenter.
     */
    protected String TAG = this.getClass().getSimpleName();

    protected Market market;//Market
    protected String categoryId;//Category ID
    protected StockLineType stockLineType;// 线粒度
    protected WeakReference<Context> contextReference;//上下文（主要用来判断数据是否有效）

    private Subscription quotePriceSubscription;//K线价格请求订阅者
    private Timer quotePriceTimer;//K线价格定时器
    /**
     * This is the price timer period in ms. startQuotePriceSchedule reads it each time it creates
     * a timer, so a change takes effect from the next start.
     */
    protected int intervalOfQuotePrice = FETCH_INTERVAL;//价格间隔
    protected String tradeDate;//交易日期
    protected String tradeDateInterval;//交易日间隔
    protected String bondCategory;

    /**
     * 30,000 ms is the period of the FUTURE refresh timer and the default period of the price
     * timer.
     */
    protected static final int FETCH_INTERVAL = 30 * 1000;//间隔毫秒

    /**
     * This field is static, so it holds the latest fetchNormal task of any center. Calling
     * fetchNormal on one instance cancels a task still pending from another instance.
     */
    private static volatile Future fetchNormalFuture;
    private Timer scheduleTimer;
    /**
     * This holds the time of the last accepted schedule call and is used to drop repeat calls
     * within 100 ms.
     */
    private DateTime scheduleTimestamp;

    /**
     * The lock guards released, scheduleTimestamp and the timer swap between schedule, which runs
     * on the executor thread, and releaseResource.
     */
    private ReentrantLock scheduleLock = new ReentrantLock();
    /**
     * releaseResource sets this flag and fetchNormal clears it. It is volatile so the executor
     * thread sees the change.
     */
    private volatile boolean released;

    protected Subscription subscription;//订阅者
    protected ResponseListener<StockQuoteDataList> responseListener;//监听事件
    protected String indexName;

    /**
     * This is the item count that subclasses put into history request bodies.
     */
    public static final int DEFAULT_NUM = 300;

    /**
     * Both fetch paths call this from doOnNext, so the cache is updated before any listener sees
     * the result.
     */
    protected abstract void updateQuoteDataCache(StockQuoteDataList data, String categoryId, StockQueryType queryType, StockLineType stockLineType);

    /**
     * fetchNormal uses this to decide whether stored data can replace a full network fetch.
     */
    protected abstract boolean hasFetchedToday(Context activity, String categoryId, StockLineType stockLineType);

    /**
     * queryTime is null for the initial NORMAL fetch, the provider's last update time for FUTURE,
     * and the provider's first time for HISTORY.
     */
    protected abstract Observable<StockQuoteDataList> getRequestObservable(StockQueryType stockQueryType, DateTime queryTime);

    public StockQuoteDataCenter(String categoryId, Market market, StockLineType stockLineType) {
        this.categoryId = categoryId;
        this.market = market;
        this.stockLineType = stockLineType;
    }

    /**
     * 设置交易日期
     */
    public StockQuoteDataCenter withTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
        return this;
    }

    /**
     * 设置交易日间隔
     */
    public StockQuoteDataCenter withTradeDateInterval(String tradeDateInterval) {
        this.tradeDateInterval = tradeDateInterval;
        return this;
    }

    /**
     * 设置债券类别
     */
    public StockQuoteDataCenter withBondCategory(String bondCategory) {
        this.bondCategory = bondCategory;
        return this;
    }

    /**
     * 设置上下文
     */
    public StockQuoteDataCenter withContext(Context context) {
        //使用弱引用，解决activity中要用到Center会导致内存泄露,当用到activity时需要注意是否为null
        this.contextReference = new WeakReference<>(context);
        return this;
    }

    /**
     * 设置index的名称
     * @param indexName 名称
     */
    public StockQuoteDataCenter withIndexName(String indexName) {
        this.indexName = indexName;
        return this;
    }
    /**
     * 设置请求的监听事件{@link ResponseListener}
     */
    public StockQuoteDataCenter withResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    /**
     * 移除事件
     */
    public void removeResponseListener() {
        responseListener = null;
    }

    /**
     * 取数据api
     */
    public StockChartDataApi getQuoteService(Market market){
        return StockChartApiFactory.getChartDataApi(market);
    }
    /**
     * 拉取数据：当天已拉取过则使用本地数据，否则全量拉取；之后开始定时拉取增量数据。
     */
    public void fetchNormal() {
        // Without a live context, nothing is fetched and no timer starts.
        if (!isSetUp()) {
            return;
        }
        // Clearing the flag lets schedule start the timer again after an earlier releaseResource.
        released = false;

        if (fetchNormalFuture != null && !fetchNormalFuture.isCancelled()) {
            fetchNormalFuture.cancel(true);
        }

        fetchNormalFuture = StockCachedPriorityExecutor.getExecutorService().submit(() -> {
            try {
                // The context may have been collected since isSetUp, and any exception in this
                // task is only logged.
                if (hasFetchedToday(contextReference.get(), categoryId, stockLineType)) {
                    StockQuoteDataProvider stockQuoteDataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, stockLineType);
                    if (!stockQuoteDataProvider.isDataInitial()) {
                        StockQuoteDataList stockQuoteDataList = StockKLineDataHelper.getInstance().getKlineData(categoryId, stockLineType);
                        stockQuoteDataProvider.setDataList(stockQuoteDataList, stockLineType);//初始化
                    }
                    // Success is reported with null data through the one-argument fetchExtraData,
                    // without a network request.
                    fetchExtraData(responseListener);//当天拿过了，就不再请求网络
                    schedule();
                } else {
                    // schedule runs as soon as the request is subscribed, without waiting for its
                    // result. fetchFuture skips ticks until isDataEffective sees data.
                    fetchData(responseListener, StockQueryType.NORMAL, null);//先拿一次正常拉取的线
                    schedule();
                }
            } catch (Exception e) {
                Log.e(TAG, "===fetchNormal error ", e);
            }
        }, 10);
    }

    /**
     * 需要时候重写，用于当天拿过数据而无需再次调用网络请求
     */
    protected void fetchExtraData(ResponseListener<StockQuoteDataList> subscriber) {
        // The listener is null after removeResponseListener; in that case the call is only logged.
        if (subscriber != null) {
            subscriber.onSuccess(null, categoryId, stockLineType, StockQueryType.NORMAL, false);
        } else {
            Log.e(TAG, "fetchExtraData subscriber null");
        }
    }

    protected boolean isSetUp() {
        boolean isSetUp = (contextReference != null && contextReference.get() != null);
        if (!isSetUp) {
            Log.e(TAG, "===context is null===");
        }
        return isSetUp;
    }

    /**
     * This restarts the FUTURE refresh timer, with a first run at once and then every
     * FETCH_INTERVAL ms on the Timer's own thread.
     */
    private void schedule() {
        DateTime now = DateTime.now();
        scheduleLock.lock();
        try {
            // After releaseResource no timer is started, even by a fetchNormal task that is
            // already running.
            if (released) {
                return;
            }
            // Debounce: a call within 100 ms of the last accepted call is dropped. For example, a
            // call accepted at 0 ms causes one at 60 ms to be ignored, while one at 150 ms is
            // accepted.
            if (scheduleTimestamp != null && (scheduleTimestamp.plusMillis(100).isAfter(now))) {
                return;
            }
            scheduleTimestamp = now;
            // The old timer is cancelled before the new one is created, so one center keeps a
            // single refresh timer.
            cancelSchedule();

            scheduleTimer = new Timer();
            scheduleTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    fetchFuture();
                }
            }, 0, FETCH_INTERVAL);
        } finally {
            scheduleLock.unlock();
        }
    }

    /**
     * This runs on the timer thread. It asks only for data after the provider's last update time,
     * and only when today's data is both recorded and loaded in memory.
     */
    private void fetchFuture() {
        if (!isSetUp()) {
            return;
        }

        boolean dataEffective = isDataEffective(contextReference.get(), categoryId, stockLineType);
        if (!dataEffective) {
            return;
        }

        StockQuoteDataProvider dataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, stockLineType);
        DateTime queryTime = dataProvider.getLastUpdateTime();
        fetchData(responseListener, StockQueryType.FUTURE, queryTime);
    }

    /**
     * 拉取历史数据
     */
    public void fetchHistory() {
        // The switch is a shared singleton, so canFetchHistory returns false for every center
        // until something sets it back to true.
        StockSwitcherOfQueryHistory.getInstance().setCanFetch(false);//关闭开关
        StockQuoteDataProvider dataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, stockLineType);
        // The query goes back from the earliest time the provider holds.
        DateTime queryTime = dataProvider.getFirstDateTime();
        fetchData(responseListener, StockQueryType.HISTORY, queryTime);
    }

    /**
     * The result is true only with a live context, effective data, a passing line-specific check
     * and an open shared switch.
     */
    public boolean canFetchHistory() {
        boolean water = false;
        if (isSetUp()) {
            boolean dataEffective = isDataEffective(contextReference.get(), categoryId, stockLineType);
            if (dataEffective) {
                water = isHistoryDataInvalid() && StockSwitcherOfQueryHistory.getInstance().isCanFetch();
            }
        }
        return water;
    }

    private boolean isHistoryDataInvalid() {
        boolean canFetch = true;
        // Only k1w and k1M lines ask their provider; every other line type counts as fetchable.
        if (stockLineType == StockLineType.k1w || stockLineType == StockLineType.k1M) {
            StockQuoteDataProvider dataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, stockLineType);
            canFetch = dataProvider.canFetchHistory();
        }
        return canFetch;
    }

    //==============================K线价格=================================//

    /**
     * 开始定时刷新价格，独立于其他刷新请求
     */
    public void startQuotePriceSchedule() {
        // Cancelling first keeps a single price timer and drops any price request still in flight.
        cancelQuotePriceSchedule();

        quotePriceTimer = new Timer();
        quotePriceTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                intervalFetchForQuotePrice();
            }
        }, 0, intervalOfQuotePrice);
    }

    /**
     * 停止定时刷新价格并取消价格请求
     */
    public void cancelQuotePriceSchedule() {
        if (quotePriceTimer != null) {
            quotePriceTimer.cancel();
            quotePriceTimer.purge();
        }
        cancelQuotePriceRequest();
    }

    /**
     * If the data is not effective, each tick clears the provider and sends a NORMAL request.
     * Otherwise it sends a FUTURE request, first loading stored K-lines into the provider if
     * memory is empty.
     */
    private void intervalFetchForQuotePrice() {
        if (!isSetUp()) {
            return;
        }

        StockQueryType queryType;
        StockQuoteDataProvider dataProvider = StockQuoteDataProviderFactory.getDataProvider(categoryId, stockLineType);
        boolean dataEffective = isDataEffective(contextReference.get(), categoryId, stockLineType);
        if (!dataEffective) {
            //拉取通用数据
            //需要做清除操作
            queryType = StockQueryType.NORMAL;
            dataProvider.clearData();
        } else {
            //拉取增量数据
            queryType = StockQueryType.FUTURE;
            //数据没有初始化
            if (!dataProvider.isDataInitial()) {
                StockQuoteDataList stockQuoteDataList = StockKLineDataHelper.getInstance().getKlineData(categoryId, stockLineType);
                dataProvider.setDataList(stockQuoteDataList, stockLineType);//初始化
            }

        }

        DateTime queryTime = dataProvider.getLastUpdateTime();
        // The previous tick's request is unsubscribed, so a slow earlier price request cannot
        // deliver after this one starts.
        cancelQuotePriceRequest();
        Observable<StockQuoteDataList> observable = getRequestObservable(queryType, queryTime);

        final StockQueryType type = queryType;
        // The cache update runs before onSuccess. Errors are only logged and never reach the
        // listener's onError.
        quotePriceSubscription = observable
                .doOnNext(t -> updateQuoteDataCache(t, categoryId, type, stockLineType))
                .subscribe(t -> responseListener.onSuccess(t, categoryId, stockLineType, type, false), throwable -> {
                    try {
                        Log.e(TAG, "scheduleForQuotePrice error with categoryId:" + categoryId + ", stockLineType:" + stockLineType.value, throwable);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
    }

    /**
     * 取消K线价格订阅
     */
    private void cancelQuotePriceRequest() {
        if (quotePriceSubscription != null) {
            quotePriceSubscription.unsubscribe();
        }
    }

    /**
     * This is the shared path for NORMAL, FUTURE and HISTORY. It builds the request, updates the
     * cache on each result and then subscribes through the four-argument fetchExtraData.
     */
    protected void fetchData(ResponseListener<StockQuoteDataList> subscriber, StockQueryType stockQueryType, DateTime queryTime) {
        Observable<StockQuoteDataList> observable = getRequestObservable(stockQueryType, queryTime);
        observable = observable.doOnNext(t -> updateQuoteDataCache(t, categoryId, stockQueryType, stockLineType));

        fetchExtraData(subscriber, observable, queryTime, stockQueryType);
    }

    protected void fetchExtraData(final ResponseListener<StockQuoteDataList> subscriber, Observable<StockQuoteDataList> observable, DateTime klineQueryTime, StockQueryType stockQueryType) {
        // Only one main subscription is kept, so any new NORMAL, FUTURE or HISTORY request cancels
        // the previous one, including a HISTORY request still loading.
        cancelRequest();
        subscription = observable.subscribe(
                t -> {
                    if (subscriber != null) {
                        subscriber.onSuccess(t, categoryId, stockLineType, stockQueryType, false);
                    } else {
                        Log.e(TAG, "fetchExtraData subscriber onSuccess null");
                    }
                },
                e -> {
                    if (subscriber != null) {
                        subscriber.onError(e, stockLineType, stockQueryType);
                    } else {
                        Log.e(TAG, "fetchExtraData subscriber onError null");
                    }
                });
    }

    /**
     * 取消订阅
     */
    protected void cancelRequest() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * Data counts as effective only when preferences record a fetch for tradeDate and the provider
     * has data in memory; a null context gives false.
     */
    protected boolean isDataEffective(Context context, String categoryId, StockLineType stockLineType) {
        boolean dataEffective = false;
        if (context == null) {
            Log.e(TAG, "activity is null, fuck!");
        } else {
            //本地存储和内存中是否有数据
            boolean localHasFetchToday = StockPreferencesUtil.hasFetchedToday(context, categoryId, stockLineType, tradeDate);
            boolean memoryHasData = StockQuoteDataProviderFactory.getDataProvider(categoryId, stockLineType).isDataInitial();
            dataEffective = localHasFetchToday && memoryHasData;
        }
        return dataEffective;
    }

    /**
     * 取消定时任务和请求
     */
    public void cancelScheduleAndRequest() {
        cancelSchedule();
        cancelRequest();
    }

    private void cancelSchedule() {
        if (scheduleTimer != null) {
            scheduleTimer.cancel();
            scheduleTimer.purge();
        }
    }

    /**
     * On garbage collection, this also stops both timers and all subscriptions.
     */
    @Override
    protected void finalize() throws Throwable {
        cancelScheduleAndRequest();
        cancelQuotePriceSchedule();
        super.finalize();
    }

    /**
     * Setting released under scheduleLock covers a racing schedule call. That call either finishes
     * first and has its timer cancelled here, or it sees released and returns.
     */
    public void releaseResource() {
        scheduleLock.lock();
        try {
            released = true;
            cancelSchedule();
        } finally {
            scheduleLock.unlock();
        }
        cancelQuotePriceSchedule();
        cancelRequest();
        cancelQuotePriceRequest();
    }

    /**
     * The hasData argument is false in every call made in this class.
     */
    public interface ResponseListener<T> {

        void onSuccess(T data, String categoryId, StockLineType stockLineType, StockQueryType stockQueryType, boolean hasData);

        void onError(Throwable e, StockLineType stockLineType, StockQueryType queryType);
    }

}
