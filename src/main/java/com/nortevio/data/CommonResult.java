/*
 * Generic response envelope with a code, a message and a typed payload. Gson fills msg from either
 * the JSON key msg or the key message.
 */
package com.nortevio.data;

import com.google.gson.annotations.SerializedName;

public class CommonResult<T> {
    public int code;
    @SerializedName(value = "msg", alternate = "message")
    public String msg;
    public T data;

    /**
     * 根据返回码判断是否是成功返回
     *
     * @return true 成功/false 失败
     */
    public boolean isSuccess() {
        // Only code 1 counts as success.
        return code == 1;
    }
}
