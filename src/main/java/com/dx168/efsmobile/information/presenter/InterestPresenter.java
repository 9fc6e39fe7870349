/*
 * Loads the interest feed page by page and fills its banner slots, pushing every result to the
 * view on the main thread. Article pages are fetched with a time cursor held in lastArticleTime.
 * loadSpecialDatas starts the banner requests. Hot-track and info-ad results go straight to the
 * view. The ad banner request only asks GlobalRequest to query, so that data reaches the view
 * solely through the callback registered in onCreate. onDestroy cancels the RxJava 1 subscriptions
 * and the RxJava 2 disposable, and unregisters that callback.
 */
package com.dx168.efsmobile.information.presenter;

import com.nortevio.data.banner.AdBanner;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.information.adapter.InterestAdapter;
import com.dx168.efsmobile.information.view.InterestView;
import com.dx168.efsmobile.utils.BannerType;
import com.dx168.efsmobile.utils.DataCenter;
import com.dx168.efsmobile.utils.GlobalRequest;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.utils.Variant;
import com.belromex.library.provider.ApiFactory;

import io.reactivex.disposables.Disposable;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InterestPresenter {
    /**
     * Number of articles requested per page, sent with every getInterestArticles call.
     */
    public static final int PAGE_SIZE = 15;

    private DataCenter.BannerCallBack bannerCallback;
    private InterestView view;
    private Subscription articleSub;
    private Subscription collectSub;
    private Disposable hotSub;
    /**
     * Paging cursor: the showTime of the last article received, or null to request the first page.
     */
    private Long lastArticleTime;

    public InterestPresenter(InterestView view) {
        this.view = view;
    }

    public void onCreate() {
        // The AD_BANNER slot is rendered only from this callback. A null or empty list renders
        // null for the slot instead of the list.
        bannerCallback = new DataCenter.BannerCallBack() {
            @Override
            public BannerType getType() {
                return BannerType.Info_List;
            }

            @Override
            public void call(List<AdBanner> adBanners) {
                if (adBanners == null || adBanners.size() == 0) {
                    view.renderSpecialData(InterestAdapter.SpecialType.AD_BANNER, null);
                    return;
                }
                view.renderSpecialData(InterestAdapter.SpecialType.AD_BANNER, adBanners);
            }
        };
        DataCenter.getInstance().addBannerCallback(bannerCallback);
    }

    public void loadArticles(boolean isReload) {
        if (isReload) {
            // Clearing the cursor makes this request fetch the first page; otherwise it continues
            // after the last article already shown.
            lastArticleTime = null;
        }
        articleSub = ApiFactory.getInfoApi().getInterestArticles(Server.VARIANT.serverId, lastArticleTime, PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                // A failed result or null data shows the error. An empty list is still rendered
                // but leaves the cursor unchanged, so the next load repeats the same cursor.
                if (result.isSuccess() && result.data != null) {
                    view.renderArticleDatas(isReload, result.data);
                    if (!result.data.isEmpty()) {
                        // If the page ends with an article whose showTime is T, the next
                        // non-reload call passes T.
                        lastArticleTime = result.data.get(result.data.size() - 1).showTime;
                    }
                } else {
                    view.showError();
                }
            }, throwable -> view.showError());
    }

    public void loadSpecialDatas() {
        // Hot track and info banners are requested only when the bottom tab is shown; the ad
        // banner is requested in every case.
        if (!Variant.needHideBottomTab()) {
            loadHotTrack();
            loadInfoBanners();
        }
        loadAdBanner();
    }

    private void loadInfoBanners() {
        collectSub = ApiFactory.getInfoApi().getInfoAds(Server.VARIANT.serverId, UserHelper.getInstance().getUserInfo().getUsername())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                // On a failed result or an error nothing is rendered, so these slots keep whatever
                // they showed before.
                if (result.isSuccess() && result.data != null) {
                    view.renderSpecialData(InterestAdapter.SpecialType.AUDIO_BANNER, result.data.voiceAd);
                    view.renderSpecialData(InterestAdapter.SpecialType.VIDEO_BANNER, result.data.videoAd);
                    // An empty book list is passed as null, the same as a missing one.
                    view.renderSpecialData(InterestAdapter.SpecialType.BOOKS_BANNER, result.data.bookAdList != null && !result.data.bookAdList.isEmpty() ? result.data.bookAdList : null);
                }
            }, throwable -> {

            });
    }
    private void loadHotTrack() {
        // These schedulers are fully qualified because the RxJava 1 scheduler names are the ones
        // imported here, and this call returns an RxJava 2 stream.
        hotSub = ApiFactory.getInfoApi().getHotTrackInfo(UserHelper.getInstance().getUserInfo().getUsername(), 1, 1)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(listResult -> {
                if (listResult.isSuccess()){
                    // Only the first item of the list is shown; a missing or empty list renders
                    // null.
                    view.renderSpecialData(InterestAdapter.SpecialType.HOT_BANNER, listResult.data != null && !listResult.data.isEmpty() ? listResult.data.get(0) : null);
                }
            }, throwable -> {

            });
    }

    private void loadAdBanner() {
        GlobalRequest.queryAdBanners(BannerType.Info_List);
    }


    public void onDestroy() {
        // Each handle is null until its load method has run, hence the checks.
        if (hotSub != null) {
            hotSub.dispose();
        }

        if (articleSub!=null){
            articleSub.unsubscribe();
        }
        if (collectSub != null) {
            collectSub.unsubscribe();
        }
        // Pairs with the registration in onCreate.
        DataCenter.getInstance().removeBannerCallback(bannerCallback);
    }
}
