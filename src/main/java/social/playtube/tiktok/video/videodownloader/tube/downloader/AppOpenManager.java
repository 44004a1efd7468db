/*
 * Shows an app open ad each time the process comes to the foreground. The constructor registers
 * for activity callbacks, which track the activity to show on, and for process lifecycle events,
 * which drive onStart. onStart shows the cached ad if one loaded in the last four hours and none
 * is showing; otherwise it requests a new one. Dismissing an ad clears the cache and loads the
 * next one. The ad and the showing flag are static, so they are shared by every instance.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Null until a load succeeds, and set back to null on dismissal.
     */
    public static AppOpenAd appOpenAd = null;
    /**
     * Set true only by onAdShowedFullScreenContent and back to false on dismissal. It keeps a
     * second onStart from showing over an ad that is on screen.
     */
    private static boolean isShowingAd = false;
    public static PrefManager prefs;
    private ApplicationClass application;
    private Activity currentActivity;



    /**
     * prefs is static and replaced each time a manager is built. loadAd reads the ad unit id from
     * it.
     */
    public AppOpenManager(ApplicationClass application) {
        this.application = application;
        prefs = new PrefManager(application);
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;






    private AdRequest createAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Epoch milliseconds of the last successful load, stamped in onAdLoaded.
     */
    private long loadTime = 0;

    /**
     * Example: with numHours 4 the limit is 4 × 3,600,000 = 14,400,000 ms. An ad loaded 14,399,999
     * ms ago passes; one loaded exactly 14,400,000 ms ago fails, because the comparison is strict.
     */
    private boolean isLoadTimeWithin(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    /**
     * Request an ad
     */
    public void loadAd() {
        // Do not load ad if there is an unused ad.
        if (isAdAvailable()) {
            return;
        }

        // A new callback is made per request. The one failure callback does nothing, so a failed
        // load leaves appOpenAd null until the next loadAd.
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

            @Override
            public void onAdLoaded(AppOpenAd ad) {


                AppOpenManager.appOpenAd = ad;
                // The time is stamped together with the ad so that isAdAvailable can expire it.
                loadTime = (new Date()).getTime();

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }


        };
        AdRequest request = createAdRequest();
        // The ad unit id is read from preferences at request time. The ad is requested for
        // portrait orientation.
        AppOpenAd.load(
                this.application, prefs.getString("openappid"), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        // Both conditions are needed. An old ad stays referenced after four hours, but it is
        // treated as unavailable, so loadAd may replace it.
        return appOpenAd != null && isLoadTimeWithin(4);
    }

    /**
     * Show the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.
        if (!isShowingAd && isAdAvailable()) {
            System.out.println("Devon_openapp_Will show ad.");


            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;
                            // Reloading right after dismissal lets the next foreground find a
                            // fresh ad.
                            loadAd();
                        }


                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The ad is shown over the activity last recorded by onActivityStarted or
            // onActivityResumed.
            appOpenAd.show(currentActivity);

        } else {
            // This branch also runs while an ad is showing. loadAd returns early there, because
            // the showing ad is still cached and unexpired.
            loadAd();

        }
    }

    /**
     * LifecycleObserver methods
     */

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // The process ON_START arrives when the app as a whole comes to the foreground, not on
        // every activity start.
        showAdIfAvailable();
        System.out.println("Devon_openapp_onStart");
    }

    /**
     * ActivityLifecycleCallback methods
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, not only the current one. The next start or
        // resume sets it again.
        currentActivity = null;
    }
}
