/*
 * Holds the config service reply. getConfigInfos turns the Gson-parsed values into org.json
 * objects for callers that use that API.
 */
package com.nortevio.data;

import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Config files by key, as the config service sends them; errcode 0 is success.
 */
public class ConfigResult {
    public int errcode = -1;
    public String errmsg;
    public Map<String, JsonObject> data;

    public boolean isSuccess() {
        return errcode == 0;
    }

    public Map<String, JSONObject> getConfigInfos() {
        // Builds a fresh map on each call, empty when data is null, so changes to it do not touch
        // data.
        Map<String, JSONObject> infos = new HashMap<>();
        if (data != null) {
            for (Map.Entry<String, JsonObject> entry : data.entrySet()) {
                try {
                    // Each value is written out as a JSON string and parsed again, which converts
                    // it; a parse failure is rethrown as IllegalStateException.
                    infos.put(entry.getKey(), new JSONObject(entry.getValue().toString()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return infos;
    }
}
