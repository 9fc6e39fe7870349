/*
 * Numeric destination codes for navigation requests. Each constant holds its number both as value,
 * which fromValue searches, and as a @SerializedName string, which Gson uses when it parses the
 * type field of a Navigation; the two match on every constant. Declaration order is not numeric,
 * so ordinals carry no meaning and lookups go by value.
 */
package com.dx168.efsmobile.webview;

import com.google.gson.annotations.SerializedName;

public enum NavigationPlace {
    /**
     * Covers codes 0 through 6, 8 and 9; there is no constant for 7, so fromValue(7) returns None.
     */
    @SerializedName("0") None(0), @SerializedName("1") Chat(1), @SerializedName("2") Activity(2), @SerializedName("3") Article(3), @SerializedName("4") Lotto(4),
    @SerializedName("5") OpenAccount(5), @SerializedName("6") OpenAccountWithType(6), @SerializedName("8") Live(8), @SerializedName("9") HJJT(9),
    @SerializedName("10") JumpToDownloadApp(10), @SerializedName("11") BindPhoneSuccess(11),
    @SerializedName("14") SHARE(14), @SerializedName("15") JumpWeb(15), @SerializedName("16") ShareWX(16), @SerializedName("17") ShareWXMoment(17), @SerializedName("18") ShareQQ(18),
    @SerializedName("40") REGISTER_SUCCESS(40), @SerializedName("500") TradeStrategy(500), @SerializedName("1000") UpdateAPP(1000),
    @SerializedName("5001") BuyBid(5001), @SerializedName("5002") SellBid(5002), @SerializedName("5004") Transfer(5004),
    /**
     * The values are not sorted, and 100000, 201 and 202 sit on one line, so a new code must be
     * checked against every line. Currently no two constants share a value.
     */
    @SerializedName("20000") TradeLogin(20000), @SerializedName("20001") BackToOpenAccount(20001), @SerializedName("20002") JumpToHome(20002), @SerializedName("100000") LiveTv(100000), @SerializedName("201") IdCardFront(201), @SerializedName("202") IdCardBack(202),
    @SerializedName("20") BuildShare(20), @SerializedName("101") APPREGISTER(101), @SerializedName("102") Quote(102), @SerializedName("103") Login(103), @SerializedName("104") BindPhone(104), @SerializedName("105") GO_CHAT(105),@SerializedName("108") Register(108), @SerializedName("109") LIVE_TAB(109), @SerializedName("141") WxDialog(141),@SerializedName("140") H5Verify(140),@SerializedName("120") USStockOpenAccount(120), @SerializedName("301") CLOUD_CHART_IN_PLATE(301), @SerializedName("302") CLOUD_CHART_STOCK_DETAIL(302),@SerializedName("303") ADD_CUSTOM(303),@SerializedName("304") ADD_LOCAL_CUSTOM(304),
    @SerializedName("311") WECHAT_PAY(311),@SerializedName("312") TO_WECHAT(312),@SerializedName("313") STOCK_POOL(313),@SerializedName("314") JOIN_CLASS(314),@SerializedName("315") WX_SERVICE(315),@SerializedName("316") LIVE_ENTER(316),@SerializedName("320") GO_LOGIN(320),
    @SerializedName("321") LIVE_RESOURCES(321),@SerializedName("322") ARTICLE_RESOURCES(322),@SerializedName("323") H5_ABTEST(323),@SerializedName("324") H5_STOCK_POOL(324),@SerializedName("325") DOWNLOAD_IMG(325),@SerializedName("326") GO_BACK(326),@SerializedName("327") CHANGE_STATUSBAR_COLOR(327),
    @SerializedName("328") JUMP_ARTICLE(328),
    @SerializedName("350") SchemeJump(350),@SerializedName("400") RESET_PWD_SUCCESS(400),@SerializedName("401") USER_SERVICE_AGREEMENT(401),@SerializedName("402") DISCLAIMER(402),
    @SerializedName("403") PRIVACY(403),
    /**
     * TO_WECHAT_NEW (666) is declared before FINISH_WEB (480); only the value matters for lookup.
     */
    @SerializedName("450") TASK_CALLBACK(450),@SerializedName("452") SIGN_IN(452),@SerializedName("453") ASK_QUESTION(453),@SerializedName("454") MINI_PROGRAM_HZYD(454),@SerializedName("455") STOCK_DETAIL(455),@SerializedName("456") RESERVATION_SUCCESS(456),@SerializedName("457") TEACHER_VIEW_HEIGHT(457),@SerializedName("460") LAUNCH_MINI_PROGRAM(460),    @SerializedName("666") TO_WECHAT_NEW(666),
    @SerializedName("480") FINISH_WEB(480);
    /**
     * Set once by the constructor and never changed.
     */
    private int value;

    NavigationPlace(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * A linear scan over all constants that stops at the first match. Any unmatched number,
     * including a negative one, falls back to None (0), so callers cannot tell an unknown code
     * from a real 0.
     */
    public static NavigationPlace fromValue(int value) {
        NavigationPlace place = None;

        for (NavigationPlace navigationPlace : NavigationPlace.values()) {
            if (value == navigationPlace.getValue()) {
                place = navigationPlace;
                break;
            }
        }
        return place;
    }
}
