/*
 * Groups permission name strings as public constants in a nested permission class, so other code
 * can refer to each name by field instead of repeating the literal.
 */
package com.dx168.efsmobile;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.obnoria.hzfinance.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.obnoria.hzfinance.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.obnoria.hzfinance.permission.MIPUSH_RECEIVE";
        public static final String PROCESS_PUSH_MSG = "com.obnoria.hzfinance.permission.PROCESS_PUSH_MSG";
        public static final String hzfinance = "getui.permission.GetuiService.com.yskj.hzfinance";
    }
}
