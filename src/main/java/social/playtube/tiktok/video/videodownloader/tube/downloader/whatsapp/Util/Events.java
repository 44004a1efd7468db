/*
 * Marker event types posted on the shared bus; subscribers react to which class arrives rather
 * than to its contents.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp.Util;

/**
 * Bus events telling the status grids that a shared list changed.
 */
public class Events {

    /**
     * Posted after Constant_Api.downloadedImages changes, as StatusDetail does when it saves a
     * copy.
     */
    public static class ImageStatusNotify {
        private String message;

        public ImageStatusNotify(String message) {
            this.message = message;
        }
    }

    /**
     * The counterpart event for video lists.
     */
    public static class VideoStatusNotify {
        private String message;

        public VideoStatusNotify(String message) {
            this.message = message;
        }
    }
}
