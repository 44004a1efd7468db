/*
 * Single-button screen that sends the user on to the login activity when no saved session can be
 * used.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rn.AuthActivity;

/**
 * Shown when no saved session is valid: its button opens the Instagram login page.
 */
public class ProceedLoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proceed_login);
        findViewById(R.id.btn_proceed_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so backing out of the login screen returns here
                // instead of closing the flow.
                startActivity(new Intent(ProceedLoginActivity.this, AuthActivity.class));
            }
        });
    }
}
