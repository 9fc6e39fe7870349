/*
 * Holds an app config response: platform, package name, a string map of settings, an error code
 * that starts at -1 and an error message, with the string fields starting as empty.
 */
package com.nortevio.data;

import android.text.TextUtils;

import java.util.Map;

public class AppConfigResult {
    public String platform="";
    public String packagename="";
    public Map<String, String> data;
    public int errcode=-1;
    public String errmsg ="";

    public String getPlatform() {
        return platform;
    }

    /**
     * Overwrites every field from the argument. The map is assigned by reference, so both objects
     * share it, and a null argument throws NullPointerException.
     */
    public void cloneValues(AppConfigResult appConfigResult) {
        setData(appConfigResult.data);
        setErrcode(appConfigResult.errcode);
        setPackagename(appConfigResult.packagename);
        setErrmsg(appConfigResult.errmsg);
        setPlatform(appConfigResult.platform);

    }

    /**
     * Returns "a" only when the key maps to a non-empty value equal to "0". A null map, a missing
     * key, an empty value or any other value gives "b", so "0" gives "a" and "1" gives "b".
     */
    public String getAOrB(String key) {
        String result = "b";
        if(null != data && !TextUtils.isEmpty(data.get(key))) {
            if(data.get(key).equalsIgnoreCase("0")) {
                result = "a";
            }
        }
        return result;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
