/*
 * Shows one story full screen, playing a VideoStory or displaying an ImageStory, with the poster's
 * picture, full name and the story timestamp, and lets the user download or share it. onCreate
 * reads the Story and User from the launching intent, fills the views, and sets up banner and
 * interstitial ads from AdMob or Audience Network according to stored preferences. The download
 * button asks for storage permissions, and onPermissionsReceived then either shows an app-share
 * dialog or starts the download, possibly after an interstitial. The share button builds a
 * plain-text send intent behind the same ad gating. Ads load only while the stored SUBSCRIBED
 * value is exactly FALSE, and both interstitials and the PrefManager sit in static fields shared
 * by every instance.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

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
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import de.hdodenhof.circleimageview.CircleImageView;

import social.playtube.tiktok.video.videodownloader.tube.downloader.PrefManager;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.DownloadHelper;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.RuntimePermissionsActivity;

/**
 * Permission requests come from the RuntimePermissionsActivity base class, whose
 * onPermissionsReceived hook drives the download path; the download and share buttons use touch
 * listeners rather than click listeners.
 */
public class DisplayStorySingleFullActivity extends RuntimePermissionsActivity {
    LinearLayout mainLayout;
    CircleImageView profileImage;
    TextView usernameText;
    TextView timingText;
    ImageView storyImage;
    VideoView videoView;
    /**
     * Set from the "story" extra in onCreate; its runtime type, VideoStory or ImageStory, picks
     * what is shown, what URL is downloaded and what text is shared.
     */
    public Story story;
    /**
     * Set from the "user" extra; supplies the profile picture, the displayed full name and the
     * user name passed to every download.
     */
    private User user;
    private DownloadHelper downloadHelper;
    boolean sharing;

