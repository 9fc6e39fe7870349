/*
 * Stand-in for the one-click sign-in SDK's listener for opening the auth page (code 1000 = opened).
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
