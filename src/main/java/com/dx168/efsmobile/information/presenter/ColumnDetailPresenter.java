/*
 * Pages through a column's article list, using the showTime of the last article received as the
 * cursor for the next request. loadData(true) resets the cursor to the current time and fetches a
 * fresh first page. loadData(false) continues from the stored cursor. Results and failures reach
 * ColumnDetailView on the main thread together with the reload flag, and unSub cancels the
 * request.
 */
package com.dx168.efsmobile.information.presenter;

import com.nortevio.data.ColumnDetailBean;
import com.dx168.efsmobile.information.view.ColumnDetailView;
import com.dx168.efsmobile.utils.Server;
import com.belromex.library.provider.ApiFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ColumnDetailPresenter {
    public static final int PAGE_SIZE = 15;
    private int id;
    private ColumnDetailView view;
    private int pageSize;
    /**
     * The cursor is held as milliseconds in string form; it starts at construction time and is
     * then advanced to each page's last showTime.
     */
    private String lastTime;

    private Disposable columnSub;

    public ColumnDetailPresenter(ColumnDetailView view, int id) {
        pageSize = PAGE_SIZE;
        this.id = -1;
        this.lastTime = System.currentTimeMillis() + "";
        this.view = view;
        this.id = id;
    }

    public void unSub() {
        if (columnSub != null && (!columnSub.isDisposed())) {
            columnSub.dispose();
        }
    }

    public void loadData(final Boolean isReload) {
        if (isReload)
            this.lastTime = System.currentTimeMillis() + "";
        // Each call overwrites columnSub, so unSub disposes only the most recent request.
        this.columnSub = ApiFactory.getInfoApi().queryColumnDetail(Server.VARIANT.serverId, id + "", lastTime, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess() && result.data != null) {
                        ColumnDetailBean bean = result.data;
                        // An empty page leaves the cursor unchanged, so the next non-reload call
                        // sends the same cursor again.
                        if (!bean.articleList.isEmpty()) {
                            lastTime = bean.articleList.get(bean.articleList.size() - 1).showTime + "";
                        }
                        this.view.renderDatas(isReload, bean.articleList);
                    } else {
                        this.view.showError(isReload);
                    }
                }, throwable -> {
                    this.view.showError(isReload);
                });
    }
}
