/*
 * Queues the download of one story media URL into a per-app folder on external storage, naming the
 * file after the user and the current time. Every instance shares one lazily created download
 * manager.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.ThinDownloadManager;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.io.File;

/**
 * Saves story media into <external storage>/<app_name>/, the folder the saver's gallery lists.
 */
public class DownloadHelper {
    /**
     * Static, so all DownloadHelper instances queue into the same manager and its worker threads.
     */
    private static ThinDownloadManager downloadManager;

    public void downloadFile(Context context, String url, String userName) {
        // The folder name comes from the app_name string resource, so renaming the app changes
        // where new files land.
        File dir = new File(Environment.getExternalStorageDirectory() + File.separator + context.getResources().getString(R.string.app_name));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Any URL containing ".mp4" anywhere, query included, is saved as video and everything
        // else as image, e.g. "user1_<millis>.mp4".
        String name = userName + "_" + System.currentTimeMillis() + (url.contains(".mp4") ? ".mp4" : ".jpg");
        DownloadRequest downloadRequest = new DownloadRequest(Uri.parse(url));
        downloadRequest.setDestinationURI(Uri.parse(new File(dir, name).getPath()));
        if (downloadManager == null) {
            // Created on first use with a pool of four download threads; later calls reuse it.
            downloadManager = new ThinDownloadManager(4);
        }
        downloadManager.add(downloadRequest);
    }
}
