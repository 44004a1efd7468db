/*
 * Plays one video, looping and starting on its own, from a source named in the intent extras,
 * where the "mode" extra says whether "uri" is a file path or a URI string. The activity pauses
 * the player while in the background and restarts it on return only if it had been playing.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.activity;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.io.File;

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
            // getSupportActionBar returns null when the theme has no action bar; the catch keeps
            // that from stopping onCreate.
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String mode = getIntent().getExtras().getString("mode", "");
        String myUri = getIntent().getExtras().getString("uri", "");
        // With mode "offline" the string is a file path that Uri.fromFile wraps, so
        // "/sdcard/Musical/a.mp4" becomes a file URI. Any other mode, including the default "",
        // parses the string as a URI.
        if (mode.equals("offline"))
            videoPlayer.setSource(Uri.fromFile(new File(myUri)));
        else
            videoPlayer.setSource(Uri.parse(myUri));

    }

    @Override
    public void onStarted(EasyVideoPlayer player) {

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
    public void onPaused(EasyVideoPlayer player) {
        player.pause();
    }

    // The player is paused while the screen is away, and plays on when it comes back.
    private boolean playOnResume;

    @Override
    protected void onPause() {
        super.onPause();
        // Recorded before pause(), since afterwards isPlaying would report false and onResume
        // could not tell a video that was playing from one already paused.
        playOnResume = videoPlayer.isPlaying();
        videoPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playOnResume) videoPlayer.start();
    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {


    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {


    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {

    }

    @Override
    public void onBuffering(int percent) {

    }
}
