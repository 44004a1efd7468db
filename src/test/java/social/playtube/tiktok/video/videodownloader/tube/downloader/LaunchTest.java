/*
 * Follows the real launch path. It resolves the launcher activity from the manifest, checks that
 * the activity finishes and starts TikTokFirstActivity, then builds home from that same intent.
 * Home must show both entries, and the notification channel must exist by then.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherReachesTheHomeScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher class is not hard-coded. It is read from the manifest, so the test follows
        // whichever activity the manifest marks as the launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The splash screen's forward intent is taken from the shadow's queue and reused at 236,
        // so home gets exactly what the splash screen sent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        assertEquals(TikTokFirstActivity.class.getName(), next.getComponent().getClassName());

        TikTokFirstActivity home = Robolectric.buildActivity(TikTokFirstActivity.class, next).setup().get();
        assertNotNull(home.findViewById(R.id.s1));
        assertNotNull(home.findViewById(R.id.s2));
        // getNotificationChannel returns null if the channel was never created, so this fails
        // unless launch and home setup registered the id from the string resource.
        assertNotNull(context.getSystemService(NotificationManager.class)
                .getNotificationChannel(context.getString(R.string.notification_channel_id)));
    }
}
