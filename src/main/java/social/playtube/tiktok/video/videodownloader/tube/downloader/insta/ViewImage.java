/*
 * Displays one saved file chosen by index from parallel arrays of paths and names passed in the
 * intent. The name goes into a caption and the file is loaded into a full-size image view. A play
 * icon appears for anything that is not a JPG or PNG.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.io.File;

import social.playtube.tiktok.video.videodownloader.tube.downloader.insta.fragments.VideoPlayActivity;

/**
 * Shows one saved file (extras "filepath", "filename", "position"); for a video, play opens the
 * player on that file.
 */
public class ViewImage extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        Intent intent = getIntent();
        // getExtras() is assumed non-null, the extras must be present, and both arrays must hold
        // at least position + 1 entries.
        final int position = intent.getExtras().getInt("position");
        final String filepath[] = intent.getStringArrayExtra("filepath");
        final String filename[] = intent.getStringArrayExtra("filename");

        ((TextView) findViewById(R.id.imagetext)).setText(filename[position]);
        ImageView playicon = (ImageView) findViewById(R.id.playicon);
        // The extension check ignores case: "clip.MP4" shows the play icon and "photo.PNG" hides
        // it. Any other extension, even a non-video one, is treated as playable.
        if (!filename[position].toLowerCase().endsWith(".jpg") && !filename[position].toLowerCase().endsWith(".png")) {
            playicon.setVisibility(View.VISIBLE);
        } else {
            playicon.setVisibility(View.GONE);
        }
        // The listener is attached even for images, but a GONE icon cannot be tapped, so it only
        // fires for playable files.
        playicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ViewImage.this, VideoPlayActivity.class);
                i.putExtra("uri", filepath[position]);
                i.putExtra("mode", "offline");
                startActivity(i);
            }
        });

        // The application context ties the load to the app's lifetime rather than this activity.
        // DiskCacheStrategy.RESULT caches the transformed result instead of the source, and the
        // loading drawable shows until the load is ready.
        Glide.with(getApplicationContext()).load(Uri.fromFile(new File(filepath[position])))
                .placeholder(R.drawable.loading)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into((ImageView) findViewById(R.id.full_image_view));
    }
}
