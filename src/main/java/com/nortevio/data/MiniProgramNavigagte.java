/*
 * Navigation request holding a target app id, a URL and a go-back flag.
 */
package com.nortevio.data;

public class MiniProgramNavigagte {

    public String appId;
    public String appUrl;
    public boolean goBack;

}
