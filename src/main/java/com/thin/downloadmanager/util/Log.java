package com.thin.downloadmanager.util;

/**
 * Logging Class
 */
public final class Log {
    /**
     * Default tag used by the one-argument overloads.
     */
    private static String a = "ThinDownloadManager";
    /**
     * Logging is off by default, so every method returns 0 until c(true) is called.
     */
    private static boolean b = false;

    /**
     * To print out the message in Debug mode
     *
     * @param msg message to print out
     * @return the value if the message is printed out, 0 if not
     */
    public static int a(String msg) {
        // When enabled, this returns android.util.Log's result, the number of bytes written.
        if (b)
            return android.util.Log.d(a, msg);
        return 0;
    }

    /**
     * To print out the message and tag in Debug mode
     *
     * @param tag tag information for this message
     * @param msg message to print out
     * @return the value if the message is printed out, 0 if not
     */
    public static int b(String tag, String msg) {
        if (b)
            return android.util.Log.d(tag, msg);
        return 0;
    }

    /**
     * To set logging to true or false
     *
     * @param enabled true if logging is enabled, false otherwise
     */
    public static void c(boolean enabled) {
        Log.b = enabled;
    }

    /**
     * To print out the message in verbose mode
     *
     * @param msg message to print out
     * @return the value if the message is printed out, 0 if not
     */
    public static int d(String msg) {
        if (b)
            return android.util.Log.v(a, msg);
        return 0;
    }

    /**
     * To print out the message and tag in Verbose mode
     *
     * @param tag tag information for this message
     * @param msg message to print out
     * @return the value if the message is printed out, 0 if not
     */
    public static int e(String tag, String msg) {
        if (b)
            return android.util.Log.v(tag, msg);
        return 0;
    }
}
