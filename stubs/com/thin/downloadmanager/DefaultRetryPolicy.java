// Stand-in for ThinDownloadManager (not served): the default timeout and retry count of a download.
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
    /** Connect and read timeout, in milliseconds. */
    final int timeoutMs = 5000;
    /** Tries after the first one fails with an I/O error. */
    final int maxRetries = 1;
}
