/*
 * Generic response wrapper for a news request, read and written with Gson through the serialized
 * names. A response counts as successful only when its code is 1.
 */
package com.nortevio.data.javabean.quote;

import com.nortevio.data.GsonUtil;
import com.nortevio.data.Jsonable;
import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class StockNewsResult<T> implements Jsonable{

    /**
     * The default of -1 makes a response with no "code" field read as a failure in isSuccess.
     */
    @SerializedName("code")
    public int errorCode = -1;

    @SerializedName("msg")
    public String errorMsg = "";

    @SerializedName("articles")
    public List<T> datas;


    public boolean isSuccess() {
        return errorCode == 1;
    }

    @Override
    public String toJson() {
        // This uses the shared Gson instance from GsonUtil rather than creating a new one.
        return GsonUtil.getGson().toJson(this);
    }
}
