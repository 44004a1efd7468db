/*
 * A fragment that takes pasted text, picks out the first link, and asks a remote service for a
 * direct video address. It then lets the user play that video online or save it to external
 * storage while a progress ring fills. onCreate must run first. It fills the static header names,
 * cookie fragment, key and encrypted bytes from the native library and decrypts the request URL
 * template with AesCbcDecryptor. fetchVideoInfo combines these into one Ion request, and
 * VideoUrlCallback turns the reply into downloadUrl, videoUri and a thumbnail. The play and save
 * buttons may first show MainActivity's shared AdMob or Facebook interstitial and carry on in its
 * close callback. Saving can instead be gated behind a share prompt whose outcome arrives in
 * onActivityResult.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.tiktok.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import social.playtube.tiktok.video.videodownloader.tube.downloader.MainActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.PrefManager;
import social.playtube.tiktok.video.videodownloader.tube.downloader.SplashScreenActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.tiktok.activity.VideoPlayerActivityTiktok;
import social.playtube.tiktok.video.videodownloader.tube.downloader.tiktok.AesCbcDecryptor;

public class OneFragment extends Fragment {
    /**
     * Request URL template decrypted in onCreate; fetchVideoInfo swaps its "6533" substring for
     * the encoded link. Being static, it is shared by every instance and keeps its old value (null
     * on first run) when decryption throws one of the caught exceptions.
     */
    public static String apiUrlTemplate;
    /**
     * Name of the header that carries the cookie string built in fetchVideoInfo; Base64-decoded
     * from getNativeKey2 in onCreate.
     */
    public static String cookieHeaderName;
    /**
     * headerName and headerValue form one extra request header, decoded from getNativeKey3 and
     * getNativeKey4.
     */
    public static String headerName;
    public static String headerValue;
    /**
     * Cookie fragment decoded from getNativeKey5 and spliced into the middle of the cookie list in
     * fetchVideoInfo.
     */
    public static String extraCookie;
    /**
     * Integer from getNativeKey8, sent as the key query parameter of every info request.
     */
    public static int apiKeyValue;
    /**
     * Encrypted bytes from getNativeKey1; the ciphertext that onCreate decrypts into
     * apiUrlTemplate.
     */
    public static byte[] nativeKeyBytes;
    /**
     * Ring shown only while downloadVideo runs; the status listener feeds it progress and resets
     * it to 0 on completion or failure.
     */
    public DonutProgress downloadProgress;
    /**
     * Static, so it is replaced by every onCreate, and the listeners reach it as
     * OneFragment.prefManager; any use before the first onCreate would find it null.
     */
    private static PrefManager prefManager;
    /**
     * Built only when the banner or interstitial preference is "admob"; the AdMob banner load
     * below sits inside that same condition, so it never sees this unset.
     */
    private static AdRequest adRequest;
    ImageView thumbnailView;
    Context activityContext;
    private SpinKitView loadingSpinner;
    private ThinDownloadManager downloadManager;
    private String videoId;
    private RelativeLayout welcomeLayout;
    private RelativeLayout resultLayout;
    private EditText urlInput;
    private ImageButton clearButton;
    private ImageButton searchButton;
    private Button downloadButton;
    private CardView saveCard;
    private TextView statusText;
    /**
     * Set just before the app settings screen is opened from the permission dialog.
     */
    private boolean returnedFromSettings;
    /**
     * Preference file "permissionStatus" records whether storage permission was already requested
     * once, which decides between a direct request and the dialog that leads to app settings.
     */
    private SharedPreferences permissionPrefs;
    private AdView googleBannerAd;
    private LinearLayout bannerContainer;
    private com.facebook.ads.AdView facebookBannerAd;
    /**
     * Address handed to both the player and downloadVideo; reset to "" for each reply and filled
     * from downloadUrl only when that is longer than 10 characters.
     */
    public String videoUri = "";
    /**
     * Raw "url" field of the service reply, after the watermark parameter rewrite in
     * VideoUrlCallback.
     */
    public String downloadUrl = "";

    /**
     * Builds the cookie header and starts an asynchronous GET whose string reply goes to
     * VideoUrlCallback. It needs onCreate to have set apiUrlTemplate and prefManager first; a null
     * template throws NullPointerException at the replace call.
     */
    public void fetchVideoInfo(String requestUrl) {
        String cookies = "";
        try {
            // Session cookies sent with the info request
            cookies = cookies + "odin_tt=YOUR_ODIN_TT; ";
            cookies = cookies + "uid_tt=YOUR_UID_TT; ";
            cookies = cookies + "sid_tt=YOUR_SID_TT; ";
            // extraCookie is followed by a space only, not "; ", so any separator between it and
            // sid_guard has to come from the decoded fragment itself.
            cookies = cookies + extraCookie + " ";
            cookies = cookies + "sid_guard=YOUR_SID_GUARD; ";
            cookies = cookies + "install_id=YOUR_INSTALL_ID; ";
            cookies = cookies + "ttreq=YOUR_TTREQ";
        } catch (Exception e) {
            e.printStackTrace();
        }
        Ion.with(activityContext).load(apiUrlTemplate.replace("6533", Uri.encode(requestUrl)) + "&key=" + apiKeyValue + "&tomas=" + prefManager.getString("tomas")).setHeader(headerName, headerValue).setHeader(cookieHeaderName, cookies).asString().setCallback(new VideoUrlCallback());

    }

    /**
     * The native getters are implemented in the "keys" library loaded by the static block at the
     * end of the class; calling one before that load would throw UnsatisfiedLinkError. Only
     * getNativeKey1 to getNativeKey5 and getNativeKey8 are called, all from onCreate.
     */
    public native byte[] getNativeKey1();

    public native String getNativeKey2();

    public native String getNativeKey3();

    public native String getNativeKey4();

    public native String getNativeKey5();

    public native int getNativeKey8();

    /**
     * Handles the share intent started with request code 1 from the save dialog. RESULT_OK bumps
     * the "whatsapp_counter" preference and shows a thank-you toast. Any other result for code 1
     * asks the user to share. Other codes, such as 101 from the settings screen, return without a
     * toast.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("Tomas_onActivityResult" + resultCode + " requestCode:" + requestCode);
        Toast toast;
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            prefManager.putInt("whatsapp_counter", prefManager.getInt("whatsapp_counter") + 1);
            System.out.println("Tomas_Got Callback yeppeee...:");
            toast = Toast.makeText(activityContext.getApplicationContext(), "Enjoy Downloading :)", Toast.LENGTH_SHORT);
        } else if (requestCode == 1) {
            toast = Toast.makeText(activityContext.getApplicationContext(), "To Continue Downloading, Share this app", Toast.LENGTH_SHORT);
        } else {
            return;
        }
        toast.show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is captured once here; every later toast, dialog, Ion request and download
        // uses this reference, so onCreate must precede onCreateView and all clicks.
        activityContext = getActivity();
        prefManager = new PrefManager(activityContext);
        this.permissionPrefs = getActivity().getSharedPreferences("permissionStatus", Context.MODE_PRIVATE);
        int sdkVersion = Build.VERSION.SDK_INT;
        // The native values are read only from API 8 up; below that they stay null, and
        // nativeKeyBytes reaches the decryptor unset.
        if (sdkVersion >= Build.VERSION_CODES.FROYO) {
            nativeKeyBytes = getNativeKey1();
            // Base64 flag 0 is DEFAULT, and new String uses the platform default charset for the
            // decoded bytes.
            cookieHeaderName = new String(Base64.decode(getNativeKey2(), 0));
            headerName = new String(Base64.decode(getNativeKey3(), 0));
            headerValue = new String(Base64.decode(getNativeKey4(), 0));
            extraCookie = new String(Base64.decode(getNativeKey5(), 0));
            apiKeyValue = getNativeKey8();

        }

        // The key is the UTF-8 bytes of a fixed string, and the IV is 16 bytes, one AES block, as
        // CBC requires.
        byte[] key = new byte[0];
        byte[] iv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        try {
            key = "AES_KEY_PLACEHOLDER_32_BYTES_XXX".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {

            // The decrypted plaintext becomes the URL template. The catch blocks only log, so
            // after any of these exceptions fetchVideoInfo later works with whatever
            // apiUrlTemplate already held.
            apiUrlTemplate = AesCbcDecryptor.decrypt(iv, key, nativeKeyBytes);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runtime permissions exist only from API 23 (M); below that the install-time grant holds
        // and the whole dialog flow is skipped.
        if (ContextCompat.checkSelfPermission(activityContext, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                && sdkVersion >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activityContext, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            DialogInterface.OnClickListener onClickListener;


            // There are three cases. If a rationale is due, an explanation dialog precedes the
            // request. If the permission was never asked before (the flag is false), it is
            // requested directly. Otherwise the user had refused without a rationale being
            // offered, and the only route left is the app settings screen.
            // shouldShowRequestPermissionRationale alone cannot tell the first launch from that
            // last case, which is why the stored flag exists.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Request code 100 is used for the runtime request; no
                        // onRequestPermissionsResult handles it in this class.
                        ActivityCompat.requestPermissions(getActivity(),

                                new String[]{
                                        "android.permission.WRITE_EXTERNAL_STORAGE"

                                }, 100);
                    }
                });
                onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                };

                builder.setNegativeButton("Cancel", onClickListener);

                builder.show();
            } else if (!permissionPrefs.getBoolean("android.permission.WRITE_EXTERNAL_STORAGE", false)) {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{
                                "android.permission.WRITE_EXTERNAL_STORAGE"
                        }, 100);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        // Marks that the user is being sent to the system settings screen.
                        returnedFromSettings = true;

                        // Opens this app's own details page by building a "package:" URI from the
                        // activity's package name.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package",
                                getActivity().getPackageName(), null);
                        intent.setData(uri);

                        // Code 101 reaches onActivityResult, which ignores every code but 1, so
                        // returning from settings triggers nothing there.
                        startActivityForResult(intent, 101);
                        Toast.makeText(activityContext, "Go to Permissions to Grant Storage", Toast.LENGTH_LONG).show();
                    }
                });
                onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();
                    }
                };

                builder.setNegativeButton("Cancel", onClickListener);

                builder.show();
            }


            // The flag is written after whichever branch ran, so a later launch still lacking the
            // permission takes the settings path unless a rationale is due; commit writes
            // synchronously.
            SharedPreferences.Editor edit = permissionPrefs.edit();
            edit.putBoolean("android.permission.WRITE_EXTERNAL_STORAGE", true);
            edit.commit();

        }
        // A pool of four download threads shared by every downloadVideo call; released in
        // onDestroy.
        this.downloadManager = new ThinDownloadManager(4);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and binds every view before any listener is attached, since the
        // listeners below reach these fields directly.
        View rootView = inflater.inflate(R.layout.one, container, false);
        this.welcomeLayout = (RelativeLayout) rootView.findViewById(R.id.relwelcome);
        this.loadingSpinner = (SpinKitView) rootView.findViewById(R.id.loading_spinner);
        this.resultLayout = (RelativeLayout) rootView.findViewById(R.id.subrel1);
        this.thumbnailView = (ImageView) rootView.findViewById(R.id.imageView);
        this.downloadButton = (Button) rootView.findViewById(R.id.button5);
        this.saveCard = (CardView) rootView.findViewById(R.id.save);
        this.statusText = (TextView) rootView.findViewById(R.id.downloadtext);
        this.downloadProgress = (DonutProgress) rootView.findViewById(R.id.circle_progress);
        this.urlInput = (EditText) rootView.findViewById(R.id.edittext);
        this.clearButton = (ImageButton) rootView.findViewById(R.id.clear);
        this.searchButton = (ImageButton) rootView.findViewById(R.id.search);
        this.bannerContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);

        // The AdRequest is built once when either ad slot uses AdMob, ready for the banner below.
        if (prefManager.getString("banner").equalsIgnoreCase("admob") || prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
            adRequest = new AdRequest.Builder().build();
        }
        // Banners appear only when the splash screen's "rd" preference contains "1" and its
        // redirectState equals 1; the same gate guards the Facebook banner at the end of this
        // method.
        if (SplashScreenActivity.prefs.getString("rd").contains("1")
                && SplashScreenActivity.redirectState == 1) {
            if (prefManager.getString("banner").equalsIgnoreCase("admob")) {
                this.googleBannerAd = new AdView(activityContext);
                this.googleBannerAd.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                // Both banner networks take their unit id from the "bannermainr" preference.
                this.googleBannerAd.setAdUnitId(prefManager.getString("bannermainr"));
                this.bannerContainer.addView(this.googleBannerAd);
                // Ads load only when "SUBSCRIBED" is exactly "FALSE"; any other value leaves the
                // banner view empty.
                if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
                    this.googleBannerAd.loadAd(adRequest);
                }
            }
        }
        // Clearing empties the field at once; any interstitial shown afterwards is not waited on,
        // because nothing follows it.
        this.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlInput.setText("");
                if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
                    try {
                        // MainActivity decides whether an interstitial is due, and a shown ad is
                        // handed back to MainActivity.showAdmobInterstitial once it closes.
                        if (MainActivity.shouldShowInterstitial()) {
                            if (MainActivity.admobInterstitial.isLoaded()) {
                                MainActivity.admobInterstitial.show();
                                MainActivity.admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {

                                    @Override
                                    public void onAdLoaded() {
                                    }

                                    @Override
                                    public void onAdClosed() {

                                        MainActivity.showAdmobInterstitial();

                                    }

                                    @Override
                                    public void onAdOpened() {
                                    }

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    }

                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {
                    // A Facebook interstitial is shown only when it has loaded and is still valid.
                    // After dismissal it reloads so the next click has one ready.
                    if (MainActivity.facebookInterstitial.isAdLoaded() && !MainActivity.facebookInterstitial.isAdInvalidated()) {

                        if (MainActivity.shouldShowInterstitial()) {
                            MainActivity.facebookInterstitial.show();
                            MainActivity.facebookInterstitial.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    // Interstitial displayed callback
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {

                                    MainActivity.facebookInterstitial.loadAd();
                                }


                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Ad error callback

                                }


                                @Override
                                public void onAdLoaded(Ad ad) {
                                    // Interstitial ad is loaded and ready to be displayed
                                    if (ad == MainActivity.facebookInterstitial)
                                        System.out.println("Tomas_interstrialAd loaded. Click show to present!");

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
                        }
                    }

                }
            }
        });
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The status text is set before validation, so it reads " Loading... " even when
                // the link turns out invalid.
                statusText.setText(" Loading... ");
                // The keyboard is hidden through the focused view's window token; with nothing
                // focused there is no token and the step is skipped.
                View currentFocus = getActivity().getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                // Newlines become spaces so a link at a line end does not run into the next line,
                // and Html.fromHtml decodes entities, turning "&amp;" into "&" before matching.
                Spanned pastedText = Html.fromHtml(urlInput.getText().toString().replaceAll("\n", " "));
                if (pastedText != null) {
                    // Only the first link found is used. If there is none, get(0) throws, the
                    // catch shows a toast, and url stays empty, so it fails the check below and a
                    // second toast follows.
                    List<String> urls = extractUrls(pastedText.toString());
                    String url = "";
                    try {
                        url = urls.get(0);
                    } catch (Exception e) {
                        Toast.makeText(activityContext, "Invalid Url", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                    if (Patterns.WEB_URL.matcher(url).matches() || getBaseUrl(url).endsWith("://musical.ly")) {
                        // The welcome and result panels are hidden and the spinner shown until
                        // VideoUrlCallback swaps them back.
                        welcomeLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.GONE);
                        loadingSpinner.setVisibility(View.VISIBLE);
                        videoId = extractVideoId(url);

                        final String tmpUrl = url;
                        // The Handler is created on the UI thread, so the fetch starts there after
                        // 200 ms. The return skips the invalid-link toast below.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fetchVideoInfo(tmpUrl);
                            }
                        }, 200);
                        return;
                    }
                }
                Toast.makeText(activityContext, "Invalid Url", Toast.LENGTH_LONG).show();
            }
        });

        // Play opens VideoPlayerActivityTiktok with extras uri=videoUri and mode=online. With
        // AdMob, a due and loaded ad is shown and the player opens on close. If the ad is due but
        // not loaded, or not due, the player opens at once. With Facebook, a loaded, valid and due
        // ad delays the player until dismissal; every other case falls through to the launch at
        // the end.
        this.downloadButton.setOnClickListener(new View.OnClickListener() {

                                                   public void onClick(View view) {
                                                       if (prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
                                                           try {
                                                               if (MainActivity.shouldShowInterstitial()) {
                                                                   if (MainActivity.admobInterstitial.isLoaded()) {
                                                                       MainActivity.admobInterstitial.show();
                                                                       MainActivity.admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {

                                                                           @Override
                                                                           public void onAdLoaded() {

                                                                           }

                                                                           @Override
                                                                           public void onAdClosed() {
                                                                               MainActivity.showAdmobInterstitial();
                                                                               Intent intent = new Intent(activityContext, VideoPlayerActivityTiktok.class);
                                                                               intent.putExtra("uri", videoUri);
                                                                               intent.putExtra("mode", "online");
                                                                               startActivity(intent);
                                                                           }

                                                                           @Override
                                                                           public void onAdOpened() {
                                                                           }

                                                                           @Override
                                                                           public void onAdFailedToLoad(LoadAdError loadAdError) {
                                                                           }

                                                                       });
                                                                       // This return stops the immediate launch below, so
                                                                       // the player opens only from onAdClosed.
                                                                       return;
                                                                   }
                                                                   Intent intent = new Intent(activityContext, VideoPlayerActivityTiktok.class);
                                                                   intent.putExtra("uri", videoUri);
                                                                   intent.putExtra("mode", "online");
                                                                   startActivity(intent);
                                                                   return;
                                                               }
                                                               Intent intent =
                                                                       new Intent(activityContext, VideoPlayerActivityTiktok.class);
                                                               intent.putExtra("uri", videoUri);
                                                               intent.putExtra("mode", "online");
                                                               startActivity(intent);
                                                           } catch (Exception e) {
                                                               e.printStackTrace();
                                                           }
                                                           // Ends the AdMob branch so the common launch at the
                                                           // bottom never runs a second time.
                                                           return;
                                                       } else if (prefManager.getString("interstitial").equalsIgnoreCase("fb")) {


                                                           if (MainActivity.facebookInterstitial.isAdLoaded() && !MainActivity.facebookInterstitial.isAdInvalidated()) {
                                                               if (MainActivity.shouldShowInterstitial()) {
                                                                   MainActivity.facebookInterstitial.show();
                                                                   MainActivity.facebookInterstitial.setAdListener(new InterstitialAdListener() {
                                                                       @Override
                                                                       public void onInterstitialDisplayed(Ad ad) {
                                                                           // Interstitial displayed callback
                                                                       }

                                                                       @Override
                                                                       public void onInterstitialDismissed(Ad ad) {

                                                                           MainActivity.facebookInterstitial.loadAd();
                                                                           Intent intent = new Intent(activityContext, VideoPlayerActivityTiktok.class);
                                                                           intent.putExtra("uri", videoUri);
                                                                           intent.putExtra("mode", "online");
                                                                           startActivity(intent);

                                                                       }


                                                                       @Override
                                                                       public void onError(Ad ad, AdError adError) {
                                                                           // Ad error callback

                                                                       }


                                                                       @Override
                                                                       public void onAdLoaded(Ad ad) {
                                                                           // Interstitial ad is loaded and ready to be displayed
                                                                           if (ad == MainActivity.facebookInterstitial)
                                                                               System.out.println("Tomas_interstrialAd loaded. Click show to present!");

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
                                                                   // The player now opens only from
                                                                   // onInterstitialDismissed; a Facebook ad that is not
                                                                   // due or not valid skips this and reaches the launch
                                                                   // below.
                                                                   return;
                                                               }
                                                           }

                                                       }
                                                       Intent intent = new Intent(activityContext, VideoPlayerActivityTiktok.class);
                                                       intent.putExtra("uri", videoUri);
                                                       intent.putExtra("mode", "online");
                                                       startActivity(intent);
                                                   }
                                               }
        );
        // Save hides the result panel first. When MainActivity does not ask for the share prompt,
        // it runs the same ad gating as Play but ends in downloadVideo(videoUri). Otherwise it
        // shows the share dialog and downloads nothing on this click.
        this.saveCard.setOnClickListener(new View.OnClickListener() {

                                             public void onClick(View view) {
                                                 OneFragment.this.resultLayout.setVisibility(View.GONE);
                                                 if (!MainActivity.shouldShowWhatsappPrompt()) {
                                                     try {
                                                         if (OneFragment.prefManager.getString("interstitial").equalsIgnoreCase("admob")) {
                                                             try {
                                                                 if (MainActivity.shouldShowInterstitial()) {
                                                                     if (MainActivity.admobInterstitial
                                                                             .isLoaded()) {
                                                                         MainActivity.admobInterstitial.show();
                                                                         MainActivity.admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {

                                                                             @Override
                                                                             public void onAdLoaded() {
                                                                             }

                                                                             @Override
                                                                             public void onAdClosed() {
                                                                                 MainActivity.showAdmobInterstitial();
                                                                                 // The download starts only after the ad closes; an
                                                                                 // ad that never closes leaves the download
                                                                                 // unstarted.
                                                                                 OneFragment.this.downloadVideo(OneFragment.this.videoUri);
                                                                             }

                                                                             @Override
                                                                             public void onAdOpened() {
                                                                             }

                                                                             @Override
                                                                             public void onAdFailedToLoad(LoadAdError loadAdError) {
                                                                             }

                                                                         });
                                                                         return;
                                                                     }
                                                                     // If an ad is due but not loaded, the download
                                                                     // starts at once.
                                                                     OneFragment.this.downloadVideo(OneFragment.this.videoUri);
                                                                     return;
                                                                 }
                                                                 OneFragment.this.downloadVideo(OneFragment.this.videoUri);
                                                             } catch (Exception e) {
                                                                 e.printStackTrace();
                                                             }
                                                         } else if (OneFragment.prefManager.getString("interstitial").equalsIgnoreCase("fb")) {

                                                             if (MainActivity.facebookInterstitial.isAdLoaded() && !MainActivity.facebookInterstitial.isAdInvalidated()) {
                                                                 if (MainActivity.shouldShowInterstitial()) {
                                                                     MainActivity.facebookInterstitial.show();
                                                                     MainActivity.facebookInterstitial.setAdListener(new InterstitialAdListener() {
                                                                         @Override
                                                                         public void onInterstitialDisplayed(Ad ad) {
                                                                             // Interstitial displayed callback
                                                                         }

                                                                         @Override
                                                                         public void onInterstitialDismissed(Ad ad) {

                                                                             MainActivity.facebookInterstitial.loadAd();
                                                                             OneFragment.this.downloadVideo(OneFragment.this.videoUri);

                                                                         }


                                                                         @Override
                                                                         public void onError(Ad ad, AdError adError) {
                                                                             // Ad error callback

                                                                         }


                                                                         @Override
                                                                         public void onAdLoaded(Ad ad) {
                                                                             // Interstitial ad is loaded and ready to be displayed
                                                                             if (ad == MainActivity.facebookInterstitial)
                                                                                 System.out.println("Tomas_interstrialAd loaded. Click show to present!");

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
                                                                     return;
                                                                 }
                                                                 // For Facebook, a loaded ad that is not due, or an
                                                                 // ad not ready at all, downloads without delay.
                                                                 OneFragment.this.downloadVideo(OneFragment.this.videoUri);
                                                                 return;
                                                             }
                                                             OneFragment.this.downloadVideo(OneFragment.this.videoUri);
                                                             return;
                                                         } else {
                                                             // Any interstitial value other than "admob" or "fb"
                                                             // downloads directly.
                                                             OneFragment.this.downloadVideo(OneFragment.this.videoUri);
                                                         }
                                                     } catch (Exception unused) {
                                                         Toast.makeText(OneFragment.this.activityContext, "Something went wrong. Try again.", Toast.LENGTH_LONG).show();
                                                         OneFragment.this.downloadProgress.setVisibility(View.GONE);
                                                         OneFragment.this.resultLayout.setVisibility(View.GONE);
                                                     }
                                                 } else {
                                                     // The dialog has no title and a transparent window
                                                     // background so the layout's own shape shows, and it
                                                     // uses the confirmDeleteAnimation style for its
                                                     // enter and exit.
                                                     final Dialog dialog = new Dialog(OneFragment.this.activityContext);
                                                     dialog.setCancelable(true);
                                                     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                     dialog.setContentView(R.layout.shareapp_layout);
                                                     dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                     dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
                                                     dialog.show();
                                                     TextView moreAppView = (TextView) dialog.findViewById(R.id.moreApp);
                                                     TextView cancelView = (TextView) dialog.findViewById(R.id.cancel);
                                                     ((TextView) dialog.findViewById(R.id.shareApp)).setOnClickListener(new View.OnClickListener() {

                                                                                                             // Sends plain text to the package com.whatsapp: the
                                                                                                             // app_share string followed by a Play Store link
                                                                                                             // built from this app's package name. The result
                                                                                                             // comes back on request code 1, which
                                                                                                             // onActivityResult counts.
                                                                                                             public void onClick(View view) {
                                                                                                                 dialog.dismiss();
                                                                                                                 Intent intent = new Intent();
                                                                                                                 intent.setAction("android.intent.action.SEND");
                                                                                                                 intent.setPackage("com.whatsapp");
                                                                                                                 intent.putExtra("android.intent.extra.TEXT", OneFragment.this.getResources().getString(R.string.app_share) + "https://play.google.com/store/apps/details?id=" +
                                                                                                                         OneFragment.this.activityContext.getPackageName());
                                                                                                                 intent.setType("text/plain");
                                                                                                                 OneFragment.this.startActivityForResult(intent, 1);
                                                                                                             }
                                                                                                         }
                                                     );
                                                     cancelView.setOnClickListener(new View.OnClickListener() {

                                                         public void onClick(View view) {
                                                             dialog.dismiss();
                                                         }
                                                     });
                                                 }
                                             }
                                         }
        );

        // The Facebook banner uses the same redirect gate as the AdMob one; the try keeps any ad
        // setup failure from stopping the view from being returned.
        try {
            if (SplashScreenActivity.prefs.getString("rd").contains("1")
                    && SplashScreenActivity.redirectState == 1) {
                if (prefManager.getString("banner").equalsIgnoreCase("fb")) {

                    loadFacebookBanner();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }


    /**
     * Any previous banner is destroyed and replaced. The new one uses the "bannermainr" id at 50
     * dp height, and the container becomes visible only once an ad actually loads. Errors from
     * this banner are only logged.
     */
    private void loadFacebookBanner() {
        if (this.facebookBannerAd != null) {
            this.facebookBannerAd.destroy();
            this.facebookBannerAd = null;
        }
        this.facebookBannerAd = new com.facebook.ads.AdView(activityContext, prefManager.getString("bannermainr"), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(this.facebookBannerAd);

        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                if (ad == facebookBannerAd) {

                    System.out.println("Tomas_bannermain_Ad failed to load: " + adError.getErrorMessage());
                }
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
        };
        this.facebookBannerAd.setAdListener(adListener);

        // As with AdMob, the request goes out only when "SUBSCRIBED" is exactly "FALSE"; otherwise
        // the banner stays attached but empty and its container is not made visible by the
        // listener.
        if (prefManager.getString("SUBSCRIBED").equals("FALSE")) {
            // Request an ad
            facebookBannerAd.loadAd();
        }

    }

    /**
     * Destroys the Facebook banner created in loadFacebookBanner, then releases the download
     * manager made in onCreate.
     */
    public void onDestroy() {


        if (this.facebookBannerAd != null) {
            this.facebookBannerAd.destroy();
            this.facebookBannerAd = null;
        }
        super.onDestroy();
        this.downloadManager.release();
    }

    public void onResume() {
        super.onResume();

    }


    public static List<String> extractUrls(String text) {
        List<String> urls = new ArrayList<>();
        Matcher matcher = Pattern.compile("((http|https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)", Pattern.CASE_INSENSITIVE).matcher(text);
        while (matcher.find()) {
            urls.add(text.substring(matcher.start(0), matcher.end(0)));
        }
        return urls;
    }


    public static String getBaseUrl(String address) {
        String baseUrl = "";
        try {
            URL url = new URL(address);
            baseUrl = url.getProtocol() + "://" + url.getHost();
        } catch (MalformedURLException unused) {
        }
        return baseUrl;
    }

    /**
     * The lookbehind needs "v/" or "v=" right before the id, which is then a run of word
     * characters and hyphens. For example, ".../v/6712-ab.html" gives "6712-ab", stopping at the
     * period. With no match the result is "".
     */
    public static String extractVideoId(String url) {
        Matcher matcher = Pattern.compile("(?<=v\\/|v=)([\\w-]+)").matcher(url);
        return matcher.find() ? matcher.group() : "";
    }
    /**
     * Blocks while the retriever fetches enough of the video to decode, so callers run it off the
     * UI thread. getFrameAtTime(1, OPTION_CLOSEST) asks for the frame nearest 1 microsecond, in
     * effect the first frame, and may return null. Any exception is rewrapped as a Throwable
     * carrying the original message, and finally releases the retriever on both the success and
     * failure paths.
     */
    public static Bitmap extractVideoFrame(String videoPath) throws Throwable {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // The overload taking a header map lets the retriever open network URLs; the map
                // here is empty.
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap());
            } else {
                mediaMetadataRetriever.setDataSource(videoPath);
            }
            return mediaMetadataRetriever.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)"
                    + e.getMessage());
        } finally {
            if (mediaMetadataRetriever != null)
                mediaMetadataRetriever.release();
        }
    }

    /**
     * Queues a download of url into a "Musical" folder at the external storage root, creating the
     * folder if missing. The file name is a random int plus ".mp4", and the int may be negative,
     * for example "<storage root>/Musical/-1529384.mp4". The ring is shown before queuing and
     * driven by the status listener.
     */
    private void downloadVideo(String url) {
        this.downloadProgress.setVisibility(View.VISIBLE);
        Uri sourceUri = Uri.parse(url);
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory());
        sb.append(File.separator);
        sb.append("Musical");
        String folderPath = sb.toString();
        File file = new File(folderPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        int randomNumber = new Random().nextInt();
        StringBuilder destinationPath = new StringBuilder();
        destinationPath.append(file);
        destinationPath.append(File.separator);
        destinationPath.append(randomNumber);
        destinationPath.append(".mp4");
        // The destination URI is parsed from a plain path with no scheme; onDownloadComplete turns
        // it back into a File through toString.
        final Uri destinationUri = Uri.parse(destinationPath.toString());
        DownloadRequest downloadRequest = new DownloadRequest(sourceUri);
        // This fixed header is added to every download request.
        downloadRequest.addCustomHeader("Auth-Token", "YourTokenApiKey");
        downloadRequest.setRetryPolicy(new DefaultRetryPolicy());
        downloadRequest.setDestinationURI(destinationUri);
        downloadRequest.setPriority(DownloadRequest.Priority.HIGH);
        downloadRequest.setDownloadContext("downloader");
        downloadRequest.setStatusListener(new DownloadStatusListenerV1() {
            // On failure the ring is hidden and reset to 0 so the next download starts empty; the
            // error code and message are not shown.
            public void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage) {
                Toast.makeText(OneFragment.this.activityContext, "Download Failed , Update This App or TikTok Server is Down", Toast.LENGTH_LONG).show();
                OneFragment.this.downloadProgress.setVisibility(View.GONE);
                OneFragment.this.downloadProgress.setProgress(0);
            }

            public void onDownloadComplete(DownloadRequest downloadRequest) {
                Toast.makeText(OneFragment.this.activityContext, "Video Downloaded", Toast.LENGTH_LONG).show();
                OneFragment.this.downloadProgress.setVisibility(View.GONE);
                OneFragment.this.downloadProgress.setProgress(0);
                // The completed file is rebuilt from the destination string and handed to the
                // media scanner so gallery apps can list it; a scan error is only printed.
                File file = new File(destinationUri.toString());
                try {
                    scanMediaFile(file.getAbsolutePath());
                } catch (Exception e) {
                    System.out.println("filescan" + e);
                }
            }

            // The library's progress value goes straight to the ring.
            public void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress) {
                OneFragment.this.downloadProgress.setProgress(progress);
            }
        });
        // Queued on the four-thread pool created in onCreate.
        this.downloadManager.add(downloadRequest);
    }

    /**
     * Asks the media scanner to index one file; null MIME types let it infer the type from the
     * ".mp4" extension. The completion listener only builds a message string and touches no UI.
     */
    private void scanMediaFile(String path) {
        MediaScannerConnection.scanFile(activityContext, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                StringBuilder sb = new StringBuilder();
                sb.append("Finished scanning ");
                sb.append(path);
            }
        });
    }

    /**
     * Receives the Ion reply to fetchVideoInfo. A null response means the request failed and takes
     * the else branch at the end. Otherwise the body is read as JSON: its "url" field becomes
     * downloadUrl, and the result panel, status text and thumbnail are filled from it.
     */
    class VideoUrlCallback implements FutureCallback<String> {

        public void onCompleted(Exception exc, final String response) {
            if (response != null) {
                Document document = Jsoup.parse(response);
                try {
                    JSONObject json = new JSONObject(response);
                    OneFragment.this.downloadUrl = json.getString("url");
                    // A "url" shorter than 5 characters counts as a refusal, and the reply's
                    // "message" field is shown instead. A body that is not JSON, or that lacks
                    // either field, lands in the catch below.
                    if (OneFragment.this.downloadUrl.length() < 5) {
                        loadingSpinner.setVisibility(View.GONE);
                        Toast.makeText(activityContext, json.getString("message"), Toast.LENGTH_LONG).show();
                        downloadProgress.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.GONE);
                        return;
                    } else if (OneFragment.this.downloadUrl.contains("watermark=1")) {
                        OneFragment.this.downloadUrl = OneFragment.this.downloadUrl.replace("watermark=1", "watermark=0");
                    }
                } catch (Exception jsonError) {
                    try {
                        jsonError.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A parse failure stops the spinner but leaves the result panel hidden from
                    // the search click.
                    loadingSpinner.setVisibility(View.GONE);
                    Toast.makeText(activityContext, "Something went wrong. Try again.", Toast.LENGTH_LONG).show();
                    return;
                }

                System.out.println("Lena_videoUrl_og:video:document" + document.toString());
                document.body();
                ArrayList<Element> metaTags = document.head().getElementsByTag("meta");
                System.out.println("Lena_videoUrl_og:video:metaTags" + metaTags);
                // Reset so a reply whose url is 5 to 10 characters long leaves videoUri empty
                // rather than holding the previous video.
                videoUri = "";
                for (Element element : metaTags) {
                    String attr = element.attr("content");
                    System.out.println("Lena_videoUrl_og:video:content" + attr);
                    if ("og:image".equals(element.attr("name")) && !Patterns.WEB_URL.matcher(attr).matches()) {
                        String imageUrl = "https:" + attr;
                    }
                }
                // The Download label and button are shown even when videoUri stayed empty.
                OneFragment.this.downloadButton.setVisibility(View.VISIBLE);
                OneFragment.this.statusText.setText("Download video");
                if (OneFragment.this.downloadUrl.length() > 10) {
                    OneFragment.this.videoUri = OneFragment.this.downloadUrl;
                }
                OneFragment.this.resultLayout.setVisibility(View.VISIBLE);
                OneFragment.this.loadingSpinner.setVisibility(View.GONE);
                // The address is copied into a final local so the background thread reads a fixed
                // value even if a newer reply changes videoUri. The thread decodes a frame and
                // posts the bitmap back through thumbnailView, since views may only be touched on
                // the UI thread. Throwable is caught because extractVideoFrame declares it.
                final String frameUri = OneFragment.this.videoUri;
                new Thread(new Runnable() {
                    public void run() {
                        try {

                            final Bitmap image = extractVideoFrame(frameUri);
                            if (image != null) {

                                OneFragment.this.thumbnailView.post(new Runnable() {
                                    public void run() {
                                        OneFragment.this.thumbnailView.setImageBitmap(image);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                // The request failed, e.g. with a network error: stop the spinner and say so.
                loadingSpinner.setVisibility(View.GONE);
                Toast.makeText(activityContext, "Something went wrong. Try again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    static {
        // Runs once when the class is initialized, before any instance exists, so the native
        // getters used in onCreate are always linked; System.loadLibrary maps "keys" to the
        // platform file name, libkeys.so on Android.
        System.loadLibrary("keys");
    }


}
