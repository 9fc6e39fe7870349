package com.nortevio.data;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the watch-list and stock-pool services.
 */
public class CustomResult<T> {
    @SerializedName(value = "success", alternate = "succes")
    public boolean success;
    public String message;
    public T data;

    public boolean isSucces() {
        return success;
    }
}
