/*
 * A reply wrapper: isSuccess compares errcode with 0, and data holds the version details.
 */
package com.nortevio.data;

/**
 * The newest published version of the app (UpdateApi); errcode 0 is success.
 */
public class AppVersionResult {
    /**
     * Starts at -1, so an object whose errcode is never filled reports failure.
     */
    public int errcode = -1;
    public String errmsg;
    public AppVersion data;

    public boolean isSuccess() {
        return errcode == 0;
    }

    public static class AppVersion {
        /**
         * Version name, e.g. "4.9.2".
         */
        public String version;
        /**
         * Where the installer is downloaded.
         */
        public String url;
        /**
         * What the version brings, shown in the update dialog.
         */
        public String desc;
    }
}
