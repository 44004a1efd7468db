package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

/**
 * The position SlidingVideo_Adapter plays from DisplayStoryActivity.stories.
 */
public class DisplayStoryFullActivity {
    public static int currentPosition;

    public static void showNextPage() {
        currentPosition++;
    }
}
