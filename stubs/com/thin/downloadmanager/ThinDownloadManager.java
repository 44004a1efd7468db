// Stand-in for ThinDownloadManager (not served): downloads each added request over HttpURLConnection on
// a pool of background threads (higher priority first) into its destination file, and reports progress,
// completion or failure to its listener on the main thread.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import com.thin.downloadmanager.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {
    /** Failure code when the transfer breaks (an HTTP status code is passed as is). */
    private static final int ERROR_HTTP_DATA_ERROR = 1004;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Set<DownloadRequest> running = ConcurrentHashMap.newKeySet();
    private final ThreadPoolExecutor executor;

    public ThinDownloadManager(int threadPoolSize) {
        executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0, TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<>());
    }

    /** Queues the request and returns its id. */
    public int add(DownloadRequest request) {
        int id = nextId.getAndIncrement();
        running.add(request);
        executor.execute(new Task(request, id));
        return id;
    }

    /** Stops every download; their listeners hear nothing more. */
    public void release() {
        for (DownloadRequest request : running) request.cancelled = true;
        executor.shutdownNow();
    }

    private void download(DownloadRequest request) {
        IOException error = null;
        for (int attempt = 0; attempt <= request.retryPolicy.maxRetries && !request.cancelled; attempt++) {
            try {
                int status = transfer(request);
                if (status == HttpURLConnection.HTTP_OK) {
                    post(request, () -> request.statusListener.onDownloadComplete(request));
                } else if (status > 0) {
                    // Any status other than 200 reaches the listener with the HTTP status itself
                    // as the error code; the library reports an unhandled HTTP status under its
                    // own error constant instead.
                    post(request, () -> request.statusListener.onDownloadFailed(request, status, "HTTP " + status));
                }
                return;
            } catch (IOException e) {
                Log.d("Download of " + request.uri + " failed: " + e);
                error = e;
            }
        }
        if (error != null) {
            String message = error.toString();
            post(request, () -> request.statusListener.onDownloadFailed(request, ERROR_HTTP_DATA_ERROR, message));
        }
    }

    /** Returns the HTTP status (200 once the file is written), or 0 when cancelled. */
    private int transfer(DownloadRequest request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
        File file = new File(request.destinationURI.getPath());
        try {
            connection.setConnectTimeout(request.retryPolicy.timeoutMs);
            connection.setReadTimeout(request.retryPolicy.timeoutMs);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) return status;
            long total = connection.getContentLengthLong();
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (request.cancelled) {
                        file.delete();
                        return 0;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        long downloaded = done;
                        post(request, () -> request.statusListener.onProgress(request, total, downloaded, progress));
                    }
                }
            }
            return status;
        } catch (IOException e) {
            file.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
    }

    private void post(DownloadRequest request, Runnable event) {
        mainHandler.post(() -> {
            if (!request.cancelled && request.statusListener != null) event.run();
        });
    }

    private final class Task implements Runnable, Comparable<Task> {
        private final DownloadRequest request;
        private final int id;

        Task(DownloadRequest request, int id) {
            this.request = request;
            this.id = id;
        }

        @Override
        public void run() {
            try {
                download(request);
            } finally {
                running.remove(request);
            }
        }

        /** Higher priority first, then in the order added. */
        @Override
        public int compareTo(Task other) {
            int byPriority = other.request.priority.compareTo(request.priority);
            return byPriority != 0 ? byPriority : Integer.compare(id, other.id);
        }
    }
}
