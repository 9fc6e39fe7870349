/*
 * Stand-in for the share SDK's set-up: the platforms' app keys are accepted and not kept, as nothing
 * is ever shared (see OnekeyShare).
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {
    public static void setPlatformDevInfo(String platform, HashMap<String, Object> devInfo) {
    }
}
