/*
 * Holds one process-wide mutable string, null until something assigns it.
 */
package com.nortevio.tools;

public class Keys {
    public static String nbsKey;

    public Keys() {
    }
}
