/*
 * One pattern covers the listed extensions; "a/v.mp4?sig=1" matches through the optional query
 * group, while "a/v.mp4/page" does not.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.webview;

public final class WebViewAppConfig {
    /**
     * Regexes, in lowercase, each matched against the whole lowercased URL: links to media and
     * archive files, with or without a query string, are downloaded rather than opened.
     */
    public static final String[] DOWNLOAD_URL_PATTERNS = {
            ".*\\.(3gp|mp4|m4a|mkv|webm|mp3|aac|wav|jpg|jpeg|png|gif|webp|pdf|zip)(\\?.*)?"
    };
}
