/*
 * Holds one string id, wechatId, with no logic.
 */
package com.nortevio.data;

public class WechatJumpBean {
    public String wechatId;
}
