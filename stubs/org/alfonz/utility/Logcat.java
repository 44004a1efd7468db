// Stand-in for alfonz-utility (not served): the logging switch that the app sets at start (nothing is
// logged through it here).
package org.alfonz.utility;

public final class Logcat {
    /** Debug logging on or off, under one tag. */
    public static void init(boolean enabled, String tag) {
    }
}
