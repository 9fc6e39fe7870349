/*
 * Loads one teacher type's list of FamousTeacherOptional entries from the API and passes the
 * result to the IView. Each entry is marked against the local DBManager tables, and the list is
 * then written back grouped by type. onCreated calls loadNormal, which calls loadData; the request
 * runs on the io scheduler, while the map step and both callbacks run on the main thread because
 * observeOn comes before them. onDestroy cancels the subscription and clears view, and every
 * callback checks view before touching it. isRunning is true while a request is outstanding, and
 * setTeacherType only changes what the next load sends.
 */
package com.dx168.efsmobile.quote.presenter;

import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.interfaces.IPresenter;
import com.nortevio.base.interfaces.IView;
import com.nortevio.base.utils.ArrayUtils;
import com.nortevio.data.gp.FamousTeacherOptional;
import com.dx168.efsmobile.quote.db.DBManager;
import com.dx168.efsmobile.utils.Server;
import com.belromex.library.provider.ApiFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FamousTeacherOptionalPresenter implements IPresenter {
    public static final int DEFAULT_TYPE = -1;
    private IView view;
    private Subscription subscription;
    private MessageType type;
    private String requestBody;

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * Set to true just before the request is subscribed and set back to false in both the success
     * and error callbacks, so callers can poll it to avoid overlapping loads.
     */
    private boolean isRunning;

    public FamousTeacherOptionalPresenter(IView view, MessageType type, int teacherType) {
        this.view = view;
        this.type = type;
        // The teacher type is sent to the API as its decimal string, so a type of 3 becomes the
        // body "3".
        this.requestBody = String.valueOf(teacherType);
    }

    public void loadData(long timestamp, final LoadType loadType) {
        if (view == null) {
            return;  //view closed
        }
        if (requestBody == null) {
            //illegal args
            return;
        }

        // Only a normal load shows the loading state; other load types leave the current content
        // on screen while fetching.
        if (loadType == LoadType.TYPE_LOAD_NORMAL) {
            view.showLoading(type, loadType);
        }

        // Only TYPE_FAMOUS_TEACHER has a request, and any other type throws after the loading
        // state may already have been shown.
        switch (type) {
            case TYPE_FAMOUS_TEACHER:
                isRunning = true;
                subscription = ApiFactory.getFamousTeacherOptionalApi().getFamousTeacherOptionals(
                        String.valueOf(Server.HZCJ.serverId), requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(famousTeacherOptionalResult -> {
                            // A non-success result is turned into an exception carrying the server
                            // message, so it reaches the error callback instead of the success
                            // branch.
                            if (!famousTeacherOptionalResult.isSuccess()) {
                                throw new RuntimeException(famousTeacherOptionalResult.message);
                            }
                            return famousTeacherOptionalResult;
                        })
                        .subscribe(famousTeacherOptionalResult -> {
                            if (view != null) {
                                // A null result or null data counts as an error, while a non-null
                                // but empty list is shown as the empty state.
                                if (famousTeacherOptionalResult == null || famousTeacherOptionalResult.data == null) {
                                    view.showError(type, loadType);
                                } else {
                                    if (ArrayUtils.isEmpty(famousTeacherOptionalResult.data)) {
                                        view.showEmpty(type, loadType);
                                    } else {
                                        // Used only as a set of the distinct types in the
                                        // response; the empty-string values are never read.
                                        Map<Integer, String> cacheTypeMap = new HashMap<Integer, String>();
                                        for (FamousTeacherOptional teacherOptional : famousTeacherOptionalResult.data) {
                                            cacheTypeMap.put(teacherOptional.type, "");
                                            //采用客户端本地判断
                                            teacherOptional.isOptional = DBManager.getInstance(null).haveCustomeShare(teacherOptional.stockCode, "cn", teacherOptional.stockType);
                                            //辨别是否是新推荐的
                                            List<String> localCode = DBManager.getInstance(null).queryOptionalsByType(String.valueOf(teacherOptional.type));
                                            // An entry is flagged new only when the local table
                                            // already holds codes for its type and this code is
                                            // not among them, in which case queryNewOptional
                                            // decides. If no codes are stored for the type yet,
                                            // nothing is flagged new.
                                            if (ArrayUtils.isEmpty(localCode)) {
                                                teacherOptional.isNewOptional = false;
                                            } else if (localCode.contains(teacherOptional.stockCode)) {
                                                teacherOptional.isNewOptional = false;
                                            } else {
                                                teacherOptional.isNewOptional = DBManager.getInstance(null).queryNewOptional(new Object[]{teacherOptional.type, teacherOptional.stockCode});
                                            }
                                        }
                                        // Saving happens only after every entry has been flagged,
                                        // so the lookups above see the table as it was before this
                                        // response. For types [1, 1, 2], two lists are saved: two
                                        // entries for type 1 and one entry for type 2.
                                        for (int cacheType : cacheTypeMap.keySet()) {
                                            List<FamousTeacherOptional> famousTeacherOptionals = new ArrayList<FamousTeacherOptional>();
                                            for (FamousTeacherOptional teacherOptional : famousTeacherOptionalResult.data) {
                                                if (teacherOptional.type == cacheType) {
                                                    famousTeacherOptionals.add(teacherOptional);
                                                }
                                            }
                                            DBManager.getInstance(null).saveNewOptional(cacheType, famousTeacherOptionals);
                                        }
                                        view.showData(type, loadType, famousTeacherOptionalResult);
                                    }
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
            default:
                throw new IllegalArgumentException("Unsupported fragment type");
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

    /**
     * Unsubscribing stops both callbacks from firing after the screen is gone. Clearing view makes
     * any later loadData return at once.
     */
    @Override
    public void onDestroy() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        view = null;
    }

    @Override
    public void loadPullToRefresh() {
        // do nothing
    }

    @Override
    public void loadNormal() {
        loadData(System.currentTimeMillis(), LoadType.TYPE_LOAD_NORMAL);
    }

    @Override
    public void loadMore(long timestamp) {
        // do nothing
    }

    @Override
    public void loadMore(String timestamp) {

    }

    /**
     * Does not reload by itself; the new type is used only by the next loadData call.
     */
    public void setTeacherType(int teacherType) {
        this.requestBody = String.valueOf(teacherType);
    }
}
