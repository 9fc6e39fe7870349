/*
 * Fetches quote PK data for a view and delivers the results to it on the Android main thread, with
 * the network call running on the IO scheduler. The MessageType given at construction decides
 * which endpoint loadData calls. onCreated starts either a one-shot timer or a repeating interval
 * that calls loadData, and keeps that subscription in disposable. onPause disposes it and onResume
 * restarts it by calling onCreated again. release disposes and nulls it, so an onResume after
 * release does nothing. formatRateDiff and formatTopPlate reorder two rate objects into flat lists
 * with the shsz value placed before the future value.
 */
package com.dx168.efsmobile.pk.presenter;

import android.support.annotation.NonNull;
import android.util.Pair;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IPresenter;
import com.nortevio.base.interfaces.IView;
import com.nortevio.data.pk.IndexRate;
import com.nortevio.data.pk.PlateRate;
import com.belromex.library.provider.ApiFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class QuotePkPresenter implements IPresenter{
    private IView view;
    private MessageType type;
    private boolean isRepeated; // 是否是循环请求
    /**
     * Measured in seconds: 5 * 60 = 300, so a repeating presenter reloads every five minutes.
     */
    private long period = 5 * 60; // 轮询时间间隔 秒
    /**
     * Holds only the timer subscription, not the request subscriptions made in loadData, so
     * disposing it stops further ticks but a request already sent still reaches the view.
     */
    private Disposable disposable;
    // 点击拉取数据
    public QuotePkPresenter(IView view, MessageType type) {
        this.view = view;
        this.type = type;
    }

    //轮询请求数据
    public QuotePkPresenter(IView view, MessageType type, boolean isRepeated) {
        this.view = view;
        this.type = type;
        this.isRepeated = isRepeated;
    }
    public void loadData(LoadType loadType) {
        // With no view there is nowhere to deliver results, so no request is made.
        if (view == null){
            return;
        }

        switch (type) {
            case TYPE_QUOTE_PK_CHART:
                // map runs on the main thread after observeOn, and an unsuccessful status is
                // thrown as an exception so it lands in the error callback below and shows the
                // error state.
                ApiFactory.getQuotePkApi().getQuotePkChartData(new Object())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(chartPkChartDataResultStatusResult -> {
                            if (!chartPkChartDataResultStatusResult.isSuccess()) {
                                throw new RuntimeException(chartPkChartDataResultStatusResult.errorMsg);
                            }
                            return chartPkChartDataResultStatusResult;
                        })
                        .subscribe(chartPkChartData -> {
                            if (view != null) {
                                if (chartPkChartData == null) {
                                    view.showError(type, loadType);
                                } else {
                                    view.showData(type, loadType, chartPkChartData);
                                }
                            }
                        }, throwable -> {
                            if (view != null) {
                                view.showError(type, loadType);
                            }
                        });
                break;
            // Here failure is judged by errorCode: any nonzero value shows the error state and
            // zero shows the data.
            case TYPE_QUOTE_PK_OTHER:
                ApiFactory.getQuotePkApi().getPkInvestData(new Object())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(pkInvestResultStatusResult -> {
                            if (pkInvestResultStatusResult.errorCode != 0) {
                                view.showError(type, loadType);
                            } else {
                                view.showData(type, loadType, pkInvestResultStatusResult);
                            }
                        }, throwable -> {
                            // 其他不需要面板展示错误
                        });

                break;
            default:
                break;
        }

    }

    @NonNull
    public List<Pair<Float, Integer>> formatRateDiff(IndexRate future, IndexRate shsz) {
        // Each rate is paired with its day count as a label, and the list is grouped by period
        // from 7 down to 3, giving shsz7, future7, shsz5, future5, shsz3, future3, so each period
        // forms an adjacent pair.
        Pair<Float, Integer> future7 = new Pair<>(future.getSevenDay(), 7);
        Pair<Float, Integer> shsz7 = new Pair<>(shsz.getSevenDay(), 7);

        Pair<Float, Integer> future5 = new Pair<>(future.getFiveDay(), 5);
        Pair<Float, Integer> shsz5 = new Pair<>(shsz.getFiveDay(), 5);

        Pair<Float, Integer> future3 = new Pair<>(future.getThreeDay(), 3);
        Pair<Float, Integer> shsz3 = new Pair<>(shsz.getThreeDay(), 3);
        //沪深300放左边
        return Arrays.asList(shsz7, future7, shsz5, future5, shsz3, future3);
    }

    /**
     * Returns four plates in this order: shsz top, future top, shsz down, future down.
     */
    @NonNull
    public List<PlateRate.Plate> formatTopPlate(PlateRate future, PlateRate shsz) {
        //沪深300放左边
        return Arrays.asList(shsz.getTop(), future.getTop(), shsz.getDown(), future.getDown());
    }

    /**
     * These interface hooks are left empty; loading is driven only by onCreated and the timer it
     * starts.
     */
    @Override
    public void loadPullToRefresh() {

    }

    @Override
    public void loadNormal() {

    }

    @Override
    public void loadMore(long timestamp) {

    }

    @Override
    public void loadMore(String timestamp) {

    }

    @Override
    public void onCreated() {
        // Disposing first means a second onCreated call does not leave an earlier timer still
        // ticking.
        release();
        if (isRepeated){
            // The initial delay is 0, so the first load happens at once and then again every
            // period seconds; each tick calls loadData, which subscribes its own request.
            disposable = Observable.interval(0, period, TimeUnit.SECONDS).subscribe(aLong -> loadData(LoadType.TYPE_LOAD_NORMAL));
        }else {
            // Loads once. After the timer completes, the subscription reports itself disposed, so
            // a later onResume triggers another load.
            disposable = Observable.timer(0,TimeUnit.SECONDS).subscribe(aLong -> loadData(LoadType.TYPE_LOAD_NORMAL));
        }
    }

    @Override
    public void onResume() {
        // Restarts only a subscription that exists and was disposed, for example by onPause. A
        // null disposable, meaning never started or released, is left alone.
        if (disposable != null && disposable.isDisposed()) {
            onCreated();
        }
    }

    @Override
    public void onPause() {
        // The disposable stays non-null after disposing, which is how onResume knows to restart
        // it.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onDestroy() {

    }
    public void release() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Setting it to null, unlike onPause, stops onResume from restarting loading.
        disposable = null;
    }
}
