/*
 * Generic over data's type; isSucces returns the success flag unchanged.
 */
package com.nortevio.data;

/**
 * Reply of the watch-list and stock-pool services.
 */
public class CustomResult<T> {
    public boolean success;
    public String message;
    public T data;

    public boolean isSucces() {
        return success;
    }
}
