/*
 * Stand-in for the desugar runtime that the Android toolchain injects: passes straight through to
 * Throwable.
 */
package com.google.devtools.build.android.desugar.runtime;

public class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
