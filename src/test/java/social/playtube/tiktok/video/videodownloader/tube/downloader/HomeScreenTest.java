/*
 * Robolectric tests that drive the home screen, TikTokFirstActivity, and check what each tap or
 * key starts. They cover the storage-permission gate in front of downloads, the back key leading
 * to ExitActivity, the counter behind shouldShowInterstitial and the native ad placeholders. Every
 * setting is written with pref() into the preferences file PrefManager reads, before home() builds
 * the screen that reads it. The splash screen normally sets the static SplashScreenActivity state,
 * so setUp sets it here because these tests start at home.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;


import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.activity.MainActivityfbinstayt;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.MainActivityInsta;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.DisplayUserActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.SplashActivityInsta;
import social.playtube.tiktok.video.videodownloader.tube.downloader.tiktok.activity.DownloadsActivityTiktok;
import social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp.MainActivityWhatsapp;

/** The home screen: its entries, storage check, back to the exit screen, ads and the interstitial gate. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * A fresh Robolectric application for each test, so permissions and preferences from one test
     * do not carry into the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Package-visible and static so ScreensTest can reuse it. It writes into
     * PrefManager.PREF_NAME, and commit() is synchronous, so the value is in place before the next
     * activity is built.
     */
    static void pref(Application app, String key, String value) {
        app.getSharedPreferences(PrefManager.PREF_NAME, 0).edit().putString(key, value).commit();
    }

    @Before
    public void setUp() {
        // Home and the screens it opens read these statics, which the skipped splash screen would
        // normally set. redirectState is 1 unless a test changes it.
        SplashScreenActivity.prefs = new PrefManager(app);
        SplashScreenActivity.redirectState = 1;
    }

    private TikTokFirstActivity home() {
        // setup() runs the lifecycle through to visible. Idling the main looper then runs whatever
        // onCreate posted, such as ad loads, before the test looks at the views.
        TikTokFirstActivity home = Robolectric.buildActivity(TikTokFirstActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void assertOpens(Activity from, Class<?> target) {
        // getNextStartedActivity removes the intent from the shadow's queue, so repeated calls
        // check successive launches in order. If nothing was started, next is null and the call on
        // it throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eachEntryOpensItsPart() {
        TikTokFirstActivity home = home();
        // ids and targets are parallel arrays: the entry at index i must open targets[i]. Each
        // click's intent is used up by assertOpens, so the next entry checks only its own launch.
        int[] ids = {R.id.s1, R.id.insta_stories, R.id.insta_saver, R.id.whatsapp_status, R.id.fbinstayt_downloads};
        Class<?>[] targets = {MainActivity.class, SplashActivityInsta.class, MainActivityInsta.class,
                MainActivityWhatsapp.class, MainActivityfbinstayt.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertOpens(home, targets[i]);
        }
    }

    @Test
    public void downloadsNeedStoragePermission() {
        TikTokFirstActivity home = home();
        // Storage is not granted yet, so the tap asks for both storage permissions with request
        // code 23 instead of opening downloads.
        home.findViewById(R.id.s2).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(23, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                request.requestedPermissions);
        // Robolectric records the permission request as a started activity with this action.
        // Removing it and then finding the queue empty shows that the downloads screen was not
        // started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());

        grantStorage();
        // The same tap, now with both permissions granted, goes straight to
        // DownloadsActivityTiktok, with the extra MEDIA_TYPE set to "video".
        home.findViewById(R.id.s2).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DownloadsActivityTiktok.class.getName(), next.getComponent().getClassName());
        assertEquals("video", next.getStringExtra("MEDIA_TYPE"));
    }

    @Test
    public void backOpensExitScreenWhoseButtonsLeave() {
        TikTokFirstActivity home = home();
        // Back does not finish home. It starts ExitActivity, so home remains underneath.
        home.onBackPressed();
        assertOpens(home, ExitActivity.class);
        assertFalse(home.isFinishing());

        for (int button : new int[]{R.id.exit_no, R.id.exit_yes}) {
            // A new ExitActivity is built for each button, because a click finishes the instance
            // it is on.
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
            exit.findViewById(button).performClick();
            assertTrue(exit.isFinishing());
        }
    }

    @Test
    public void interstitialFrequencyAndSubscription() {
        pref(app, "SUBSCRIBED", "FALSE");
        pref(app, "ADMOB_INTERSTITIAL_FREQUENCY", "3");
        home();
        List<Boolean> shown = new ArrayList<>();
        // The interstitial count is static on TikTokFirstActivity, so the test does not assume
        // which point of the cycle the first call falls on. It checks only that six calls give two
        // hits three calls apart, for example calls 2 and 5.
        for (int i = 0; i < 6; i++) shown.add(TikTokFirstActivity.shouldShowInterstitial());
        assertEquals(2, Collections.frequency(shown, true));
        assertEquals(shown.indexOf(true) + 3, shown.lastIndexOf(true));

        // A subscriber never sees one, and those checks do not use up the count.
        pref(app, "SUBSCRIBED", "TRUE");
        for (int i = 0; i < 4; i++) assertFalse(TikTokFirstActivity.shouldShowInterstitial());
        pref(app, "SUBSCRIBED", "FALSE");
        // lastIndexOf(true) + 3 is where the next hit falls in the continued sequence, and six
        // calls have already been made. With a last hit at index 5 that gives 2 misses, then a
        // hit. With a last hit at 3 it gives 0, so the next call hits. This works only if the
        // subscriber checks did not move the count.
        for (int i = shown.lastIndexOf(true) + 3 - 6; i > 0; i--) assertFalse(TikTokFirstActivity.shouldShowInterstitial());
        assertTrue(TikTokFirstActivity.shouldShowInterstitial());

        pref(app, "ADMOB_INTERSTITIAL_FREQUENCY", "0");
        // A frequency of "0" turns interstitials off, so no call shows one.
        for (int i = 0; i < 4; i++) assertFalse(TikTokFirstActivity.shouldShowInterstitial());

        // Unset, every third call shows one.
        pref(app, "ADMOB_INTERSTITIAL_FREQUENCY", "");
        // The list is reused, and the count keeps running from the calls above, so again only the
        // spacing is checked.
        shown.clear();
        for (int i = 0; i < 6; i++) shown.add(TikTokFirstActivity.shouldShowInterstitial());
        assertEquals(2, Collections.frequency(shown, true));
        assertEquals(shown.indexOf(true) + 3, shown.lastIndexOf(true));
    }

    @Test
    public void targetOpensAfterTheAdCloses() throws Exception {
        grantStorage();
        // A frequency of "1" makes every eligible tap go through an interstitial, for each network
        // named in the "interstitial" pref.
        pref(app, "ADMOB_INTERSTITIAL_FREQUENCY", "1");
        for (String network : new String[]{"admob", "fb"}) {
            pref(app, "interstitial", network);
            pref(app, "SUBSCRIBED", "FALSE");
            TikTokFirstActivity home = home();
            home.findViewById(R.id.s2).performClick();
            // While the ad is pending the tap starts nothing. The downloads screen appears only
            // after the looper runs the ad's posted work.
            assertNull(network, shadowOf(home).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idle();
            assertOpens(home, DownloadsActivityTiktok.class);

            // s1 clears home's task; the tab's host holds its own loaded ad before the tab is added.
            ActivityController<TikTokFirstActivity> first = Robolectric.buildActivity(TikTokFirstActivity.class).setup();
            // The s1 tap is idled so that its intent for MainActivity is queued. The first home is
            // then destroyed before that intent is built.
            first.get().findViewById(R.id.s1).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent tab = shadowOf(first.get()).getNextStartedActivity();
            first.destroy();
            try {
                // A LinkageError from creating the tab is caught and ignored. The check below
                // needs only the static interstitial that MainActivity holds.
                Robolectric.buildActivity(MainActivity.class, tab).create();
            } catch (LinkageError tabWithoutItsKeys) {
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The field checked depends on the network: facebookInterstitial must report
            // isAdLoaded, and admobInterstitial must report isLoaded.
            assertTrue(network, network.equals("fb") ? MainActivity.facebookInterstitial.isAdLoaded() : MainActivity.admobInterstitial.isLoaded());

            // No ad is loaded unless SUBSCRIBED is exactly "FALSE": the target opens at once.
            pref(app, "SUBSCRIBED", "false");
            // With "false" in lower case, home loads no ad, so the same tap opens downloads
            // without any idling.
            home = home();
            home.findViewById(R.id.s2).performClick();
            assertOpens(home, DownloadsActivityTiktok.class);
        }

        // The tab's WhatsApp-share gate answers on a launch where the Instagram list never opened.
        Field listPrefs = DisplayUserActivity.class.getDeclaredField("prefManager");
        listPrefs.setAccessible(true);
        // Sets the private static DisplayUserActivity.prefManager to null; the first null is the
        // receiver, which a static field ignores. shouldShowWhatsappPrompt must still return true
        // in that state.
        listPrefs.set(null, null);
        assertTrue(MainActivity.shouldShowWhatsappPrompt());
    }

    @Test
    public void nativeAdFillsItsPlaceholderWhenEnabled() {
        pref(app, "SUBSCRIBED", "FALSE");
        pref(app, "native", "admob");
        // Native ads are not enabled yet, so the admob placeholder stays empty even for a
        // non-subscriber.
        ViewGroup admob = home().findViewById(R.id.fl_adplaceholderr);
        assertEquals(0, admob.getChildCount());

        pref(app, "native_ads_enabled", "yes");
        // Each home() reads the prefs again, so with native_ads_enabled set to "yes" the admob
        // placeholder now holds a UnifiedNativeAdView as its first child.
        admob = home().findViewById(R.id.fl_adplaceholderr);
        assertTrue(admob.getChildAt(0) instanceof UnifiedNativeAdView);

        pref(app, "native", "fb");
        // With the network set to "fb", a different container is used. It gets exactly one child,
        // and its ad_choices_container must not be empty.
        ViewGroup fb = home().findViewById(R.id.native_ad_containerr);
        assertEquals(1, fb.getChildCount());
        assertTrue(((ViewGroup) fb.findViewById(R.id.ad_choices_container)).getChildCount() > 0);
    }
}
