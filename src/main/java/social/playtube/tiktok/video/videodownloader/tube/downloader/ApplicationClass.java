/*
 * Sets up process-wide services when the application is created. It starts push notifications and
 * Firebase first. Unless it is running in the ad library's own process, it then starts the ad
 * SDKs, the app open ad manager, logging, the NewPipe extractor with its downloader, the
 * notification channel, and a global RxJava error handler. A static reference set in the
 * constructor backs getAppContext.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.onesignal.OneSignal;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

import org.alfonz.utility.Logcat;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.downloader.Downloader;

import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.DownloaderImpl;
import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.ytnewpipe.ExtractorHelper;

public class ApplicationClass extends Application {

    /**
     * Assigned in the constructor, which runs before onCreate. getAppContext therefore works once
     * the application object exists.
     */
    private static ApplicationClass instance;

    public ApplicationClass() {
        instance = this;
    }


    /**
     * The handler unwraps an UndeliverableException to its cause and flattens a CompositeException
     * into its parts. It scans the errors in order. The first one matching a network type ends
     * handling with no further action. The first one matching the other list goes to the thread's
     * uncaught-exception handler. Example: a composite of a socket error followed by a null
     * pointer returns at the socket error, but the reverse order rethrows the null pointer. If
     * nothing matches, the error is only logged, because shouldLogUndeliverable returns false.
     */
    private void setupRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            static final String TAG = "BrowserApp";

            @Override
            public void accept(Throwable throwable) {
                Log.e(TAG, "RxJavaPlugins.ErrorHandler called with -> : "
                        + "throwable = [" + throwable.getClass().getName() + "]");

                if (throwable instanceof UndeliverableException) {
                    throwable = throwable.getCause();
                }

                final List<Throwable> throwables;
                if (throwable instanceof CompositeException) {
                    throwables = ((CompositeException) throwable).getExceptions();
                } else {
                    throwables = Collections.singletonList(throwable);
                }

                for (final Throwable error : throwables) {
                    if (isNetworkError(error)) {
                        return;
                    }
                    if (isIgnorableError(error)) {
                        rethrowUncaught(error);
                        return;
                    }
                }

                // A subclass that overrides shouldLogUndeliverable to return true would rethrow
                // the unwrapped throwable here instead of logging it.
                if (shouldLogUndeliverable()) {
                    rethrowUncaught(throwable);
                } else {
                    Log.e(TAG, "RxJavaPlugin: Undeliverable Exception received: ", throwable);
                }
            }

            private boolean isIgnorableError(final Throwable error) {
                return ExtractorHelper.hasCauseOfType(error,
                        NullPointerException.class, IllegalArgumentException.class,
                        OnErrorNotImplementedException.class, MissingBackpressureException.class,
                        IllegalStateException.class);
            }

            private boolean isNetworkError(final Throwable error) {
                return ExtractorHelper.hasCauseOfType(error,
                        IOException.class, SocketException.class, InterruptedException.class,
                        InterruptedIOException.class);
            }

            private void rethrowUncaught(final Throwable error) {
                // This hands the error to the current thread's handler, or to its thread group if
                // none is set, instead of throwing it back into RxJava.
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(
                        Thread.currentThread(), error);
            }
        });
    }
    public static Context getAppContext() {
        return instance;
    }
    protected Downloader createDownloader() {
        return DownloaderImpl.init(null);
    }
    public void createNotificationChannel() {
        // Notification channels only exist from API 26 (O), so older releases have nothing to
        // create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        String channelId = getString(R.string.notification_channel_id);
        CharSequence channelName = getString(R.string.notification_channel_name);
        String channelDescription = getString(R.string.notification_channel_description);

        // IMPORTANCE_LOW shows notifications on this channel without making a sound.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        channel.setDescription(channelDescription);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
    }


    protected boolean shouldLogUndeliverable() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // OneSignal Initialization
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
        FirebaseApp.initializeApp(this);
        // The Audience Network library can run its own process, and that process runs onCreate
        // too. Returning here skips the rest of setup there, but push notifications and Firebase
        // have already started.
        if (AudienceNetworkAds.isInAdsProcess(this)) {
            return;
        }
        AudienceNetworkAds.initialize(this) ;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The constructor registers the manager with the application and the process lifecycle.
        // Those registrations keep it reachable, so the instance is not stored.
        new AppOpenManager(this);

        Logcat.init(false, "videodownload");
        // NewPipe must be given its downloader before any extraction runs.
        NewPipe.init(createDownloader());
        createNotificationChannel();
        // The handler is installed last, so RxJava errors raised earlier in onCreate go to
        // RxJava's default handling instead of this handler.
        setupRxErrorHandler();

    }
}
