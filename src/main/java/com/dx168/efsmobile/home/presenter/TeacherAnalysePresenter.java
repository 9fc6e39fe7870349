/*
 * Shows the home screen's teacher articles. onCreated first renders any list cached under a fixed
 * key, then starts a network request. Each request hands the server list to the cache on an io
 * thread. Then, on the main thread, it sorts the list newest first by showTime and calls
 * renderDatas followed by showContent. loadData shows a loading state first, while refresh reloads
 * without one. Both do nothing when the view is null. onDestroy cancels only the latest request's
 * subscription.
 */
package com.dx168.efsmobile.home.presenter;

import com.nortevio.data.CommonResult;
import com.nortevio.data.information.TeacherArticleBean;
import com.dx168.efsmobile.home.view.TeacherAnalyseView;
import com.dx168.efsmobile.presenter.ViewPresenter;
import com.dx168.efsmobile.utils.CacheUtil;
import com.dx168.efsmobile.utils.Server;
import com.belromex.library.provider.ApiFactory;

import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * custom: 获取首页老师文章,可订阅刷新
 */

public class TeacherAnalysePresenter implements ViewPresenter {
    private TeacherAnalyseView view;

    private Subscription subscription;

    public TeacherAnalysePresenter(TeacherAnalyseView view) {
        this.view = view;
    }

    public void loadData() {
        if (view != null) {
            view.showLoading();
            getHomeTeacherAnalyse();
        }
    }

    //refresh
    public void refresh() {
        if (view != null) {
            getHomeTeacherAnalyse();
        }
    }

    private void getHomeTeacherAnalyse() {

        Subscriber<CommonResult<List<TeacherArticleBean>>> subscriber = new Subscriber<CommonResult<List<TeacherArticleBean>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (view != null) {
                    view.showError();
                }
            }

            @Override
            public void onNext(CommonResult<List<TeacherArticleBean>> result) {
                if (view != null) {
                    //sort
                    if (result.data != null && !result.data.isEmpty()) {
                        //按时间从新到旧排序
                        Collections.sort(result.data, (o1, o2) -> {
                            // The sign of the long difference is compared instead of casting it to
                            // int, so large gaps cannot flip sign. For example, showTime 200
                            // against 100 gives 100 > 0, so -1 puts the 200 article first.
                            long timeDifference = o1.showTime - o2.showTime;
                            if (timeDifference < 0) {
                                return 1;
                            } else if (timeDifference > 0) {
                                return -1;
                            } else {
                                return 0;
                            }
                        });
                    }

                    view.renderDatas(result.data);
                    view.showContent();
                }
            }
        };

        // saveDatas is called in doOnNext on the io scheduler, with the list still in server
        // order, before onNext sorts it on the main thread.
        subscription = ApiFactory.getInfoApi().getTeacherArticles(Server.VARIANT.serverId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext((result -> CacheUtil.saveDatas(view.getContext(), getCacheKey(), result.data)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void onCreated() {
        //读取缓存
        CacheUtil.getDatasAsync(view.getContext(), getCacheKey(), TeacherArticleBean.class, teacherArticleBeen -> {
            view.renderDatas(teacherArticleBeen);
        });
        //网络请求
        loadData();
    }

    private String getCacheKey() {
        return "key_news_info_teacher";
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
