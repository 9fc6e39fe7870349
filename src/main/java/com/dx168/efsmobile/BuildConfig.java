package com.dx168.efsmobile;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.obnoria.hzfinance";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "HZCJ";
  public static final int VERSION_CODE = 4000910;
  public static final String VERSION_NAME = "4.9.1";

  public static final String TINGYUN_KEY_DEBUG = "YOUR_TINGYUN_KEY_DEBUG";
  public static final String TINGYUN_KEY_RELEASE = "YOUR_TINGYUN_KEY_RELEASE";
  public static final String DEFAULT_CHANNEL = "HZCJ-Android,10219,3001805";
  public static final int SERVER_ID = 131;
  public static final boolean SHOWTEST = false;

  public static final String SHANYAN_APP_ID = "YOUR_SHANYAN_APP_ID";// 闪验 用于运营商登录 app id
  public static final String SHANYAN_APP_KEY = "YOUR_SHANYAN_APP_KEY";// 闪验 用于运营商登录 app key

  public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID"; //微信 appId
  public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET"; //微信 应用密钥
  public static final String WEIXIN_SUBSCRIBE_TEMPLATEID = "YOUR_WEIXIN_SUBSCRIBE_TEMPLATE_ID"; //微信 订阅消息模板id

  public static final String UMENG_KEY = "YOUR_UMENG_KEY";//友盟 统计key
}
