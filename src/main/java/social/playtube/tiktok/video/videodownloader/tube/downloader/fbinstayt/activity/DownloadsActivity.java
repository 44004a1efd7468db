/*
 * Lists the image and video files in the Musical folder of external storage in a grid, and opens
 * the tapped one in ViewImageActivity. Around that flow it shows AdMob or Facebook banner and
 * interstitial ads, chosen by string settings read from PrefManager. onCreate sets up the AdMob
 * ads first and then fills filePaths and fileNames through loadMediaFiles. Only after that does it
 * hand those same arrays to the adapter and the click listener, so the grid and the viewer see one
 * list. onDestroy releases the Facebook ads.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.activity;

import android.Manifest;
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

import social.playtube.tiktok.video.videodownloader.tube.downloader.PrefManager;
import social.playtube.tiktok.video.videodownloader.tube.downloader.SplashScreenActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.TikTokFirstActivity;

public class DownloadsActivity extends AppCompatActivity{
    public GridView gridView;
    Context context;
    public GridViewAdapter adapter;
    private CardView moreAppsCard;
    /**
     * The three arrays start with 1000 slots and keep that size unless loadMediaFiles replaces
     * them with arrays sized to the files found. The adapter reports filePaths.length as its
     * count, so it must receive them after that call.
     */
    public String[] filePaths = new String[1000];
    public String[] fileNames =  new String[1000];
    public File[] files = new File[1000];
    /**
     * Set by loadMediaFiles only when external storage is mounted; otherwise it stays null, which
     * skips the listing.
     */
    File musicalDir;

    private LinearLayout bannerContainer;

    /**
     * The AdMob interstitial is this screen's own; the Facebook one is static, so every instance
     * of this activity shares it, and onDestroy nulls it.
     */
    private InterstitialAd adMobInterstitial;
    public static com.facebook.ads.InterstitialAd fbInterstitial;
    private AdView adMobBanner;
    private com.facebook.ads.AdView fbBanner;
    private static PrefManager prefManager;
    /**
     * Built only when either ad setting is "admob" in any letter case, and those are the only
     * settings under which the AdMob banner or interstitial uses it.
     */
    private AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        // Initializes the Facebook Audience Network SDK before any Facebook banner or interstitial
        // is created later in onCreate.
        AudienceNetworkAds.initialize(this);




        context = getApplicationContext();
        prefManager = new PrefManager(context);

        bannerContainer = findViewById(R.id.banner_container);

        if (prefManager.getString("banner").equalsIgnoreCase("admob") || prefManager.getString("interstitial").equalsIgnoreCase("admob"))
        adRequest = new AdRequest.Builder()
                .build();

        // The AdMob banner goes up only when the splash screen's "rd" setting contains "1" and its
        // redirectState equals 1; the Facebook banner further down checks the same pair.
        if (SplashScreenActivity.prefs.getString("rd").contains("1") && SplashScreenActivity.redirectState == 1) {
            if (prefManager.getString("banner").equalsIgnoreCase("admob")) {
                adMobBanner = new AdView(this);
                adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                adMobBanner.setAdUnitId(prefManager.getString("bannermains"));
                bannerContainer.addView(adMobBanner);
                // Only the exact string "FALSE" (case-sensitive equals) requests an ad; with any
                // other value the banner view is still added but never loads.
                if (prefManager.getString("SUBSCRIBED").equals("FALSE"))
                    adMobBanner.loadAd(adRequest);
            }

        }

        if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
            adMobInterstitial = new InterstitialAd(this);
            adMobInterstitial.setAdUnitId(prefManager.getString("interstitialmains"));
            // Its onAdClosed requests the next interstitial, so a new one loads after each
            // use.
            adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    loadAdMobInterstitial();
                }
            });
            // First load; later loads come from onAdClosed, and loadAdMobInterstitial skips the
            // request unless SUBSCRIBED is "FALSE".
            loadAdMobInterstitial();
        }



        gridView = (GridView) findViewById(R.id.fragment_one_lvMain);
        moreAppsCard = (CardView) findViewById(R.id.moreapps);



        // Without write-storage permission the folder is never scanned, so the arrays keep their
        // initial 1000 slots.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {

            loadMediaFiles();
        }
        // The adapter takes the array references as they are now; because loadMediaFiles assigns
        // new arrays, creating the adapter before that call would leave the grid on the old ones.
        adapter = new GridViewAdapter(DownloadsActivity.this, filePaths, fileNames);
        try {
            gridView.setAdapter(adapter);
            // item click event
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()

            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position,
                                        long id) {
                    // Start details activity
                    final Intent i = new Intent(context, ViewImageActivity.class);
                    // Both whole arrays go to the viewer along with the tapped index, rather than
                    // a single path.
                    i.putExtra("filepath", filePaths);
                    i.putExtra("filename", fileNames);
                    i.putExtra("position", position);

                    // The "interstitial" setting picks the branch: "admob" or "fb" in any case, or
                    // anything else, which opens the viewer with no ad. In either ad branch, a
                    // false from TikTokFirstActivity.shouldShowInterstitial also opens the viewer
                    // directly.
                    if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
                        try {
                            if (TikTokFirstActivity.shouldShowInterstitial()) {

                                // If isLoaded() is false the viewer starts at once. Otherwise the
                                // listener is swapped after show(), and the viewer starts only when
                                // its onAdClosed fires.
                                if (adMobInterstitial.isLoaded()) {
                                    adMobInterstitial.show();
                                    // The swapped-in listener stays attached after this tap, so it
                                    // also takes over the reload that the listener set in onCreate
                                    // performed.
                                    adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                                        @Override
                                        public void onAdOpened() {

                                        }

                                        @Override
                                        public void onAdLoaded() {

                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {

                                        }

                                        @Override
                                        public void onAdClosed() {
                                            loadAdMobInterstitial();
                                            startActivity(i);

                                        }
                                    });

                                } else
                                    startActivity(i);
                            } else
                                startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                        // fbInterstitial is null when another instance's onDestroy cleared it,
                        // e.g. the grid that a delete replaced; the viewer then opens at once.
                        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                            if (TikTokFirstActivity.shouldShowInterstitial()) {

                                fbInterstitial.show();
                                // As with AdMob, the listener is replaced after show(). The viewer
                                // opens only when the ad is dismissed, and that same dismissal
                                // reloads the ad for the next tap.
                                fbInterstitial.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                        // Interstitial displayed callback
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // Interstitial dismissed callback

                                        fbInterstitial.loadAd();
                                        startActivity(i);
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // Ad error callback
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Interstitial ad is loaded and ready to be displayed
                                        if (ad == fbInterstitial) {
                                            System.out.println("Devon_interstrialAd loaded. Click show to present!");
                                        }

                                    }

                                    @Override
                                    public void onAdClicked(Ad ad) {
                                        // Ad clicked callback
                                    }

                                    @Override
                                    public void onLoggingImpression(Ad ad) {
                                        // Ad impression logged callback
                                    }
                                });
                            } else
                                startActivity(i);
                        } else
                            startActivity(i);
                    } else
                        startActivity(i);


                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The Facebook ads load last, inside a try, so an exception while creating them is
            // printed and the grid wired up above keeps working.
            if (SplashScreenActivity.prefs.getString("rd").contains("1") && SplashScreenActivity.redirectState == 1) {
                if (prefManager.getString("banner").equalsIgnoreCase("fb")) {
                    loadFbBanner();
                }
            }

            if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                loadFbInterstitial();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Lists the matching files and rewrites filePaths and fileNames to match them, sizing both to
     * the exact count.
     */
    private void loadMediaFiles() {

        // When external storage is not mounted, a toast reports it and musicalDir stays null, so
        // the listing below is skipped.
        if (!Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            Toast.makeText(context, "Error...No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        } else {
            String path = Environment.getExternalStorageDirectory()
                    + File.separator+"Musical";
            musicalDir = new File(path);

            String folderName = "Musical";

            // Names the same Musical directory as path, with a trailing separator; it is created
            // if missing, so the directory check below can pass on a first run.
            String file_path = Environment.getExternalStorageDirectory() + File.separator + folderName + File.separator;
            File dir = new File(file_path);
            try {
                if (!dir.exists())
                    dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (musicalDir != null && musicalDir.isDirectory()) {
            String extensions [] = {"mp4","jpg","png"};
            // Keeps a file if its name ends with one of the three suffixes, compared
            // case-sensitively and without a dot: "clip.mp4" and "shot.png" pass, while
            // "photo.JPG" does not.
            files = musicalDir.listFiles(new FileFilter() {
                public boolean accept(File pathname) {
                    for (String extension : extensions) {
                        if (pathname.getName().endsWith(extension)) {
                            return true;
                        }
                    }
                    return false;
                }
            });

            try {
                // If listFiles returned null, this line throws, and the catch below leaves the
                // arrays as they were.
                filePaths = new String[files.length];
                fileNames = new String[files.length];

                // The grid is made visible and the more-apps card hidden only when at least one
                // file matched; with none, both keep whatever visibility the layout gave them.
                if (files.length > 0) {
                    gridView.setVisibility(View.VISIBLE);
                    moreAppsCard.setVisibility(View.GONE);
                }
                // Slot i of both arrays describes files[i], so one grid position indexes the path
                // and the name of the same file, in listFiles order.
                for (int i = 0; i < files.length; i++) {
                    filePaths[i] = files[i].getAbsolutePath();
                    fileNames[i] = files[i].getName();
                }
            } catch (Exception ee) {
                ee.printStackTrace();
                System.out.println("Devon_FilePathStrings" + ee.getMessage());
            }
        }

    }

    /**
     * Replaces any earlier Facebook banner with a new one for the "bannermains" unit and adds it
     * to bannerContainer. It requests an ad only when SUBSCRIBED is "FALSE".
     */
    private void loadFbBanner() {
        if (fbBanner != null) {
            fbBanner.destroy();
            fbBanner = null;
        }

        fbBanner = new com.facebook.ads.AdView(DownloadsActivity.this, prefManager.getString("bannermains"), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(fbBanner);

        fbBanner.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (ad == fbBanner)
                     System.out.println("Devon_bannermain_Ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                bannerContainer.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Initiate a request to load an ad.
        if (prefManager.getString("SUBSCRIBED").equals("FALSE"))
            fbBanner.loadAd();
    }

    /**
     * Replaces the shared static Facebook interstitial with a new one for the "interstitialmains"
     * unit, destroying any earlier instance first, even one created by another copy of this
     * activity.
     */
    private void loadFbInterstitial() {
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
            fbInterstitial = null;
        }

        fbInterstitial = new com.facebook.ads.InterstitialAd(DownloadsActivity.this, prefManager.getString("interstitialmains"));

        // Set listeners for the Interstitial Ad
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            // Reloads after each dismissal so an ad can be ready for the next tap, until a tap
            // swaps in its own listener.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

                fbInterstitial.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (ad == fbInterstitial)
                    System.out.println("Devon_interstrialInterstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (ad == fbInterstitial) {
                    System.out.println("Devon_interstrialAd loaded. Click show to present!");
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback

                System.out.println("Devon_interstrial_onLoggingImpression");
            }
        });

        // When SUBSCRIBED is not "FALSE", the ad is created but never loaded, so isAdLoaded stays
        // false and taps open the viewer directly.
        if (prefManager.getString("SUBSCRIBED").equals("FALSE"))
            fbInterstitial.loadAd();
    }


    /**
     * Called from onCreate and both onAdClosed listeners. adRequest is non-null here because this
     * is reached only when the interstitial setting is "admob", the same condition that built it.
     */
    private void loadAdMobInterstitial() {
        if (prefManager.getString("SUBSCRIBED").equals("FALSE"))
            adMobInterstitial.loadAd(adRequest);
    }


    /**
     * Because fbInterstitial is static, this destroys the shared ad whichever instance created it.
     */
    @Override
    public void onDestroy() {
        // Destroy an AdView.
        if (fbBanner != null) {
            fbBanner.destroy();
            fbBanner = null;
        }

        // Destroy the interstitial ad.
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
            fbInterstitial = null;
        }

        super.onDestroy();
    }
}
