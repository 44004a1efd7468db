// Stand-in for alfonz-utility (not served): the logging switch that the app sets at start.
package org.alfonz.utility;

public final class Logcat {
    static boolean enabled;
    static String tag = "Logcat";

    private Logcat() {
    }

    /** init(enabled, tag) under its obfuscated name: debug logging on or off, under one tag. */
    public static void f(boolean enabled, String tag) {
        Logcat.enabled = enabled;
        Logcat.tag = tag;
    }
}
