/*
 * Binds a list of Story objects to RecyclerView grid cells. Each cell gets a thumbnail that Glide
 * loads from the story's thumbnail URL and the story's timestamp text. A play icon is shown only
 * for VideoStory entries. The list is stored as passed in, so changes made to it elsewhere show up
 * only after the adapter is notified.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    Context context;
    private final List<Story> stories;



    /**
     * Initialize adapter and store list of stories to be displayed
     */
    public MyAdapter(Context context, List<Story> stories) {

        this.context = context;
        this.stories = stories;
        LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String thumbnailUrl = stories.get(position).thumbnail;

        // Check whether story is a video and show play icon if video
        Story currentStory = stories.get(position);
        // Visibility is set in both cases on every bind because a recycled holder keeps the icon
        // state from the story it showed before.
        if (currentStory instanceof VideoStory) holder.playIcon.setVisibility(View.VISIBLE);
        else holder.playIcon.setVisibility(View.GONE);

        // Load thumbnail using Glide
        try {

            DrawableRequestBuilder<String> thumbnailRequest = Glide.with(context).load(stories.get(position).thumbnail);
            // Shows a half-size preview first, fades in the full image, and caches both the source
            // and resized images on disk.
            thumbnailRequest.thumbnail(0.5f);
            thumbnailRequest.crossFade();
            thumbnailRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            thumbnailRequest.into(holder.thumbnailView);

            holder.timestampView.setText(stories.get(position).getTimestamp());

        } catch (Throwable e) {
            // Any throwable from the image request or the timestamp is logged instead of ending
            // the bind, and the cell keeps whatever text it showed before.
            Log.e("GridViewCustomAdapter", e.getMessage());
        }
    }

    /**
     * Create and return <class>ViewHolder</class>
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent but not attached, because RecyclerView attaches holder views
        // itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gridview_story_item, viewGroup, false);
        return new ViewHolder(v);
    }

    /**
     * Holder for the thumbnail and timestamp views
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        protected TextView timestampView;
        protected ImageView thumbnailView;
        protected ImageView playIcon;

        public ViewHolder(View view) {
            super(view);

            timestampView = (TextView) view.findViewById(R.id.timestamp);
            thumbnailView = (ImageView) view.findViewById(R.id.videoThumbnail);
            playIcon = (ImageView) view.findViewById(R.id.playicon);
        }
    }

    /**
     * Returns views in the list. Equal to number of stories in list.
     */
    @Override
    public int getItemCount() {
        return stories.size();
    }

    @Override
    public long getItemId(int position) {
        // Every item reports ID 0, so IDs can't tell stories apart.
        return 0;
    }





}
