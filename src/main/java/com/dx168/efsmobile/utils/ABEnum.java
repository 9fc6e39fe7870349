/*
 * Lists the A/B test scenes. Each constant pairs a scene number, an id number and a mini-program
 * key string, which AppConfigKeys.dealAOrB passes on when it launches the mini program.
 */
package com.dx168.efsmobile.utils;

/**
 * AB测试Scene场景枚举
 */
public enum ABEnum {

    AB_BANNER_ROOKIE(9, 3510658, "66"),//1.轮播图->新手专区
    AB_BANNER_MSGDETAIL(10, 3510659, "66"),//2.轮播图->消息中心
    AB_BANNER_FREEBOOK(11, 3510660, "0"),//3.轮播图->听
    AB_BANNER_ME(12, 3510661, "66"),//4.轮播图->我的
    AB_BANNER_INFOLIST(13, 3510662, "99"),//5.轮播图->资讯
    AB_TEACHER_ZF(14, 3510663, "8"),//6.名师内参
    AB_REGISTER_SUCCESS(16, 3510665, "66"),//7.注册成功页
    AB_SHARE(17, 3510666, "8");//分享

    private int scene;
    private int bid;
    private String miniKey = "";

    /**
     * Constants take scene, bid and miniKey in that order. For example, AB_SHARE has scene 17 and
     * miniKey "8".
     */
    ABEnum(int scene, int bid, String miniKey) {
        this.scene = scene;
        this.bid = bid;
        this.miniKey = miniKey;
    }

    public int getScene() {
        return scene;
    }

    public int getBid() {
        return bid;
    }

    public String getMiniKey() {
        return miniKey;
    }

}
