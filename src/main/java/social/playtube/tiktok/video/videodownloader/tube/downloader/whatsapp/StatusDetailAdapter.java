/*
 * Pager adapter that builds one view per file in a list it does not own: a Glide-loaded image, or
 * a video player for any type other than "image". Each page's view is also its key object; it is
 * added to the container on creation and removed on destruction.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.io.File;
import java.util.List;

/**
 * One full-screen page per file of the caller's list: the image, or for type "video" a player.
 * Pages are rebuilt on notifyDataSetChanged, so they follow removals from the list.
 */
public class StatusDetailAdapter extends PagerAdapter {

    private Activity activity;
    private List<File> files;
    private String type;

    public StatusDetailAdapter(Activity activity, List<File> files, String type) {
        this.activity = activity;
        // The list is kept by reference, so changes the caller makes show up on the next
        // notifyDataSetChanged.
        this.files = files;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Read live from the list on every call.
        return files.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself, so an identity comparison is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page;
        // Only the exact string "image" selects images; every other type, not just "video", builds
        // a video page.
        if (type.equals("image")) {
            ImageView imageView = new ImageView(activity);
            Glide.with(activity).load("file://" + files.get(position).toString()).placeholder(R.drawable.placeholder_portable).into(imageView);
            page = imageView;
        } else {
            VideoView videoView = new VideoView(activity);
            // Each page gets its own MediaController, and playback is not started here, so the
            // user starts it from the controls.
            videoView.setMediaController(new MediaController(activity));
            videoView.setVideoPath(files.get(position).toString());
            page = videoView;
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
        // including pages whose file did not change.
        return POSITION_NONE;
    }
}
