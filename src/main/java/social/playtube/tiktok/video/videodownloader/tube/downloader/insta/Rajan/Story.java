/*
 * Holds one story's thumbnail URL and timestamp text, and is Serializable so it can be put into an
 * Intent or Bundle; VideoStory extends it with a streaming URL.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

import java.io.Serializable;

/**
 * Object to store timestamp and thumbnail URL of each story for
 * individual story listing activity.
 */
public class Story implements Serializable {

    public String thumbnail;
    public String timestamp;

    public Story(String thumbnail, String timestamp) {
        this.thumbnail = thumbnail;
        this.timestamp = timestamp;
    }

    public String getTimestamp() {
        return this.timestamp;
    }

}
