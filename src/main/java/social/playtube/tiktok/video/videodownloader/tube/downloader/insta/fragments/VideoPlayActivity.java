/*
 * Plays one video full screen, taking its source from intent extras. When "mode" is "offline",
 * "uri" holds a local file path; any other mode parses "uri" as a URI string. Playback starts on
 * its own and loops. onPause pauses it, and onResume restarts it only if it was playing before.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.fragments;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.easyvideoplayer.EasyVideoCallback;
import com.afollestad.easyvideoplayer.EasyVideoPlayer;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.io.File;

public class VideoPlayActivity extends AppCompatActivity implements
        EasyVideoCallback {
    private EasyVideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        player = (EasyVideoPlayer) findViewById(R.id.player);
        player.setAutoPlay(true);
        player.setLoop(true);
        // Sets the callback to this Activity, since it inherits EasyVideoCallback
        player.setCallback(this);
        try {
            // getSupportActionBar returns null when the theme has no action bar, and the catch
            // absorbs the resulting exception.
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing "mode" defaults to "", which takes the URI-string branch.
        String mode=getIntent().getExtras().getString("mode","");
        if(mode.equals("offline")){
            String playFile=getIntent().getExtras().getString("uri","");
            // A path such as "/sdcard/clip.mp4" becomes a file URI.
            player.setSource(Uri.fromFile(new File(playFile)));
        }else{
            String urlstr=getIntent().getExtras().getString("uri","");
            player.setSource(Uri.parse(urlstr));
        }
    }
    @Override
    public void onPaused(EasyVideoPlayer player)
    {
        player.pause();
    }

    // The player is paused while the screen is away, and plays on when it comes back.
    private boolean playOnResume;

    @Override
    protected void onPause()
    {
        super.onPause();
        // This is recorded before pausing, because pause makes isPlaying return false.
        playOnResume = player.isPlaying();
        player.pause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A video the user had paused stays paused on return.
        if (playOnResume) player.start();
    }

    // Methods for the implemented EasyVideoCallback

    @Override
    public void onRetry(EasyVideoPlayer player, Uri source) {
    }

    @Override
    public void onSubmit(EasyVideoPlayer player, Uri source) {

    }

    @Override
    public void onBuffering(int percent) {

    }

    @Override
    public void onError(EasyVideoPlayer player, Exception e) {
    }

    @Override
    public void onPreparing(EasyVideoPlayer player) {

    }

    @Override
    public void onStarted(EasyVideoPlayer player) {

    }

    @Override
    public void onPrepared(EasyVideoPlayer player) {
    }

    @Override
    public void onCompletion(EasyVideoPlayer player) {
    }
}
