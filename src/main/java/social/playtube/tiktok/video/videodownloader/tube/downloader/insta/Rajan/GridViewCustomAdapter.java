/*
 * Binds a list of Story objects to grid cells. Each cell shows a Glide-loaded thumbnail and a
 * timestamp, plus a play icon only when the story is a VideoStory. The adapter holds the caller's
 * list by reference, so the grid's count always follows that list's current size.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.util.List;

public class GridViewCustomAdapter extends BaseAdapter {

    Context context;
    List<Story> stories;
    LayoutInflater inflater;

    public GridViewCustomAdapter(Context context, List<Story> stories) {
        this.context = context;
        this.stories = stories;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return stories.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new cell is inflated on every call, so no earlier cell's thumbnail, icon or text
        // carries over into this one.
        view = inflater.inflate(R.layout.gridview_story_item, null);
        TextView textView = (TextView) view.findViewById(R.id.timestamp);
        ImageView mImageView = (ImageView) view.findViewById(R.id.videoThumbnail);
        ImageView playicon = (ImageView) view.findViewById(R.id.playicon);

        String url = stories.get(i).thumbnail;

        Story story = stories.get(i);
        // The visibility is set on both branches, so an ImageStory (or any other Story) always
        // gets the icon hidden.
        if (story instanceof VideoStory) {
            playicon.setVisibility(View.VISIBLE);
        } else {
            playicon.setVisibility(View.GONE);
        }

        try {
            DrawableRequestBuilder<String> thumbnailRequest = Glide
                    .with(context)
                    .load(stories.get(i).thumbnail);

            // thumbnail(0.5f) first shows the image at half the view's size while the full one
            // loads. DiskCacheStrategy.ALL caches both the source and the resized result.
            thumbnailRequest.thumbnail(0.5f)
                    .crossFade()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mImageView);
            // Sits inside the try, so if the image request throws, the timestamp text keeps the
            // layout's default.
            textView.setText(stories.get(i).getTimestamp());
        } catch (Throwable e) {
            Log.e("GridViewCustomAdapter", e.getMessage());
        }

        return view;
    }

}
