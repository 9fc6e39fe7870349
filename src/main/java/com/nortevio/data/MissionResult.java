/*
 * Generic response envelope; isSuccess is true only when code is 0.
 */
package com.nortevio.data;

public class MissionResult<T> {

    public int code; // 0，表示成功

    public String msg;

    public T data;

    public T datas;

    public boolean isSuccess() {
        return code == 0;
    }

}
