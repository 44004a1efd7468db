package com.thin.downloadmanager.util;

/**
 * Logging Class
 */
public final class Log {
    /**
     * Default tag used by the one-argument overloads.
     */
    private static String tag = "ThinDownloadManager";
    /**
     * Logging is off by default, so every method returns 0 until setEnabled(true) is called.
     */
    private static boolean enabled = false;

    /**
     * To print out the message in Debug mode
     *
     * @param msg message to print out
     * @return the value if the message is printed out, 0 if not
     */
    public static int d(String msg) {
        // When enabled, this returns android.util.Log's result, the number of bytes written.
        if (enabled)
            return android.util.Log.d(tag, msg);
        return 0;
    }

    /**
     * To print out the message and tag in Debug mode
     *
     * @param tag tag information for this message
     * @param msg message to print out
     * @return the value if the message is printed out, 0 if not
     */
    public static int d(String tag, String msg) {
        if (enabled)
            return android.util.Log.d(tag, msg);
        return 0;
    }

    /**
     * To set logging to true or false
     *
     * @param enabled true if logging is enabled, false otherwise
     */
    public static void setEnabled(boolean enabled) {
        Log.enabled = enabled;
    }

    /**
     * To print out the message in verbose mode
     *
     * @param msg message to print out
     * @return the value if the message is printed out, 0 if not
     */
    public static int v(String msg) {
        if (enabled)
            return android.util.Log.v(tag, msg);
        return 0;
    }

    /**
     * To print out the message and tag in Verbose mode
     *
     * @param tag tag information for this message
     * @param msg message to print out
     * @return the value if the message is printed out, 0 if not
     */
    public static int v(String tag, String msg) {
        if (enabled)
            return android.util.Log.v(tag, msg);
        return 0;
    }
}
