/*
 * Stand-in for the share SDK's platform handed to PlatformActionListener: just the platform's name.
 */
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
