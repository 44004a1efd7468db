/*
 * Drives a start screen that sends the user on to several downloader screens and shows ads from
 * Google AdMob or the Facebook Audience Network along the way. Which network serves interstitials
 * and native ads, their unit ids, the interstitial frequency and the subscription flag all arrive
 * as strings from PrefManager, which onCreate creates before anything reads it. onCreate builds
 * the interstitial and the native ad and then wires the buttons. The TikTok button, the downloads
 * button and the back key go through shouldShowInterstitial and, when an ad is ready and due, show
 * it and move on once it is closed. Ad objects and settings are held in static fields, so the
 * static helpers depend on onCreate having run.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.util.ArrayList;
import java.util.List;

import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.activity.MainActivityfbinstayt;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.MainActivityInsta;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.SplashActivityInsta;
import social.playtube.tiktok.video.videodownloader.tube.downloader.tiktok.activity.DownloadsActivityTiktok;
import social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp.MainActivityWhatsapp;

/**
 * Buttons s1 and s2 and the back key carry the ad-gated navigation, while the four other entries
 * wired in onCreate open their screens with no interstitial.
 */
public class TikTokFirstActivity extends AppCompatActivity {

    /**
     * Counts the calls to shouldShowInterstitial that get past the subscription check, across all
     * instances since it is static. It starts at 1, so the first call shows an ad only when the
     * frequency is 1.
     */
    private static int interstitialCounter = 1;
    /**
     * Built in onCreate only when banner or interstitial is set to admob. Otherwise it keeps
     * whatever an earlier instance stored, or null.
     */
    private static AdRequest adRequest;
    /**
     * Public and static, so other code can show or reload this AdMob interstitial. onCreate
     * creates it only for the admob interstitial setting, and onDestroy drops the reference.
     */
    public static InterstitialAd adMobInterstitial;
    /**
     * The Facebook counterpart, created by loadFbInterstitial only when the interstitial setting
     * is fb, and destroyed and nulled in onDestroy.
     */
    public static com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Static so that the static helpers can read settings. A fresh PrefManager replaces it on each
     * onCreate.
     */
    private static PrefManager prefManager;
    private Toolbar toolbar;
    private AdView adView;
    private AdLoader adLoader;
    private UnifiedNativeAd unifiedNativeAd;
    private FrameLayout adPlaceholder;
    /**
     * Application context set in onCreate and used to build both native ads and to inflate the
     * Facebook native layout, so those steps run after it is assigned.
     */
    public static Context appContext;
    private LinearLayout nativeAdContainer;
    private LinearLayout adLayout;
    private NativeAd fbNativeAd;
    /**
     * Filled by checkStoragePermissions with the storage permissions not yet granted, then handed
     * unchanged to the permission request from the s2 button.
     */
    private List<String> missingPermissions = new ArrayList<>();


