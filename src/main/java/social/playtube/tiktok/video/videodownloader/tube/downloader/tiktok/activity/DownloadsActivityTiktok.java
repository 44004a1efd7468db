/*
 * Lists the mp4, jpg and png files in the Musical folder on external storage, shows them in a
 * grid, and opens the tapped file in ViewImageActivity, in some cases after an interstitial ad.
 * onCreate sets up ads first, and the "banner" and "interstitial" preferences choose AdMob or
 * Facebook Audience Network for each. Next, loadFiles fills the parallel filePaths and fileNames
 * arrays, and those same arrays go to the grid adapter, so the listing has to finish before the
 * adapter is built. The Facebook interstitial sits in a static field shared by all instances. The
 * ad loads started from onCreate are skipped unless the "SUBSCRIBED" preference is exactly
 * "FALSE".
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.tiktok.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.io.File;
import java.io.FileFilter;

import social.playtube.tiktok.video.videodownloader.tube.downloader.MainActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.PrefManager;
import social.playtube.tiktok.video.videodownloader.tube.downloader.SplashScreenActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.TikTokFirstActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.activity.ViewImageActivity;

public class DownloadsActivityTiktok extends AppCompatActivity {
    /**
     * Static, so every instance shares it; each onCreate replaces it with one built on the
     * application context.
     */
    private static PrefManager prefManager;
    /**
     * Static and shared across instances: loadFbInterstitial and the onDestroy of any instance
     * destroy it and set it to null.
     */
    public static com.facebook.ads.InterstitialAd facebookInterstitialAd;

    /**
     * These 1000-slot arrays are only placeholders; loadFiles replaces all three with arrays sized
     * to the actual folder listing.
     */
    public String[] filePaths = new String[1000];
    public String[] fileNames = new String[1000];
    public File[] files = new File[1000];

    /**
     * Stays null when storage is not mounted, which skips the listing step below.
     */
    File musicalDirectory;
    public GridView gridView;
    public GridViewAdapterTiktok gridViewAdapter;
    Context context;

    private CardView moreAppsCard;

    private com.facebook.ads.AdView fbAdView;
    private AdView adView;
    private AdRequest adRequest;
    private InterstitialAd interstitialAd;
    private LinearLayout bannerContainer;

    /**
     * Ensures the Musical folder exists, lists its media files, and stores their absolute paths
     * and names at matching indexes; any failure while reading leaves both arrays empty.
     */
    private void loadFiles() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "Error...No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            musicalDirectory = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "Musical");
            final String musicalPath = Environment.getExternalStorageDirectory()
                    + File.separator + "Musical" + File.separator;
            try {
                File file = new File(musicalPath);
                // The result of mkdirs is ignored; if creating the folder fails, isDirectory below
                // is false and no listing happens.
                if (!file.exists()) {
                    file.mkdirs();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (musicalDirectory != null && musicalDirectory.isDirectory()) {
            final String[] extensions = {"mp4", "jpg", "png"};
            // listFiles returns null on an I/O error; files.length then throws, and the catch
            // below turns that into empty arrays and a toast.
            files = musicalDirectory.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // The match is a case-sensitive suffix test with no dot: "a.MP4" is rejected,
                    // while any name that ends in "png" is accepted.
                    for (int i = 0; i < extensions.length; i++)
                        if (pathname.getName().endsWith(extensions[i]))
                            return true;
                    return false;
                }
            });

            try {
                filePaths = new String[files.length];
                fileNames = new String[files.length];

                // The grid is shown and the more-apps card hidden only when at least one file
                // matched; with zero files both keep their layout visibility.
                if (files.length > 0) {
                    gridView.setVisibility(View.VISIBLE);
                    moreAppsCard.setVisibility(View.GONE);

                }
                // Index i in filePaths and fileNames always describes files[i], in whatever order
                // listFiles returned.
                for (int i = 0; i < files.length; i++) {
                    filePaths[i] = files[i].getAbsolutePath();
                    fileNames[i] = files[i].getName();
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Kesto_FilePathStrings" + e.getMessage());
                filePaths = new String[0];
                fileNames = new String[0];
                Toast.makeText(context, "Error...Cannot read the Musical folder!", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Destroys any earlier banner before building a new one from the "bannermains" placement. The
     * view is added to the container even when no load starts, and the container becomes visible
     * only after a successful load.
     */
    private void loadFbBanner() {
        if (fbAdView != null) {
            fbAdView.destroy();
            fbAdView = null;
        }
        fbAdView = new com.facebook.ads.AdView(this, prefManager.getString("bannermains"), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(fbAdView);
        fbAdView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                if (ad == fbAdView) {
                    System.out.println("Kesto_bannermain_Ad failed to load: " + adError.getErrorMessage());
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

            }
        });
        // equals is case-sensitive, so "false" or a missing value other than "FALSE" keeps the
        // banner from loading.
        if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
            fbAdView.loadAd();
        }
    }

    /**
     * Replaces the shared static interstitial with a new one for the "interstitialmains"
     * placement, and loads it when the user is not subscribed.
     */
    private void loadFbInterstitial() {
        // Instantiate an InterstitialAd object.
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
            facebookInterstitialAd = null;
        }
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(this, prefManager.getString("interstitialmains"));

        // Create the interstitial listener
        facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Interstitial dismissed callback
                facebookInterstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (ad == facebookInterstitialAd) {
                    System.out.println("Kesto_interstrialInterstitial ad failed to load: " + adError.getErrorMessage());

                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (ad == facebookInterstitialAd) {
                    System.out.println("Kesto_interstrialAd loaded. Click show to present!");

                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                System.out.println("Kesto_interstrial_onLoggingImpression");
            }
        });

        if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
            facebookInterstitialAd.loadAd();
        }
    }

    /**
     * Requires interstitialAd to be non-null; it is only called after the AdMob interstitial is
     * created, when "interstitial" is "admob".
     */
    private void loadAdmobInterstitial() {
        if (prefManager.getString("SUBSCRIBED").equals("FALSE"))
            interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(DownloadsActivityTiktok.this, MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and removes the activities above it,
        // and finish then closes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        // Audience Network is initialized before any Facebook ad object is created further down.
        AudienceNetworkAds.initialize(this);

        context = getApplicationContext();

        prefManager = new PrefManager(context);
        Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bannerContainer = findViewById(R.id.banner_container);

        // A single AdRequest is built when either slot uses AdMob, and the banner and interstitial
        // loads both reuse it.
        if (prefManager.getString("banner").equalsIgnoreCase("admob") || prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
            adRequest = new AdRequest.Builder().build();
        }
        // The AdMob banner is created only when SplashScreenActivity's static "rd" preference
        // contains "1" and its redirectState is 1.
        if(SplashScreenActivity.prefs.getString("rd").contains("1"))
        {
            if (SplashScreenActivity.redirectState==1)
            {
                if (prefManager.getString("banner").equalsIgnoreCase("admob")) {
                    adView = new AdView(this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId(prefManager.getString("bannermains"));
                    bannerContainer.addView(adView);

                    if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
                        adView.loadAd(adRequest);
                    }
                }
            }

        }


        if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(prefManager.getString("interstitialmains"));
            // This first listener only reloads when the ad closes; the first tap that shows the ad
            // replaces it.
            interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdClosed() {
                    loadAdmobInterstitial();

                }
            });
            loadAdmobInterstitial();
        }


        gridView = findViewById(R.id.fragment_one_lvMain);
        moreAppsCard = findViewById(R.id.moreapps);

        // The listing runs only when write permission is already granted; nothing on this screen
        // requests it.
        if (ContextCompat.checkSelfPermission(DownloadsActivityTiktok.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            loadFiles();
        }
        // The adapter keeps references to the arrays that exist at this moment, so a later
        // reassignment of filePaths or fileNames would not reach the grid.
        gridViewAdapter = new GridViewAdapterTiktok(DownloadsActivityTiktok.this, filePaths, fileNames);

        try {
            gridView.setAdapter(gridViewAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The intent carries both whole arrays plus the tapped position, so the viewer can
                // page through every file.
                public void onItemClick(AdapterView<?> parent, View v, final int pos, long id) {
                    final Intent intent = new Intent(context, ViewImageActivity.class);
                    intent.putExtra("filepath", filePaths);
                    intent.putExtra("filename", fileNames);
                    intent.putExtra("position", pos);

                    if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
                        try {
                            // TikTokFirstActivity.shouldShowInterstitial decides whether this tap
                            // shows an ad; when no ad is shown, the viewer opens at once.
                            if (TikTokFirstActivity.shouldShowInterstitial()) {

                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();

                                    // The listener is set after show() and replaces the
                                    // reload-only one, so closing the ad now both loads the next
                                    // ad and opens the viewer for this tap.
                                    interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {


                                        @Override
                                        public void onAdLoaded()

                                        {

                                        }


                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError)

                                        {

                                        }


                                        @Override
                                        public void onAdOpened()

                                        {

                                        }


                                        @Override
                                        public void onAdClosed()

                                        {
                                            loadAdmobInterstitial();
                                            startActivity(intent);
                                        }
                                    });


                                } else {
                                    startActivity(intent);
                                }
                            } else {
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                        // facebookInterstitialAd is null when loadFbInterstitial threw or another
                        // instance's onDestroy cleared it; the viewer then opens at once.
                        if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
                            if (TikTokFirstActivity.shouldShowInterstitial()) {
                                facebookInterstitialAd.show();
                                // As in the AdMob branch, the viewer opens only when the ad is
                                // dismissed, and a new ad is requested at the same moment.
                                facebookInterstitialAd.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {

                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        facebookInterstitialAd.loadAd();
                                        startActivity(intent);

                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {

                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        if (ad == facebookInterstitialAd) {
                                            System.out.println("Kesto_interstrialAd loaded. Click show to present!");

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
                                startActivity(intent);
                            }

                        } else {
                            startActivity(intent);
                        }
                    } else {
                        startActivity(intent);
                    }


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The Facebook banner uses the same "rd" and redirectState gate as the AdMob banner, and
        // exceptions from either Facebook setup are printed without stopping the screen.
        try {
            if(SplashScreenActivity.prefs.getString("rd").contains("1"))
            {
                if (SplashScreenActivity.redirectState==1)
                {
                    if (prefManager.getString("banner").equalsIgnoreCase("fb")) {
                        loadFbBanner();
                    }
                }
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
        if (fbAdView != null) {
            fbAdView.destroy();
            fbAdView = null;
        }

        // Because the interstitial is static, destroying it here also removes the ad that any
        // other live instance would show.
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
            facebookInterstitialAd = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // super.onBackPressed skips this class's onBackPressed override, so the up arrow only
        // finishes this screen and does not relaunch MainActivity.
        super.onBackPressed();
        return true;
    }
}
