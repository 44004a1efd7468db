/*
 * Starts the app: builds the static PrefManager that the other screens read, marks the redirect
 * state, and hands over to TikTokFirstActivity.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: sets the shared settings that the other screens read, then opens the home screen.
 */
public class SplashScreenActivity extends AppCompatActivity {
    public static PrefManager prefs;
    /** 1 when the app went on to its own home screen (banners are shown only then). */
    public static int redirectState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new PrefManager(getApplicationContext());
        // Always 1 here, so banners are allowed on every launch that passes through this screen.
        redirectState = 1;
        startActivity(new Intent(this, TikTokFirstActivity.class));
        // Finishing means Back from the home screen does not return here.
        finish();
    }
}
