/*
 * Declares one public static int constant, _all, and nothing else.
 */
package com.dx168.efsmobile;

public class BR {
    public static final int _all = 0;
}
