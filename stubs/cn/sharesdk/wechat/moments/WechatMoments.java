/*
 * Stand-in for the share SDK's WechatMoments platform: only its name, which the app uses to pick it.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
