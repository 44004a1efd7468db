/*
 * Hosts OneFragment and sets up one interstitial, AdMob or Facebook, chosen by the "interstitial"
 * setting with its unit id taken from "interstitialmainr". The ad objects, settings and request
 * live in static fields, so the hosted tab can reach them through the static methods without
 * holding this activity. onCreate must run before showAdmobInterstitial, because it fills
 * prefManager, adRequest and admobInterstitial. Each closed ad immediately asks for the next one,
 * so an ad is usually loaded before the tab wants to show it.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.DisplayUserActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.tiktok.fragments.OneFragment;

/**
 * Hosts the TikTok link tab and owns the interstitials that the tab shows, as every other host does.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set only by onCreate, and only for the network that the setting names; the other field keeps
     * whatever an earlier instance left in it.
     */
    public static InterstitialAd admobInterstitial;
    public static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static PrefManager prefManager;
    private static AdRequest adRequest;

    /**
     * Both checks delegate to other screens, so every host applies the same rule.
     */
    public static boolean shouldShowInterstitial() {
        return TikTokFirstActivity.shouldShowInterstitial();
    }

    public static boolean shouldShowWhatsappPrompt() {
        return DisplayUserActivity.shouldShowWhatsappShare();
    }

    /**
     * Only requests the next AdMob interstitial (the tab calls it when one closes); loads only when
     * SUBSCRIBED is exactly "FALSE".
     */
    public static void showAdmobInterstitial() {
        if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
            admobInterstitial.loadAd(adRequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        prefManager = new PrefManager(getApplicationContext());
        // The match ignores case, so "AdMob" and "admob" both pick AdMob; any other value,
        // including "" for an unset key, sets up no interstitial.
        if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
            adRequest = new AdRequest.Builder().build();
            admobInterstitial = new InterstitialAd(this);
            admobInterstitial.setAdUnitId(prefManager.getString("interstitialmainr"));
            // Reloading when an ad closes keeps the next one ready for the tab's following
            // request.
            admobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    showAdmobInterstitial();
                }
            });
            // The first load goes through the same SUBSCRIBED gate as every later reload.
            showAdmobInterstitial();
        } else if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
            facebookInterstitial = new com.facebook.ads.InterstitialAd(this, prefManager.getString("interstitialmainr"));
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // A dismissed Facebook ad reloads straight away; only the first load below
                    // checks SUBSCRIBED.
                    facebookInterstitial.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            // This is an exact match, so "false" or an unset "" never loads an ad.
            if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
                facebookInterstitial.loadAd();
            }
        }
        // savedInstanceState is null only on the first creation; on recreation the fragment
        // manager restores OneFragment itself, and adding it again would stack two copies.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new OneFragment()).commit();
        }
    }
}
