/*
 * Hands out one cached Retrofit proxy per service interface, built lazily on first request. init
 * passes a ParameterGetter to RetrofitFactory; each getter then checks its static field and, if it
 * is null, asks RetrofitFactory for a Retrofit bound to one ServerDomainType, through either
 * getRetrofitWithToken or getRetrofit. The getter creates the proxy, stores it and returns it.
 * Later calls return the same instance until clear resets that field, and the next call then
 * builds a fresh proxy. Many getters are synchronized on the class; the rest check and assign
 * without taking the lock.
 */
package com.belromex.library.provider;

import android.util.Log;

import com.belromex.library.provider.localConfig.LocalConfigApi;
import com.belromex.library.provider.serverConfig.ServerDomainType;
import com.belromex.library.provider.serverConfig.UpdateApi;

public class ApiFactory {
    /**
     * Each field holds one cached proxy; it is null until its getter first runs, and null again
     * after clear if clear lists it.
     */
    private static UserCenterApi userCenterApi;
    private static SmsServerApi smsServerApi;
    private static WxLoginApi wxLoginApi;
    private static WechatSubscribeApi wechatSubscribeApi;
    private static VideoLiveApi videoLiveApi;
    private static FamousTeacherOptionalApi famousTeacherOptionalApi;
    private static StockAiApi stockAiApi;
    private static WarningApi warningApi;
    private static CompanyWechatApi companyWechatApi;
    private static QuotePkApi quotePkApi;
    private static WxDispatchApi wxDispatchApi;
    private static EasychatApi easychatApi;
    private static HomeColumnLiveApi homeColumnLiveApi;
    private static AiApi aiApi;
    private static SearchApi searchApi;
    private static CommentSystemCountApi commentSystemCountApi;
    private static AdBannerApi adBannerApi;
    private static HomeApi homeCardsApi;
    private static CustomShareApi customShareApi;
    private static ResourcePopApi resourcePopApi;
    private static HomeStarApi homeStarApi;
    private static TwentyFourHourApi twentyFourHourApi;
    private static TradePlanApi tradePlanApi;
    private static HuizhuoApi huizhuoApi;
    private static AnswerApi answerApi;
    private static MissionApi missionApi;
    /**
     * One proxy per market, filled by getStockCommonApi for the tags "us", "cn" and "hk".
     */
    private static StockCommonApi usCommonApi, cnCommonApi, hkCommonApi;

    private static UpdateApi updateApi;

    private static LocalConfigApi localConfigApi;

    private static YGJryApi ygJryApi;

    private static InfoApi infoApi;

    private static StockNewsApi stockNewsApi;

    private static StockInfoApi stockInfoApi;

    /**
     * Only forwards the getter to RetrofitFactory; proxies already cached are not rebuilt, so they
     * keep the Retrofit that RetrofitFactory returned when each was created.
     */
    public static void init(ParameterGetter tokenGetter) {
        RetrofitFactory.setParameterGetter(tokenGetter);
    }

    /**
     * A null field triggers creation, and later calls return the stored proxy. This one is built
     * through getRetrofitWithToken on HOME_CARDS, and clear never resets it.
     */
    public static HomeApi getHomeCardsApi(){
        if (homeCardsApi == null) {
            homeCardsApi = RetrofitFactory.getRetrofitWithToken(ServerDomainType.HOME_CARDS).create(HomeApi.class);
        }
        return homeCardsApi;
    }

    public static HomeStarApi getHomeStarApi(){
        if (homeStarApi == null) {
            homeStarApi = RetrofitFactory.getRetrofitWithToken(ServerDomainType.HOME_STAR).create(HomeStarApi.class);
        }
        return homeStarApi;
    }

    /**
     * Built through getRetrofitWithToken on SHARES_PROJECT, while getCommentSystemCountApi uses
     * the same domain through getRetrofit, so the two proxies come from different RetrofitFactory
     * methods.
     */
    public static CustomShareApi getCustomShareApi(){
        if (customShareApi == null) {
            customShareApi = RetrofitFactory.getRetrofitWithToken(ServerDomainType.SHARES_PROJECT).create(CustomShareApi.class);
        }
        return customShareApi;
    }

