/*
 * A code and an int data field, with no success check.
 */
package com.nortevio.data;

/**
 * data is the number of homework items not yet done.
 */
public class LackHomeworkResult {
    public int code;
    public int data;
}
