/*
 * Holds string subscription keys and integer scene codes for WeChat subscription entry points, as
 * static constants only.
 */
package com.dx168.efsmobile.utils;

public class WechatSubscribeScene {
    public static final String KEY_CHOSEN = "99";//精选号订阅key
    public static final String KEY_FREEBOOK = "0"; // 免费电子书订阅key
    public static final String KEY_GOLDSTOCK = "66"; //微信订阅金股key
    public static final String KEY_ROOKIE = "66"; //微信订阅新手课程key
    public static final String KEY_ZF = "88";//行情/超级涨幅订阅
    //场景，1 24小时直播间 2 沟通咨询师 3 答疑 4 文章详情 5 股票池 6 启动app首次登录 7 行情/超级涨幅 8 闪屏页广告 ， 9 新手引导 10 新手课程push唤起
    public static final int SCENE_LIVE = 1;
    public static final int SCENE_CUSTOM = 2;
    public static final int SCENE_ASK = 3;
    public static final int SCENE_ARTICLE = 4;
    public static final int SCENE_STOCKPOOL = 5;
    public static final int SCENE_FIRSTLOGIN = 6;
    public static final int SCENE_ZF = 7;
    public static final int SCENE_SPLASH_ACTIVE = 8;
    public static final int SCENE_ROOKIE = 9;
    public static final int SCENE_PUSH_MSG = 10;
    /**
     * Scenes 11 to 20 continue the sequence in the comment above. Values run consecutively from 1,
     * so the next scene would take 21.
     */
    public static final int SCENE_FREE_LISTEN = 11;
    public static final int SCENE_ME = 12;
    public static final int SCENE_ARTICAL_LIST = 13;
    public static final int SCENE_TEACHER = 14;
    public static final int SCENE_ARTICLE_ZF = 15;
    public static final int SCENE_REGISTER_SUCCESS = 16;
    public static final int SCENE_SHARE = 17;
    public static final int SCENE_ADD_BACKTOAI = 18;//领取福利礼包 加微信后回到AI之间跳转
    public static final int SCENE_NO_BACKTOAI = 19;//领取福利礼包 用户没加微信 进入AI助手
    public static final int SCENE_AIDETAIL = 20; //AI助手区

}