    public static ResourcePopApi getResourcePopApi(){
        if (resourcePopApi == null) {
            resourcePopApi = RetrofitFactory.getRetrofitWithToken(ServerDomainType.RESOURCE_POP).create(ResourcePopApi.class);
        }
        return resourcePopApi;
    }

    public static CompanyWechatApi getCompanyWechatApi(){
        if (companyWechatApi == null) {
            companyWechatApi = RetrofitFactory.getRetrofitWithToken(ServerDomainType.COMPANY_WECHAT).create(CompanyWechatApi.class);
        }
        return companyWechatApi;
    }

    public static SearchApi getSearchApi(){
        if (searchApi == null) {
            searchApi = RetrofitFactory.getRetrofitWithToken(ServerDomainType.SEARCH).create(SearchApi.class);
        }
        return searchApi;
    }

    public static AiApi getAiApi(){
        if (aiApi == null) {
            aiApi = RetrofitFactory.getRetrofitWithToken(ServerDomainType.AI).create(AiApi.class);
        }
        return aiApi;
    }

    public static HomeColumnLiveApi getHomeColumnLiveApi(){
        if (homeColumnLiveApi == null) {
            homeColumnLiveApi = RetrofitFactory.getRetrofitWithToken(ServerDomainType.HOME_COLUMN_LIVE).create(HomeColumnLiveApi.class);
        }
        return homeColumnLiveApi;
    }

    public static EasychatApi getEasychatApi(){
        if (easychatApi == null) {
            easychatApi = RetrofitFactory.getRetrofitWithToken(ServerDomainType.EASECHAT).create(EasychatApi.class);
        }
        return easychatApi;
    }

    /**
     * synchronized static locks ApiFactory.class, so concurrent callers of the synchronized
     * getters see one TradePlanApi. It is built through getRetrofit, not the token variant, and
     * clear resets it.
     */
    public synchronized static TradePlanApi getTradePlanApi(){
        if(tradePlanApi==null){
            tradePlanApi = RetrofitFactory.getRetrofit(ServerDomainType.TRADE_PLAN).create(TradePlanApi.class);
        }
        return tradePlanApi;
    }

    public synchronized static AnswerApi getAnswerApi() {
        if(answerApi == null){
            answerApi = RetrofitFactory.getRetrofit(ServerDomainType.ANSWER).create(AnswerApi.class);
        }
        return answerApi;
    }

    public synchronized static void quoteChange() {
    }

    public synchronized static HuizhuoApi getHuizhuoApi() {
        if(huizhuoApi == null){
            huizhuoApi = RetrofitFactory.getRetrofit(ServerDomainType.HUIZHUO_FOCUS).create(HuizhuoApi.class);
        }
        return huizhuoApi;
    }

    public synchronized static MissionApi getMissionApi() {
        if (missionApi == null) {
            missionApi = RetrofitFactory.getRetrofit(ServerDomainType.MISSION).create(MissionApi.class);
        }
        return missionApi;
    }

    /**
     * Picks a cached proxy by market tag and creates it on first use. For example, "hk" builds on
     * CHART_DETAIL_HK and stores the proxy in hkCommonApi. This method is not synchronized, and
     * clear does not reset the three market fields.
     */
    public static StockCommonApi getStockCommonApi(String tagString) {
        StockCommonApi commonApi = null;
        // A String switch compares with equals, so "HK" or any other tag matches no case. A null
        // tag throws NullPointerException here.
        switch (tagString) {
            case "us":
                if (usCommonApi == null) {
                    usCommonApi = RetrofitFactory.getRetrofit(ServerDomainType.CHART_DETAIL_US).create(StockCommonApi.class);
                }
                commonApi = usCommonApi;
                break;
            case "hk":
                if (hkCommonApi == null) {
                    hkCommonApi = RetrofitFactory.getRetrofit(ServerDomainType.CHART_DETAIL_HK).create(StockCommonApi.class);
                }
                commonApi = hkCommonApi;
                break;
            case "cn":
                if (cnCommonApi == null) {
                    cnCommonApi = RetrofitFactory.getRetrofit(ServerDomainType.CHART_DETAIL_CN).create(StockCommonApi.class);
                }
                commonApi = cnCommonApi;
                break;
        }
        // Null when the tag matched none of the three cases, so callers must check before use.
        return commonApi;
    }

