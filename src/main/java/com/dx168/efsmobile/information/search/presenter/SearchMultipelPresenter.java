/*
 * Runs the combined search. A stock lookup and an article/topic lookup for the same text start
 * together and are zipped, and each of the three sections is filled or hidden from its part of the
 * result. The zip yields true when any section got data, which selects the content view over the
 * empty view. If either request fails, the error view is shown instead. Stocks are capped at five
 * rows, and articles and topics at three each.
 */
package com.dx168.efsmobile.information.search.presenter;

import android.util.Log;

import com.nortevio.data.CommonResult;
import com.nortevio.data.SearchRequest;
import com.nortevio.data.CommonResult;
import com.nortevio.data.trade.SearchModel;
import com.nortevio.data.trade.SearchResult;
import com.dx168.efsmobile.information.search.SearchMultipelContract;
import com.dx168.efsmobile.utils.Server;
import com.belromex.library.provider.ApiFactory;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class SearchMultipelPresenter extends SearchAbstractPresenter<SearchMultipelContract.View> implements SearchMultipelContract.Presenter {

    /**
     * Both Singles are rebuilt on every getDate call and are consumed only through the zip.
     */
    Single<CommonResult<ArrayList<SearchResult>>> stockSingle;
    Single<CommonResult<SearchModel.MultipelBean>> multipleSingle;
    private String TAG = "SearchMultipelPresenter";

    public SearchMultipelPresenter(SearchMultipelContract.View view) {
        super(view);
    }


    @Override
    public void getDate() {
        cancelLastRequest();
        SearchRequest request = new SearchRequest();
        request.market = new String[]{"cn"};
        request.key = view.getEditText();
        // num is set to 10, though only the first five returned rows are passed to the view.
        request.num = 10;
        stockSingle = ApiFactory.getSearchApi().searchProduct(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        multipleSingle = ApiFactory.getInfoApi().queryMultipel(Server.VARIANT.serverId, view.getEditText())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // zip emits only after both Singles succeed. Both observe on the main thread, so the
        // combiner runs there and can call the view directly.
        subscription = Single.zip(stockSingle, multipleSingle, new BiFunction<CommonResult<ArrayList<SearchResult>>, CommonResult<SearchModel.MultipelBean>, Boolean>() {
            @Override
            public Boolean apply(CommonResult<ArrayList<SearchResult>> t1, CommonResult<SearchModel.MultipelBean> t2) throws Exception {
                Log.d(TAG, "apply: " + Thread.currentThread().getName());
                boolean haveData = false;
                // Each section is judged on its own. A failed or empty stock result hides only the
                // stock view and leaves articles and topics as filled below.
                if (t1.isSuccess() && t1.data != null && !t1.data.isEmpty()) {
                    view.setStockData(getDataSub(t1.data, 5));
                    haveData = true;
                } else {
                    view.hideStockView();
                }
                if (t2.isSuccess() && t2.data != null
                        && t2.data.getArticleVoList() != null && !t2.data.getArticleVoList().isEmpty()) {
                    view.setArticleData(getDataSub(t2.data.getArticleVoList(), 3));
                    haveData = true;
                } else {
                    view.hideArticleView();
                }
                if (t2.isSuccess() && t2.data != null
                        && t2.data.getTopicVoList() != null && !t2.data.getTopicVoList().isEmpty()) {
                    view.setTopicData(getDataSub(t2.data.getTopicVoList(), 3));
                    haveData = true;
                } else {
                    view.hideTopicView();
                }
                return haveData;

            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Log.d(TAG, "result: " + result + Thread.currentThread().getName());

                    if (result) {
                        view.showCoontent();
                    } else {
                        view.showEmptyView();
                    }
                }, throwable -> {
                    // Either request failing ends the zip here, so one failure shows the error
                    // view for the whole search.
                    Log.d(TAG, ": " + throwable.getMessage() + Thread.currentThread().getName());
                    view.showErrorView();
                });

        subscribe();
    }

    /**
     * Returns at most limit items. A longer list is copied into a new list of its first limit
     * entries, so 8 items with limit 5 give a new 5-item list. A list of limit or fewer items is
     * returned as the same instance.
     */
    @NotNull
    private <T> ArrayList<T> getDataSub(ArrayList<T> listResult, int limit) {
        if (listResult.size() > limit) {
            listResult = new ArrayList<>(listResult.subList(0, limit));
        }
        return listResult;
    }

}
