/*
 * Drives the home screen. Each load method checks that a view is attached and calls one backend
 * API on an io thread. Back on the main thread it passes the response to the matching HomeView
 * render method, but only when that call's success check passes and the view is still attached.
 * Errors are dropped silently, so a failed call leaves its section as it was. onCreated renders
 * local activities and watch-list quotes and posts an event asking the service to load the dynamic
 * list; two seconds later the watch-list stocks are subscribed to the live quote feed, whose
 * pushes reach the view through one shared listener.
 */
package com.dx168.efsmobile.home.presenter;

import android.text.TextUtils;

import com.nortevio.data.AppConfigResult;
import com.nortevio.data.CoinStoreBean;
import com.nortevio.data.CollectCoinBean;
import com.nortevio.data.CommonResult;
import com.nortevio.data.CustomResult;
import com.nortevio.data.HomeBookBean;
import com.nortevio.data.HomeStockPoolInfo;
import com.nortevio.data.HuizhuoPointViewBean;
import com.nortevio.data.LackHomeworkResult;
import com.nortevio.data.Result;
import com.nortevio.data.StockSchoolBean;
import com.nortevio.data.customequote.CustomeQuote;
import com.nortevio.tools.BusProvider;
import com.nortevio.tools.TelephoneUtil;
import com.dx168.efsmobile.BuildConfig;
import com.dx168.efsmobile.application.DxService;
import com.dx168.efsmobile.home.view.HomeView;
import com.dx168.efsmobile.presenter.ViewPresenter;
import com.dx168.efsmobile.quote.QuoteUtil;
import com.dx168.efsmobile.utils.ABTest;
import com.dx168.efsmobile.utils.AppConfigKeys;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.utils.Util;
import com.prisalio.gbs.quote.QuotePackageBuilder;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.helper.QuoteSubAryBuilder;
import com.prisalio.gbs.quote.listener.StockQuoteListener;
import com.prisalio.gbs.quote.model.StockQuote;
import com.prisalio.gbs.quote.network.Command;
import com.belromex.library.provider.ApiFactory;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePresenter implements ViewPresenter {
    private static final String TAG = "HomeFragment";
    private HomeView view;
    /**
     * Built by the last subscribe() call from the home watch-list stocks; stays null until then,
     * or when parsing yields nothing.
     */
    private QuoteSubAryBuilder quoteSubAryBuilder;
    /**
     * Handle of the two-second delay started by loadQuoteCustome, kept so onDestroy can cancel a
     * subscribe() that has not run yet.
     */
    private Subscription subcripition;
    /**
     * Receives pushed quotes for the subscribed stocks and forwards each to the view; updates are
     * dropped once onDestroy has cleared the view, and failures are ignored.
     */
    private StockQuoteListener mStockQuoteListener = new StockQuoteListener() {
        @Override
        public void onProcess(Command command, StockQuote result) {
            if (view != null) {
                view.renderStockQuoteChanged(result);
            }
        }

        @Override
        public void onFailure() {
        }
    };

    /**
     * Must be called before onCreated or any load method, since each of them returns without doing
     * anything while view is null.
     */
    public void setView(HomeView view) {
        this.view = view;
    }

    /**
     * Only the two local loads run here; none of the API-backed load methods below is started by
     * this presenter itself.
     */
    @Override
    public void onCreated() {
        loadDxActivities();
        loadQuoteCustome();
        //查询动态完整列表
        BusProvider.getInstance().post(new DxService.OperationTypeEvent(DxService.OperationType.LOAD_DYMANIC_LIST.getId()));
    }

    /**
     * Synchronous: reads the published activities through Util and renders them at once.
     */
    public void loadDxActivities() {
        if (view != null) {
            view.renderDxActivities(Util.getPublishedActivities(view.getContext()));
        }
    }

    /**
     * Renders only on code == 1; errors and other codes leave the books section untouched.
     */
    public void loadHomeBooks() {
        if (view != null) {
            ApiFactory.getHuizhuoApi()
                    .getHomeBooks()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HomeBookBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(HomeBookBean homeBookBean) {
                            // view is checked again because the response arrives later, possibly
                            // after onDestroy has set it to null.
                            if (homeBookBean != null && homeBookBean.code == 1 && view != null) {
                                view.renderHomeBooks(homeBookBean);
                            }
                        }
                    });
        }
    }

    /**
     * Fetches the missing homework for userName; it is rendered only on code == 1 while a view is
     * attached.
     */
    public void getLackHomework(String userName) {
        if (view != null) {
            ApiFactory.getAnswerApi()
                    .getLackHomework(userName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LackHomeworkResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(LackHomeworkResult lackHomeworkResult) {
                            if (lackHomeworkResult != null && lackHomeworkResult.code == 1 && view != null) {
                                view.renderLackHomework(lackHomeworkResult);
                            }
                        }
                    });
        }
    }

    /**
     * The call the splash preload makes. Renders only on code == 1 while a view is attached.
     */
    public void loadHomeStockPool() {
        // Sends the server id, the platform string "android" and this build's version name.
        if (view != null) {
            ApiFactory.getCustomShareApi()
                    .getHomeStockPool(Server.HZCJ.serverId, "android", BuildConfig.VERSION_NAME)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HomeStockPoolInfo>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(HomeStockPoolInfo homeStockPoolInfo) {
                            if (homeStockPoolInfo != null && homeStockPoolInfo.code == 1 && view != null) {
                                view.renderStockPool(homeStockPoolInfo);
                            }
                        }
                    });
        }
    }

    public void loadHomeRoomOne() {

    }

    /**
     * Renders the home watch list straight from local storage, then starts a two-second timer
     * before subscribing to live quotes. With no scheduler given, RxJava's timer fires on its
     * computation scheduler, so subscribe() runs off the main thread. subscribe() rereads the list
     * when the timer fires, so a change made during the delay is picked up.
     */
    public void loadQuoteCustome() {
        if (view != null) {
            view.renderQuoteCustome(QuoteUtil.getHomeCustomStocks(view.getContext()));
            //对定义的自选股进行订阅请求
            subcripition = Observable.timer(2, TimeUnit.SECONDS)
                    .subscribe(new Observer<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            subscribe();
                        }
                    });
        }
    }

    /**
     * Unlike the other calls here, success is the string code "0" rather than the integer 1, and
     * only the data payload is passed to the view.
     */
    public void queryCoinStatus(String userId) {
        if (view != null) {
            ApiFactory.getMissionApi().queryCoinStatus(userId)
                    .subscribeOn(Schedulers.io())   // 把process线程分发任务放在io线程里不阻塞UI线程
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Result<CollectCoinBean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Result<CollectCoinBean> collectCoinBeanResult) {
                            if (collectCoinBeanResult != null && "0".equals(collectCoinBeanResult.code) && view != null) {
                                view.renderCoinStatus(collectCoinBeanResult.data);
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    /**
     * Clearing view first turns any late response or quote push into a no-op; the timer is
     * cancelled so subscribe() does not run after teardown.
     */
    @Override
    public void onDestroy() {
        view = null;
        if (subcripition != null && !subcripition.isUnsubscribed()) {
            subcripition.unsubscribe();
        }
    }

    /**
     * Fetches the stock school list for userName; rendered only on code == 1 while a view is
     * attached.
     */
    public void getStockSchoolList(String userName) {
        if (view != null) {
            ApiFactory.getAnswerApi()
                    .getStockSchoolList(userName)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<StockSchoolBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(StockSchoolBean stockSchoolBean) {
                            if (stockSchoolBean != null && stockSchoolBean.code == 1) {
                                if (view != null) {
                                    view.renderStockSchoolList(stockSchoolBean);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 订阅定义的股票
     */
    private void subscribe() {
        // view is rechecked because this runs two seconds after loadQuoteCustome. A null or empty
        // watch list subscribes nothing, and the listener is not registered either.
        if (view != null) {
            List<CustomeQuote> categories = QuoteUtil.getHomeCustomStocks(view.getContext());
            if (categories == null || categories.size() == 0) {
                return;
            }
            // A null builder means there is nothing to subscribe, so neither the listener nor the
            // request is sent.
            quoteSubAryBuilder = QuoteUtil.parseCustomStocksSubBuilder(categories);
            if (quoteSubAryBuilder != null) {
                String subjson = quoteSubAryBuilder.getSubString();
                // Registering before sending means pushes answering this request already have a
                // listener to reach.
                QuoteProxy.getInstance().addPacketListener(mStockQuoteListener);
                // The presenter's toString() is passed as the request's tag argument.
                QuoteProxy.getInstance().sendRequest(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, subjson), null, this.toString());
            }
        }
    }

    /**
     * Requests point-view items with the fixed arguments "1" and "6"; rendered only on code == 1
     * while a view is attached.
     */
    public void queryHuizhuoPointViews() {
        if (view != null) {
            ApiFactory.getHuizhuoApi().getHuizhuoPointViews("1", "6")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HuizhuoPointViewBean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(HuizhuoPointViewBean huizhuoPointViewBean) {
                            if (huizhuoPointViewBean != null && huizhuoPointViewBean.code == 1) {
                                if (view != null) {
                                    view.renderHuizhuoPointViews(huizhuoPointViewBean);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Asks for values of every key AppConfigKeys lists, identified by platform, package name,
     * userName and the device IMEI.
     */
    public void queryAppConfig(String userName) {
        if (view != null) {
            String key = AppConfigKeys.getKeysString();
            ApiFactory.getLocalConfigApi().queryAppConfig("android", view.getContext().getPackageName(),
                    key,userName,
                    TelephoneUtil.getIMEI(view.getContext()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<AppConfigResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(AppConfigResult appConfigResult) {
                            // On errcode 0 the values are copied into the AppConfigKeys singleton
                            // even if the view is gone, so later reads see them; the A/B settings
                            // and the render need a context, so they wait for a live view.
                            if (appConfigResult != null && appConfigResult.errcode == 0) {
                                AppConfigKeys.getInstance().cloneValues(appConfigResult);
                                if (view != null) {
                                    ABTest.setAOrB(view.getContext(), AppConfigKeys.getInstance().getAOrB("30000"));
                                    ABTest.setHomeAOrB(view.getContext(), AppConfigKeys.getInstance().getAOrB("40000"));
                                    view.renderAppConfig();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * A null or empty userName is sent as "not_login", so the request is still made for logged-out
     * users.
     */
    public void getCoinStore(String userName) {
        if (view != null) {
            if (TextUtils.isEmpty(userName)) {
                userName = "not_login";
            }
            // retry(6) resubscribes after an error up to six more times, so the API can be called
            // seven times before the error reaches the empty onError.
            ApiFactory.getAnswerApi().queryCoinStore(userName)
                    .retry(6)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CommonResult<CoinStoreBean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(CommonResult<CoinStoreBean> coinStoreBeanCommonResult) {
                            // No code check here; the store url is rendered only when it is
                            // present and non-empty.
                            if (coinStoreBeanCommonResult != null && coinStoreBeanCommonResult.data != null
                                    && !TextUtils.isEmpty(coinStoreBeanCommonResult.data.url) && view != null) {
                                view.renderCoinStore(coinStoreBeanCommonResult.data.url);
                            }
                        }
                    });
        }
    }

    /**
     * Shows the integer in data whenever it is non-null; no result code is checked.
     */
    public void getAnalyzeNum() {
        if (view != null) {
            ApiFactory.getCustomShareApi().getAnalyzeNum()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CustomResult<Integer>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(CustomResult<Integer> result) {
                            if (result != null && result.data != null && view != null) {
                                view.showAnalyzeNum(result.data);
                            }
                        }
                    });
        }
    }


}
