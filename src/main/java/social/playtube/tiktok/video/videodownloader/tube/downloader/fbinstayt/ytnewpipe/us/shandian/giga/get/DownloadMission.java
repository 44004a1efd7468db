/*
 * Downloads one URL on a background thread into a StoredFileHelper, counting the written bytes in
 * done. start, pause and recover run on the caller's thread and coordinate with the worker through
 * the volatile running and finished flags under the object lock. The worker checks running before
 * each read, so a pause stops it after the current chunk, and a later start resumes from done with
 * an HTTP Range request. Every change of state is posted to the handler as a message whose what is
 * a MESSAGE_* code and whose obj is the mission.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.get;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.io.StoredFileHelper;

/**
 * One HTTP download into its storage, run on its own thread. A paused mission resumes from the
 * bytes already written (HTTP Range). Progress, finish and error are sent to the handler, whose
 * listeners get the mission as the message's obj.
 */
public class DownloadMission {
    /**
     * The "what" codes of the messages posted to the handler.
     */
    public static final int MESSAGE_PROGRESS = 1;
    public static final int MESSAGE_FINISHED = 2;
    public static final int MESSAGE_ERROR = 3;

    public static final int ERROR_NOTHING = -1;
    public static final int ERROR_STORAGE = 1;
    public static final int ERROR_NETWORK = 2;

    public final String url;
    public StoredFileHelper storage;
    /** Bytes written so far; length is -1 until the server tells it. */
    public volatile long done;
    public volatile long length = -1;
    /** ERROR_NOTHING, ERROR_STORAGE, ERROR_NETWORK or the HTTP status of a failed request. */
    public volatile int errCode = ERROR_NOTHING;
    /**
     * Cleared by pause and fail; the worker reads it before every read, and that is how it stops.
     */
    private volatile boolean running;
    private volatile boolean finished;
    /**
     * The last worker started, kept so that pause(true) can wait for it to end.
     */
    private Thread thread;
    private final Handler handler;

    public DownloadMission(String url, StoredFileHelper storage, Handler handler) {
        this.url = url;
        this.storage = storage;
        this.handler = handler;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean hasError() {
        return errCode != ERROR_NOTHING;
    }

    /**
     * Starts (or resumes) the transfer on a new thread, once a paused one has stopped.
     */
    public void start() {
        // A quick check without the lock; the same check is repeated under the lock below.
        if (running || finished) return;
        // Waits for any earlier worker to end, so two threads never write the same storage at
        // once.
        pause(true);
        synchronized (this) {
            // Checked again because another caller may have started the mission while this one
            // waited.
            if (running || finished) return;
            running = true;
            // Clearing the error lets a failed mission be retried as a fresh run.
            errCode = ERROR_NOTHING;
            thread = new Thread(this::download, "mission");
            thread.start();
        }
        // Sent after the lock is released, so listeners already see isRunning() as true.
        notify(MESSAGE_PROGRESS);
    }

    /**
     * Stops the transfer after the chunk in progress; with wait, returns only once it stopped.
     */
    public void pause(boolean wait) {
        Thread t;
        synchronized (this) {
            // Only the flag is cleared here; the worker notices it before its next read, up to one
            // 8192-byte chunk later.
            running = false;
            t = thread;
        }
        if (wait && t != null) {
            try {
                t.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag that join cleared, so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Starts again from nothing, into the (new) storage.
     */
    public void recover() {
        // The old worker must end first, or it could keep appending after the counters are reset.
        pause(true);
        // With done at 0 there is no Range header and the storage is opened without append, so the
        // new file is written from the start.
        done = 0;
        length = -1;
        start();
    }

    private void download() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Example: after 1000 bytes the header is "bytes=1000-", and a server that supports it
            // answers 206 with the remaining bytes.
            if (done > 0) conn.setRequestProperty("Range", "bytes=" + done + "-");
            int code = conn.getResponseCode();
            // Any other status, such as 404 or 416, becomes errCode.
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                fail(code);
                return;
            }
            // A server that ignores the range sends the whole file again.
            if (code == HttpURLConnection.HTTP_OK) done = 0;
            // This is the length of this response only, and -1 when unknown; with 206 it is the
            // rest of the file, so done 1000 plus rest 4000 gives length 5000.
            long rest = conn.getContentLengthLong();
            if (rest >= 0) length = done + rest;
            byte[] buffer = new byte[8192];
            try (InputStream in = conn.getInputStream();
                 OutputStream out = openStorage(done > 0)) {
                int n;
                long lastProgress = System.nanoTime();
                // running is checked before each read, so a pause takes effect without reading
                // further.
                while (running && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // at most five progress messages a second
                    if (System.nanoTime() - lastProgress > 200_000_000L) {
                        lastProgress = System.nanoTime();
                        notify(MESSAGE_PROGRESS);
                    }
                }
            }
            synchronized (this) {
                // Paused before the end: the mission only reports progress and stays resumable.
                // When length is -1, done is never equal to it, so any pause takes this path.
                if (!running && done != length) {
                    notify(MESSAGE_PROGRESS);
                    return;
                }
                // the stream ended before the announced length
                if (length >= 0 && done != length) throw new IOException();
                finished = true;
                running = false;
            }
            notify(MESSAGE_FINISHED);
        } catch (StorageException e) {
            fail(ERROR_STORAGE);
        } catch (IOException e) {
            fail(ERROR_NETWORK);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private OutputStream openStorage(boolean append) throws StorageException {
        try {
            return storage.openOutputStream(append);
        } catch (IOException e) {
            throw new StorageException();
        }
    }

    private void fail(int code) {
        synchronized (this) {
            // A failure after a pause is ignored, so a paused mission keeps no error code.
            if (!running) return;
            errCode = code;
            running = false;
        }
        notify(MESSAGE_ERROR);
    }

    private void notify(int what) {
        // The message goes to the handler's thread; in the service that is the main thread.
        handler.obtainMessage(what, this).sendToTarget();
    }

    /**
     * Marks a failure to open the storage, so it is told apart from network I/O errors.
     */
    private static class StorageException extends IOException {
    }
}
