/*
 * Fills a grid of image files, loading each cell's file through Glide into a rounded image with a
 * placeholder until the load finishes. The list is held by reference, so an owner that edits it
 * must call notifyDataSetChanged for the grid to show the change.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.whatsapp;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.io.File;
import java.util.List;

public class ImageSSAdapter extends RecyclerView.Adapter<ImageSSAdapter.ViewHolder> {

    private Activity activity;
    /**
     * The list is kept as passed in. getItemCount and binding read it at call time, so the count
     * follows whatever the owner has added or removed.
     */
    private List<File> files;

    /**
     * type is accepted but not stored, so it has no effect on binding.
     */
    public ImageSSAdapter(Activity activity, List<File> files, String type) {
        this.activity = activity;
        this.files = files;
    }

    @Override
    public void onBindViewHolder(@NonNull ImageSSAdapter.ViewHolder holder, int position) {
        DrawableRequestBuilder<String> thumbnailRequest = Glide.with(activity).load("file://" + files.get(position).toString());
        thumbnailRequest.placeholder(R.drawable.placeholder_portable);
        thumbnailRequest.into(holder.imageView);
    }

    @NonNull
    @Override
    public ImageSSAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.image_ss_adapter, viewGroup, false);
        return new ImageSSAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RoundedImageView imageView;

        public ViewHolder(@NonNull View v) {
            super(v);
            imageView = (RoundedImageView) v.findViewById(R.id.imageView_ss_adapter);
        }

    }
}
