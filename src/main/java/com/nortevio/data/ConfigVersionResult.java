/*
 * Lists each config key with its version string. isSuccess only checks errcode, which starts at
 * -1, so an unset code means failure.
 */
package com.nortevio.data;

import java.util.ArrayList;

/**
 * The version of each config file; errcode 0 is success.
 */
public class ConfigVersionResult {
    public int errcode = -1;
    public String errmsg;
    public ArrayList<ConfigVersion> data;

    public boolean isSuccess() {
        return errcode == 0;
    }

    public static class ConfigVersion {
        public String key;
        public String version;
    }
}
