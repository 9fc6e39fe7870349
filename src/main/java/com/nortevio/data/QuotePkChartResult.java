/*
 * Generic over the side type and read through getters only. errorCode starts at -1, so an unset
 * code fails isSuccess.
 */
package com.nortevio.data;

/**
 * The two sides of the quote PK chart: Shanghai-Shenzhen and futures; errorCode 0 is success.
 */
public class QuotePkChartResult<T> {
    public int errorCode = -1;
    public String errorMsg;
    private T shsz;
    private T future;

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public T getShsz() {
        return shsz;
    }

    public T getFuture() {
        return future;
    }
}
