/*
 * Tests the downloads grid over the Musical folder in external storage and the viewer it opens.
 * setUp mounts storage and creates three empty files, two media and one text file, so the grid's
 * filter can be checked. The grid lists files only when WRITE_EXTERNAL_STORAGE is granted, and a
 * tap may pass through an interstitial before ViewImageActivity starts. The viewer gets parallel
 * path and name arrays plus a position, and can play, share or delete the file.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

import social.playtube.tiktok.video.videodownloader.tube.downloader.PrefManager;
import social.playtube.tiktok.video.videodownloader.tube.downloader.SplashScreenActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.TikTokFirstActivity;

/** The downloads grid of <ext>/Musical and its viewer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private Application app;
    private File musical;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The grid and the ad code read the static prefs that the skipped splash screen would set.
        SplashScreenActivity.prefs = new PrefManager(app);
        // Storage is marked mounted so that the external storage directory is usable for the files
        // below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        musical = new File(Environment.getExternalStorageDirectory(), "Musical");
        musical.mkdirs();
        // notes.txt is there only to prove that non-media files are left out of the grid.
        for (String name : new String[]{"clip.mp4", "photo.jpg", "notes.txt"}) new File(musical, name).createNewFile();
    }

    private Activity grid() {
        // The grid reads the folder and its ad prefs while it is being created, so every setting
        // must be written before this call. Idling runs its posted work.
        Activity activity = Robolectric.buildActivity(DownloadsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void gridListsMediaFilesOnlyWithStoragePermission() {
        Activity denied = grid();
        // Without the permission the grid is hidden and the moreapps view is shown in its place.
        assertEquals(View.GONE, denied.findViewById(R.id.fragment_one_lvMain).getVisibility());
        assertEquals(View.VISIBLE, denied.findViewById(R.id.moreapps).getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadsActivity activity = (DownloadsActivity) grid();
        GridView gridView = activity.findViewById(R.id.fragment_one_lvMain);
        assertEquals(View.VISIBLE, gridView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.moreapps).getVisibility());
        // Listing order is not fixed, so a sorted copy is compared. clone() leaves the activity's
        // own array as it was, because the click below relies on fileNames[1].
        String[] names = activity.fileNames.clone();
        Arrays.sort(names);
        assertArrayEquals(new String[]{"clip.mp4", "photo.jpg"}, names);
        assertEquals(2, gridView.getAdapter().getCount());

        // performItemClick(view, position, id) with position 1. The viewer must receive the name
        // arrays and a position that picks out that same file.
        gridView.performItemClick(null, 1, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(activity.fileNames[1], viewer.getStringArrayExtra("filename")[viewer.getIntExtra("position", -1)]);
    }

    @Test
    public void tapOpensTheViewerOnlyAfterTheInterstitialCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The admob network, a non-subscriber and a frequency of "1" together send every tap
        // through an interstitial.
        app.getSharedPreferences(PrefManager.PREF_NAME, 0).edit().putString("interstitial", "admob")
                .putString("SUBSCRIBED", "FALSE").putString("ADMOB_INTERSTITIAL_FREQUENCY", "1").commit();
        // Home is set up first with these prefs, before the grid is built. The grid's tap then
        // follows the interstitial path.
        Robolectric.buildActivity(TikTokFirstActivity.class).setup();
        Activity activity = grid();
        ((GridView) activity.findViewById(R.id.fragment_one_lvMain)).performItemClick(null, 0, 0);
        // Nothing starts at the moment of the tap. The viewer is started only once the looper runs
        // the ad's posted work.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ViewImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fbModeTapOpensViewerAfterTheReplacedGridCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.getSharedPreferences(PrefManager.PREF_NAME, 0).edit().putString("interstitial", "fb").commit();
        // The older grid is built first and destroyed after the newer one exists. The newer grid's
        // tap must still open the viewer at once.
        ActivityController<DownloadsActivity> older = Robolectric.buildActivity(DownloadsActivity.class).setup();
        Activity activity = grid();
        older.destroy();
        ((GridView) activity.findViewById(R.id.fragment_one_lvMain)).performItemClick(null, 0, 0);
        assertEquals(ViewImageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerShowsOnlyWhenRdHasOneAndRedirectStateIsOne() {
        for (String network : new String[]{"admob", "fb"}) {
            // rd, redirectState, banners expected
            for (String[] setting : new String[][]{{"0", "1", "0"}, {"01", "0", "0"}, {"01", "1", "1"}}) {
                // Each row holds the rd pref, redirectState and the expected number of banner
                // views. An rd of "0" gives no banner, "01" with redirectState 0 gives none, and
                // "01" with redirectState 1 gives one, for both networks.
                SplashScreenActivity.redirectState = Integer.parseInt(setting[1]);
                app.getSharedPreferences(PrefManager.PREF_NAME, 0).edit()
                        .putString("banner", network).putString("rd", setting[0]).commit();
                ViewGroup banner = grid().findViewById(R.id.banner_container);
                assertEquals(network + " " + String.join(",", setting), Integer.parseInt(setting[2]), banner.getChildCount());
            }
        }
    }

    private Activity viewer(String name) {
        // Single-element arrays with position 0 are enough for the viewer to show one file.
        Intent intent = new Intent(app, ViewImageActivity.class)
                .putExtra("filepath", new String[]{new File(musical, name).getPath()})
                .putExtra("filename", new String[]{name})
                .putExtra("position", 0);
        Activity activity = Robolectric.buildActivity(ViewImageActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void viewerPlaysSharesAndRemovesTheFile() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // For a .jpg this view is hidden, which shows that the viewer changes its controls for an
        // image.
        assertEquals(View.GONE, viewer("photo.jpg").findViewById(R.id.ripple_view_wallpaper_fav).getVisibility());
        Activity activity = viewer("clip.mp4");
        File clip = new File(musical, "clip.mp4");

        // Play passes the file path as "uri" with mode "offline", the same extras the players in
        // ScreensTest accept.
        activity.findViewById(R.id.like_button_play).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(clip.getPath(), player.getStringExtra("uri"));
        assertEquals("offline", player.getStringExtra("mode"));

        // Share wraps an ACTION_SEND in a chooser. The stream must be a content Uri, not a file
        // Uri.
        activity.findViewById(R.id.like_botton_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        assertEquals("content", stream.getScheme());

        assertTrue(clip.exists());
        // Remove deletes the file from disk and then starts the grid again.
        activity.findViewById(R.id.like_button_remove).performClick();
        assertFalse(clip.exists());
        assertEquals(DownloadsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
