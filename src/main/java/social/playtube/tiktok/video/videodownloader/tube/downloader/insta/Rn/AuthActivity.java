/*
 * Runs an in-app Instagram sign-in. onCreate clears cookies through the app's CookieManager, sets
 * up the WebView and loads the login page. The WebClient then sends each link the page follows
 * through handleUrl. handleUrl loads the URL itself, copies the WebView's cookies for it into the
 * static cookies field, and asks cookieManager.isLoggedIn whether sign-in is done. Play Store
 * links to the Instagram app go to the market instead. The WebChromeClient mirrors load progress
 * onto the progress bar.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rn;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.LoginActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan.ProceedLoginActivity;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rn.data.local.PreferencesHelper;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rn.data.remote.CookieManager;
import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rn.util.InstagramUtils;

/**
 * Hosts the Instagram login page in a WebView. Once the cookies read for a requested URL pass
 * cookieManager.isLoggedIn, it opens LoginActivity and finishes. The static cookies field keeps the last
 * cookie string read, so it outlives this activity.
 */
public class AuthActivity extends AppCompatActivity {
    /**
     * Static and filled lazily by getPreferencesHelper, so later instances of this activity reuse
     * the helper built with the first activity's context.
     */
    public static PreferencesHelper preferencesHelper;
    public static String cookies;
    private CookieManager cookieManager;
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Shows the bar when a load is under way and hides it at completion. For example, 40 makes it
     * visible with progress 40, and 100 sets 100 and then hides it.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            if (newProgress < 100 && AuthActivity.this.progressBar.getVisibility() == View.GONE) {
                AuthActivity.this.progressBar.setVisibility(View.VISIBLE);
            }
            AuthActivity.this.progressBar.setProgress(newProgress);
            if (newProgress == 100) {
                AuthActivity.this.progressBar.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Both shouldOverrideUrlLoading overloads go to handleUrl, so links behave the same on old and
     * new API levels.
     */
    private class WebClient extends WebViewClient {
        private WebClient() {
        }

        /**
         * Used from API 21 on; it turns the request's Uri into the string that handleUrl matches.
         */
        @TargetApi(21)
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            return handleUrl(webView, webResourceRequest.getUrl().toString());
        }

        @SuppressWarnings("deprecation")
        @Deprecated
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return handleUrl(webView, url);
        }
        public void onReceivedSslError(final WebView webView, final SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }



        /**
         * Always returns true, so the WebView never follows the link on its own; this method
         * starts the load itself. loadUrl returns before the page arrives, so getCookie sees the
         * cookies already stored for that URL at this moment.
         */
        private boolean handleUrl(WebView webView, String url) {
            try {
                // A link to the Instagram app's store page is sent to the market app and is not
                // loaded in the WebView.
                if (url.contains("play.google.com/store/apps/details?id=com.instagram.android")) {

                    InstagramUtils.openInstagramInMarket(getApplicationContext());
                    Toast.makeText(AuthActivity.this, "11", Toast.LENGTH_SHORT).show();
                } else {
                    webView.loadUrl(url);
                    cookies = android.webkit.CookieManager.getInstance().getCookie(url);
                    if (cookieManager.isLoggedIn(cookies)) {
                        // On sign-in it starts LoginActivity, stops the load begun above, and
                        // finishes this activity. The captured string stays in the static cookies
                        // field.
                        AuthActivity.this.startActivity(new Intent(AuthActivity.this.getApplicationContext(), LoginActivity.class));
                        webView.stopLoading();
                        AuthActivity.this.finish();
                    }
                }
            } catch (Exception unused) {
                // Any exception, including one from isLoggedIn, only shows a toast; the method
                // still returns true.
                Toast.makeText(AuthActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    }

    /**
     * Each activity instance builds its own CookieManager, because the field is not static.
     * onCreate calls this once, before the WebView loads anything.
     */
    public synchronized CookieManager getCookieManager() {
        if (cookieManager == null) {
            cookieManager = new CookieManager(this);
        }
        return cookieManager;
    }

    public synchronized PreferencesHelper getPreferencesHelper() {
        if (preferencesHelper == null) {
            preferencesHelper = new PreferencesHelper(this);
        }
        return preferencesHelper;
    }

    /**
     * Back walks the WebView history first and leaves only from the first page.
     * FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_NEW_TASK reuse an existing
     * ProceedLoginActivity and drop the activities above it.
     */
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        Intent intent = new Intent(this, ProceedLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_auth);
        // Both helpers must exist before cookieManager.clearCookies(this) and before any URL reaches
        // handleUrl, which uses cookieManager.
        preferencesHelper = getPreferencesHelper();
        cookieManager = getCookieManager();
        progressBar = findViewById(R.id.progress_bar);
        webView =  findViewById(R.id.webview);
        // Runs before the first loadUrl, so whatever clearCookies removes is already gone when the
        // login page loads.
        cookieManager.clearCookies(this);
        // The login page relies on JavaScript and DOM storage, so both are turned on before it
        // loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // setSavePassword is only called up to API 18 (JELLY_BEAN_MR2).
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webView.getSettings().setSavePassword(false);
        }
        // The client is attached before the first loadUrl, so every link followed from the login
        // page passes through handleUrl.
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl("https://www.instagram.com/accounts/login/");
    }

    /**
     * The WebView is removed from its parent before destroy() is called, and super.onDestroy runs
     * last.
     */
    protected void onDestroy() {
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
        super.onDestroy();
    }
}