    /**
     * Resets only the fields listed here; the next call to each of their getters rebuilds its
     * proxy from RetrofitFactory. Home cards, home star, search, AI, answer, mission, stock news
     * and info, comment count, the three market proxies and several others keep their instances.
     * The method is not synchronized.
     */
    public static void clear(){
        tradePlanApi = null;
        wxLoginApi = null;
        ygJryApi = null;
        updateApi = null;
        localConfigApi = null;
        userCenterApi = null;
        smsServerApi = null;
        easychatApi = null;
        wxDispatchApi = null;
        quotePkApi = null;
        warningApi = null;
        stockAiApi = null;
        videoLiveApi = null;
        companyWechatApi = null;
        adBannerApi = null;
        famousTeacherOptionalApi = null;
        infoApi = null;
    }
    public synchronized static YGJryApi getYgJryApi() {
        if (ygJryApi == null) {
            ygJryApi = RetrofitFactory.getRetrofit(ServerDomainType.YGJRY).create(YGJryApi.class);
        }
        return ygJryApi;
    }

    /**
     * UpdateApi and LocalConfigApi both come from the CONFIG domain but are separate proxies in
     * separate fields; clear resets both.
     */
    public synchronized static UpdateApi getUpdateApi() {
        if (updateApi == null) {
            updateApi = RetrofitFactory.getRetrofit(ServerDomainType.CONFIG).create(UpdateApi.class);
        }
        return updateApi;
    }

    public synchronized static LocalConfigApi getLocalConfigApi() {
        if (localConfigApi == null) {
            localConfigApi = RetrofitFactory.getRetrofit(ServerDomainType.CONFIG).create(LocalConfigApi.class);
        }
        return localConfigApi;
    }

    /**
     * Log.d runs only when the proxy is built, once after start and again after each clear, so the
     * log marks each rebuild.
     */
    public synchronized static UserCenterApi getUserCenterApi() {
        if (userCenterApi == null) {
            Log.d("ApiFactory", "-----------getUserCenterApi");
            userCenterApi = RetrofitFactory.getRetrofit(ServerDomainType.QH_USER_CENTER).create(UserCenterApi.class);
        }
        return userCenterApi;
    }

    public synchronized static SmsServerApi getSmsServerApi() {
        if (smsServerApi == null) {
            Log.d("ApiFactory", "-----------getSmsServerApi");
            smsServerApi = RetrofitFactory.getRetrofit(ServerDomainType.GO_SMS_SERVER).create(SmsServerApi.class);
        }
        return smsServerApi;
    }

    public synchronized static StockNewsApi getStockNewsApi() {
        if (stockNewsApi == null) {
            stockNewsApi = RetrofitFactory.getRetrofit(ServerDomainType.STOCK_NEWS).create(StockNewsApi.class);
        }
        return stockNewsApi;
    }

    public synchronized static StockInfoApi getStockInfoApi() {
        if (stockInfoApi == null) {
            stockInfoApi = RetrofitFactory.getRetrofit(ServerDomainType.STOCK_INFO).create(StockInfoApi.class);
        }
        return stockInfoApi;
    }

    /**
     * Built through the token variant on WX_DISPATCH without the class lock; clear resets it.
     */
    public static WxDispatchApi getWxDispatchApi(){
        if (wxDispatchApi == null) {
            wxDispatchApi = RetrofitFactory.getRetrofitWithToken(ServerDomainType.WX_DISPATCH).create(WxDispatchApi.class);
        }
        return wxDispatchApi;
    }

