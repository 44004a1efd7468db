/*
 * Shows one downloaded file full screen, either a still image or a video with play controls, and
 * surrounds it with banner and interstitial ads from AdMob or Audience Network. onCreate reads a
 * position plus parallel filepath and filename arrays from the launching intent, loads the picture
 * with Glide and wires the play, share and delete buttons. The ad network for each slot comes from
 * PrefManager strings "banner" and "interstitial". Ads load only while "SUBSCRIBED" is "FALSE".
 * Play and share first show a loaded interstitial when allowed, and they start the follow-up
 * activity from the ad's close callback.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.DrawableRequestBuilder;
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
import com.google.android.gms.ads.LoadAdError;
import com.like.LikeButton;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.io.File;

import social.playtube.tiktok.video.videodownloader.tube.downloader.PrefManager;
import social.playtube.tiktok.video.videodownloader.tube.downloader.SplashScreenActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.TikTokFirstActivity;

public class ViewImageActivity extends AppCompatActivity {
    private LinearLayout bannerContainer;
    private AdView adMobBannerView;
    /**
     * Static, so every instance shares it. onCreate reassigns it each time, and every ad helper
     * and click handler reads it, so nothing here may run before onCreate has set it.
     */
    private static PrefManager prefManager;
    private ActionBar actionBar;
    /**
     * Built in onCreate only when either the banner or the interstitial slot is set to admob. Both
     * AdMob load calls pass it, so they rely on that same condition.
     */
    private AdRequest adRequest;
    /**
     * Created only when the interstitial preference is admob. Code that touches it sits behind the
     * same admob check, because otherwise the field stays null.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitialAd;
    /**
     * Public and static, so it outlives one activity instance and can be reached from other
     * classes. loadFbInterstitialAd replaces it and onDestroy destroys it and sets it to null.
     */
    public static com.facebook.ads.InterstitialAd fbInterstitialAd;
    private Context context;
    ImageView fullImageView;
    private Toolbar toolbar;
    TextView imagenameview;
    private com.facebook.ads.AdView fbBannerView;
    LikeButton shareButton;
    LikeButton deleteButton;
    LikeButton playButton;
    RelativeLayout playRow;

    /**
     * Builds a fresh Audience Network banner and adds it to bannerContainer, then loads it if the
     * user is not subscribed. onCreate calls it only when the banner preference is fb and the
     * splash redirect check passes.
     */
    private void loadFbBannerAd() {
        // Any earlier banner is destroyed before a new one is made. Each call adds its new view to
        // bannerContainer.
        if (fbBannerView != null) {
            fbBannerView.destroy();
            fbBannerView = null;
        }

        // The placement ID comes from the "bannermain" preference, the same key the AdMob banner
        // in onCreate uses as its ad unit ID.
        fbBannerView = new com.facebook.ads.AdView(ViewImageActivity.this, prefManager.getString("bannermain"), AdSize.BANNER_HEIGHT_50);

        // Add the Audience Network ad to the ad container
        bannerContainer.addView(fbBannerView);

        // Create Audience Network ad listener
        fbBannerView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad failed to load
                if (ad == fbBannerView)
                    System.out.println("Devon_bannermain_Ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad successfully loaded
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged
            }
        });

        // Load the ad
        if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
            fbBannerView.loadAd();
        }
    }

    /**
     * Replaces the shared static interstitial with a new instance, attaches a listener that
     * reloads after each dismissal, and requests the first ad unless the user is subscribed.
     */
    private void loadFbInterstitialAd() {
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
            fbInterstitialAd = null;
        }

        // Create the interstitial unit with a placement ID.
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, prefManager.getString("interstitialmain"));

        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                fbInterstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (ad == fbInterstitialAd)
                    System.out.println("Devon_interstrialInterstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (ad == fbInterstitialAd)
                    System.out.println("Devon_interstrialAd loaded. Click show to present!");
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
        };
        // This listener stays in force only until a play or share handler calls setAdListener
        // again after showing the ad.
        fbInterstitialAd.setAdListener(interstitialAdListener);

        if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
            fbInterstitialAd.loadAd();
        }
    }

    /**
     * Loads the AdMob Interstitial Ad.
     */
    private void loadAdMobInterstitialAd() {
        // Requires adMobInterstitialAd and adRequest to be non-null. Both exist when the
        // interstitial preference is admob, which is the only case in which onCreate and the
        // onAdClosed listeners call this.
        if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
            adMobInterstitialAd.loadAd(adRequest);
        }
    }

    private void scanMediaFile(String filePath) {
        // Asks the system media scanner to index this one path. The null MIME type array leaves
        // the scanner to work out the type itself, and the completion callback does nothing.
        MediaScannerConnection.scanFile(this,
                new String[]{filePath},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                }
        );
    }


    /**
     * A name ending in .jpg or .png, in any case, is a still image; anything else is a video.
     */
    static boolean isImage(String name) {
        // Lower-casing first makes the check case-blind. "Clip.PNG" becomes "clip.png" and counts
        // as an image, but "photo.jpeg" ends in neither suffix, so it is treated as a video.
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".png");
    }

    /**
     * Opens a share chooser for the file at filePath, and may show an interstitial first. The
     * chooser carries a FileProvider content URI and a read grant.
     */
    private void shareFile(String filePath) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        File shareFile = new File(filePath);
        // When the file does not exist the method returns without a chooser, an ad or any message.
        if (shareFile.exists()) {
            intent.setType(isImage(filePath) ? "image/*" : "video/*");


            // The authority is the package name plus ".fileprovider". FileProvider throws
            // IllegalArgumentException if no provider with that authority covers the path, and the
            // share button's catch handles that.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    this,
                    getApplicationContext()
                            .getPackageName() + ".fileprovider",
                    shareFile)
            );
            // Without this flag the receiving app could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The preference is compared case-insensitively, so "AdMob" and "admob" both choose
            // this branch. Any value other than admob or fb skips ads entirely.
            if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
                try {
                    // The ad is shown only when both shouldShowInterstitial() allows it and an ad
                    // has finished loading. Otherwise control falls through to the plain chooser
                    // below.
                    if (TikTokFirstActivity.shouldShowInterstitial()) {
                        if (adMobInterstitialAd.isLoaded()) {
                            adMobInterstitialAd.show();

                            // This replaces onCreate's listener, so onAdClosed must keep calling
                            // loadAdMobInterstitialAd() or no further interstitial is loaded. The
                            // listener stays in place until another call replaces it.
                            adMobInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    // Code to be executed when an ad request fails.
                                }

                                @Override
                                public void onAdLoaded() {
                                }

                                @Override
                                public void onAdOpened() {
                                }

                                @Override
                                public void onAdClosed() {
                                    loadAdMobInterstitialAd();
                                    startActivity(Intent.createChooser(intent, "Share File"));
                                }
                            });
                            // Returning here leaves the chooser to the onAdClosed override of the
                            // listener set just above, which reloads the interstitial and then
                            // starts the chooser. Without the return, the chooser would also start
                            // at once, on top of the ad.
                            return;
                        }
                    }
                    startActivity(Intent.createChooser(intent, "Share File"));
                } catch (Exception e) {
                    // Any exception from the ad calls or from startActivity is only printed, so in
                    // that case no chooser appears.
                    e.printStackTrace();
                }
            } else if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                // Unlike the play handlers, both checks sit in one condition, and either failing
                // opens the chooser directly.
                if (fbInterstitialAd.isAdLoaded() && TikTokFirstActivity.shouldShowInterstitial()) {

                    fbInterstitialAd.show();
                    // The listener is replaced right after show(), so the dismissal is handled
                    // here, not by the listener from loadFbInterstitialAd.
                    fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            fbInterstitialAd.loadAd();
                            // The shared ad reloads first, then the chooser opens, so the next tap
                            // can find an ad ready.
                            startActivity(Intent.createChooser(intent, "Share File"));
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Interstitial ad is loaded and ready to be displayed
                            if (ad == fbInterstitialAd)
                                System.out.println("Devon_interstrialAd loaded. Click show to present!");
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
                } else {
                    startActivity(Intent.createChooser(intent, "Share File"));
                }
            } else {
                startActivity(Intent.createChooser(intent, "Share File"));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: the preferences must exist before any ad setup reads them, and the
        // views must be found before listeners are attached.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_view);


        // Initializes the Audience Network SDK before the fb banner and interstitial are created
        // at the end of this method.
        AudienceNetworkAds.initialize(this);
        context = getApplicationContext();
        // Reassigns the shared static field using the application context, so it does not hold
        // this activity.
        prefManager = new PrefManager(context);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The toolbar shows no title. The file name appears in imagenameview instead.
        actionBar.setDisplayShowTitleEnabled(false);
        bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
        if (prefManager.getString("banner").equalsIgnoreCase("admob") || prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
            adRequest = new AdRequest.Builder().build();

        }

        // The AdMob banner appears only when the splash screen's stored "rd" string contains "1"
        // and its redirectState equals 1. The fb banner below uses the same test, but neither
        // interstitial does.
        if(SplashScreenActivity.prefs.getString("rd").contains("1")  && (SplashScreenActivity.redirectState == 1 ))

        {if(prefManager.getString("banner").equalsIgnoreCase("admob")) {

            adMobBannerView = new AdView(this);
            // SMART_BANNER lets the SDK size the banner to the screen width.
            adMobBannerView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adMobBannerView.setAdUnitId(prefManager.getString("bannermain"));
            // Add the AdMob banner ad to the ad container.
            bannerContainer.addView(adMobBannerView);
            // Load the banner ad.
            if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
                // adRequest is non-null here because the banner preference is admob, which is one
                // of the conditions that built it above.
                adMobBannerView.loadAd(adRequest);
            }


        }}

        if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
            adMobInterstitialAd = new InterstitialAd(this);
            adMobInterstitialAd.setAdUnitId(prefManager.getString("interstitialmain"));
            // On close, this listener loads the next interstitial so one is ready for the next
            // tap. Later click handlers replace it with listeners that also reload.
            adMobInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    loadAdMobInterstitialAd();
                }
            });
            // The first request happens at once, so an ad may be ready by the time the user taps
            // play or share.
            loadAdMobInterstitialAd();
        }
        Intent intent = getIntent();


        // Requires extras holding "position" and both arrays, with position a valid index into
        // each. A missing extra or a bad index throws here and ends onCreate.
        final int position = intent.getExtras().getInt("position");
        final String filepath[] = intent.getStringArrayExtra("filepath");
        final String filename[] = intent.getStringArrayExtra("filename");
        // Play, share and delete all build their paths as this directory plus filename[position].
        // The picture itself is loaded from filepath[position].
        final String musicalDir = Environment.getExternalStorageDirectory() + File.separator
                + "Musical" + File.separator;


        imagenameview = (TextView) findViewById(R.id.imagetext);
        imagenameview.setText(filename[position]);
        final ImageView playicon = (ImageView) findViewById(R.id.playicon);
        final String filenamein = filename[position];

        // The overlay play icon is shown only for names that isImage rejects. For example
        // "clip.mp4" shows it and "pic.jpg" hides it.
        if (!isImage(filenamein)) {
            playicon.setVisibility(View.VISIBLE);
        } else {
            playicon.setVisibility(View.GONE);
        }
        // Starts VideoPlayerActivity for the file in offline mode. It goes through the same
        // interstitial gating as shareFile, so the player starts either at once or from the ad's
        // close callback.
        playicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {


                    Intent i = new Intent(ViewImageActivity.this,
                            VideoPlayerActivity.class);


                    // The player gets a plain file-system path built from musicalDir, not a
                    // content URI.
                    i.putExtra("uri", musicalDir + filename[position]);
                    i.putExtra("mode", "offline");

                    if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
                        try {
                            if (TikTokFirstActivity.shouldShowInterstitial()) {
                                // The listener is set only when an ad is shown. If the gate or the
                                // load check fails, the player starts directly below.
                                if (adMobInterstitialAd.isLoaded()) {
                                    adMobInterstitialAd.show();

                                    adMobInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            // Code to be executed when an ad request fails.
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                        }

                                        @Override
                                        public void onAdOpened() {
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            // Reloading before the player starts means a fresh ad
                                            // can be loading while the video plays.
                                            loadAdMobInterstitialAd();
                                            startActivity(i);
                                        }
                                    });
                                    // As in shareFile: the player starts from onAdClosed()
                                    // below, not here, so returning keeps it from starting twice.
                                    return;
                                }
                            }

                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                        // The fb case checks loading first and the gate second. Each of the three
                        // fallbacks starts the player with no ad.
                        if (fbInterstitialAd.isAdLoaded()) {
                            if (TikTokFirstActivity.shouldShowInterstitial()) {
                                // After show(), the replacement listener below owns the dismissal,
                                // which reloads the ad and then starts the player.
                                fbInterstitialAd.show();
                                fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                        // Interstitial ad displayed callback

                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // Interstitial dismissed callback
                                        fbInterstitialAd.loadAd();
                                        startActivity(i);
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {

                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Interstitial ad is loaded and ready to be displayed
                                        if (ad == fbInterstitialAd)
                                            System.out.println("Devon_interstrialAd loaded. Click show to present!");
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
                            } else {
                                startActivity(i);
                            }
                        } else {
                            startActivity(i);
                        }
                    } else {
                        startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // These buttons come from the layout. shareButton and deleteButton work for every file
        // type, while playRow is shown only for videos.
        fullImageView = (ImageView) findViewById(R.id.full_image_view);
        shareButton = findViewById(R.id.like_botton_share);
        deleteButton = findViewById(R.id.like_button_remove);
        playButton = findViewById(R.id.like_button_play);
        playRow = findViewById(R.id.ripple_view_wallpaper_fav);
        // Same rule as the overlay icon: playRow is visible only when isImage returns false.
        if (!isImage(filenamein)) {
            playRow.setVisibility(View.VISIBLE);
        } else {
            playRow.setVisibility(View.GONE);
        }
        // Repeats the overlay icon's behaviour exactly: same intent, same extras, and the same ad
        // gating for each network.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {


                    Intent i = new Intent(ViewImageActivity.this,
                            VideoPlayerActivity.class);


                    i.putExtra("uri", musicalDir + filename[position]);
                    i.putExtra("mode", "offline");

                    if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
                        try {
                            if (TikTokFirstActivity.shouldShowInterstitial()) {
                                if (adMobInterstitialAd.isLoaded()) {
                                    adMobInterstitialAd.show();

                                    adMobInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                            // Code to be executed when an ad request fails.
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                        }

                                        @Override
                                        public void onAdOpened() {
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            // The next interstitial is requested before the player
                                            // opens, as in the other onAdClosed handlers.
                                            loadAdMobInterstitialAd();
                                            startActivity(i);
                                        }
                                    });
                                    return;
                                }
                            }

                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                        if (fbInterstitialAd.isAdLoaded()) {
                            if (TikTokFirstActivity.shouldShowInterstitial()) {
                                // Shown only when an fb ad is loaded and the gate allows it.
                                // Dismissal reloads the ad and then starts the player.
                                fbInterstitialAd.show();
                                fbInterstitialAd.setAdListener(new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                        // Interstitial ad displayed callback

                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // Interstitial dismissed callback
                                        fbInterstitialAd.loadAd();
                                        startActivity(i);
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {

                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Interstitial ad is loaded and ready to be displayed
                                        if (ad == fbInterstitialAd)
                                            System.out.println("Devon_interstrialAd loaded. Click show to present!");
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
                            } else {
                                startActivity(i);
                            }
                        } else {
                            startActivity(i);
                        }
                    } else {
                        startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Sharing needs WRITE_EXTERNAL_STORAGE to be already granted. Without it the tap does
        // nothing, because no permission request is made here.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {


                    if (ContextCompat.checkSelfPermission(ViewImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        File sharefile = new File(musicalDir + filename[position]);
                        // The file is handed to the media scanner first, then shared. The scan
                        // runs asynchronously and shareFile does not wait for it.
                        scanMediaFile(sharefile.getAbsolutePath());


                        shareFile(sharefile.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {


                    // Deleting also needs the permission already granted, and otherwise does
                    // nothing.
                    if (ContextCompat.checkSelfPermission(ViewImageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        File file = new File(musicalDir + filename[position]);


                        // Deletion goes through the content resolver using this app's own
                        // FileProvider URI. The returned count is the number of rows the provider
                        // reports as removed.
                        Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", file);
                        int deleted = ViewImageActivity.this.getContentResolver().delete(uri, null, null);
                        // NEW_TASK together with CLEAR_TASK empties the current task, so this
                        // viewer is not left on the back stack, and DownloadsActivity receives
                        // position 1.
                        Intent downloadsIntent = new Intent(ViewImageActivity.this, DownloadsActivity.class);
                        downloadsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        downloadsIntent.putExtra("position", 1);
                        startActivity(downloadsIntent);
                        // The toast tells whether delete removed the file.
                        Toast.makeText(getBaseContext(), deleted > 0 ? "Deleted successfully" : "File not deleted", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        // loading full image using glide library
        DrawableRequestBuilder<Uri> thumbnailRequest = Glide
                .with(getApplicationContext()).load(Uri.fromFile(new File(filepath[position])));
        // The loading drawable shows until the decode finishes. dontAnimate skips the cross-fade
        // when the image arrives.
        thumbnailRequest.placeholder(R.drawable.loading);
        thumbnailRequest.dontAnimate();
        // Glide resizes the image to 575 by 1024 pixels. With DiskCacheStrategy.RESULT the resized
        // result is cached on disk, not the source file.
        thumbnailRequest.override(575, 1024);
        thumbnailRequest.diskCacheStrategy(DiskCacheStrategy.RESULT);
        // For a video path Glide tries to decode a still frame into the same view.
        thumbnailRequest.into(fullImageView);


                try {
                    // Only the fb banner depends on the splash redirect check. The fb interstitial
                    // loads whenever the interstitial preference is fb.
                    if(SplashScreenActivity.prefs.getString("rd").contains("1")  && (SplashScreenActivity.redirectState == 1 ))
                    {
                    if (prefManager.getString("banner").equalsIgnoreCase("fb")) {
                        loadFbBannerAd();
                    }

                    }

                    if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                        loadFbInterstitialAd();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }


    }

    @Override
    public void onDestroy() {
        if (adMobBannerView != null) {
            adMobBannerView.destroy();
            adMobBannerView = null;
        }
        if (fbBannerView != null) {
            fbBannerView.destroy();
            fbBannerView = null;
        }
        if (fbInterstitialAd != null) {
            fbInterstitialAd.destroy();
            fbInterstitialAd = null;
        }
        super.onDestroy();
    }

}
