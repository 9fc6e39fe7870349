/*
 * Loads the 24-hour news feed in pages anchored on a news id and hands each page to a
 * TwentyFourHourView. loadData() fetches from id -1 as a reset. pullToRefresh sends the flag "f"
 * with firstNewsId, and loadMore sends "b" with lastNewsId; both ids are updated after every
 * non-empty page. Reset pages are saved through Util.saveNews7x24 on an io thread, and rendering
 * happens on the main thread.
 */
package com.dx168.efsmobile.home.presenter;

import android.util.Log;

import com.dx168.efsmobile.home.view.TwentyFourHourView;
import com.dx168.efsmobile.presenter.ViewPresenter;
import com.dx168.efsmobile.utils.Util;
import com.belromex.library.provider.ApiFactory;

import fc.com.recycleview.library.adapter.LoadMoreCombinationFcAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class NewsExpressPresenter implements ViewPresenter {
    public static final int ID_NEWS_EXPRESS = 136;
    public static final int DEFAULT_ITEM_COUNT = 10;
    public static final int TYPE_LOAD_MORE = 1;
    public static final int TYPE_LOAD_NORMAL = 2;
    public static final int TYPE_LOAD_REFRESH = 3;
    public static final String TAG = "NewsExpress";
    private TwentyFourHourView view;
    private Disposable disposable;
    /**
     * Both ids stay -1 until a non-empty page arrives, so a refresh or load-more before that sends
     * -1, the same id a first load uses.
     */
    private int firstNewsId = -1;
    private int lastNewsId = -1;

    public NewsExpressPresenter(TwentyFourHourView view) {
        this.view = view;
    }

    public void loadData(int id, boolean isReset, final int loadType) {
        if (view == null) {
            return;
        }
        view.showLoading(loadType);
        view.setCombinationFcAdapterLoadItemType(LoadMoreCombinationFcAdapter.LoadItemType.LOADING);
        // The id is the anchor taken from firstNewsId or lastNewsId; isReset picks "f" and a
        // load-more picks "b".
        disposable = ApiFactory.getTwentyFourHourApi().getTwentyFourHour(id, isReset ? "f" : "b")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(result -> {
                    if (isReset) {
                        // Only reset pages are saved; a load-more page is returned without being
                        // stored.
                        Util.saveNews7x24(view.getContext(), result.data.getData());
                    }
                    return result.data.getData();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(newsExpresses -> {
                    // An empty page leaves both ids unchanged. A non-empty page moves lastNewsId
                    // to its last item; only a reset load, which replaces the list, moves
                    // firstNewsId, so it stays the newest item shown.
                    if (!newsExpresses.isEmpty()) {
                        if (isReset) {
                            NewsExpressPresenter.this.firstNewsId = newsExpresses.get(0).getId();
                        }
                        NewsExpressPresenter.this.lastNewsId = newsExpresses.get(newsExpresses.size() - 1).getId();
                    }
                    view.renderNewsExpress(newsExpresses, isReset);
                    view.showContent(loadType);
                }, throwable -> {
                    // Errors are logged and reported with the same load type so the view can stop
                    // the matching indicator.
                    Log.e(TAG, throwable.toString());
                    if (view != null) {
                        view.showError(loadType);
                    }
                });
    }


    public void pullToRefresh() {
        loadData(firstNewsId, true, TYPE_LOAD_REFRESH);
    }

    public void loadData() {
        loadData(-1, true, TYPE_LOAD_NORMAL);
    }

    public void loadMore() {
        loadData(lastNewsId, false, TYPE_LOAD_MORE);
    }


    @Override
    public void onCreated() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Disposing stops pending callbacks; the success callback uses view without checking it.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }
}
