/*
 * Pages through the static DisplayStoryActivity.stories list in a ViewPager. Each page gets a
 * VideoView that plays the story's thumbnail string as a video URI as soon as the page is built.
 * When a video ends, a task posted with a 100 ms delay asks DisplayStoryFullActivity to show the
 * next page and starts the finished video again. Page views are added to and removed from the
 * container directly, and no pager state is saved.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

public class SlidingVideo_Adapter extends PagerAdapter {
    private static final String TAG = SlidingVideo_Adapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;


    /**
     * Keeps only the context and an inflater built from it.
     */
    public SlidingVideo_Adapter(Context context, int length) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCount() {
        // Read live on each call, so the static list must not shrink without notifying the pager,
        // or instantiateItem can index past its end.
        return DisplayStoryActivity.stories.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.inflater.inflate(R.layout.story_swipe_fragment, container, false);
        final VideoView vid = (VideoView) view.findViewById(R.id.vid);
        // The thumbnail field is the video source here, so for these pages it must hold a playable
        // URI.
        String filename = DisplayStoryActivity.stories.get(position).thumbnail;
        Toast.makeText(context,"Ended",Toast.LENGTH_LONG).show();
        vid.setVideoURI(Uri.parse(filename));
        vid.requestFocus();
        // Playback begins when the page is created, which includes neighbouring pages the pager
        // builds ahead of the visible one.
        vid.start();
        vid.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                Toast.makeText(context,"Ended",Toast.LENGTH_LONG).show();
                Log.e("videoEnd","ended");

                Handler handler = new Handler();
                // The 100 ms delay moves the page change and restart out of the completion
                // callback itself.
                handler.postDelayed(new RestartVideoRunnable(), 100);
            }

            class RestartVideoRunnable implements java.lang.Runnable {
                @Override
                public void run() {

                    DisplayStoryFullActivity.showNextPage();
                    // After completion, start plays the video again from the beginning, so the
                    // page just left keeps playing until the pager destroys it.
                    vid.start();
                }
            }

        });


        Log.e(TAG, "position: " + DisplayStoryFullActivity.currentPosition);

        // The same view is returned as the page key, which is why isViewFromObject can compare the
        // two directly.
        container.addView(view,0);
        return view;
    }

    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Pager state is neither restored nor saved; saveState returns null to match.
     */
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Parcelable saveState() {
        return null;
    }
}
