/*
 * Plain settings holder whose public fields carry the defaults used until something assigns them,
 * such as the secretary and dynamic switches, open-account options, splash countdown and jump
 * options, and the titles of add-WeChat prompts. Besides the public fields, it has only a constant
 * and a getter, and it does no parsing or validation of its own.
 */
package com.dx168.efsmobile.config.entity;

import com.dx168.efsmobile.home.entity.QuoteConfigItem;

public class GlobalSetting {

    //-----是否启用秘书功能相关配置-----开始
    public boolean efs_secretary_enable = true;//默认显示
    /**
     * No initializer, so this stays null until assigned.
     */
    public String efs_secretary_hidden;
    //-----是否启用秘书功能相关配置-----结束

    //-----是否阶段性动态隐藏功能相关配置-----开始
    public boolean efs_dynamic_enable = false; //默认隐藏
    //-----是否阶段性动态隐藏功能相关配置-----结束


    //-------------------------------更多相关配置---------------------------------开始
    public boolean efs_enable_analytics = true;//统计相关，默认开启
    public boolean efs_openAccount_useSDK = true;//开户页面是否集成sdk的
    public boolean efs_openAccount_useJS = true;//开户是否采用js互相交互来打开
    public boolean efs_gmgTrade_enable = true;//默认开启
    public boolean efs_openAccount_showQuestion = false;//开户是否要问题答案提示，默认不开放
    //-------------------------------更多相关配置---------------------------------结束


    //-------------------------------闪屏相关----------------------------------
    //闪屏广告页面倒计时
    public int efs_countdown = 5;
    public boolean efs_hjjt_online = false;

    //闪屏页面跳转配置
    public int efs_splashJump_type = 0;
    //文字大小 默认16号字体
    public int efs_splashJump_textSize = 16;
    //默认微信号
    public String efs_default_wxid = "";


    //预警标题
    public String efs_title_warning = "2项预警指标 加微信一键开通";

    //看云图抓龙头标题
    public String efs_title_cloud = "看云图抓龙头 加微信一键领取";

    //预测个股走势标题
    public String efs_title_alike = "预测个股走势 加微信一键开通";

    //AI诊股标题
    public String efs_title_ai = "AI诊股功能 加微信一键开通";

    //加微信领强势金股
    public String efs_title_assist = "加助理微信 领强势金股";

    //加微信咨询疑问
    public String efs_title_ask = "加助理微信 咨询你的疑问";

    /**
     * Null unless assigned, like efs_quote_server below.
     */
    public String efs_privacy_policy;

    public QuoteConfigItem efs_quote_server;

    public static final String YES = "YES";

    /**
     * Returns the same value as the public field, which callers can also read directly.
     */
    public boolean isEfs_openAccount_useSDK() {
        return efs_openAccount_useSDK;
    }
}
