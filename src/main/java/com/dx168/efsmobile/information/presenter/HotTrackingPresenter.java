/*
 * Loads pages of 15 hot-tracking items for the current user, numbered from START_PAGE. loadData
 * shows loading and fetches page 1, refresh resets the counter to page 1, and loadMore advances
 * it. Every request is added to one CompositeDisposable, so onDestroy cancels all pending ones.
 * Results reach the view on the main thread, tagged with the load type.
 */
package com.dx168.efsmobile.information.presenter;

import android.util.Log;

import com.nortevio.base.constant.LoadType;
import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.information.view.IHotTrackingView;
import com.belromex.library.provider.ApiFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class HotTrackingPresenter {
    public static final int START_PAGE = 1;
    private IHotTrackingView view;
    private CompositeDisposable disposables = new CompositeDisposable();
    private int currentPage = START_PAGE;

    public HotTrackingPresenter(IHotTrackingView view) {
        this.view = view;
    }

    public void loadData() {
        if (view != null) {
            this.view.showLoading();
        }
        // Fetches page 1 directly and, unlike refresh, does not reset currentPage.
        loadDatas(1, LoadType.TYPE_LOAD_NORMAL);
    }

    public void refresh() {
        currentPage = START_PAGE;
        loadDatas(START_PAGE, LoadType.TYPE_LOAD_REFRESH);
    }

    public void loadMore() {
        // The page is advanced before the request. A load-more whose request fails is rolled
        // back, so the next call asks for the same page again.
        ++currentPage;
        loadDatas(currentPage, LoadType.TYPE_LOAD_MORE);
    }

    /**
     * The parameter shadows the field, so the rollback compares against this.currentPage. If the
     * field is at 3 and the page-3 request fails, it goes back to 2. If another loadMore has
     * already moved the field to 4, the failed page-3 request leaves it alone.
     */
    public void loadDatas(int currentPage, LoadType type) {
        Disposable disposable = ApiFactory.getInfoApi().getHotTrackInfo(UserHelper.getInstance().getUserInfo().getUsername(), currentPage, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listResult -> {
                    if (view != null) {
                        // An unsuccessful result shows the error but keeps currentPage; only a
                        // thrown error rolls it back.
                        if (listResult != null && listResult.isSuccess()) {
                            view.onGetHotTrackInfoSuccess(listResult.data, type);
                        } else {
                            view.showError();
                        }
                        view.hideLoading();
                    }
                }, throwable -> {
                    if (type == LoadType.TYPE_LOAD_MORE && this.currentPage == currentPage) {
                        this.currentPage--;
                    }
                    if (view != null) {
                        view.showError();
                        view.hideLoading();
                    }
                    Log.e("HotTrackingPresenter", throwable.getMessage() == null ? "" : throwable.getMessage());
                });
        disposables.add(disposable);
    }

    public void onDestroy() {
        // RxJava disposes anything added to a disposed CompositeDisposable straight away, so
        // requests started after this are cancelled at once.
        disposables.dispose();
    }
}
