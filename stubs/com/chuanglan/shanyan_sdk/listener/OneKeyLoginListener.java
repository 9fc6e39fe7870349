/*
 * Stand-in for the one-click sign-in SDK's listener for the sign-in itself (code 1000 = signed in,
 * result holds the token). The stand-in never reaches this step.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
