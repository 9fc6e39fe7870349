/*
 * Stand-in for the share SDK's WechatFavorite platform: only its name, which the app uses to pick it.
 */
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
    public static final String NAME = "WechatFavorite";
}
