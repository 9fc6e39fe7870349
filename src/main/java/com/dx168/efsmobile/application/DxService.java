/*
 * Started, never bound (onBind returns null), and registered on the Otto bus from onCreate to
 * onDestroy. Two inputs reach it: OperationTypeEvent posts, matched by id to one of two cache
 * loads, and start intents with a NotificationMessage extra, turned into an activity intent and
 * launched in a new task. Loads run on the io scheduler and deliver on the main thread; a success
 * writes through Util, and the banner load also posts PublishedActivitiesEvent. START_STICKY has
 * the system recreate the service after a kill, then with a null intent.
 */
package com.dx168.efsmobile.application;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.belromex.library.provider.ApiFactory;
import com.dx168.efsmobile.information.StockEmergencyActivity;
import com.dx168.efsmobile.utils.Server;
import com.dx168.efsmobile.utils.Util;
import com.dx168.efsmobile.webview.ArticleWebViewActivity;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.nortevio.data.DxActivity;
import com.nortevio.notification.NotificationMessage;
import com.nortevio.tools.BusProvider;
import com.squareup.otto.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Background work of the app, started with it: loads what the bus asks for (OperationTypeEvent)
 * into the local cache, and opens the page of a news, activity or stock-alert push that
 * NotificationNavigation hands it.
 */
public class DxService extends Service {

    /**
     * Each constant carries the int id put into OperationTypeEvent; the service compares ids, not
     * constants.
     */
    public enum OperationType {
        LOAD_PUBLISHED_ACTIVITIES(1), LOAD_DYMANIC_LIST(2);

        private final int id;

        OperationType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Carries a raw int, so an id matching no OperationType is ignored.
     */
    public static class OperationTypeEvent {
        public final int id;

        public OperationTypeEvent(int id) {
            this.id = id;
        }
    }

    /**
     * Posted once the published activities are in the cache (Util.getPublishedActivities).
     */
    public static class PublishedActivitiesEvent {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Otto delivers @Subscribe events only while registered; unregistered again in onDestroy.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start intents without the extra, including the null one after a sticky restart, only
        // keep the service running.
        if (intent != null && intent.hasExtra(NotificationMessage.class.getSimpleName())) {
            NotificationMessage message = intent.getParcelableExtra(NotificationMessage.class.getSimpleName());
            Intent target = buildMessageIntent(message);
            if (target != null) {
                // A Service has no task of its own, and starting an activity from it without this
                // flag throws.
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(target);
            }
        }
        return START_STICKY;
    }

    /**
     * A push with a url opens it; a news push without one opens the article it names; a stock
     * alert opens the alert list.
     */
    private Intent buildMessageIntent(NotificationMessage message) {
        // A missing message or type opens nothing.
        if (message == null || message.type == null) {
            return null;
        }
        switch (message.type) {
            case STOCK_EMERGENCY:
                return new Intent(this, StockEmergencyActivity.class);
            case NEWS_MOVE:
                // A null or empty url falls back to the article named by contentId.
                if (TextUtils.isEmpty(message.url)) {
                    return ArticleWebViewActivity.buildIntent(this, message.contentId);
                }
                return WebViewActivity.buildIntent(this, message.url);
            case ACTIVITY_INFORMATION:
                // An activity push with no url opens nothing.
                return TextUtils.isEmpty(message.url) ? null : WebViewActivity.buildIntent(this, message.url);
            default:
                return null;
        }
    }

    @Subscribe
    public void onOperationTypeEvent(OperationTypeEvent event) {
        // Ids are compared through getId, e.g. new OperationTypeEvent(2) loads the dynamic list.
        if (event.id == OperationType.LOAD_PUBLISHED_ACTIVITIES.getId()) {
            loadPublishedActivities();
        } else if (event.id == OperationType.LOAD_DYMANIC_LIST.getId()) {
            loadDynamicList();
        }
    }

    /**
     * The activity banners of the home page, cached under cache_published_activities. A failed
     * load keeps the old cache.
     */
    private void loadPublishedActivities() {
        // Errors go to the empty handler, so the cached banners stay and no event is posted.
        ApiFactory.getAdBannerApi()
                .getActivityBanners(Server.VARIANT.serverId, DxActivity.HOME_BANNER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only a reply with non-null data replaces the cache and tells subscribers.
                    if (result != null && result.data != null) {
                        Util.savePublishedActivities(this, result.data);
                        BusProvider.getInstance().post(new PublishedActivitiesEvent());
                    }
                }, throwable -> {
                });
    }

    /**
     * The dynamic list is loaded at most once a day.
     */
    private void loadDynamicList() {
        // Skips when the stored last-load time falls on today's date in the device's time zone, so
        // repeated events cost no request.
        if (DateUtils.isToday(Util.getLastLoadDynamicListTime(this))) {
            return;
        }
        ApiFactory.getTradePlanApi()
                .getDynamicList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Unlike the banner load this also requires isSuccess; any other reply leaves
                    // the cache as it was.
                    if (result != null && result.isSuccess() && result.data != null) {
                        Util.saveDynamicList(this, result.data);
                    }
                }, throwable -> {
                });
    }
}
