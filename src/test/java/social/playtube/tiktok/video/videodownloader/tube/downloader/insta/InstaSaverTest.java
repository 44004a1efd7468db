/*
 * Drives the saver screen of MainActivityInsta. Its switch starts and stops ForegroundService and
 * disables the Instagram button while the service runs. That button opens Instagram only when a
 * launcher activity for it is installed, and the saved tab lists media found in the download
 * folder. A tap in the grid opens ViewImage, whose play icon opens VideoPlayActivity, and the
 * player's MediaPlayer is then followed through pause and resume. The static
 * ForegroundService.isRunning flag is shared across screens and tests, so every test starts with
 * it cleared.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Switch;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;

import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.fragments.VideoPlayActivity;

@RunWith(RobolectricTestRunner.class)
public class InstaSaverTest {

    @Before
    public void setUp() {
        // Without this reset, a test run after the switch test would find the flag still set and
        // see a checked switch.
        ForegroundService.isRunning = false;
    }

    /**
     * Builds and fully sets up a saver screen, then idles the main looper so work posted during
     * creation has finished before views are inspected.
     */
    private static Activity host() {
        Activity activity = Robolectric.buildActivity(MainActivityInsta.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void saverSwitchRunsServiceInForegroundAndLocksInstagramButton() {
        Activity activity = host();
        Switch saver = activity.findViewById(R.id.button1);
        Button insta = activity.findViewById(R.id.insta);

        saver.performClick();
        // The click only sends a start intent. Robolectric does not run the service from it, so
        // the test builds the service with that intent and starts it by hand below.
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), start.getComponent().getClassName());
        assertTrue(ForegroundService.isRunning);
        assertFalse(insta.isEnabled());
        ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class, start).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(activity.getString(R.string.notification_channel_id), notification.getChannelId());
        // The foreground notification uses the app's channel id and carries the ongoing-event
        // flag.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // a new saver screen shows the running state
        Activity again = host();
        assertTrue(((Switch) again.findViewById(R.id.button1)).isChecked());
        assertFalse(again.findViewById(R.id.insta).isEnabled());

        saver.performClick();
        // The second click sends another service intent. Delivering it to the same service as
        // start id 2 makes the service leave the foreground and stop itself.
        Intent stop = shadowOf(activity).getNextStartedService();
        assertFalse(ForegroundService.isRunning);
        assertTrue(insta.isEnabled());
        service.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void instaButtonOpensInstagramOnlyWhenInstalled() {
        Activity activity = host();
        View insta = activity.findViewById(R.id.insta);
        insta.performClick();
        // With no launcher activity registered for the Instagram package, the click starts
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName main = new ComponentName("com.instagram.android", "com.instagram.Main");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // Registering an activity with a MAIN/LAUNCHER filter lets the package manager resolve a
        // launch intent for the package. The next click then starts exactly that component.
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        insta.performClick();
        assertEquals(main, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void savedTabListsMediaAndOpensViewerWhosePlayOpensPlayer() throws Exception {
        // The folder is on external storage, which has to report mounted before it is listed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "Video Downloader");
        dir.mkdirs();
        // Three media files plus one text file are created. The grid count of 3 below shows that
        // only the mp4, jpg and png files are listed.
        for (String name : new String[]{"a.mp4", "b.jpg", "c.png", "d.txt"})
            new File(dir, name).createNewFile();

        Activity activity = host();
        GridView grid = activity.findViewById(R.id.fragment_one_lvMain);
        assertEquals(3, grid.getAdapter().getCount());
        // The test does not assert the adapter's order. The row labels are collected and the
        // video's position is looked up, not assumed.
        String[] names = new String[3];
        for (int i = 0; i < 3; i++)
            names[i] = ((android.widget.TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.text)).getText().toString();
        int video = Arrays.asList(names).indexOf("a.mp4");
        assertTrue(Arrays.asList(names).containsAll(Arrays.asList("b.jpg", "c.png")));

        grid.performItemClick(null, video, video);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImage.class.getName(), open.getComponent().getClassName());

        Activity viewer = Robolectric.buildActivity(ViewImage.class, open).setup().get();
        View play = viewer.findViewById(R.id.playicon);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Intent player = shadowOf(viewer).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        // The player receives the file's absolute path under "uri" and the mode "offline".
        assertEquals(new File(dir, "a.mp4").getAbsolutePath(), player.getStringExtra("uri"));
        assertEquals("offline", player.getStringExtra("mode"));

        // the player plays the file, is paused when its screen leaves and plays on when it returns
        MediaPlayer[] created = new MediaPlayer[1];
        // Captures the MediaPlayer the player screen creates, because the activity does not expose
        // it.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> created[0] = mp);
        // Registers a duration of 1000 ms and no preparation delay for this data source. The
        // shadow player cannot prepare a source it has no media info for.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(viewer, Uri.fromFile(new File(dir, "a.mp4"))), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<VideoPlayActivity> playing = Robolectric.buildActivity(VideoPlayActivity.class, player).setup();
        // Idling lets the asynchronous preparation complete and playback start before isPlaying is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(created[0].isPlaying());
        playing.pause();
        assertFalse(created[0].isPlaying());
        playing.resume();
        assertTrue(created[0].isPlaying());
    }
}
