/*
 * One method, reloadHZInfo, through which the info tab refreshes a page.
 */
package com.dx168.efsmobile.information;

/**
 * An info card page that can reload its content when the info tab asks it to.
 */
public interface InfoReloadImpl {
    void reloadHZInfo();
}
