/*
 * Keeps a process-wide story index that is advanced when a video ends.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

/**
 * The position of the current story in DisplayStoryActivity.stories; SlidingVideo_Adapter moves it
 * on when a video ends.
 */
public class DisplayStoryFullActivity {
    public static int currentPosition;

    public static void showNextPage() {
        // Increments by one and checks no upper bound against the stories list.
        currentPosition++;
    }
}
