/*
 * Turns a notification intent into the ordered Intent array that NotificationUtil launches. The
 * public buildIntents reads the NotificationMessage extra, marks the message read and picks a
 * route by message type. Each init method builds the target's extras and wraps them with
 * createBundle, which stores the target class name under INTENT_LAUNCH_ACTIVITY (or a list under
 * INTENT_LAUNCH_ACTIVITIES) and the extras under that name plus SUFFIX_DATA. The private
 * buildIntents reads that bundle back, can prepend MainActivity, and creates one explicit intent
 * per class with that class's own extras. One lazily created instance is shared through
 * getInstance.
 */
package com.dx168.efsmobile.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.nortevio.base.base.AtyEmpty;
import com.nortevio.notification.NotificationMessage;
import com.dx168.efsmobile.application.DxService;
import com.dx168.efsmobile.application.MainActivity;
import com.dx168.efsmobile.live.HomeTabIndex;
import com.dx168.efsmobile.live.LiveWebViewActivity;
import com.dx168.efsmobile.live.TeacherTabIndex;
import com.dx168.efsmobile.stock.fragment.StockDetailFrag;
import com.dx168.efsmobile.webview.UrlUtil;
import com.dx168.efsmobile.webview.WebViewActivity;
import com.obnoria.signin.SignInActivity;
import com.belromex.library.provider.PageDomain;
import com.belromex.library.provider.pageConfig.PageDomainType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationNavigation {

    /**
     * Keys of the routing bundle that createBundle writes and the private buildIntents reads.
     * INTENT_IS_SERVICE instead travels inside the target's extras, where NotificationUtil checks
     * it to start a service rather than an activity.
     */
    public static final String INTENT_LAUNCH_ACTIVITY = "launch_activity";
    public static final String INTENT_LAUNCH_ACTIVITIES = "launch_activities";
    public static final String INTENT_IS_SERVICE = "is_service";

    /**
     * Appended to a class name to form the key of that class's extras, for example
     * WebViewActivity's full name followed by _data.
     */
    public static final String SUFFIX_DATA = "_data";

    private static NotificationNavigation notificationNavigation;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from creating two instances.
     */
    public static NotificationNavigation getInstance() {
        if (notificationNavigation == null) {
            synchronized (NotificationNavigation.class) {
                if (notificationNavigation == null) {
                    notificationNavigation = new NotificationNavigation();
                }
            }
        }
        return notificationNavigation;
    }

    /**
     * Entry point used by the dialog and the receiver; it never prepends MainActivity.
     */
    public Intent[] buildIntents(Context context, Intent intent) {
        return buildIntents(context, intent, false);
    }

    public Intent[] buildIntents(Context context, Intent intent, boolean needAddMainActivity) {
        NotificationMessage notificationMessage = intent.getParcelableExtra(NotificationMessage.class.getSimpleName());
        if (null != notificationMessage) {
            // Runs whenever a message is present and before routing, so the message is marked read
            // even if no activity is started later.
            RedDotHelper.getInstance().messageRead(notificationMessage.type, notificationMessage.createTime);//消息设为已读
        }

        Bundle bundle = null;
        // A missing message or type takes the default MainActivity route, which stores a null
        // message in its extras.
        if (null != notificationMessage && null != notificationMessage.type) {
            switch (notificationMessage.type) {

                case NEWS_MOVE:
                case ACTIVITY_INFORMATION:
                case STOCK_EMERGENCY:
                    bundle = initImportMessageNavData(notificationMessage);
                    break;
                case QUOTEWARNING:
                    // Markets "fu" and "gl" fall back to MainActivity, and any other market opens
                    // stock detail. Both branches read notificationMessage.json, so it must be set
                    // for these two types.
                    if ("fu".equals(notificationMessage.json.getMarket()) || "gl".equals(notificationMessage.json.getMarket())) {
                        bundle = initDefaultNavData(notificationMessage);
                    } else {
                        //个股预警
                        bundle = initNewWarningRemindNavData(notificationMessage, false);
                    }

                    break;
                case NOTICEWARNING:
                    if ("fu".equals(notificationMessage.json.getMarket()) || "gl".equals(notificationMessage.json.getMarket())) {
                        bundle = initDefaultNavData(notificationMessage);
                    } else {
                        // true adds the STOCK_PAGE entry, which the quote-warning route leaves
                        // out.
                        bundle = initNewWarningRemindNavData(notificationMessage, true);
                    }
                    break;
                case COURSE_UPDATE:
                    bundle = initCourseUpdateNavData(notificationMessage, context);
                    break;
                case DO_HOMEWORK:
                    bundle = initMyWorkNavData(notificationMessage, context);
                    break;
                case QUESTION_ANSWERED:
                    bundle = initQuestionNavData(notificationMessage, context);
                    break;
                case LIVE_START:
                    bundle = initLiveStartNavData(context, notificationMessage, HomeTabIndex.LIVE);
                    break;
                case SING_IN:
                    bundle = initSignInNavData(notificationMessage, context);
                    break;
                case INTERACT_MESSAGE:
                    bundle = initLiveStartNavData(context, notificationMessage, HomeTabIndex.LIVE);
                    break;
                case STOCK_POOL:
                    // A messageType of 0 opens the live page on its stock-pool tab; any other
                    // value opens the stock-pool history page.
                    if (notificationMessage.messageType == 0) {
                        bundle = initLiveStartNavData(context, notificationMessage, HomeTabIndex.STOCK_POOL);
                    } else {
                        bundle = initStockPoolHistoryNavData(context, notificationMessage);
                    }
                    break;
                case STRATEGY_COMMENT:
                    bundle = initLiveStartNavData(context, notificationMessage, HomeTabIndex.STOCK_POOL);
                    break;
                case SYSTEM_NOTIFY:
                    bundle = initSystemNotify(context, notificationMessage);
                    break;
                default:
                    bundle = initDefaultNavData(notificationMessage);
                    break;
            }
        } else {
            bundle = initDefaultNavData(notificationMessage);
        }

        return buildIntents(context, bundle, needAddMainActivity);
    }

    private Bundle initSystemNotify(Context context, final NotificationMessage notificationMessage) {
        Bundle bundle = new Bundle();
        // The url comes straight from the message, with no query parameters added.
        bundle.putString("url", notificationMessage.url);
        return createBundle(WebViewActivity.class.getName(), bundle);
    }

    private Bundle initSignInNavData(final NotificationMessage notificationMessage, Context context) {
        Bundle bundle = new Bundle();
        bundle.putString("url", notificationMessage.url);
        return createBundle(SignInActivity.class.getName(), bundle);
    }

    /**
     * 直播课开播，直播
     */
    private Bundle initLiveStartNavData(Context context, final NotificationMessage notificationMessage, final HomeTabIndex index) {
        Bundle bundle = new Bundle();

        // The anonymous HashMap subclass fills itself in an instance initializer. roomNo and the
        // tab's value become query parameters on the live page base URL, so LIVE_START,
        // INTERACT_MESSAGE and STRATEGY_COMMENT differ only by tab.
        String url = UrlUtil.appendQueryParameters(
                PageDomain.get(PageDomainType.NEW_LIVE_PAGE), new HashMap<String, String>() {
                    {
                        put("roomNo", notificationMessage.roomNo);
                        put("homeTabIndex", index.value);
                    }
                });

        bundle.putString("url", url);
        return createBundle(LiveWebViewActivity.class.getName(), bundle);
    }

    private Bundle initStockPoolHistoryNavData(Context context, final NotificationMessage notificationMessage) {
        Bundle bundle = new Bundle();

        // Uses the same roomNo and stock-pool tab parameters as the live route, but the URL is
        // built by buildCTXSLiveUrl with the historyAchievements path.
        String dest = UrlUtil.buildCTXSLiveUrl(new HashMap<String, String>() {
            {
                put("roomNo", notificationMessage.roomNo);
                put("homeTabIndex", HomeTabIndex.STOCK_POOL.value);
            }
        }, "historyAchievements");

        bundle.putString("url", dest);
        return createBundle(LiveWebViewActivity.class.getName(), bundle);
    }

    private Bundle initQuestionNavData(final NotificationMessage notificationMessage, Context context) {
        Bundle bundle = new Bundle();

        // A third parameter makes the page open the famous-teacher tab with its question sub-tab
        // selected.
        String url = UrlUtil.appendQueryParameters(
                PageDomain.get(PageDomainType.NEW_LIVE_PAGE), new HashMap<String, String>() {
                    {
                        put("roomNo", notificationMessage.roomNo);
                        put("homeTabIndex", HomeTabIndex.FAMOUS_TEACHER.value);
                        put("teacherTabIndex", TeacherTabIndex.QUESTION.value);
                    }
                });

        bundle.putString("url", url);
        return createBundle(LiveWebViewActivity.class.getName(), bundle);
    }


    /**
     * 课程更新
     */
    private Bundle initCourseUpdateNavData(final NotificationMessage notificationMessage, Context context) {
        Bundle bundle = new Bundle();

        String url = UrlUtil.buildCTXSUrl(new HashMap<String, String>() {
            {
                put("campId", notificationMessage.contentId + "");
                put("courseId", notificationMessage.detailId + "");

                // Negative suit or tryRead values are left out of the URL. For example, suit -1
                // and tryRead 0 yield only campId, courseId and tryRead=0.
                if (notificationMessage.suit >= 0) {
                    put("suit", notificationMessage.suit + "");
                }

                if (notificationMessage.tryRead >= 0) {
                    put("tryRead", notificationMessage.tryRead + "");
                }
            }
        }, "course");

        bundle.putString("url", url);

        return createBundle(WebViewActivity.class.getName(), bundle);
    }

    /**
     * 作业提醒
     */
    private Bundle initMyWorkNavData(final NotificationMessage notificationMessage, Context context) {
        Bundle bundle = new Bundle();

        // Passes an empty map, so the myTask URL carries no message-specific parameters.
        String url = UrlUtil.buildCTXSUrl(new HashMap<String, String>() {
        }, "myTask");

        bundle.putString("url", url);

        return createBundle(WebViewActivity.class.getName(), bundle);
    }

    private Bundle initImportMessageNavData(NotificationMessage notificationMessage) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(NotificationMessage.class.getSimpleName(), notificationMessage);
        // buildIntent copies this flag into the service intent's extras, and that is how
        // NotificationUtil routes the intent to startService.
        bundle.putBoolean(INTENT_IS_SERVICE, true);
        return createBundle(DxService.class.getName(), bundle);
    }

    private Bundle initNewWarningRemindNavData(NotificationMessage notificationMessage, boolean isNotification) {
        Bundle result = new Bundle();
        // Opens StockDetailFrag inside the generic AtyEmpty host. KEY_FRAG_NAME names the
        // fragment, and KEY_FRAG_ARG, set below, carries its arguments.
        result.putString("KEY_FRAG_NAME", StockDetailFrag.class.getName());
        Bundle secondBundle = new Bundle();
        secondBundle.putString("VC_NAME", "详情");
        secondBundle.putString("STOCK_MARKET", notificationMessage.json.getMarket());
        secondBundle.putString("STOCK_CODE", notificationMessage.json.getInstCode());
        secondBundle.putString("STOCK_NAME", notificationMessage.json.getInstName());

        if (isNotification) {
            secondBundle.putInt("STOCK_PAGE", 2);
        }

        result.putBundle("KEY_FRAG_ARG", secondBundle);

        return createBundle(AtyEmpty.class.getName(), result);
    }

    private Bundle initDefaultNavData(NotificationMessage notificationMessage) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(NotificationMessage.class.getSimpleName(), notificationMessage);
        return createBundle(MainActivity.class.getName(), bundle);
    }

    /**
     * Single-target form: one class name, plus that class's extras under the suffixed key.
     */
    private Bundle createBundle(String apClassName, Bundle navData) {
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_LAUNCH_ACTIVITY, apClassName);
        bundle.putBundle(apClassName + SUFFIX_DATA, navData);
        return bundle;
    }

    /**
     * Multi-target form: names and extras are matched by index, so navDatas must not be longer
     * than apClassNames. A name without matching extras gets an intent with none.
     */
    private Bundle createBundle(ArrayList<String> apClassNames, List<Bundle> navDatas) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(INTENT_LAUNCH_ACTIVITIES, apClassNames);
        for (int i = 0; i < navDatas.size(); i++) {
            bundle.putBundle(apClassNames.get(i) + SUFFIX_DATA, navDatas.get(i));
        }
        return bundle;
    }

    private Intent[] buildIntents(Context context, Bundle bundle, boolean needAddHome) {
        Intent[] result = null;
        ArrayList<String> launchActivities = new ArrayList<>();
        String launchActivity = bundle.getString(INTENT_LAUNCH_ACTIVITY);
        // A single target takes precedence; the list key is read only when no single name is
        // stored.
        if (!TextUtils.isEmpty(launchActivity)) {
            launchActivities.add(launchActivity);
        } else {
            ArrayList<String> launchActivitys = bundle.getStringArrayList(INTENT_LAUNCH_ACTIVITIES);
            if (launchActivitys != null && !launchActivitys.isEmpty()) {
                launchActivities.addAll(launchActivitys);
            }
        }
        if (launchActivities.size() == 0) {
            // When no target is named, the result is null rather than an empty array.
            return result;
        } else {
            // MainActivity is prepended once, so it sits beneath the target in the started stack.
            // It is looked up under its own suffixed key, so unless it was the target it starts
            // with no extras. For example, a DxService target with needAddHome gives
            // [MainActivity, DxService].
            if (needAddHome && !launchActivities.get(0).equals(MainActivity.class.getName())) {
                launchActivities.add(0, MainActivity.class.getName());
            }
            Intent[] intents = new Intent[launchActivities.size()];
            for (int i = 0; i < launchActivities.size(); i++) {
                Intent intent = buildIntent(context, launchActivities.get(i), bundle);
                if (i == 0) {
                    // Only the first intent gets FLAG_ACTIVITY_NEW_TASK, which is needed when
                    // starting from a non-activity context such as the receiver. setFlags replaces
                    // any other flags on that intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intents[i] = intent;
            }
            return intents;
        }
    }

    /**
     * Sets an explicit component in the given context's package. Extras are copied only when the
     * routing bundle holds a bundle for this class.
     */
    private Intent buildIntent(Context context, String launchActivity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClassName(context, launchActivity);
        Bundle data = bundle.getBundle(launchActivity + SUFFIX_DATA);
        if (data != null) {
            intent.putExtras(data);
        }
        return intent;
    }

}
