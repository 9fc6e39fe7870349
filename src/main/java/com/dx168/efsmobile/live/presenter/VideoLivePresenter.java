/*
 * Loads one kind of video-live content, chosen by the MessageType given at construction, and
 * reports the outcome to an IView. Every load entry point funnels into loadData. For program and
 * chat types, loadData fetches over the API on an IO thread, observes on the main thread, and ends
 * in showError, showEmpty or showDatas. onCreated starts the first normal load. onDestroy drops
 * the subscription and the view reference, and each callback checks the view first, so results
 * that arrive after teardown are ignored.
 */
package com.dx168.efsmobile.live.presenter;

import android.content.Context;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IPresenter;
import com.nortevio.base.interfaces.IView;
import com.dx168.efsmobile.utils.Server;
import com.belromex.library.provider.ApiFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoLivePresenter implements IPresenter {

    /**
     * Holds only the most recent request; each program or chat load replaces it.
     */
    private Subscription subscription;
    private Context mContext;
    private IView view;
    private MessageType type;

    public VideoLivePresenter(Context context, IView iView, MessageType type) {
        mContext = context;
        view = iView;
        this.type = type;
    }

    public void loadData(final LoadType loadType) {
        // The whole load is skipped once onDestroy has released the view.
        if (view != null) {

            // Only normal loads show the loading state; refresh and load-more go straight to the
            // request.
            if (loadType == LoadType.TYPE_LOAD_NORMAL) {
                view.showLoading(type, loadType);
            }

            switch (type) {
                case TYPE_VIDEO_LIVE_BANNER://轮播图
                    break;
                case TYPE_VIDEO_LIVE_PROGRAM:
                    // The program request passes the platform string "android" and the server id
                    // of Server.HZCJ.
                    subscription = ApiFactory.getVideoLiveApi().getVideoLivePrograms("android", Server.HZCJ.serverId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(videoLiveProgramResult -> {
                                // A failed result is turned into an exception so it reaches the
                                // error callback below rather than the data callback, giving
                                // server-reported failures the same showError outcome as network
                                // errors.
                                if (!videoLiveProgramResult.isSuccess()) {
                                    throw new RuntimeException(videoLiveProgramResult.errorMsg);
                                }
                                return videoLiveProgramResult.datas;
                            })
                            .subscribe(videoLiveProgramBeans -> {
                                if (view != null) {
                                    // Null data counts as an error and an empty list as empty;
                                    // anything else is shown. For example, an empty chat list
                                    // leads to showEmpty, not showError.
                                    if (videoLiveProgramBeans == null) {
                                        view.showError(type, loadType);
                                    } else if (videoLiveProgramBeans.isEmpty()) {
                                        view.showEmpty(type, loadType);
                                    } else {
                                        view.showDatas(type, loadType, videoLiveProgramBeans);
                                    }
                                }
                            }, throwable -> {
                                // Both network errors and the exception thrown in map end up here.
                                if (view != null) {
                                    view.showError(type, loadType);
                                }
                            });
                    break;
                case TYPE_VIDEO_LIVE_CHAT:
                    subscription = ApiFactory.getVideoLiveApi().getVideoLiveChats(Server.HZCJ.serverId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(videoLiveChatResult -> {
                                if (!videoLiveChatResult.isSuccess()) {
                                    throw new RuntimeException(videoLiveChatResult.errorMsg);
                                }
                                return videoLiveChatResult.datas;
                            })
                            .subscribe(videoLiveChatBeans -> {
                                if (view != null) {
                                    if (videoLiveChatBeans == null) {
                                        view.showError(type, loadType);
                                    } else if (videoLiveChatBeans.isEmpty()) {
                                        view.showEmpty(type, loadType);
                                    } else {
                                        view.showDatas(type, loadType, videoLiveChatBeans);
                                    }
                                }
                            }, throwable -> {
                                if (view != null) {
                                    view.showError(type, loadType);
                                }
                            });
                    break;
                default:
                    // Any type other than banner, program or chat is rejected, so the presenter
                    // must be built with one of those three.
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
        // Unsubscribing stops a pending result from being delivered. The view is nulled afterwards
        // so callbacks already queued on the main thread do nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        view = null;
    }

    @Override
    public void loadPullToRefresh() {
        // Refresh reruns the same request, differing only in the LoadType passed to the view and
        // in skipping showLoading.
        loadData(LoadType.TYPE_LOAD_REFRESH);
    }

    @Override
    public void loadNormal() {
        loadData(LoadType.TYPE_LOAD_NORMAL);
    }

    @Override
    public void loadMore(long maxId) {

    }

    @Override
    public void loadMore(String loadMore) {
        // The string argument is not used; load-more reloads the whole list and passes
        // TYPE_LOAD_MORE through to the view.
        loadData(LoadType.TYPE_LOAD_MORE);
    }
}
