/*
 * Stand-in for the anti-fraud device-fingerprint SDK: no fingerprint is collected, so the black box
 * it hands back is empty.
 */
package cn.tongdun.android.shell;

import android.content.Context;

public class FMAgent {
    public static String onEvent(Context context) {
        return "";
    }
}
