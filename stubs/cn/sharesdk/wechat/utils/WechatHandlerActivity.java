/*
 * Stand-in for the share SDK's base of the activity the messaging app calls back into: a plain
 * Activity (the app only tests for this type).
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
}