    public static QuotePkApi getQuotePkApi(){
        if (quotePkApi == null) {
            quotePkApi = RetrofitFactory.getRetrofitWithToken(ServerDomainType.QUOTE_PK).create(QuotePkApi.class);
        }
        return quotePkApi;
    }

    public static WarningApi getWarningApi(){
        if (warningApi == null) {
            warningApi = RetrofitFactory.getRetrofitWithToken(ServerDomainType.WARNING).create(WarningApi.class);
        }
        return warningApi;
    }

    /**
     * One of two synchronized getters that use getRetrofitWithToken; the other is
     * getFamousTeacherOptionalApi, and clear resets both fields.
     */
    public synchronized static StockAiApi getStockAiApi(){
        if(stockAiApi==null) {
            stockAiApi = RetrofitFactory.getRetrofitWithToken(ServerDomainType.STOCK_AI).create(StockAiApi.class);
        }
        return stockAiApi;
    }

    public synchronized static FamousTeacherOptionalApi getFamousTeacherOptionalApi(){
        if(famousTeacherOptionalApi==null) {
            famousTeacherOptionalApi = RetrofitFactory.getRetrofitWithToken(ServerDomainType.FAMOUS_TEACHER_OPTIONAL).create(FamousTeacherOptionalApi.class);
        }
        return famousTeacherOptionalApi;
    }

    public synchronized static VideoLiveApi getVideoLiveApi(){
        if(videoLiveApi==null) {
            videoLiveApi = RetrofitFactory.getRetrofit(ServerDomainType.VIDEO_LIVE).create(VideoLiveApi.class);
        }
        return videoLiveApi;
    }

    public synchronized static WechatSubscribeApi getWechatSubscribeApi(){
        if(wechatSubscribeApi==null) {
            wechatSubscribeApi = RetrofitFactory.getRetrofit(ServerDomainType.WECHAT_SUBSCRIBE).create(WechatSubscribeApi.class);
        }
        return wechatSubscribeApi;
    }

    /**
     * Shares SHARES_PROJECT with getCustomShareApi but uses getRetrofit; clear leaves this field
     * in place.
     */
    public synchronized static CommentSystemCountApi getCommentSystemCountApi(){
        if(commentSystemCountApi==null) {
            commentSystemCountApi = RetrofitFactory.getRetrofit(ServerDomainType.SHARES_PROJECT).create(CommentSystemCountApi.class);
        }
        return commentSystemCountApi;
    }

    /**
     * Built on AD_BANNER through getRetrofit; clear resets it, so the next call rebuilds it.
     */
    public synchronized static AdBannerApi getAdBannerApi(){
        if(adBannerApi==null) {
            adBannerApi = RetrofitFactory.getRetrofit(ServerDomainType.AD_BANNER).create(AdBannerApi.class);
        }
        return adBannerApi;
    }

    public synchronized static WxLoginApi getWxLoginApi() {
        if (wxLoginApi == null) {
            Log.d("ApiFactory", "-----------getWxLoginApi");
            wxLoginApi = RetrofitFactory.getRetrofit(ServerDomainType.WXLOGIN).create(WxLoginApi.class);
        }
        return wxLoginApi;
    }

    public synchronized static TwentyFourHourApi getTwentyFourHourApi() {
        if (twentyFourHourApi == null) {
            twentyFourHourApi = RetrofitFactory.getRetrofit(ServerDomainType.TWENTY_FOUR_HOUR).create(TwentyFourHourApi.class);
        }
        return twentyFourHourApi;
    }

    /**
     * Built on INFORMATION through getRetrofit; clear resets it.
     */
    public synchronized static InfoApi getInfoApi() {
        if (infoApi == null) {
            infoApi = RetrofitFactory.getRetrofit(ServerDomainType.INFORMATION).create(InfoApi.class);
        }
        return infoApi;
    }
}
