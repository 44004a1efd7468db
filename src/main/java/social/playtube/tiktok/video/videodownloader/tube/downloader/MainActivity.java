package social.playtube.tiktok.video.videodownloader.tube.downloader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import social.playtube.tiktok.video.videodownloader.tube.downloader.tiktok.fragments.OneFragment;

/**
 * Hosts the TikTok link tab.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new OneFragment()).commit();
        }
    }
}
