// Stand-in for ThinDownloadManager (not served): one download, from its URI to the file path of its
// destination URI, with its headers, retry policy, priority and listener.
package com.thin.downloadmanager;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadRequest {
    public enum Priority {
        NORMAL, HIGH
    }

    final Uri uri;
    final Map<String, String> headers = new LinkedHashMap<>();
    Uri destinationURI;
    DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
    Priority priority = Priority.NORMAL;
    DownloadStatusListenerV1 statusListener;
    volatile boolean cancelled;

    /**
     * Any URI is accepted in this stub, unlike the library, which throws for a null URI or one
     * that is not HTTP or HTTPS.
     */
    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest addCustomHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public DownloadRequest setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public DownloadRequest setDestinationURI(Uri destinationURI) {
        this.destinationURI = destinationURI;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    /**
     * The context is dropped in this stub, unlike the library, which keeps it for
     * getDownloadContext.
     */
    public DownloadRequest setDownloadContext(Object downloadContext) {
        return this;
    }

    public DownloadRequest setStatusListener(DownloadStatusListenerV1 statusListener) {
        this.statusListener = statusListener;
        return this;
    }
}
