/*
 * Single-field holder for the status value documented on it.
 */
package com.nortevio.data;

public class SignStatusBean {

    /**
     * 0没签到， 1已签到
     */
    public int status;
}
