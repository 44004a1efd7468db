package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.io;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The file a download mission writes: a file:// path or a document picked through the system
 * (content://). The tag travels with it when the mission moves to another file.
 */
public class StoredFileHelper {
    private final Context context;
    private final Uri path;
    private final String tag;

    /**
     * Creates the file (and, for a file:// parent, its folder) when it does not exist yet; throws
     * when it cannot be written.
     */
    public StoredFileHelper(Context context, Uri parent, Uri path, String tag) throws IOException {
        this.context = context;
        this.path = path;
        this.tag = tag;
        if (ContentResolver.SCHEME_FILE.equals(path.getScheme())) {
            // The result of mkdirs is not checked; if the folder is still missing, createNewFile
            // below throws instead.
            if (parent != null) new File(parent.getPath()).mkdirs();
            File file = new File(path.getPath());
            if (!file.exists() && !file.createNewFile()) throw new IOException("cannot create " + file);
            if (!file.canWrite()) throw new IOException("cannot write " + file);
        } else {
            // For a content URI, opening the target in append mode ("wa") and closing it at once
            // proves it is writable without erasing existing bytes.
            openOutputStream(true).close();
        }
    }

    public String getTag() {
        return tag;
    }

    public String getName() {
        return path.getLastPathSegment();
    }

    /**
     * Opens the file for writing, after its current end when append is set, else from empty.
     */
    public OutputStream openOutputStream(boolean append) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(path.getScheme())) {
            // With append false, FileOutputStream truncates the file first.
            return new FileOutputStream(new File(path.getPath()), append);
        }
        // "wa" writes after the current end and "wt" truncates first; openOutputStream may return
        // null, and that case is turned into an IOException.
        OutputStream out = context.getContentResolver().openOutputStream(path, append ? "wa" : "wt");
        if (out == null) throw new IOException("cannot open " + path);
        return out;
    }
}
