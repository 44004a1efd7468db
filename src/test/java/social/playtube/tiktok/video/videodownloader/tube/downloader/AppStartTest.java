/*
 * Checks two process-wide behaviours that ApplicationClass installs at startup. The first feeds
 * errors to RxJavaPlugins.onError and sorts them into dropped, rethrown to the current thread's
 * uncaught handler, or logged under the BrowserApp tag. The second finds the AppOpenManager among
 * the application's lifecycle callbacks and drives its onStart to check how the app-open ad is
 * loaded, shown, replaced and expired.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;


import com.google.android.gms.ads.appopen.AppOpenAd;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** What ApplicationClass sets up for the whole process: the Rx error routing and the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void rxErrorsAreDroppedRethrownOrLogged() {
        List<Throwable> uncaught = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        // Rethrown errors are collected instead of killing the test thread, and the finally block
        // restores the earlier handler.
        thread.setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            // Network errors, also as a cause or first in a composite, are dropped.
            RxJavaPlugins.onError(new UnknownHostException());
            // A network error wrapped one level down, as a cause, still counts.
            RxJavaPlugins.onError(new RuntimeException(new SocketException()));
            // Only the first exception of a composite decides: IOException comes first here, so
            // the NullPointerException after it is dropped too.
            RxJavaPlugins.onError(new CompositeException(new IOException(), new NullPointerException()));
            assertTrue(uncaught.isEmpty());

            // The listed bug types go to the thread's uncaught handler, the first match in a composite.
            IllegalStateException bug = new IllegalStateException();
            RxJavaPlugins.onError(bug);
            NullPointerException npe = new NullPointerException();
            // Reversed order: the NullPointerException comes first, so it is rethrown instead of
            // the composite.
            RxJavaPlugins.onError(new CompositeException(npe, new IOException()));
            assertEquals(2, uncaught.size());
            // Identity checks prove the original objects are passed on, not wrappers.
            assertTrue(uncaught.get(0) == bug && uncaught.get(1) == npe);

            // Anything else is only logged.
            RxJavaPlugins.onError(new Exception("other"));
            assertEquals(2, uncaught.size());
            // Logged entries are matched by the throwable's message.
            assertTrue(ShadowLog.getLogsForTag("BrowserApp").stream()
                    .anyMatch(l -> l.throwable != null && "other".equals(l.throwable.getMessage())));
        } finally {
            thread.setUncaughtExceptionHandler(previous);
        }
    }

    @Test
    public void appOpenAdShowsOnReturnAndIsReloadedWhenOld() {
        Application app = RuntimeEnvironment.getApplication();
        AppOpenManager manager = null;
        // Reads the platform Application's private list of registered lifecycle callbacks by
        // reflection, since that is where ApplicationClass registers the manager.
        for (Object callbacks : ReflectionHelpers.<List<?>>getField(app, "mActivityLifecycleCallbacks")) {
            if (callbacks instanceof AppOpenManager) manager = (AppOpenManager) callbacks;
        }
        assertNotNull("ApplicationClass creates the manager", manager);
        // An activity is created and resumed first, so the manager's lifecycle callbacks have seen
        // it before onStart runs.
        Robolectric.buildActivity(ExitActivity.class).setup();

        // Coming to the foreground without an ad loads one.
        manager.onStart();
        // Ad loading completes through callbacks posted to the main looper, which idle() runs.
        shadowOf(Looper.getMainLooper()).idle();
        AppOpenAd first = AppOpenManager.appOpenAd;
        assertTrue(manager.isAdAvailable());

        // The next return shows it; once it closes a fresh one is loaded in its place.
        manager.onStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AppOpenManager.appOpenAd);
        // A different instance proves the shown ad was replaced after closing, not reused.
        assertNotSame(first, AppOpenManager.appOpenAd);

        // An ad loaded four hours ago is stale: the next return loads a new one.
        ReflectionHelpers.setField(manager, "loadTime", new Date().getTime() - 4 * 3600000L + 60000);
        assertTrue(manager.isAdAvailable());
        // One second past four hours, now minus 14,401,000 ms, the ad counts as stale.
        ReflectionHelpers.setField(manager, "loadTime", new Date().getTime() - 4 * 3600000L - 1000);
        AppOpenAd stale = AppOpenManager.appOpenAd;
        assertFalse(manager.isAdAvailable());
        // With a stale ad, returning to the foreground loads a new one instead of showing it.
        manager.onStart();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manager.isAdAvailable());
        assertNotSame(stale, AppOpenManager.appOpenAd);
    }
}
