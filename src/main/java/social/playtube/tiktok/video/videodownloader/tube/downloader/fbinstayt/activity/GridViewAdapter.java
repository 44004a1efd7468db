package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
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

import java.io.File;

/**
 * Grid cells for downloaded files: a Glide thumbnail from the local path, plus a play icon for any
 * name not ending in ".jpg" or ".png" (in any case), the same rule as the viewer's.
 */
public class GridViewAdapter extends BaseAdapter {

    private Activity activity;
    private String[] filePaths;
    private String[] fileNames;
    /**
     * This adapter's own, so it lives no longer than the activity it came from.
     */
    private LayoutInflater inflater = null;

    public GridViewAdapter(Activity activity, String[] filePaths, String[] fileNames) {
        this.activity = activity;
        this.filePaths = filePaths;
        this.fileNames = fileNames;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        // getView reads every slot up to this length, so no entry may be null.
        return filePaths.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // Recycled cells are reused. Only the play icon and the image are reset for each position.
        if (convertView == null)
            vi = inflater.inflate(R.layout.gridview_item, null);
        ImageView image = (ImageView) vi.findViewById(R.id.image);
        TextView text = (TextView) vi.findViewById(R.id.text);
        ImageView play = (ImageView) vi.findViewById(R.id.playicon);
        if (ViewImageActivity.isImage(fileNames[position]))
        play.setVisibility(View.GONE);
        else
            play.setVisibility(View.VISIBLE);

        DrawableRequestBuilder builder = Glide.with(activity.getApplicationContext())
                .load(Uri.fromFile(new File(filePaths[position])));
        builder.placeholder(R.drawable.loading);
        builder.centerCrop();
        builder.crossFade();
        builder.diskCacheStrategy(DiskCacheStrategy.RESULT);
        builder.into(image);

        return vi;
    }
}
