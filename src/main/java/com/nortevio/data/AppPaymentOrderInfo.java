/*
 * All fields, timeStamp included, are plain strings, and the class has no logic.
 */
package com.nortevio.data;

/**
 * Order the H5 pay page hands over: the order, and the WeChat pay fields.
 */
public class AppPaymentOrderInfo {
    public String orderCode;
    public String campId;
    public String suit;
    public String payType;
    public String prepay_id;
    public String nonceStr;
    public String timeStamp;
    public String paySign;
}
