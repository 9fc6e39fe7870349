/*
 * The parsed form of a navigation request sent as JSON from a web page: a numeric type chooses the
 * destination, and param carries a typed payload. fromJson reads the type with org.json and maps
 * it through NavigationPlace.fromValue. It then picks the Gson type whose param class matches that
 * destination and parses the whole JSON with Gson. Finally it sets data to the raw org.json object
 * found under "data", and getDataJson turns that object back into text.
 */
package com.dx168.efsmobile.webview;

import com.nortevio.data.AppPaymentOrderInfo;
import com.nortevio.data.CampInfo;
import com.nortevio.data.CloudChartInPlateNavigagte;
import com.nortevio.data.CloudChartStockNavigagte;
import com.nortevio.data.H5ABTest;
import com.nortevio.data.H5CustomBean;
import com.nortevio.data.H5StockPool;
import com.nortevio.data.H5TaskBean;
import com.nortevio.data.H5Verify;
import com.nortevio.data.LiveIndexNavigate;
import com.nortevio.data.MiniProgramNavigagte;
import com.nortevio.data.RoomTeacher;
import com.nortevio.data.ShareNavigagte;
import com.nortevio.data.StockNavigagte;
import com.nortevio.data.TeacherViewHeight;
import com.nortevio.data.TradeStrategyInfo;
import com.nortevio.data.WechatJumpBean;
import com.nortevio.data.information.H5Article;
import com.nortevio.data.qh.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * url: 导航的地址
 * type: 导航目的地的类型
 * data: 传递的数据 json格式
 * track：打点字段
 */
@NBSInstrumented
public class Navigation<T> {

    /**
     * Defaults to an empty string so callers get "" when the JSON omits the key; an explicit JSON
     * null still sets it to null.
     */
    public String url = "";
    public NavigationPlace type;
    public JSONObject data;
    public String track = "";
    public int accountType;
    public boolean hasSigned;
    public String title;
    public String desc;
    public String imgUrl;
    public String link;
    /**
     * The typed payload from the JSON key param, whose class fromJson chooses from the type.
     */
    public T param;

    public static final String KEY_IS_LIGHT_STATUSBAR = "isLightStatusBar";
    public static final String KEY_STATUSBAR_COLOR = "statusBarColor";
    public static final String KEY_DOWNLOAD_IMG = "imageUrl";
    public static final String KEY_LIVE_ENTER = "enterLive";

    /**
     * Returns null when a JSONException is raised while reading the type, for example when the
     * type key is missing. Gson parse errors are runtime exceptions and are not caught here.
     */
    public static Navigation fromJson(String json) {
        Navigation navigation = null;

        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
            int type = jsonObject.getInt("type");
            // Unknown numbers map to None and fall to the default branch. Gson fills the type
            // field itself from the @SerializedName strings, so it leaves that field null for a
            // number that no constant declares.
            NavigationPlace navigationPlace = NavigationPlace.fromValue(type);
            Type otype = null;
            // Worked example: {"type":455,"param":{...}} selects STOCK_DETAIL, so param is built
            // as a StockNavigagte. Several destinations share one payload class; for example, Chat
            // (1), GO_CHAT (105) and H5Verify (140) all use H5Verify.
            switch (navigationPlace) {

                case CLOUD_CHART_STOCK_DETAIL:
                    otype = new TypeToken<Navigation<CloudChartStockNavigagte>>() {
                    }.getType();
                    break;
                case CLOUD_CHART_IN_PLATE:
                    otype = new TypeToken<Navigation<CloudChartInPlateNavigagte>>() {
                    }.getType();
                    break;
                case BuildShare:
                    otype = new TypeToken<Navigation<ShareNavigagte>>() {
                    }.getType();
                    break;
                case WECHAT_PAY:
                    otype = new TypeToken<Navigation<AppPaymentOrderInfo>>() {
                    }.getType();
                    break;
                case H5Verify:
                case GO_CHAT:
                case Chat:
                    otype = new TypeToken<Navigation<H5Verify>>() {
                    }.getType();
                    break;
                case JOIN_CLASS:
                    otype = new TypeToken<Navigation<CampInfo>>() {
                    }.getType();
                    break;
                case REGISTER_SUCCESS:
                    otype = new TypeToken<Navigation<UserInfo>>() {
                    }.getType();
                    break;
                case ADD_LOCAL_CUSTOM:
                case ADD_CUSTOM:
                    otype = new TypeToken<Navigation<H5CustomBean>>() {
                    }.getType();
                    break;
                case H5_STOCK_POOL:
                    otype = new TypeToken<Navigation<H5StockPool>>() {
                    }.getType();
                    break;
                case ASK_QUESTION:
                    otype = new TypeToken<Navigation<RoomTeacher>>() {
                    }.getType();
                    break;
                case STOCK_DETAIL:
                    otype = new TypeToken<Navigation<StockNavigagte>>() {
                    }.getType();
                    break;
                case TEACHER_VIEW_HEIGHT:
                    otype = new TypeToken<Navigation<TeacherViewHeight>>() {
                    }.getType();
                    break;
                case MINI_PROGRAM_HZYD:
                case LAUNCH_MINI_PROGRAM:
                    otype = new TypeToken<Navigation<MiniProgramNavigagte>>() {
                    }.getType();
                    break;
                case TradeStrategy:
                    otype = new TypeToken<Navigation<TradeStrategyInfo>>() {
                    }.getType();
                    break;
                case LIVE_TAB:
                    otype = new TypeToken<Navigation<LiveIndexNavigate>>() {
                    }.getType();
                    break;
                case TASK_CALLBACK:
                    otype = new TypeToken<Navigation<H5TaskBean>>() {
                    }.getType();
                    break;
                case H5_ABTEST:
                    otype = new TypeToken<Navigation<H5ABTest>>() {
                    }.getType();
                    break;

                case TO_WECHAT_NEW:
                    otype = new TypeToken<Navigation<WechatJumpBean>>() {
                    }.getType();
                    break;
                case JUMP_ARTICLE:
                    otype = new TypeToken<Navigation<H5Article>>() {
                    }.getType();
                    break;
                default:
                    // The raw type gives param no concrete class, so Gson builds it from its
                    // generic maps, lists, strings and numbers.
                    otype = new TypeToken<Navigation>() {
                    }.getType();
                    break;
            }

            Gson gson = new Gson();
            // gson is always a Gson here, so the NBSGsonInstrumentation branch is the one that
            // runs.
            navigation = (Navigation) (!(gson instanceof Gson) ? gson.fromJson(json, otype) :
                    NBSGsonInstrumentation.fromJson((Gson) gson, json, otype));
            // data is overwritten with the org.json object, so callers get a JSONObject whatever
            // Gson made of that key. It becomes null when data is absent or is not an object.
            navigation.data = jsonObject.optJSONObject("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return navigation;
    }

    /**
     * For a non-null data, the JSONObject branch is taken, so the text comes from
     * NBSJSONObjectInstrumentation.toString.
     */
    public String getDataJson() {
        JSONObject object = this.data;
        return !(object instanceof JSONObject) ? object.toString()
                : NBSJSONObjectInstrumentation.toString((JSONObject) object);
    }

}
