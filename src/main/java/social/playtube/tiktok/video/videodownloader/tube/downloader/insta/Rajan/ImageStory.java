/*
 * Marks a story as a still image, so the grid hides its play icon.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

import java.io.Serializable;

public class ImageStory extends Story implements Serializable {
    public ImageStory(String thumbnail, String timestamp) {
        super(thumbnail, timestamp);
    }
}
