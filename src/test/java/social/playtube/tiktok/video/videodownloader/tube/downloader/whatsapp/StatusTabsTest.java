/*
 * Robolectric tests for the WhatsApp status screen. Files are written into the statuses and saved
 * folders, MainActivityWhatsapp is built, each tab is found by its fragment's "type" argument
 * ("status" or "download"), and grid cells are tapped with real touch events. The started intent
 * then builds StatusDetail or DownloadStatusDetail, whose save or delete, WhatsApp and share
 * buttons are pressed, and the resulting files and intents are checked. The static lists
 * Constant_Api.statusImages and downloadedImages are read to learn which file a grid position
 * stands for.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp.Util.Constant_Api;

@RunWith(RobolectricTestRunner.class)
public class StatusTabsTest {

    private File statuses, saved;

    /**
     * Robolectric gives each test a new external storage folder, while statics outlive the test:
     * the saved folder and FileProvider's cached roots are pointed at this test's folder.
     */
    @Before
    public void setUp() throws Exception {
        Constant_Api.downloadFolder = Environment.getExternalStorageDirectory() + "/Status Saver/";
        // sCache is a private static map in androidx FileProvider, reached by reflection, and
        // get(null) reads it as a static. If the field is renamed, getDeclaredField throws and
        // every test fails in setUp.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        statuses = new File(Environment.getExternalStorageDirectory(), Constant_Api.statusFolder);
        saved = new File(Constant_Api.downloadFolder);
    }

    /**
     * mkdirs does nothing when the folder already exists, and an existing file is overwritten.
     * Distinct contents let the save test compare the copy byte for byte with its source.
     */
    private static File write(File dir, String name, String content) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        return file;
    }

    private static FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(MainActivityWhatsapp.class).setup().get();
        // Idling runs whatever setup() left posted on the main looper, so the tab fragments and
        // their views are ready before tab() looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the view of the first fragment whose "type" argument equals type; if none matches,
     * the test fails with the type as its message.
     */
    private static View tab(FragmentActivity activity, String type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.equals(f.getArguments().getString("type"))) return f.getView();
        throw new AssertionError(type);
    }

    private static RecyclerView grid(FragmentActivity activity, String type) {
        return tab(activity, type).findViewById(R.id.recyclerView_category);
    }

    /** A finger tap on the grid cell, through the fragment's RecyclerTouchListener. */
    private static void tap(RecyclerView grid, int position) {
        // Only a laid-out cell has a view here. getX and getY are relative to the grid, and 5 px
        // in from the corner keeps the point inside the cell.
        View cell = grid.getLayoutManager().findViewByPosition(position);
        float x = cell.getX() + 5, y = cell.getY() + 5;
        long t = SystemClock.uptimeMillis();
        // Down and up land at one point 20 ms apart, far under the long-press timeout, so the
        // listener reads a single tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void statusTabListsJpgStatusesAndDetailSavesCopyIntoSavedTab() throws Exception {
        // Three files go in, one of them in a subfolder, and the status grid is expected to list
        // two of them.
        write(statuses, "one.jpg", "status-one");
        write(statuses, "clip.mp4", "video");
        write(new File(statuses, "sub"), "two.jpg", "status-two");
        FragmentActivity activity = host();
        RecyclerView status = grid(activity, "status");
        assertEquals(2, status.getAdapter().getItemCount());
        // The saved folder is still empty, so this grid has no adapter (see the last test) and its
        // empty text shows. The same grid object is later expected to fill in place.
        RecyclerView downloads = grid(activity, "download");
        View emptyText = tab(activity, "download").findViewById(R.id.textView_category);
        assertEquals(View.VISIBLE, emptyText.getVisibility());

        tap(status, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(StatusDetail.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("position", -1));

        Activity detail = Robolectric.buildActivity(StatusDetail.class, open).setup().get();
        // Saving copies rather than moves: the source must still exist and the copy must match it
        // byte for byte.
        detail.findViewById(R.id.ll_download_sd).performClick();
        File shown = Constant_Api.statusImages.get(0);
        File copy = new File(saved, shown.getName());
        assertArrayEquals(Files.readAllBytes(shown.toPath()), Files.readAllBytes(copy.toPath()));
        assertTrue(shown.exists());
        // The saved tab refreshes through the main looper, so the looper is idled first. The child
        // count is used because the adapter was null before the save.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, downloads.getChildCount());
        assertEquals(View.GONE, emptyText.getVisibility());

        // checkActivities is off by default, so Robolectric records this intent even though no
        // WhatsApp app is installed.
        detail.findViewById(R.id.ll_whatsapp_sd).performClick();
        Intent send = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        detail.findViewById(R.id.ll_share_sd).performClick();
        // Share goes through a chooser whose EXTRA_INTENT carries a FileProvider content Uri,
        // which is why setUp clears FileProvider's cache.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void savedTabOpensDownloadDetailThatSendsSharesAndDeletes() throws Exception {
        write(saved, "a.jpg", "a");
        write(saved, "b.jpg", "b");
        FragmentActivity activity = host();
        RecyclerView downloads = grid(activity, "download");
        assertEquals(2, downloads.getAdapter().getItemCount());

        tap(downloads, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(DownloadStatusDetail.class.getName(), open.getComponent().getClassName());
        assertEquals("image", open.getStringExtra("type"));
        assertEquals(1, open.getIntExtra("position", -1));

        Activity detail = Robolectric.buildActivity(DownloadStatusDetail.class, open).setup().get();
        ViewPager pager = detail.findViewById(R.id.viewpager_status_detail);
        assertEquals(1, pager.getCurrentItem());

        detail.findViewById(R.id.ll_whatsapp_sd).performClick();
        Intent send = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        detail.findViewById(R.id.ll_share_sd).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
        // with no WhatsApp installed the tap says so
        shadowOf(detail.getApplication()).checkActivities(true);
        detail.findViewById(R.id.ll_whatsapp_sd).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        shadowOf(detail.getApplication()).checkActivities(false);

        // The file is taken before the delete, because the list changes afterwards.
        File second = Constant_Api.downloadedImages.get(1);
        // In DownloadStatusDetail this button deletes the current file. At position 1 of two, the
        // pager drops to one page and moves to page 0, and the activity stays open.
        detail.findViewById(R.id.ll_download_sd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(second.exists());
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals(1, downloads.getChildCount());
        assertFalse(detail.isFinishing());

        // Deleting the last file empties the saved folder and finishes the detail.
        detail.findViewById(R.id.ll_download_sd).performClick();
        assertEquals(0, saved.listFiles().length);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void emptyFoldersShowEmptyText() {
        FragmentActivity activity = host();
        for (String type : new String[]{"status", "download"}) {
            assertEquals(View.VISIBLE, tab(activity, type).findViewById(R.id.textView_category).getVisibility());
            // An empty folder leaves the grid with no adapter at all, not one with zero items.
            assertNull(grid(activity, type).getAdapter());
        }
    }
}
