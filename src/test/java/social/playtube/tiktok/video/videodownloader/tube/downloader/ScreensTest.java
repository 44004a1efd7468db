/*
 * Checks that each of the three video player activities takes the "uri" and "mode" extras, gives
 * the matching data source to a MediaPlayer and leaves it playing and looping. It also checks that
 * AppUpdaterActivity shows the version from its intent, shows only the update path, and opens the
 * newappurl pref when update is tapped.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.activity.VideoPlayerActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.fragments.VideoPlayActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.tiktok.activity.VideoPlayerActivityTiktok;

/** The video players and the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachPlayerPlaysItsUriInBothModes() {
        // A one-element array lets the lambda record the latest MediaPlayer created. Each screen
        // is set up just before the checks, so created[0] is always that screen's player.
        MediaPlayer[] created = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        String file = new File(app.getFilesDir(), "clip.mp4").getPath();
        String url = "http://127.0.0.1:8080/clip.mp4";
        for (Class<? extends Activity> screen : new Class[]{VideoPlayerActivityTiktok.class, VideoPlayerActivity.class, VideoPlayActivity.class}) {
            for (String mode : new String[]{"offline", "online"}) {
                // In "offline" mode the extra is a plain path and the expected source is its file
                // Uri. In "online" mode the URL string is parsed as it is.
                Uri expected = mode.equals("offline") ? Uri.fromFile(new File(file)) : Uri.parse(url);
                DataSource source = DataSource.toDataSource(app, expected);
                // ShadowMediaPlayer needs media info registered for a data source before it can
                // prepare it. Here that is 1000 ms of duration and no preparation delay.
                ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
                Intent intent = new Intent(app, screen).putExtra("mode", mode).putExtra("uri", mode.equals("offline") ? file : url);
                Robolectric.buildActivity(screen, intent).setup();
                // Idling runs the prepare callbacks, which is when the screen starts looping
                // playback.
                shadowOf(Looper.getMainLooper()).idle();
                String what = screen.getSimpleName() + " " + mode;
                assertEquals(what, source, shadowOf(created[0]).getDataSource());
                assertTrue(what, created[0].isPlaying() && created[0].isLooping());
            }
        }
    }

    @Test
    public void updatePromptShowsVersionAndOpensStoreUrl() {
        // The prompt reads its store URL from prefs, not from the intent, so it is written before
        // the activity is built.
        HomeScreenTest.pref(app, "newappurl", "http://127.0.0.1/new-app");
        Intent intent = new Intent(app, AppUpdaterActivity.class).putExtra("newversion", "2.1");
        AppUpdaterActivity prompt = Robolectric.buildActivity(AppUpdaterActivity.class, intent).setup().get();
        // The version extra "2.1" is shown with the prefix "New Version: v".
        assertEquals("New Version: v2.1", ((TextView) prompt.findViewById(R.id.version)).getText().toString());
        assertEquals(View.GONE, prompt.findViewById(R.id.laterButton).getVisibility());
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.forceUpdateNote).getVisibility());

        // Tapping update starts ACTION_VIEW on exactly the URL from the newappurl pref.
        prompt.findViewById(R.id.updateButton).performClick();
        Intent view = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/new-app"), view.getData());
    }
}
