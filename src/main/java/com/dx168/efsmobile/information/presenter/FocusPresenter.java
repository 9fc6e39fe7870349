/*
 * Serves four screens with one class, chosen by the MessageType given at construction: recommended
 * articles, today's focus, history focus and the ad banner. loadData first calls showLoading, then
 * subscribes the matching API request on the io scheduler. The result is delivered on the main
 * thread and routed to showEmpty, showDatas, showData or showError on the IFocusView. The
 * lifecycle methods map to load types: onCreated to normal, loadPullToRefresh to refresh, and
 * loadMore(String) to more, with a date cursor. onDestroy unsubscribes and nulls the view, and
 * every callback checks the view first, so results that arrive late are dropped.
 */
package com.dx168.efsmobile.information.presenter;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IPresenter;
import com.nortevio.base.utils.ArrayUtils;
import com.nortevio.data.information.InformationCommonBean;
import com.dx168.efsmobile.information.view.IFocusView;
import com.dx168.efsmobile.utils.Server;
import com.belromex.library.provider.ApiFactory;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FocusPresenter implements IPresenter {

    /**
     * Raw type, so nothing checks at compile time that the view's element type matches the data
     * the chosen request delivers.
     */
    private IFocusView view;
    private MessageType type;
    /**
     * Date cursor sent by the today-focus and history-focus requests. loadNormal and
     * loadPullToRefresh reset it only for TYPE_HISTORY_FOCUS; other types keep whatever was last
     * set.
     */
    private String requestDate = "";
    /**
     * Set to true just before each request and cleared in both the success and the error handler;
     * callers read it through isRunning().
     */
    private boolean isRunning;
    /**
     * Holds the most recent request; that is the one onDestroy cancels.
     */
    private Subscription subscription;

    public FocusPresenter(IFocusView view, MessageType type) {
        this.view = view;
        this.type = type;
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void loadData(final LoadType loadType) {
        // After onDestroy has nulled the view, loadData does nothing, including the type switch.
        if (view != null) {
            view.showLoading(type, loadType);
            switch (this.type) {
                case TYPE_TODAY_FOCUS_RECOMMEND:
                    isRunning = true;
                    subscription = ApiFactory.getInfoApi().getHomeRecommend(Server.VARIANT.serverId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(listCommonResult -> {
                                //校验数据
                                if (!listCommonResult.isSuccess()) {
                                    // Throwing here turns an unsuccessful result into an error, so
                                    // the view gets showError instead of data.
                                    throw new RuntimeException(listCommonResult.msg);
                                }
                                return listCommonResult.data;
                            })
                            .subscribe(recommendArticles -> {
                                if (view != null) {
                                    // A null or empty list goes to showEmpty and a non-empty one
                                    // to showDatas, which lets the view assume it has data.
                                    if (ArrayUtils.isEmpty(recommendArticles)) {
                                        view.showEmpty(type, loadType);
                                    } else {
                                        view.showDatas(type, loadType, recommendArticles);
                                    }
                                }
                                isRunning = false;
                            }, throwable -> {
                                if (view != null) {
                                    view.showError(type, loadType);
                                }
                                isRunning = false;
                            });
                    break;
                case TYPE_TODAY_FOCUS:
                    isRunning = true;
                    subscription = ApiFactory.getInfoApi().getTodayFocusData(Server.VARIANT.serverId, requestDate)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(todayFocusResult -> {
                                //校验数据
                                if (!todayFocusResult.isSuccess()) {
                                    throw new RuntimeException(todayFocusResult.msg);
                                }
                                return todayFocusResult;
                            })
                            .subscribe(todayFocusResult -> {
                                if (view != null) {
                                    // A result that has no list still calls showEmpty with its
                                    // dealFlag as isTradeDay, which is false when the result
                                    // itself is null.
                                    List<InformationCommonBean> todayFocusBeans = todayFocusResult == null ? null : todayFocusResult.data;
                                    if (ArrayUtils.isEmpty(todayFocusBeans)) {
                                        view.showEmpty(type, loadType, todayFocusResult != null && todayFocusResult.dealFlag);
                                    } else {
                                        view.showData(type, loadType, todayFocusBeans, todayFocusResult.dealFlag);
                                    }
                                }
                                isRunning = false;
                            }, throwable -> {
                                if (view != null) {
                                    view.showError(type, loadType);
                                }
                                isRunning = false;
                            });
                    break;
                case TYPE_HISTORY_FOCUS:
                    isRunning = true;
                    subscription = ApiFactory.getInfoApi().getHistoryFocusData(Server.VARIANT.serverId, requestDate)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(listFocusResult -> {
                                // The history branch has no success check: it passes data through,
                                // so a result whose data is null or empty is reported through
                                // showEmpty.
                                return listFocusResult.data;
                            })
                            .subscribe(historyFocusBeans -> {
                                if (view != null) {
                                    if (ArrayUtils.isEmpty(historyFocusBeans)) {
                                        view.showEmpty(type, loadType);
                                    } else {
                                        view.showDatas(type, loadType, historyFocusBeans);
                                    }
                                }
                                isRunning = false;
                            }, throwable -> {
                                if (view != null) {
                                    view.showError(type, loadType);
                                }
                                isRunning = false;
                            });
                    break;
                case TYPE_FOCUS_AD:
                    isRunning = true;
                    // Banners are requested for the "today_look_banner" placement. The list, or
                    // null, goes straight to showDatas without an empty check, so the view decides
                    // what an empty result means.
                    subscription = ApiFactory.getAdBannerApi().getActivityBanners(Server.VARIANT.serverId, "today_look_banner")
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                if (view != null) {
                                    view.showDatas(type, loadType, result == null ? null : result.data);
                                }
                                isRunning = false;
                            }, throwable -> {
                                if (view != null) {
                                    view.showError(type, loadType);
                                }
                                isRunning = false;
                            });
                    break;
                default:
                    // An unsupported type throws only when a load starts, for example from
                    // onCreated, not in the constructor.
                    throw new IllegalArgumentException("Unsupported fragment type");
            }
        }
    }

    @Override
    public void onCreated() {
        loadNormal();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops the pending callbacks, and nulling the view makes later loadData
        // calls no-ops.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        this.view = null;
    }

    @Override
    public void loadPullToRefresh() {
        // Clearing the cursor makes a history refresh start over from the beginning; today focus
        // keeps its date.
        if (type == MessageType.TYPE_HISTORY_FOCUS) {
            requestDate = "";
        }
        loadData(LoadType.TYPE_LOAD_REFRESH);
    }

    @Override
    public void loadNormal() {
        if (type == MessageType.TYPE_HISTORY_FOCUS) {
            requestDate = "";
        }
        loadData(LoadType.TYPE_LOAD_NORMAL);
    }

    @Override
    public void loadMore(long time) {

    }

    @Override
    public void loadMore(String requestDate) {
        // The date is stored before loading and stays in effect for later loads until it is reset
        // or set again.
        this.requestDate = requestDate;
        loadData(LoadType.TYPE_LOAD_MORE);
    }

    public String getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }
}
