/*
 * Stand-in for the marquee view library's Utils (not served): only the list check the app calls.
 */
package com.sunfusheng.marqueeview;

import java.util.List;

public class Utils {
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
