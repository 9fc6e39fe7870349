/*
 * Stand-in for the ad-conversion reporting SDK: actions are accepted and not reported.
 */
package com.qq.gdt.action;

public class GDTAction {
    /**
     * Empty body in this stub, so nothing is reported; the SDK's logAction reports the action.
     */
    public static void logAction(String actionType) {
    }
}
