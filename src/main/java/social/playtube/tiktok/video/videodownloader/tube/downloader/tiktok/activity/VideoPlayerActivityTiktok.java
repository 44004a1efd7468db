/*
 * Plays a single video, taking "mode" and "uri" from the launching intent, with autoplay and
 * looping on. In "offline" mode the uri extra is read as a local file path, and any other value
 * treats it as a URI string. Across onPause and onResume the activity remembers whether the video
 * was playing and restarts it only in that case.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.tiktok.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.io.File;

public class VideoPlayerActivityTiktok extends AppCompatActivity implements EasyVideoCallback {
    private EasyVideoPlayer videoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity);

        videoPlayer = findViewById(R.id.player);
        videoPlayer.setAutoPlay(true);
        videoPlayer.setLoop(true);
        videoPlayer.setCallback(this);



        try {
            // getSupportActionBar can return null, and the resulting exception is caught so the
            // player still starts.
            getSupportActionBar().hide();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Missing keys default to an empty string, so any mode other than exactly "offline" takes
        // the parse branch.
        String mode = getIntent().getExtras().getString("mode", "");
        String uri = getIntent().getExtras().getString("uri", "");

        if (mode.equals("offline")) {
            videoPlayer.setSource(Uri.fromFile(new File(uri)));
        } else {
            videoPlayer.setSource(Uri.parse(uri));
        }


    }


    @Override
    public void onPaused(EasyVideoPlayer player) {
        // Passes the player's own pause callback straight through to pause().
        player.pause();
    }

    // The player is paused while the screen is away, and plays on when it comes back.
    private boolean playOnResume;

    @Override
    protected void onPause() {
        super.onPause();
        // The state is recorded before pausing, so a video the user had already paused stays
        // paused when the screen returns.
        playOnResume = videoPlayer.isPlaying();
        videoPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume after onCreate, playOnResume is still false and playback is left to
        // autoplay.
        if (playOnResume) videoPlayer.start();
    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {

    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {

    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {

    }

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {

    }

    @Override
    public void onStarted(EasyVideoPlayer player) {

    }

    @Override
    public void onBuffering(int position) {

    }
}
