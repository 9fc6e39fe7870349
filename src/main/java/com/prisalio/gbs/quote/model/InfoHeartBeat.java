/*
 * Carries app, user, OS, network and device details as public string fields, each null until the
 * caller sets it.
 */
package com.prisalio.gbs.quote.model;

/**
 * 心跳包中的用户及设备信息
 */
public class InfoHeartBeat {

    public String appId;
    public String appName;
    public String appVersion;
    public String appPackage;
    public String userId;
    public String channel;
    public String osType;
    public String osVersion;
    public String netType;
    public String deviceType;
    public String deviceId;

}
