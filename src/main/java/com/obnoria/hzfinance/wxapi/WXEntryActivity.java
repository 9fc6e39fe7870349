/*
 * Calls finish as soon as the superclass's onCreate returns, so the activity stays no longer than
 * that handling takes.
 */
package com.obnoria.hzfinance.wxapi;

import android.os.Bundle;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * The activity WeChat starts in the app's package with its answer to a sign-in or subscribe-message
 * request. WechatHelper handles the answer as the activity is created (it hooks every
 * WechatHandlerActivity); the activity itself shows nothing and closes.
 */
public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
