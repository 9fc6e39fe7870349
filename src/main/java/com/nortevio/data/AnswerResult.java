/*
 * A plain holder of a reply's code and msg, with no methods.
 */
package com.nortevio.data;

/**
 * Reply of the answer and callback endpoints; callers only wait for it.
 */
public class AnswerResult {
    public int code;
    public String msg;
}
