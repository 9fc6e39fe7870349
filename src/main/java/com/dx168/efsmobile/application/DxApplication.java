/*
 * onCreate runs the set-up in a fixed order. UserHelper comes first because the heartbeat reads
 * the user right away and the getter reads the token. Domain's debug flag is read before the API
 * factories, and one ParameterGetter is shared by ApiFactory and StockChartApiFactory so both send
 * the same headers. A lifecycle listener restarts DxService whenever the user returns. The static
 * sensorsMap holds analytics properties from a put until the push that sends them, for the life of
 * the process.
 */
package com.dx168.efsmobile.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.belromex.library.provider.ApiFactory;
import com.belromex.library.provider.Domain;
import com.belromex.library.provider.ParameterGetter;
import com.dx168.efsmobile.BuildConfig;
import com.dx168.efsmobile.utils.Channel;
import com.nortevio.chart.stock.service.StockChartApiFactory;
import com.nortevio.data.StockSchoolBean;
import com.nortevio.tools.AppUtil;
import com.nortevio.tools.LifecycleCallBacks;
import com.nortevio.tools.NetworkUtil;
import com.nortevio.tools.SensorsAnalyticsData;
import com.nortevio.tools.SharedPreferenceUtil;
import com.nortevio.tools.UserHelper;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.model.InfoHeartBeat;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's process: sets up what every screen relies on (user store, network layer, test or
 * production servers, activity stack, quote heartbeat, background service) and keeps
 * the analytics properties waiting for a later event. Set-up that needs the runtime permissions is
 * in InitializeHelper.
 */
public class DxApplication extends Application {
    /**
     * Saved by ConfigActivity when the servers are switched: true for the test servers.
     */
    private static final String KEY_SAVE_DEBUG = "key_saveDebug";

    /**
     * Set first thing in onCreate and null before that; the getter's getAppId reads it.
     */
    private static DxApplication application;
    /**
     * The stock school camp the home page last loaded.
     */
    public static StockSchoolBean.StockSchoolItem stockSchoolItem;
    /**
     * Event name to the properties kept for it until the event is sent (e.g. Register → from).
     */
    private static final Map<String, Map<String, String>> sensorsMap = new HashMap<>();

    public static DxApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        UserHelper.getInstance().init(this);
        // Read before ApiFactory.init so clients built afterwards use the chosen server set; the
        // default false means the production servers.
        Domain.setIsDebug(SharedPreferenceUtil.getBoolean(this, KEY_SAVE_DEBUG, false));
        // Its methods are called at request time, so getToken gives the current sign-in rather
        // than the one at start-up.
        ParameterGetter getter = new ParameterGetter() {
            @Override
            public boolean isDebuggable() {
                return BuildConfig.DEBUG;
            }

            @Override
            public String getVersionName() {
                return BuildConfig.VERSION_NAME;
            }

            @Override
            public String getToken() {
                return UserHelper.getInstance().getToken();
            }

            @Override
            public String getAppId() {
                return AppUtil.getAppApplicationId(application);
            }
        };
        ApiFactory.init(getter);
        StockChartApiFactory.init(getter);
        // onLeaveApp does nothing; only a return to the app restarts the service.
        LifecycleCallBacks callBacks = new LifecycleCallBacks();
        callBacks.setAppStatusListener(new LifecycleCallBacks.AppStatusListener() {
            @Override
            public void onBackToApp(Activity activity) {
                startDxService();
            }

            @Override
            public void onLeaveApp(Activity activity) {
            }
        });
        registerActivityLifecycleCallbacks(callBacks);
        // Runs after UserHelper.init because the heartbeat reads the user name now.
        initHeartBeat();
        startDxService();
    }

    /**
     * A process the system starts in the background (for a push) may not start a service; it is
     * started again when the user comes back to the app. Starting it while it runs changes nothing.
     * Named by class name, as NotificationNavigation does, so the Application does not depend on
     * the screens the service opens.
     */
    private void startDxService() {
        try {
            // Caught so a refused start does not abort onCreate; the stack trace is the only trace
            // it leaves.
            startService(new Intent().setClassName(this, "com.dx168.efsmobile.application.DxService"));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Who is connected, as the quote server's heartbeat reports it. The device id is added by
     * InitializeHelper once the phone permission is settled; the net type follows MainActivity's
     * network receiver; the user id follows sign-in and sign-out.
     */
    private void initHeartBeat() {
        InfoHeartBeat info = QuoteProxy.infoHeartBeat;
        info.appId = AppUtil.getAppApplicationId(this);
        info.appName = AppUtil.getAppName(this);
        info.appVersion = BuildConfig.VERSION_NAME;
        info.appPackage = getPackageName();
        info.userId = UserHelper.getInstance().getUserInfo().getUsername();
        info.channel = Channel.getInstance(this).getChannelId();
        info.osType = "android";
        info.osVersion = Build.VERSION.RELEASE;
        info.netType = NetworkUtil.getNetworkType(this).value;
        info.deviceType = Build.MODEL;
    }

    public static Map<String, Map<String, String>> getSensorsMap() {
        return sensorsMap;
    }

    /**
     * Null when nothing was put for the event.
     */
    public static Map<String, String> getSecondSensorsMap(String event) {
        return sensorsMap.get(event);
    }

    /**
     * Keeps one property for the event, sent with it by sensorsPushData.
     */
    public static void sensorsPutData(Context context, String event, String key, String value) {
        // Creates the event's map on first use; a second put with the same key overwrites the
        // value.
        Map<String, String> properties = sensorsMap.get(event);
        if (properties == null) {
            properties = new HashMap<>();
            sensorsMap.put(event, properties);
        }
        properties.put(key, value);
    }

    /**
     * Marks the event as reached (containSensorsKey) and sends it at once, without properties.
     */
    public static void sensorsPutPushEmptyData(Context context, String event) {
        // Replaces any properties already kept for the event with an empty map, so a later
        // sensorsPushData sends none.
        sensorsMap.put(event, new HashMap<>());
        SensorsAnalyticsData.track(context, event);
    }

    public static boolean containSensorsKey(String event) {
        return sensorsMap.containsKey(event);
    }

    /**
     * Sends the event with the properties kept for it.
     */
    public static void sensorsPushData(Context context, String event) {
        Map<String, String> properties = sensorsMap.get(event);
        // An event with nothing kept is sent with an empty JSON object; kept properties are not
        // removed after sending, so pushing again resends them.
        SensorsAnalyticsData.track(context, event, properties == null ? new JSONObject() : new JSONObject(properties));
    }

    /**
     * Forgets every kept property; MainActivity calls it when the user is back on the main screen.
     */
    public static void sensorsClearData() {
        // Also removes the marks set by sensorsPutPushEmptyData, so containSensorsKey turns false
        // for every event.
        sensorsMap.clear();
    }
}
