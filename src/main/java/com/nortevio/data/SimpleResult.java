/*
 * A bare code and msg pair with no logic.
 */
package com.nortevio.data;

public class SimpleResult {
    public int code;
    public String msg;
}
