/*
 * Response with a code, a server time, an int data value, and a msg that starts empty.
 */
package com.nortevio.data;

public class PurchaseStatusResult {

    public int code;
    public long currentTime;
    public int data;
    public String msg;

    public PurchaseStatusResult() {
        msg = "";
    }
}
