/*
 * A code and an int data field; no success check is defined here.
 */
package com.nortevio.data;

/**
 * data is the count of unread system comments.
 */
public class CommentCountResult {
    public int code;
    public int data;
}
