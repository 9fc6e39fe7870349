/*
 * Loads two independent sections of the new-user home screen and hands each result to the
 * RookiePrivilegeView: a short article list by tag, and an investment camp list for the user name
 * from UserHelper. loadData fires both requests at once. Each request runs on an io thread and
 * delivers on the main thread, and its Subscription is kept so onDestroy can cancel it before the
 * view reference is dropped.
 */
package com.dx168.efsmobile.home.presenter;

import com.nortevio.tools.UserHelper;
import com.dx168.efsmobile.home.view.RookiePrivilegeView;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;
import com.belromex.library.provider.ApiFactory;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RookiePrivilegePresenter {
    private RookiePrivilegeView view;
    private Subscription investSub;
    private Subscription articleSub;

    public RookiePrivilegePresenter(RookiePrivilegeView view) {
        this.view = view;
    }

    public void loadData(){
        getArticles();
        getInvestCamp();
    }

    public void getInvestCamp() {
        // Only a non-null result with code 1 reaches the view. Errors are swallowed, so on failure
        // this section simply stays as it was.
        investSub = ApiFactory.getAnswerApi().getStockSchoolList(UserHelper.getInstance().getUserInfo().getCtxsUserName())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result.code == 1) {
                        view.onGetInvestCampSuccess(result);
                    }
                }, throwable -> {
                });
    }

    private void getArticles() {
        articleSub = ApiFactory.getInfoApi().getArticlesByTag(Server.VARIANT.serverId, ArticleWebViewActivity.ArticleTag.WPCL.tagId,null,3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isSuccess()) {
                        view.renderArticles(result.data);
                    } else {
                        view.showError();
                    }
                }, throwable -> {
                    view.showError();
                });

    }

    public void onDestroy() {
        if (investSub != null) {
            investSub.unsubscribe();
        }
        if (articleSub != null) {
            articleSub.unsubscribe();
        }
        view = null;
    }
}
