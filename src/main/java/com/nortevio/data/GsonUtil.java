/*
 * Gson is thread-safe, so this single static instance can serve all callers.
 */
package com.nortevio.data;

import com.google.gson.Gson;

/**
 * One shared Gson for the beans' toJson.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