    /**
     * Static, so a later instance's loadFbInterstitial destroys and replaces the ad held by an
     * earlier one, and onDestroy of any instance nulls it for all of them.
     */
    public static com.facebook.ads.InterstitialAd fbInterstitial;
    /**
     * Created in onCreate only when the "interstitial" preference is admob; static so the static
     * loadAdMobInterstitial can reach it.
     */
    public static InterstitialAd adMobInterstitial;
    /**
     * Built in onCreate when either the banner or the interstitial preference is admob and reused
     * for every AdMob load; being static, it keeps an earlier instance's value when neither
     * preference matches.
     */
    private static AdRequest adRequest;
    private LinearLayout bannerContainer;
    private com.facebook.ads.AdView fbBanner;
    private AdView adMobBanner;
    /**
     * Assigned in onCreate before anything reads it; static loadAdMobInterstitial and the share
     * dialog handler depend on that assignment having happened.
     */
    public static PrefManager prefManager;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 42: {
                if (resultCode != Activity.RESULT_OK) {
                    Log.e("cancelled", "you just pressed cancelled.");
                }

                return;
            }
        }
    }

    private void loadFbBanner() {
        // Destroys any earlier banner before building a new one, so a repeated call does not keep
        // the old ad object alive in the field.
        if (fbBanner != null) {
            fbBanner.destroy();
            fbBanner = null;
        }
        // The placement id comes from the "bannermain" preference, the same key onCreate uses as
        // the AdMob banner unit id.
        fbBanner = new com.facebook.ads.AdView(this, prefManager.getString("bannermain"), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(fbBanner);
        AdListener fbBannerListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // The identity check ignores errors from a banner object that has since been
                // replaced.
                if (ad == fbBanner) System.out.println("Devon_bannermain_Ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The container is made visible only here, after a successful load.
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

        fbBanner.setAdListener(fbBannerListener);

        // Case-sensitive exact match: "FALSE" loads, while "TRUE", "false" or any other value
        // skips loading even though the view was already added.
        if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
            fbBanner.loadAd();
        }
    }

    private void loadFbInterstitial() {
        // Same replace-and-destroy step as for the banner; because the field is static, this also
        // destroys an ad created by another instance.
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
            fbInterstitial = null;
        }
        fbInterstitial = new com.facebook.ads.InterstitialAd(this, prefManager.getString("interstitialmain"));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            // Reloading on dismissal keeps a fresh ad ready for the next download or share press.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                fbInterstitial.loadAd();
            }

            // Like the banner listener, only errors from the current fbInterstitial object are
            // printed.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (ad == fbInterstitial) System.out.println("Devon_interstrialInterstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (ad == fbInterstitial) System.out.println("Devon_interstrialAd loaded. Click show to present!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                System.out.println("Devon_interstrial_onLoggingImpression");
                // Ad impression logged callback
            }
        };
        fbInterstitial.setAdListener(adListener);

        // Uses the same SUBSCRIBED gate as the banner; the object is created either way so later
        // isAdLoaded checks have something to query.
        if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
            fbInterstitial.loadAd();
        }
    }

    /**
     * Static, reading the static prefManager and adRequest, so it only works after onCreate has
     * set both; onCreate's listener and the listeners installed after each show call it when an ad
     * closes.
     */
    public static void loadAdMobInterstitial() {
        if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
            adMobInterstitial.loadAd(adRequest);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only acts when focus is gained, so the flags are reapplied each time a dialog, chooser
        // or interstitial hands focus back.
        if(hasFocus) {
            View decorView = getWindow().getDecorView();
            // Hides the status bar and lays content out behind it; IMMERSIVE_STICKY lets a swipe
            // show the bars temporarily without the flags being cleared.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_display_story_single_full);
        // Audience Network is initialised before the Facebook ad objects are created at the end of
        // this method.
        AudienceNetworkAds.initialize(this);
        // Created before any preference read below; the static field is then shared with the
        // static loader and the dialog handler.
        prefManager = new PrefManager(this);

        bannerContainer = findViewById(R.id.banner_container);

        // Example: banner "fb" and interstitial "AdMob" still build the request, because the
        // second test ignores case; with both set to "fb" no request is built here.
        if(prefManager.getString("banner").equalsIgnoreCase("admob") || prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
            adRequest = new AdRequest.Builder().build();
        }

        if (prefManager.getString("banner").equalsIgnoreCase("admob")) {
            adMobBanner = new AdView(this);
            // SMART_BANNER lets the banner size itself to the screen width.
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adMobBanner.setAdUnitId(prefManager.getString("bannermain"));

            bannerContainer.addView(adMobBanner);
            // The banner view is added regardless, but only loaded when the user is not
            // subscribed.
            if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
                adMobBanner.loadAd(adRequest);
            }
        }

        if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
            adMobInterstitial = new InterstitialAd(this);
            adMobInterstitial.setAdUnitId(prefManager.getString("interstitialmain"));
            // Reloads after each close so a later show finds an ad ready; onPermissionsReceived
            // and the share listener replace this listener once they show the ad.
            adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    loadAdMobInterstitial();
                }
            });

            // Starts the first interstitial load at once, so one may be ready by the time a button
            // is pressed.
            loadAdMobInterstitial();
        }

        videoView = findViewById(R.id.vid);
        storyImage = findViewById(R.id.iid);
        RelativeLayout bottombar = findViewById(R.id.btm_bar);
        profileImage = findViewById(R.id.profileimage);
        usernameText = findViewById(R.id.tb_username);
        timingText = findViewById(R.id.tb_timing);
        mainLayout = findViewById(R.id.mainLayout);
        mainLayout.setOnClickListener(new MainLayoutClickListener());
        // Both extras must be present and of these types; they are dereferenced without checks, so
        // a missing "user" fails at the profile image load and a missing "story" at the timestamp.
        story = (Story) getIntent().getSerializableExtra("story");
        user = (User) getIntent().getSerializableExtra("user");
        // thumbnail(0.5f) has Glide show a half-size version first, and DiskCacheStrategy.ALL
        // caches both the source and the resized result on disk.
        Glide.with(getApplicationContext())
                .load(user.getProfilePicUrl())
                .thumbnail(0.5f)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(profileImage);
        timingText.setText(story.getTimestamp());
        usernameText.setText(user.getFullName());

        // A Story of any other subclass matches neither branch, leaving both views with whatever
        // visibility the layout gives them.
        if (story instanceof VideoStory) {
            VideoStory videoStory = (VideoStory) story;
            videoView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the unused view's space in the layout.
            storyImage.setVisibility(View.INVISIBLE);
            Uri uri = Uri.parse(videoStory.getStreamingUrl());
            // The streaming URL is logged at error level and then used directly as the playback
            // URI.
            Log.e("VIDEOVIEW", videoStory.getStreamingUrl());
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();
            // Playback completion calls finish, so a video story closes itself when it ends.
            videoView.setOnCompletionListener(new VideoCompletionListener());
        } else if (story instanceof ImageStory) {
            ImageStory imageStory = (ImageStory) story;
            storyImage.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.INVISIBLE);
            // The thumbnail field is what is displayed, and the same field is the URL downloaded
            // and shared for image stories.
            Glide.with(getApplicationContext())
                    .load(imageStory.thumbnail)
                    .thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(storyImage);
        }

        downloadHelper = new DownloadHelper();

        ImageButton downloadButton = findViewById(R.id.btn_download);
        // Touch listeners react on ACTION_DOWN; see DownloadTouchListener and ShareTouchListener
        // for why no click handling is used.
        downloadButton.setOnTouchListener(new DownloadTouchListener());
        ImageButton shareButton = findViewById(R.id.btn_share);
        shareButton.setOnTouchListener(new ShareTouchListener());

        // Any exception while creating or loading the Facebook ads is only printed, so the
        // activity stays open without them.
        try {
            if (prefManager.getString("banner").equalsIgnoreCase("fb")) {
                loadFbBanner();
            }
            if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                loadFbInterstitial();
            } }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts playback each time the activity returns to the foreground, for example after a
        // chooser or an interstitial closes.
        videoView.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPermissionsReceived(int requestCode) {


        // When this returns true the method only shows the share-app dialog; none of the download
        // branches below run for this press.
        if (DisplayUserActivity.shouldShowWhatsappShare()) {

            final Dialog menuDialog = new Dialog(this);
            menuDialog.setCancelable(true);
            menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            menuDialog.setContentView(R.layout.shareapp_layout);
            // A transparent window background lets the layout's own shape show, and the style
            // supplies the dialog's enter and exit animation.
            menuDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            menuDialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
            menuDialog.show();

            TextView textMoreApp= menuDialog.findViewById(R.id.moreApp);
            TextView textCancel= menuDialog.findViewById(R.id.cancel);
            TextView textShareFriends= menuDialog.findViewById(R.id.shareApp);

            textShareFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    menuDialog.dismiss();
                    // Counts accepted share prompts through the static prefManager, for example a
                    // stored 3 becomes 4.
                    DisplayStorySingleFullActivity.prefManager.putInt("whatsapp_counter", DisplayStorySingleFullActivity.prefManager.getInt("whatsapp_counter")+1);
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The message is the app_share string followed directly by a store link built
                    // from this package name, with no separator added.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_share)+"https://play.google.com/store/apps/details?id=" + getPackageName());
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share via"));
                }
            });

            // Cancel only dismisses; the counter is left unchanged.
            textCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    menuDialog.dismiss();
                }
            });
        } else {
            // With AdMob, if adMobInterstitial.isLoaded() holds, the download is deferred to the listener
            // installed after show(). Otherwise the download starts at once.
            if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
                // Catches anything thrown by the ad calls or shouldShowInterstitial and only
                // prints it; download failures are caught inside each branch with a toast.
                try {
                    if (DisplayUserActivity.shouldShowInterstitial()) {
                        if (adMobInterstitial.isLoaded()) {
                            adMobInterstitial.show();
                            // This replaces the listener from onCreate for the rest of this ad
                            // object's life. Its onAdClosed callback reloads the ad and then starts the
                            // download of this story.
                            adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdClosed() {
                                    loadAdMobInterstitial();
                                    try {
                                        // Runs after the ad closes, so the download uses the story
                                        // and user held by this activity at that time.
                                        if (story instanceof VideoStory)
                                            downloadHelper.downloadFile(getApplicationContext(), ((VideoStory) story).getStreamingUrl(),
                                                    user.getUserName());
                                        else if (story instanceof ImageStory)
                                            downloadHelper.downloadFile(getApplicationContext(), story.thumbnail,
                                                    user.getUserName());
                                        Toast.makeText(getApplicationContext(), "download started...", Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                        // Every exception from downloadFile gets the same storage
                                        // and permission message, whatever its cause.
                                        Toast.makeText(
                                                getApplicationContext(),
                                                "error downloading. please check that you have enough storage space and enabled storage permission.",
                                                Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                }

                                @Override
                                public void onAdLoaded() {
                                }

                                @Override
                                public void onAdOpened() {
                                }
                            });
                        } else {
                            try {
                                // A VideoStory downloads its streaming URL and an ImageStory its
                                // thumbnail; any other subtype downloads nothing, yet the toast
                                // below still reports that the download started.
                                if (story instanceof VideoStory)
                                    downloadHelper.downloadFile(getApplicationContext(), ((VideoStory) story).getStreamingUrl(),
                                            user.getUserName());
                                else if (story instanceof ImageStory)
                                    downloadHelper.downloadFile(getApplicationContext(), story.thumbnail,
                                            user.getUserName());
                                Toast.makeText(getApplicationContext(), "download started...", Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(
                                        getApplicationContext(),
                                        "error downloading. please check that you have enough storage space and enabled storage permission.",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        // Pacing says no ad this time, so the download starts at once and the
                        // loaded ad is kept for a later press.
                        try {
                            if (story instanceof VideoStory)
                                downloadHelper.downloadFile(getApplicationContext(), ((VideoStory) story).getStreamingUrl(),
                                        user.getUserName());
                            else if (story instanceof ImageStory)
                                downloadHelper.downloadFile(getApplicationContext(), story.thumbnail,
                                        user.getUserName());
                            Toast.makeText(getApplicationContext(), "download started...", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    "error downloading. please check that you have enough storage space and enabled storage permission.",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                // The ad must be both loaded and not invalidated; otherwise the download starts
                // without any ad.
                if (fbInterstitial.isAdLoaded() && !fbInterstitial.isAdInvalidated()) {
                    // A loaded ad is still only shown when the pacing check allows it.
                    if (DisplayUserActivity.shouldShowInterstitial()) {
                        fbInterstitial.show();
                        // Replaces the listener set in loadFbInterstitial; the new dismissal
                        // handler reloads the ad and then starts this story's download.
                        InterstitialAdListener adListener = new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial displayed callback
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Interstitial dismissed callback
                                fbInterstitial.loadAd();
                                try {
                                    if (story instanceof VideoStory)
                                        downloadHelper.downloadFile(getApplicationContext(), ((VideoStory) story).getStreamingUrl(),
                                                user.getUserName());
                                    else if (story instanceof ImageStory)
                                        downloadHelper.downloadFile(getApplicationContext(), story.thumbnail,
                                                user.getUserName());
                                    Toast.makeText(getApplicationContext(), "download started...", Toast.LENGTH_LONG).show();
                                } catch (Exception e) {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "error downloading. please check that you have enough storage space and enabled storage permission.",
                                            Toast.LENGTH_LONG).show();
                                }
                            }

                            // Errors from the reload started on dismissal are ignored here, unlike
                            // the listener this one replaces.
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Interstitial ad is loaded and ready to be displayed
                                if (ad == fbInterstitial)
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
                        };
                        fbInterstitial.setAdListener(adListener);
                    } else {
                        // Ad ready but pacing declined, so the download runs immediately and the
                        // ad stays loaded.
                        try {
                            if (story instanceof VideoStory)
                                downloadHelper.downloadFile(getApplicationContext(), ((VideoStory) story).getStreamingUrl(),
                                        user.getUserName());
                            else if (story instanceof ImageStory)
                                downloadHelper.downloadFile(getApplicationContext(), story.thumbnail,
                                        user.getUserName());
                            Toast.makeText(getApplicationContext(), "download started...", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    "error downloading. please check that you have enough storage space and enabled storage permission.",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // No usable Facebook ad, so the download runs immediately.
                    try {
                        if (story instanceof VideoStory)
                            downloadHelper.downloadFile(getApplicationContext(), ((VideoStory) story).getStreamingUrl(),
                                    user.getUserName());
                        else if (story instanceof ImageStory)
                            downloadHelper.downloadFile(getApplicationContext(), story.thumbnail,
                                    user.getUserName());
                        Toast.makeText(getApplicationContext(), "download started...", Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(
                                getApplicationContext(),
                                "error downloading. please check that you have enough storage space and enabled storage permission.",
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // Any interstitial preference other than admob or fb, compared ignoring case,
                // downloads directly.
                try {
                    if (story instanceof VideoStory)
                        downloadHelper.downloadFile(getApplicationContext(), ((VideoStory) story).getStreamingUrl(),
                                user.getUserName());
                    else if (story instanceof ImageStory)
                        downloadHelper.downloadFile(getApplicationContext(), story.thumbnail,
                                user.getUserName());
                    Toast.makeText(getApplicationContext(), "download started...", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(
                            getApplicationContext(),
                            "error downloading. please check that you have enough storage space and enabled storage permission.",
                            Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        // Releases the Facebook ad objects; since fbInterstitial is static, another live instance
        // loses its interstitial too.
        if (fbBanner != null) {
            fbBanner.destroy();
            fbBanner = null;
        }
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
            fbInterstitial = null;
        }
        // super.onDestroy runs after the ad cleanup.
        super.onDestroy();
    }
    /**
     * Registering it makes mainLayout clickable, so taps on the background are consumed without
     * any effect.
     */
    class MainLayoutClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Closes the activity when the video reaches its end.
     */
    class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            finish();
        }
    }

    /**
     * Gives pressed feedback on the download button and starts the permission request that leads
     * to onPermissionsReceived.
     */
    class DownloadTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // The request runs on the press itself, not the release, so sliding the finger off
                // the button still triggers it.
                case MotionEvent.ACTION_DOWN:
                    ((ImageButton) v).getBackground().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                    v.invalidate();
                    // Asks for both storage permissions with the runtime_permissions_txt rationale
                    // and request code 20, calling the base class method explicitly.
                    DisplayStorySingleFullActivity.super.requestAppPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, R.string.runtime_permissions_txt, 20);
                    System.out.println("Devon_DOWNLOADING");
                    break;
                // Release and cancel both clear the tint set on press.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ((ImageButton) v).getBackground().clearColorFilter();
                    v.invalidate();
                    break;
            }

            // Returning true for every event consumes the whole gesture, so the button's own click
            // handling never runs.
            return true;
        }
    }

    /**
     * Shares the story's media URL as plain text, showing an interstitial first when the
     * preferences and pacing allow.
     */
    class ShareTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    sharing = true;
                    final Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // Example: a VideoStory shares its streaming URL and an ImageStory its
                    // thumbnail; any other Story shares an empty string.
                    if (story instanceof VideoStory) {
                        intent.putExtra(Intent.EXTRA_TEXT, ((VideoStory) story).getStreamingUrl());
                    } else if (story instanceof ImageStory) {
                        intent.putExtra(Intent.EXTRA_TEXT, ((ImageStory) story).thumbnail);

                    } else {
                        intent.putExtra(Intent.EXTRA_TEXT, "");
                    }
                    // The activity started from this intent is cleared from the task when the task
                    // is reset.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

                    // Same three-way ad choice as the download path, opening the chooser where
                    // that path downloads.
                    if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
                        try {
                            if (DisplayUserActivity.shouldShowInterstitial()) {
                                if (adMobInterstitial.isLoaded()) {
                                    adMobInterstitial.show();
                                    // This replaces the ad listener for the rest of the ad
                                    // object's life, so its onAdClosed callback reloads and then opens this
                                    // chooser.
                                    adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                                        @Override
                                        public void onAdClosed() {
                                            loadAdMobInterstitial();
                                            startActivity(Intent.createChooser(intent, "Share using..."));
                                        }

                                        @Override
                                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                        }

                                        @Override
                                        public void onAdOpened() {
                                        }
                                    });
                                } else {
                                    // Pacing allowed an ad but none is loaded, so the chooser
                                    // opens immediately.
                                    startActivity(Intent.createChooser(intent, "Share using..."));
                                }
                            } else {
                                startActivity(Intent.createChooser(intent, "Share using..."));
                            }
                        } catch (Exception e) {
                            // An exception here is only printed; if it came before startActivity,
                            // no chooser opens for this press.
                            e.printStackTrace();
                        }
                    } else if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                        // Like the download path, a Facebook ad must be loaded and not invalidated
                        // before it can be shown.
                        if (fbInterstitial.isAdLoaded() && !fbInterstitial.isAdInvalidated()) {
                            if (DisplayUserActivity.shouldShowInterstitial()) {
                                fbInterstitial.show();
                                // Replaces the current listener so that dismissal reloads the ad
                                // and then opens the chooser.
                                InterstitialAdListener adListener = new InterstitialAdListener() {
                                    @Override
                                    public void onInterstitialDisplayed(Ad ad) {
                                        // Interstitial displayed callback
                                    }

                                    @Override
                                    public void onInterstitialDismissed(Ad ad) {
                                        // Interstitial dismissed callback
                                        fbInterstitial.loadAd();
                                        startActivity(Intent.createChooser(intent, "Share using..."));
                                    }

                                    @Override
                                    public void onError(Ad ad, AdError adError) {
                                        // Ad error callback
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Interstitial ad is loaded and ready to be displayed
                                        if (ad == fbInterstitial)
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
                                };
                                fbInterstitial.setAdListener(adListener);
                            } else {
                                // Ad ready but pacing declined, so the chooser opens now and the
                                // ad is kept.
                                startActivity(Intent.createChooser(intent, "Share using..."));
                            }
                        } else {
                            startActivity(Intent.createChooser(intent, "Share using..."));
                        }
                    } else {
                        // Any other interstitial preference opens the chooser without an ad.
                        startActivity(Intent.createChooser(intent, "Share using..."));
                    }
                    // Only ACTION_DOWN is handled; every other action falls through to return
                    // true, so there is no pressed tint and no click.
                    break;
            }
            return true;
        }
    }
}
