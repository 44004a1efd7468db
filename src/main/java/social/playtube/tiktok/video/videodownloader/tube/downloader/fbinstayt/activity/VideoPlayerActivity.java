package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.io.File;

/**
 * Auto-playing, looping player for a local file path or a URI string passed in the intent extras.
 */
public class VideoPlayerActivity extends AppCompatActivity implements EasyVideoCallback {

    private EasyVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity);

        videoPlayer = (EasyVideoPlayer) findViewById(R.id.player);
        videoPlayer.setAutoPlay(true);
        videoPlayer.setLoop(true);
        videoPlayer.setCallback(this);

        try {
            // The try covers a screen with no action bar, where getSupportActionBar returns null.
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both extras default to "". With no "mode", the "uri" value is parsed as a URI; "offline"
        // treats it as a local file path.
        String type = getIntent().getExtras().getString("mode", "");
        String myUri = getIntent().getExtras().getString("uri", "");
        if (type.equals("offline"))
            videoPlayer.setSource(Uri.fromFile(new File(myUri)));
        else
            videoPlayer.setSource(Uri.parse(myUri));

    }

    @Override
    public void j(EasyVideoPlayer player) {

    }

    @Override
    public void g(EasyVideoPlayer player, Uri source) {

    }


    @Override
    public void h(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void i(EasyVideoPlayer player) {

    }

    @Override
    public void c(EasyVideoPlayer player) {
        player.s();
    }

    // The player is paused while the screen is away, and plays on when it comes back.
    private boolean playOnResume;

    @Override
    protected void onPause() {
        super.onPause();
        playOnResume = videoPlayer.isPlaying();
        videoPlayer.s();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playOnResume) videoPlayer.start();
    }

    @Override
    public void e(EasyVideoPlayer player) {


    }

    @Override
    public void f(EasyVideoPlayer player, Exception e) {


    }

    @Override
    public void d(EasyVideoPlayer player) {

    }

    @Override
    public void b(int percent) {

    }
}