    /**
     * Static so listeners and other screens can call it. It depends on prefManager,
     * adMobInterstitial and adRequest, which are all assigned in onCreate. Calling it before that,
     * after onDestroy, or when the interstitial network is not "admob", finds them null.
     */
    public static void loadAdMobInterstitial() {
        // Loads only when the flag is exactly "FALSE"; any other stored value skips the request.
        if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
            adMobInterstitial.loadAd(adRequest);
        }
    }


    /**
     * Rebuilds missingPermissions from scratch on each call, so the later request asks only for
     * what is still denied. Returns true only when both read and write external storage are
     * granted.
     */
    private boolean checkStoragePermissions() {
        missingPermissions.clear();
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE);

        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!(missingPermissions.isEmpty())) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Decides whether the next gated action shows an interstitial, and advances the shared counter
     * as a side effect, so calling it twice for one action uses up two slots. Subscribers get
     * false without any change to the counter. With a frequency n > 0, it returns true when the
     * counter is a multiple of n: with n = 2, calls at counter 1, 2, 3 and 4 return false, true,
     * false, true. A frequency of 0 or less never shows an ad but still advances the counter.
     */
    public static boolean shouldShowInterstitial() {

        if (prefManager.getString("SUBSCRIBED").equals("TRUE")) {
            return false;
        }

        // The frequency is parsed as an int on each call. A stored empty value falls to the else
        // branch.
        if (!"".equals(prefManager.getString("ADMOB_INTERSTITIAL_FREQUENCY"))) {

            //If Ad frequency is not 0 i.e when not disabled
            if (Integer.parseInt(prefManager.getString("ADMOB_INTERSTITIAL_FREQUENCY")) > 0
                    && interstitialCounter % Integer.parseInt(prefManager.getString("ADMOB_INTERSTITIAL_FREQUENCY")) == 0) {
                interstitialCounter++;
                return true;
            }
            interstitialCounter++;
            return false;
        } else {
            // The remainder is taken before the increment: counters 1 and 2 give false, 3 gives
            // true, then 6, 9 and so on.
            int x = interstitialCounter % 3;
            interstitialCounter++;
            return x == 0;
        }
    }

    /**
     * Builds the Facebook native ad UI inside native_ad_containerr and registers it, so that the
     * SDK tracks impressions and clicks. The onAdLoaded callback calls it once the loaded ad
     * matches fbNativeAd.
     */
    private void inflateFbNativeAd(NativeAd nativeAd) {
        // Unregister last ad
        nativeAd.unregisterView();

        // Nothing is removed from the container here, so each call adds one more inflated layout
        // to it.
        nativeAdContainer = findViewById(R.id.native_ad_containerr);
        LayoutInflater inflater = LayoutInflater.from(appContext);
        // attachToRoot is false, so the container's layout params shape the view while addView on
        // the next line attaches it.
        adLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1r, nativeAdContainer, false);
        nativeAdContainer.addView(adLayout);

        // Adding the AdChoicesView as the first child of the
        // ad_choices_container layout
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // Inserting at index 0 places the AdChoices view ahead of any children the container
        // already holds.
        AdChoicesView adChoicesView = new AdChoicesView(appContext, nativeAd, true);
        adChoicesContainer.addView(adChoicesView, 0);

        // Create native UI using the ad metadata.
        AdIconView nativeAdIcon = (AdIconView) adLayout.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adLayout.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adLayout.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adLayout.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adLayout.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adLayout.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // With no call to action, the button is made INVISIBLE rather than GONE, so it keeps its
        // space. Its text is set either way.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button react to clicks. adLayout itself is passed
        // as the container view, and the media and icon views are passed separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(adLayout, nativeAdMedia, nativeAdIcon, clickableViews);
    }


    /**
     * Recreates the Facebook interstitial from the interstitialmainr placement id, destroying any
     * earlier instance first so that a single one holds SDK resources. The listener set here only
     * reloads after a dismissal. The back key and the s1 and s2 handlers replace it with listeners
     * that also navigate.
     */
    private void loadFbInterstitial() {

        // Destroy Interstial Ad if already exist
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
            fbInterstitial = null;
        }
        //   Instantiate Interstial Ad
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, prefManager.getString("interstitialmainr"));
        fbInterstitial.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            // Reloading on dismiss keeps an ad ready for the next gated action. This reload does
            // not consult the subscription flag.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                fbInterstitial.loadAd();
            }

            // The identity check compares with the current static field, so callbacks for an
            // instance that has since been replaced are not logged.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (ad == fbInterstitial) {
                    System.out.println("Tomas_interstrialInterstitial ad failed to load: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (ad == fbInterstitial) {
                    System.out.println("Tomas_interstrialAd loaded. Click show to present!");
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                System.out.println("Tomas_interstrial_onLoggingImpression");
            }
        });

        // The object and its listener exist either way, but the ad is requested only for
        // non-subscribers. For subscribers, the back key and the buttons find it unloaded and
        // navigate directly.
        if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
            fbInterstitial.loadAd();
        }
    }

    /**
     * Requests one native ad when native_ads_enabled is yes, choosing AdMob or Facebook by the
     * native setting. Both networks use the same nativeid unit, and any other native value loads
     * nothing. The ad is put on screen later, from the load callback.
     */
    private void loadNativeAd(final Activity context) {

        if (prefManager.getString("native_ads_enabled").equalsIgnoreCase("yes")) {


            // Load AdMob  Ad
            if (prefManager.getString("native").equalsIgnoreCase("admob")) {
                // Looked up here and captured by the load callback, which replaces the
                // placeholder's contents.
                adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholderr);
                AdLoader.Builder builder = new AdLoader.Builder(appContext, prefManager.getString("nativeid"));
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // The previous AdMob native ad is destroyed before the field is
                        // overwritten, so only the ad on screen stays alive. onDestroy destroys
                        // the last one.
                        if (TikTokFirstActivity.this.unifiedNativeAd != null) {
                            TikTokFirstActivity.this.unifiedNativeAd.destroy();
                        }
                        TikTokFirstActivity.this.unifiedNativeAd = unifiedNativeAd;
                        // Inflated with no parent, then filled. The placeholder is emptied before
                        // the new view is added, so it shows one ad view at a time.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unifiedr_frst, null);
                        populateUnifiedNativeAdView(unifiedNativeAd, adView);
                        adPlaceholder.removeAllViews();
                        adPlaceholder.addView(adView);
                    }
                });
                // Video creatives in the native ad begin muted.
                VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
                NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
                builder.withNativeAdOptions(adOptions);
                // Load failures are ignored, so the placeholder keeps whatever it already held.
                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {

                    }
                });
                adLoader = builder.build();


                // The loader is built regardless, but subscribers never send a request.
                if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
                    adLoader.loadAd(new AdRequest.Builder().build());
                }
            }

            //      Load Facebook Ad
            if (prefManager.getString("native").equalsIgnoreCase("fb")) {

                //  Instantiate Native Ad
                fbNativeAd = new NativeAd(appContext, prefManager.getString("nativeid"));
                // The listener logs each stage. Only onAdLoaded changes the screen.
                fbNativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        // Native ad finished downloading all assets
                        System.out.println("Tomas_Native ad finished downloading all assets.");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Native ad failed to load
                        System.out.println("Tomas_Native ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Native ad is loaded and ready to be displayed
                        System.out.println("Tomas_Native ad is loaded and ready to be displayed!");
                        // Only show the ad that belongs to the current request
                        if (fbNativeAd == null || fbNativeAd != ad) {
                            // This return is also taken when a load finishes after onDestroy has
                            // nulled fbNativeAd, so nothing is inflated into a destroyed screen.
                            return;
                        }
                        // Inflate Native Ad into Container
                        inflateFbNativeAd(fbNativeAd);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Native ad clicked
                        System.out.println("Tomas_Native ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Native ad impression
                        System.out.println("Tomas_Native ad impression logged!");
                    }
                });

                // Request an ad
                if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
                    // Skipped for subscribers, so the listener above never fires for them.
                    fbNativeAd.loadAd();
                }
            }

        }

    }

    /**
     * Binds a loaded AdMob native ad to the ad_unifiedr_frst layout. It registers each asset view
     * with the UnifiedNativeAdView, fills the views from the ad, and then attaches the ad.
     * setNativeAd comes after registration so that the SDK knows which views belong to which
     * asset.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        com.google.android.gms.ads.formats.MediaView mediaView = adView.findViewById(R.id.ad_media);

        // Apply a child change listener to set ImageView properties.
        mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // Images the SDK adds to the media view are stretched to fill it with FIT_XY,
                // which does not keep the aspect ratio.
                if (child instanceof ImageView) {
                    ImageView imageView = (ImageView) child;
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        // Set other ad assets
        adView.setMediaView(mediaView);
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        // The headline is set without a check.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // The other assets are checked before they are displayed.
        if (nativeAd.getBody() == null) {
            // An absent optional asset is made INVISIBLE, keeping its space so the layout does not
            // shift. Call to action, price, store, rating and advertiser follow the same rule.
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            // The icon alone uses GONE, so its space collapses when the ad has none.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // The rating comes as a Double and is converted to float for the RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Attach the native ad to the ad view.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        // Only when the ad has video content.
        if (vc.hasVideoContent()) {

            // Pass a VideoLifecycleCallbacks object to the VideoController.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                // Adds nothing beyond the default end-of-video handling. It is registered only
                // when the ad carries video.
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Does not call super, so this activity is not finished by the back key. Instead, the back key
     * opens ExitActivity, after an interstitial when one is due. The admob branch asks
     * shouldShowInterstitial before checking isLoaded, so it advances the counter even when no ad
     * is ready. The fb branch checks loaded and not invalidated first, so its counter moves only
     * when an ad could be shown.
     */
    @Override
    public void onBackPressed() {
        if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
            try {
                if (shouldShowInterstitial() && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                    // Set after show(), this listener replaces the one from onCreate and stays
                    // attached until another path sets its own.
                    adMobInterstitial.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            // Reloads before leaving, so an ad can be ready for a later gated
                            // action.
                            loadAdMobInterstitial();
                            openExitActivity();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdOpened() {
                        }
                    });
                } else {
                    openExitActivity();
                }
            } catch (Exception e) {
                // An exception in this branch is printed, and no screen is opened in that case.
                e.printStackTrace();
            }
        } else if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
            // An unloaded or invalidated Facebook ad skips the counter and goes straight to the
            // exit screen.
            if (fbInterstitial.isAdLoaded() && !fbInterstitial.isAdInvalidated()) {
                if (shouldShowInterstitial()) {

                    fbInterstitial.show();
                    fbInterstitial.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Reloads the same instance, then opens the exit screen once the ad is
                            // gone.
                            fbInterstitial.loadAd();
                            openExitActivity();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            if (ad == fbInterstitial) {
                                System.out.println("Tomas_interstrialAd loaded. Click show to present!");
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                } else {
                    openExitActivity();
                }
            } else {
                openExitActivity();
            }
        } else {
            openExitActivity();
        }

    }

    /**
     * The order of steps matters. The window and layout come first, then both ad SDKs, then
     * appContext and prefManager. These two must exist before loadNativeAd, the interstitial setup
     * and any click that reaches the static helpers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bar colours and the window background are set only on Lollipop and later, where these
        // Window setters exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            Drawable background = getResources().getDrawable(R.drawable.statusbar_gradient);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.yellow));
            window.setNavigationBarColor(getResources().getColor(R.color.yellow));
            window.setBackgroundDrawable(background);
        }
        setContentView(R.layout.activity_tiktokfirst);
        // The Facebook SDK is initialised before any Facebook ad object is created later in this
        // method.
        AudienceNetworkAds.initialize(this);

        //Setup Toolbar
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        appContext = getApplicationContext();

        prefManager = new PrefManager(appContext);
        // initial admob
        if (!"".equals(prefManager.getString("app_id_ad_unit_id"))) {
            // AdMob is initialised with the app id from preferences only when one is stored.
            MobileAds.initialize(this, prefManager.getString("app_id_ad_unit_id"));
        }

        LinearLayout adContainer = findViewById(R.id.banner_container);

        // loadAdMobInterstitial shares this request. It is built only when an AdMob format is
        // configured.
        if (prefManager.getString("banner").equalsIgnoreCase("admob") || prefManager.getString("interstitial").equalsIgnoreCase("admob"))
            adRequest = new AdRequest.Builder().build();

        // Runs after prefManager and appContext are set, since both network paths read them.
        loadNativeAd(this);

        // AdMob Interstitial Main
        if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
            // Created only for the admob setting. Its first listener reloads after each close
            // until a navigation path replaces it.
            adMobInterstitial = new InterstitialAd(this);
            adMobInterstitial.setAdUnitId(prefManager.getString("interstitialmainr"));
            adMobInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadAdMobInterstitial();
                }
            });
            // The first load happens right after setup, so an ad may be ready by the first gated
            // action.
            loadAdMobInterstitial();
        }
        findViewById(R.id.s1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NEW_TASK combined with CLEAR_TASK clears the current task before MainActivity
                // starts, so this screen is no longer behind it.
                final Intent intent = new Intent(TikTokFirstActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // The same three-way branch as onBackPressed, but the target is MainActivity. When
                // an ad is shown, the intent starts from its close callback instead.
                if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
                    try {
                        // Here too, the counter is consulted before isLoaded, so a due slot is
                        // used up when the ad is not ready.
                        if (shouldShowInterstitial()) {
                            if (adMobInterstitial.isLoaded()) {
                                adMobInterstitial.show();
                                // Replaces any earlier listener, so closing this ad reloads and
                                // then opens MainActivity.
                                adMobInterstitial.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        loadAdMobInterstitial();
                                        TikTokFirstActivity.this.startActivity(intent);
                                    }

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError error) {
                                    }

                                    @Override
                                    public void onAdLoaded() {
                                    }

                                    @Override
                                    public void onAdOpened() {
                                    }
                                });
                            } else {
                                TikTokFirstActivity.this.startActivity(intent);
                            }
                        } else {
                            TikTokFirstActivity.this.startActivity(intent);
                        }

                        } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                    // Like the back key, the Facebook path checks readiness before the counter, so
                    // an unready ad leaves the counter unchanged.
                    if (fbInterstitial.isAdLoaded() && !fbInterstitial.isAdInvalidated()) {
                        if (shouldShowInterstitial()) {
                            fbInterstitial.show();
                            // The replacement listener reloads the same instance and starts
                            // MainActivity once the ad is dismissed.
                            fbInterstitial.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    fbInterstitial.loadAd();
                                    TikTokFirstActivity.this.startActivity(intent);
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    if (ad == fbInterstitial) {
                                        System.out.println("Tomas_interstrialAd loaded. Click show to present!");
                                    }
                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            });
                        } else {
                            TikTokFirstActivity.this.startActivity(intent);
                        }
                    } else
                        TikTokFirstActivity.this.startActivity(intent);
                } else {
                    TikTokFirstActivity.this.startActivity(intent);
                }
            }
        });
        findViewById(R.id.s2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without both storage permissions, neither an ad nor navigation happens. The
                // missing permissions are requested instead.
                if (checkStoragePermissions()) {
                    final Intent intent = new Intent(TikTokFirstActivity.this, DownloadsActivityTiktok.class);
                    // The downloads screen receives MEDIA_TYPE set to "video".
                    intent.putExtra("MEDIA_TYPE", "video");
                    // From here on, the ad handling matches the s1 handler, with
                    // DownloadsActivityTiktok as the target.
                    if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
                        try {
                            if (shouldShowInterstitial()) {
                                if (adMobInterstitial.isLoaded()) {
                                    adMobInterstitial.show();
                                    adMobInterstitial.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            loadAdMobInterstitial();
                                            TikTokFirstActivity.this.startActivity(intent);
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError error) {
                                        }

                                        @Override
                                        public void onAdLeftApplication() {
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                        }

                                        @Override
                                        public void onAdOpened() {
                                        }
                                    });
                                } else {
                                    TikTokFirstActivity.this.startActivity(intent);
                                }
                            } else {
                                TikTokFirstActivity.this.startActivity(intent);
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                        if (fbInterstitial.isAdLoaded() && !fbInterstitial.isAdInvalidated()) {
                            if (shouldShowInterstitial()) {
                                fbInterstitial.show();
                                fbInterstitial.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        fbInterstitial.loadAd();
                                        TikTokFirstActivity.this.startActivity(intent);
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {

                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        if (ad == fbInterstitial) {
                                            System.out.println("Tomas_interstrialAd loaded. Click show to present!");
                                        }
                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {

                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {

                                    }
                                });
                            } else {
                                TikTokFirstActivity.this.startActivity(intent);
                            }
                        } else
                            TikTokFirstActivity.this.startActivity(intent);
                    } else {
                        TikTokFirstActivity.this.startActivity(intent);
                    }
                } else {
                    // Asks only for the permissions that checkStoragePermissions found missing,
                    // passing 23 as the request code.
                    ActivityCompat.requestPermissions(
                            TikTokFirstActivity.this,
                            missingPermissions.toArray(new String[missingPermissions.size()]),
                            23
                    );
                }

            }
        });
        // These four entries open their screens directly, with no interstitial and no change to
        // the counter.
        findViewById(R.id.insta_stories).setOnClickListener(v -> startActivity(new Intent(this, SplashActivityInsta.class)));
        findViewById(R.id.insta_saver).setOnClickListener(v -> startActivity(new Intent(this, MainActivityInsta.class)));
        findViewById(R.id.whatsapp_status).setOnClickListener(v -> startActivity(new Intent(this, MainActivityWhatsapp.class)));
        findViewById(R.id.fbinstayt_downloads).setOnClickListener(v -> startActivity(new Intent(this, MainActivityfbinstayt.class)));

        try {
            // The Facebook banner branch does nothing.
            if (prefManager.getString("banner").equalsIgnoreCase("fb")) {

            }

            // The Facebook interstitial is loaded after the click handlers are wired. An exception
            // here is printed, and onCreate carries on.
            if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                loadFbInterstitial();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Releases the SDK objects this screen holds. Because fbInterstitial and adMobInterstitial are
     * static, clearing them here also clears them for any other instance. prefManager, adRequest
     * and appContext stay set.
     */
    @Override
    public void onDestroy() {

        // Destroy Banner AdView if already exist
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        // Destroy Interstial Ad if already exist
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
            fbInterstitial = null;
        }
        // The AdMob interstitial is only dereferenced, since no destroy call is made on it here.
        adMobInterstitial = null;
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
            unifiedNativeAd = null;
        }
        if (fbNativeAd != null) {
            fbNativeAd.destroy();
            fbNativeAd = null;
        }
        // super.onDestroy runs after the ads are released.
        super.onDestroy();
    }


    /**
     * Starts ExitActivity without finishing this activity. Public, so other code holding an
     * instance can call it too.
     */
    public void openExitActivity() {
        final Intent intent = new Intent(this, ExitActivity.class);
        startActivity(intent);
    }


}
