/*
 * Collects key/value pairs into one JSONObject through chained withParam calls. Each overload
 * catches JSONException, prints it and still returns the builder, so a rejected pair is dropped
 * without breaking the chain. A repeated key replaces the earlier value. build hands out the same
 * object, so later withParam calls change it too.
 */
package com.nortevio.tools;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjBuilder {

    private JSONObject properties = new JSONObject();

    public JsonObjBuilder withParam(String key, String value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonObjBuilder withParam(String key, int value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonObjBuilder withParam(String key, boolean value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JsonObjBuilder withParam(String key, Object value) {
        try {
            properties.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public JSONObject build() {
        return properties;
    }
}
