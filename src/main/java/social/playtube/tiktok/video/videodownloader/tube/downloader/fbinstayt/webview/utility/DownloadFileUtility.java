/*
 * Hands file downloads to the system DownloadManager, which saves them into the public Downloads
 * directory. It also derives a file name from a URL and tests URLs against the configured download
 * patterns. downloadFile uses its fileName both as the notification title and as the saved name.
 * The methods share no state and are all static.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.webview.utility;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.webview.WebViewAppConfig;

public final class DownloadFileUtility {

    public static void downloadFile(@NonNull final Context context, @NonNull final String url, @NonNull final String fileName,
                                    @Nullable final String mimeType, @Nullable final String userAgent) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setDescription(context.getString(R.string.main_downloading));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.allowScanningByMediaScanner();
        if (mimeType != null) request.setMimeType(mimeType);
        if (userAgent != null) request.addRequestHeader("User-Agent", userAgent);
        // Forwards the WebView cookies stored for this URL, so the download request carries the
        // same session as the page.
        request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // If the download service cannot be obtained, the request is silently dropped and no
        // download starts.
        if (manager != null) manager.enqueue(request);
    }

    public static String getFileNameFromUrl(final String url) {
        String result = url;
        final int indexQuestionMark = url.indexOf("?");
        if (indexQuestionMark > -1) {
            result = url.substring(0, indexQuestionMark);
        }
        result = result.toLowerCase();
        final int indexSlash = result.lastIndexOf("/");
        if (indexSlash > -1) {
            result = result.substring(indexSlash + 1);
        } else {
            // With no slash at all, the current time in milliseconds becomes the name; a URL
            // ending in a slash yields an empty string instead.
            result = Long.toString(System.currentTimeMillis());
        }
        return result;
    }

    public static boolean matchesConfiguredUrl(final String url) {
        final String urlLowercase = url.toLowerCase();
        for (final String item : WebViewAppConfig.DOWNLOAD_URL_PATTERNS) {
            // Each pattern must match the whole lowercased URL, because String.matches anchors the
            // regex at both ends.
            if (urlLowercase.matches(item)) return true;
        }
        return false;
    }
}
