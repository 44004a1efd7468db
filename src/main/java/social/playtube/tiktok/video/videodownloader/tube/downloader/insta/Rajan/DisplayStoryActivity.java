/*
 * Static list of stories shared between screens; it is null until some caller assigns it.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

import java.util.List;

/**
 * Holds the stories that SlidingVideo_Adapter pages through.
 */
public class DisplayStoryActivity {
    public static List<Story> stories;
}
