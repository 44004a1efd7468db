/*
 * Robolectric tests that build DownloadsActivityTiktok on faked external storage and check its
 * grid, its fileNames and filePaths arrays, a Glide thumbnail decoded from a real JPEG, and the
 * intents that a tap and a back press start. Each test first stores a PrefManager for the current
 * Application in the static SplashScreenActivity.prefs, because a static kept from an earlier test
 * would still hold that test's Application.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.tiktok.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import social.playtube.tiktok.video.videodownloader.tube.downloader.MainActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.PrefManager;
import social.playtube.tiktok.video.videodownloader.tube.downloader.SplashScreenActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.activity.ViewImageActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadsActivityTiktokTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsMusicalFilesAndTapOpensViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashScreenActivity.prefs = new PrefManager(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Storage is mounted here; the second test sets MEDIA_REMOVED and expects the grid to be
        // GONE instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File musical = new File(Environment.getExternalStorageDirectory(), "Musical");
        musical.mkdirs();
        // Empty files are enough for a.mp4 and c.png to be listed, while notes.txt is expected to
        // be left out: four files go in and three names come out.
        for (String name : new String[]{"a.mp4", "c.png", "notes.txt"}) {
            new File(musical, name).createNewFile();
        }
        // A real 8x8 JPEG gives Glide pixels to decode. JPEG is lossy even at quality 100, so the
        // pixel check below allows a margin: red above 240, green and blue below 15.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(musical, "red.jpg"))) {
            red.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }

        // setup() runs create, start, postCreate, resume and visible, so the grid is attached and
        // laid out and getChildAt can reach its cells.
        DownloadsActivityTiktok downloads = Robolectric.buildActivity(DownloadsActivityTiktok.class).setup().get();
        GridView grid = downloads.gridView;
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The names are sorted on a clone because the listing order is not fixed. The activity's
        // own order is still needed for indexOf below and for the comparison with the intent
        // extras.
        String[] names = downloads.fileNames.clone();
        Arrays.sort(names);
        assertArrayEquals(new String[]{"a.mp4", "c.png", "red.jpg"}, names);

        // The cell of red.jpg shows the file's own pixels, not the placeholder.
        ImageView thumbnail = grid.getChildAt(Arrays.asList(downloads.fileNames).indexOf("red.jpg")).findViewById(R.id.image);
        // Glide decodes off the main thread and posts its result to the main looper, so the loop
        // sleeps and idles up to 100 times (about 5 seconds) until the crossfade
        // TransitionDrawable appears.
        for (int i = 0; i < 100 && !(thumbnail.getDrawable() instanceof TransitionDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(thumbnail.getDrawable() instanceof TransitionDrawable);
        // Layer 0 of the crossfade is the placeholder and layer 1 is the loaded
        // GlideBitmapDrawable, so this pixel comes from red.jpg.
        int pixel = ((GlideBitmapDrawable) ((TransitionDrawable) thumbnail.getDrawable()).getDrawable(1)).getBitmap().getPixel(0, 0);
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 15 && Color.blue(pixel) < 15);

        // The click passes a null view, position 1 and id 1. The viewer is expected to receive the
        // whole path and name arrays plus the tapped index, not a single file.
        grid.performItemClick(null, 1, 1);
        // getNextStartedActivity removes the intent it returns, so the call after onBackPressed
        // sees only the intent started by the back press.
        Intent viewer = shadowOf(downloads).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertArrayEquals(downloads.filePaths, viewer.getStringArrayExtra("filepath"));
        assertArrayEquals(downloads.fileNames, viewer.getStringArrayExtra("filename"));
        assertEquals(1, viewer.getIntExtra("position", -1));

        downloads.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(downloads).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutStorageTheScreenStillOpensWithNoGrid() {
        SplashScreenActivity.prefs = new PrefManager(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        DownloadsActivityTiktok downloads = Robolectric.buildActivity(DownloadsActivityTiktok.class).setup().get();
        assertEquals(View.GONE, downloads.gridView.getVisibility());
    }

    @Test
    public void fbModeTapOpensViewerAfterAnotherGridClosed() {
        Application app = RuntimeEnvironment.getApplication();
        SplashScreenActivity.prefs = new PrefManager(app);
        // The value is written straight into PrefManager's preferences file, with commit() so it
        // is stored before either activity is built.
        app.getSharedPreferences(PrefManager.PREF_NAME, 0).edit().putString("interstitial", "fb").commit();
        ActivityController<DownloadsActivityTiktok> older = Robolectric.buildActivity(DownloadsActivityTiktok.class).setup();
        DownloadsActivityTiktok downloads = Robolectric.buildActivity(DownloadsActivityTiktok.class).setup().get();
        older.destroy();
        // The main looper is not idled after this click, so the viewer intent is expected to be
        // started by the time performItemClick returns.
        downloads.gridView.performItemClick(null, 0, 0);
        assertEquals(ViewImageActivity.class.getName(), shadowOf(downloads).getNextStartedActivity().getComponent().getClassName());
    }
}
