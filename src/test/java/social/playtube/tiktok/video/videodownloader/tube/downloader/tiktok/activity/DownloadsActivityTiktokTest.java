package social.playtube.tiktok.video.videodownloader.tube.downloader.tiktok.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;

import social.playtube.tiktok.video.videodownloader.tube.downloader.MainActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.PrefManager;
import social.playtube.tiktok.video.videodownloader.tube.downloader.SplashScreenActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.activity.ViewImageActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadsActivityTiktokTest {

    @Test
    public void listsMusicalFilesAndTapOpensViewer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SplashScreenActivity.prefs = new PrefManager(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File musical = new File(Environment.getExternalStorageDirectory(), "Musical");
        musical.mkdirs();
        for (String name : new String[]{"a.mp4", "b.jpg", "c.png", "notes.txt"}) {
            new File(musical, name).createNewFile();
        }

        DownloadsActivityTiktok downloads = Robolectric.buildActivity(DownloadsActivityTiktok.class).setup().get();
        GridView grid = downloads.gridView;
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        String[] names = downloads.fileNames.clone();
        Arrays.sort(names);
        assertArrayEquals(new String[]{"a.mp4", "b.jpg", "c.png"}, names);

        grid.performItemClick(null, 1, 1);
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
}
