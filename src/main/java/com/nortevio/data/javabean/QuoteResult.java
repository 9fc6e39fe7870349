/*
 * Generic response envelope for quote requests, filled by Gson. It can re-serialize itself through
 * toJson the same way Parameter does. A payload arrives either as one object in data or as a list
 * in datas, with a count under dataCount or dataSize.
 */
package com.nortevio.data.javabean;

import com.nortevio.data.GsonUtil;
import com.nortevio.data.Jsonable;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * Base result of request you launched
 *
 */
@NBSInstrumented
public class QuoteResult<T> implements Jsonable {
    public int Rc = -1;
    /**
     * Judged only by errorCode, which starts at -1. A reply without errorCode therefore fails, and
     * Rc is never consulted.
     */
    public boolean isSuccess() {
        return errorCode == 0;
    }

    @SerializedName("Ver")
    public String version = "";

    @SerializedName("data")
    public T data;

    @SerializedName("Comm")
    Object Comm;

    @SerializedName("errorCode")
    public int errorCode = -1;

    @SerializedName("errorMsg")
    public String errorMsg = "";

    @SerializedName("datas")
    public List<T> datas;

    @SerializedName(value = "dataCount", alternate = {"dataSize"})
    public int dataSize;

    @Override
    public String toJson() {
        Gson gson = GsonUtil.getGson();
        return !(gson instanceof Gson) ? gson.toJson(this) : NBSGsonInstrumentation.toJson((Gson) gson, this);
    }
}
