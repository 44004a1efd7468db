/*
 * Adds a streaming URL to a Story; MyAdapter checks instanceof VideoStory to decide when to show
 * the play icon.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

import java.io.Serializable;

/**
 * Object to store streaming url of video in story. Extends the <class>Story</class> class.
 */
public class VideoStory extends Story implements Serializable {

	private String streamingUrl;

	public VideoStory(String thumbnailUrl, String timestamp, String streamingUrl) {
		super(thumbnailUrl, timestamp);
		this.streamingUrl = streamingUrl;
	}

	public String getStreamingUrl() {
		return this.streamingUrl;
	}

}
