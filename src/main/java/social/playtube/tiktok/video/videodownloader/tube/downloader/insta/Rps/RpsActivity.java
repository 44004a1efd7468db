/*
 * Shows a profile header above two tabs, Post and Story, whose fragments read the users and story
 * lists that onCreate copies from the intent extras into static fields. Ads come from AdMob or
 * Facebook Audience Network. The provider is chosen by the "banner" and "interstitial" preference
 * strings, and ads are only requested while "SUBSCRIBED" equals "FALSE". The static prefManager,
 * adMobInterstitial, fbInterstitial and showAdMobInterstitial are also used by RpsOneFragment,
 * which shows interstitials when an item is tapped.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rps;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import social.playtube.tiktok.video.videodownloader.tube.downloader.PrefManager;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.InstaUtility;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.Story;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.User;

public class RpsActivity extends AppCompatActivity {
    /**
     * Set only when "interstitial" is "admob"; otherwise it keeps whatever an earlier instance
     * left, or null.
     */
    public static InterstitialAd adMobInterstitial;
    /**
     * Created by loadFbInterstitial and set to null in onDestroy.
     */
    public static com.facebook.ads.InterstitialAd fbInterstitial;
    public static User user;
    /**
     * Filled from the "userr" extra; its stories become otherStoryList, which RpsOneFragment pages
     * through.
     */
    public static User otherUser;
    public static List<Story> storyList;
    public static List<Story> otherStoryList;
    /**
     * Replaced on every onCreate and read by both the fragments and showAdMobInterstitial.
     */
    public static PrefManager prefManager;
    /**
     * Built only when AdMob serves the banner or the interstitial. The same request object is
     * reused for the banner and for each interstitial load.
     */
    private static AdRequest adRequest;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private AdView adMobBanner;
    private LinearLayout bannerContainer;
    private com.facebook.ads.AdView fbBanner;

    /**
     * Destroys any earlier banner and then creates a new one with the "bannermains" placement id.
     * The banner is added to the container before it loads, and the container is made visible once
     * an ad arrives.
     */
    private void loadFbBanner() {

        if (fbBanner != null) {
            fbBanner.destroy();
            fbBanner = null;
        }
        fbBanner = new com.facebook.ads.AdView(RpsActivity.this, prefManager.getString("bannermains"),
                AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(fbBanner);

        AdListener fbAdlistener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (ad == fbBanner) {
                    // Ad error callback
                    System.out.println("Sample_bannermain_Ad failed to load: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        fbBanner.setAdListener(fbAdlistener);
        // The check is case-sensitive, unlike the provider checks that use equalsIgnoreCase. Any
        // value other than exactly "FALSE" skips the load.
        if (prefManager.getString("SUBSCRIBED").equals("FALSE"))
            fbBanner.loadAd();
    }

    /**
     * Replaces any earlier FB interstitial with one for the "interstitialmains" placement. Its
     * listener reloads an ad each time one is dismissed, so another is usually ready for the next
     * tap.
     */
    private void loadFbInterstitial() {
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
            fbInterstitial = null;
        }
        fbInterstitial = new com.facebook.ads.InterstitialAd(RpsActivity.this, prefManager.getString("interstitialmains"));

        InterstitialAdListener interstitalAdlistener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                fbInterstitial.loadAd();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (ad == fbInterstitial) {
                    System.out.println("Sample_interstrialInterstitial ad failed to load: " + adError.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (ad == fbInterstitial) {
                    // Interstitial ad is loaded and ready to be displayed

                    System.out.println("Sample_interstrialAd loaded. Click show to present!");
                }

            }


            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                System.out.println("Sample_interstrial_onLoggingImpression");
            }
        };
        fbInterstitial.setAdListener(interstitalAdlistener);

        if (prefManager.getString("SUBSCRIBED").equals("FALSE"))
            fbInterstitial.loadAd();
    }

    /**
     * Only requests an ad; showing happens in RpsOneFragment once isLoaded() is true. It needs
     * prefManager, adRequest and adMobInterstitial to be set up by onCreate's AdMob branch.
     */
    public static void showAdMobInterstitial() {
        if (prefManager.getString("SUBSCRIBED").equals("FALSE"))
            adMobInterstitial.loadAd(adRequest);
    }

    /**
     * The tabs are Post at index 0 and Story at index 1. setupWithViewPager takes the tab titles
     * from this adapter.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new RpsOneFragment(), "Post");
        adapter.addFragment(new RpsTwoFragment(), "Story");
        viewPager.setAdapter(adapter);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rps_activity);

        // Initializes the Audience Network before any FB banner or interstitial is created below.
        AudienceNetworkAds.initialize(RpsActivity.this);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        setSupportActionBar(toolbar);

        Context context = this.getApplicationContext();
        prefManager = new PrefManager(context);

        bannerContainer = findViewById(R.id.banner_container);

        // adRequest must exist before either AdMob block below loads with it.
        if (prefManager.getString("banner").equalsIgnoreCase("admob") ||
                prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
            adRequest = new AdRequest.Builder().build();
        }

        // The AdMob banner uses the same "bannermains" preference key as the FB banner, read as an
        // AdMob unit id.
        if (prefManager.getString("banner").equalsIgnoreCase("admob")) {
            adMobBanner = new AdView(this);
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adMobBanner.setAdUnitId(prefManager.getString("bannermains"));
            bannerContainer.addView(adMobBanner);
            if (prefManager.getString("SUBSCRIBED").equals("FALSE"))
                adMobBanner.loadAd(adRequest);
        }
        if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
            adMobInterstitial = new InterstitialAd(this);
            adMobInterstitial.setAdUnitId(prefManager.getString("interstitialmains"));
            // Each time this listener's onAdClosed callback fires, another ad is requested.
            adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    showAdMobInterstitial();
                }
            });
            // Requests the first interstitial right away, so one may be loaded by the time the
            // user taps a post.
            showAdMobInterstitial();

        }

        getIntent().getExtras();
        // The users and lists must be set before setupViewPager, because RpsOneFragment reads
        // RpsActivity.otherUser and otherStoryList in its onCreate.
        user =  (User)(getIntent()).getSerializableExtra("user");
        storyList = (List<Story>)(getIntent()).getSerializableExtra("storyList");
        otherUser =  (User)(getIntent()).getSerializableExtra("userr");
        // Requires the "userr" extra; otherStoryList is the same list object that user returns,
        // not a copy made here.
        otherStoryList = otherUser.getStories();
        viewPager = findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        CircleImageView profile_image = findViewById(R.id.list_image);
        TextView username = findViewById(R.id.username);
        TextView fullname = findViewById(R.id.fullname);
        TextView followers = findViewById(R.id.followers);
        TextView following = findViewById(R.id.following);


        // Every header field sits in one try, so the first failure skips the rest. For example, a
        // null full name leaves followers and following unset.
        try {

            // The picture URL and the counts come from InstaUtility's static fields, not from
            // user. thumbnail(0.5f) shows a half-size version first.
            Glide.with(this).load(InstaUtility.profilePicUrl).thumbnail(0.5f).crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(profile_image);

            username.setText(user.getUserName().toString());

            fullname.setText(user.getFullName().toString());

            followers.setText(InstaUtility.followerCount);

            following.setText(InstaUtility.followingCount);

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // FB ad setup runs after the header, and its exceptions are only printed.
        try {

            if (prefManager.getString("banner").equalsIgnoreCase("fb")) {
                loadFbBanner();
            }
            if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                loadFbInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Destroys and clears the FB ads, so fragments see fbInterstitial as null after this
        // activity is destroyed.
        if (fbBanner != null) {
            fbBanner.destroy();
            fbBanner = null;
        }
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
            fbInterstitial = null;
        }
        super.onDestroy();
    }
}
