/*
 * Runs the real DownloadManagerService against an in-process HttpServer on loopback that serves a
 * fixed 64 KiB byte pattern. /file serves it plainly and /slow holds back the second half until
 * the gate opens. /flaky fails its first request, and /cut ends its first response short. The
 * service's binder is registered with Robolectric, so MainActivityfbinstayt binds to the same
 * download manager the test starts missions on. Downloads run on worker threads, so waitFor polls
 * a condition while advancing the main looper. The tests then check file bytes, the resume Range
 * header and what the mission list shows.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import social.playtube.tiktok.video.videodownloader.tube.downloader.PrefManager;
import social.playtube.tiktok.video.videodownloader.tube.downloader.SplashScreenActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.get.DownloadMission;
import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.us.shandian.giga.service.DownloadManagerService;

/** The FB/YT home and its download missions, against a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class MissionsTest {
    /**
     * 64 * 1024 = 65536 bytes, which the list shows as "64 KB". The array is static, and setUp
     * fills it again each time.
     */
    private static final byte[] DATA = new byte[64 * 1024];
    /**
     * One count per test. The slow handler waits on it, and tearDown opens it so that no server
     * thread is left waiting.
     */
    private final CountDownLatch gate = new CountDownLatch(1);
    /**
     * Each of these counters counts requests to one path, so only the first request on that path
     * behaves differently.
     */
    private final AtomicInteger flakyCalls = new AtomicInteger();
    private final AtomicInteger cutCalls = new AtomicInteger();
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile. It holds
     * the Range header of the latest request serve() handled, or null.
     */
    private volatile String lastRange;
    private HttpServer server;
    private Application app;
    private ServiceController<DownloadManagerService> service;
    private DownloadManagerService.DownloadManagerBinder binder;

    @Before
    public void setUp() throws Exception {
        // i * 31 cast to byte gives a varied pattern, for example 31 at i = 1 and 23 at i = 9. A
        // byte written at the wrong offset therefore fails the array comparison.
        for (int i = 0; i < DATA.length; i++) DATA[i] = (byte) (i * 31);
        // Port 0 takes any free port. startMission reads the real port back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file", ex -> serve(ex, false));
        server.createContext("/slow", ex -> serve(ex, true));
        server.createContext("/flaky", ex -> {
            if (flakyCalls.getAndIncrement() == 0) {
                // A 500 with a length of -1 sends no body, so the mission's first attempt fails
                // with an error.
                ex.sendResponseHeaders(500, -1);
                ex.close();
            } else serve(ex, false);
        });
        // the first answer announces all of DATA, sends half and drops the connection
        server.createContext("/cut", ex -> {
            if (cutCalls.getAndIncrement() > 0) {
                // Later requests to /cut take the normal path, so a resume gets its Range served.
                serve(ex, false);
                return;
            }
            ex.sendResponseHeaders(200, DATA.length);
            ex.getResponseBody().write(DATA, 0, DATA.length / 2);
            ex.getResponseBody().flush();
            throw new java.io.IOException("cut");
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        SplashScreenActivity.prefs = new PrefManager(app);
        service = Robolectric.buildService(DownloadManagerService.class).create();
        // The binder from onBind is registered for the service's component, so bindService from
        // the activity returns this same instance.
        binder = (DownloadManagerService.DownloadManagerBinder) service.get().onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadManagerService.class), binder);
    }

    @After
    public void tearDown() {
        // The gate is opened first so that a blocked slow handler can finish. Missions are paused
        // before the server stops, with no delay.
        gate.countDown();
        binder.getDownloadManager().pauseAllMissions(true);
        server.stop(0);
    }

    /** Serves DATA, honouring "Range: bytes=N-"; slow holds back the second half until the gate opens. */
    private void serve(HttpExchange ex, boolean slow) throws java.io.IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        lastRange = range;
        // Only open-ended ranges are handled. Stripping all non-digits from "bytes=32768-" leaves
        // 32768. The reply is 206 with the remaining length, or 200 with everything when no Range
        // is sent.
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
        ex.sendResponseHeaders(range == null ? 200 : 206, DATA.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            // Only a download from byte 0 is held at the midpoint. A resumed request gets the rest
            // at once.
            if (slow && from == 0) {
                out.write(DATA, 0, DATA.length / 2);
                out.flush();
                // The wait is capped at 10 s, so a test that never opens the gate does not hang
                // the server.
                gate.await(10, TimeUnit.SECONDS);
                out.write(DATA, DATA.length / 2, DATA.length / 2);
            } else out.write(DATA, from, DATA.length - from);
        } catch (Exception ignored) {
        }
    }

    private DownloadMission startMission(String path, String name) {
        // Sends a start command with flags 0 and startId 1. The newest mission is taken to be the
        // last one in the manager's list.
        service.withIntent(new Intent().putExtra(DownloadManagerService.EXTRA_URL,
                "http://127.0.0.1:" + server.getAddress().getPort() + path)
                .putExtra(DownloadManagerService.EXTRA_NAME, name)).startCommand(0, 1);
        return binder.getDownloadManager().getMissions().get(binder.getDownloadManager().getMissions().size() - 1);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds, each sleeping 25 ms of real time for the worker threads and advancing
        // the main looper 20 ms. That gives about 10 s before the final assertion fails.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // An extra 100 ms of looper time lets updates the service posted after the condition
        // became true reach the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(condition.getAsBoolean());
    }

    private static File musical(String name) {
        // The service saves into Musical under external storage, so results are read from there.
        return new File(Environment.getExternalStorageDirectory(), "Musical/" + name);
    }

    private static TextView findText(View view, String text) {
        // A depth-first search that returns the first TextView whose whole text equals the given
        // string, or null.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Activity home() {
        Activity activity = Robolectric.buildActivity(MainActivityfbinstayt.class).setup().get();
        // Idles a fixed 100 ms of looper time, enough for the activity to bind and fill its list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    @Test
    public void homeShowsEmptyMissionListAndOpensDownloads() {
        Activity activity = home();
        RecyclerView list = activity.findViewById(R.id.mission_recycler);
        assertNotNull(list.getAdapter());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_empty_view).getVisibility());

        activity.findViewById(R.id.downloads).performClick();
        assertEquals(DownloadsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missionFromServiceDownloadsAndShowsFinished() throws Exception {
        DownloadMission mission = startMission("/file", "clip.mp4");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(Looper.getMainLooper()).idle();
        // With no list on screen, the running mission shows one notification.
        assertEquals(1, shadowOf(notifications).size());
        // the list replaces the notifications while it is shown
        Activity activity = home();
        waitFor(mission::isFinished);
        // Once the list has shown the finished mission, no notification is left.
        assertEquals(0, shadowOf(notifications).size());

        assertArrayEquals(DATA, Files.readAllBytes(musical("clip.mp4").toPath()));
        assertNotNull(findText(activity.findViewById(R.id.mission_recycler), "Finished, 64 KB"));
        assertEquals(View.GONE, activity.findViewById(R.id.list_empty_view).getVisibility());
    }

    @Test
    public void pauseAllStopsAndStartAllResumesWithRange() throws Exception {
        Activity activity = home();
        // started while the list shows: listed, with "Pause downloads", while it runs
        DownloadMission mission = startMission("/slow", "slow.mp4");
        // The slow server stops at exactly half, so the mission holds there until it is paused.
        waitFor(() -> mission.done >= DATA.length / 2);
        assertNotNull(findText(activity.findViewById(R.id.mission_recycler), "slow.mp4"));
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.pause_downloads).isVisible());

        shadowOf(activity).clickMenuItem(R.id.pause_downloads);
        assertFalse(mission.isRunning());
        gate.countDown();
        mission.pause(true);
        // kept is read only after the pause, so it matches the bytes on disk and is less than the
        // full 65536.
        long kept = mission.done;
        assertFalse(mission.isFinished());
        assertTrue(kept < DATA.length);
        assertEquals(kept, musical("slow.mp4").length());

        shadowOf(activity).clickMenuItem(R.id.start_downloads);
        waitFor(mission::isFinished);
        // The resume asks for the bytes after the kept part. With kept = 32768 the header is
        // "bytes=32768-".
        assertEquals("bytes=" + kept + "-", lastRange);
        assertArrayEquals(DATA, Files.readAllBytes(musical("slow.mp4").toPath()));
    }

    @Test
    public void clearFinishedEmptiesListOnlyAfterConfirming() throws Exception {
        DownloadMission mission = startMission("/file", "done.mp4");
        Activity activity = home();
        waitFor(mission::isFinished);
        RecyclerView list = activity.findViewById(R.id.mission_recycler);

        shadowOf(activity).clickMenuItem(R.id.clear_list);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog is open but not yet confirmed, so with one finished mission the adapter still
        // reports two items.
        assertEquals(2, list.getAdapter().getItemCount());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the positive button, run through the looper, clears the list and brings back the
        // empty view.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.list_empty_view).getVisibility());
    }

    @Test
    public void switchModeTogglesGridAndListAndIsRemembered() {
        ActivityController<MainActivityfbinstayt> first = Robolectric.buildActivity(MainActivityfbinstayt.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = first.get().findViewById(R.id.mission_recycler);
        // The list starts as a grid. The menu toggles between the grid and a plain linear layout.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);

        shadowOf(first.get()).clickMenuItem(R.id.switch_mode);
        assertEquals(LinearLayoutManager.class, list.getLayoutManager().getClass());
        // The first instance is fully torn down before the second is built, so the layout choice
        // must be saved somewhere that outlives the activity.
        first.pause().stop().destroy();

        Activity again = home();
        assertEquals(LinearLayoutManager.class, ((RecyclerView) again.findViewById(R.id.mission_recycler)).getLayoutManager().getClass());
        shadowOf(again).clickMenuItem(R.id.switch_mode);
        assertTrue(((RecyclerView) again.findViewById(R.id.mission_recycler)).getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void streamCutShortFailsAndStartAllContinuesWhereItStopped() throws Exception {
        DownloadMission mission = startMission("/cut", "cut.mp4");
        Activity activity = home();
        // The cut response promises 65536 bytes but sends half, so the mission fails with the
        // received part kept and a "Recover" action in the list.
        waitFor(mission::hasError);
        long kept = mission.done;
        assertNotNull(findText(activity.findViewById(R.id.mission_recycler), "Recover"));

        shadowOf(activity).clickMenuItem(R.id.start_downloads);
        waitFor(mission::isFinished);
        // Start all resumes the failed mission from its kept byte count instead of from zero.
        assertEquals("bytes=" + kept + "-", lastRange);
        assertArrayEquals(DATA, Files.readAllBytes(musical("cut.mp4").toPath()));
    }

    @Test
    public void pickedFileRecoversFailedMission() throws Exception {
        DownloadMission mission = startMission("/flaky", "lost.mp4");
        // The storage tag is captured before recovery, so the test can check that picking a new
        // file keeps the same tag.
        String tag = mission.storage.getTag();
        Activity activity = home();
        waitFor(mission::hasError);

        findText(activity.findViewById(R.id.mission_recycler), "Recover").performClick();
        // Recover asks for a new file through ACTION_CREATE_DOCUMENT and expects a result.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        File picked = new File(app.getFilesDir(), "picked.mp4");
        // The picker returns a file Uri in app storage. The retry then reaches the working second
        // request of /flaky and writes all of DATA there.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(mission::isFinished);

        assertEquals(tag, mission.storage.getTag());
        assertArrayEquals(DATA, Files.readAllBytes(picked.toPath()));
    }
}
