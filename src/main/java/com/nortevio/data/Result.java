/*
 * Generic response envelope: the success flag, not code, decides isSucces, and both data and datas
 * are typed T.
 */
package com.nortevio.data;

import com.google.gson.annotations.SerializedName;

public class Result<T> {

    /*
       500	服务器升级中，请暂时不要操作
       501	服务器升级中，请暂时不要操作
       502	服务器升级中，请暂时不要操作
       503	服务器升级中，请暂时不要操作
       504	服务器升级中，请暂时不要操作
       505	服务器升级中，请暂时不要操作
       401	服务器已登出
       200	没有权限访问
       -1	服务器不稳定
       100	没有产品可以直接连接
       101	没有通过身份认证
   */
    public String code;

    public long   cusId;

    public T data;

    public String msg;

    public String platform;

    public int result;

    /**
     * Gson fills this from either the "success" key or the alternate "succes" key, and always
     * writes it back as "success".
     */
    @SerializedName(value = "success", alternate = "succes")
    public boolean success;

    public T datas;

    public String ytxUserName;

    public boolean isSucces() {
        return success;
    }
}
