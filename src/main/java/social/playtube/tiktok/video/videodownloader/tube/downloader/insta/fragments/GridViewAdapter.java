/*
 * Binds two parallel arrays, absolute file paths and file names, to grid cells. Each cell shows
 * the name, a Glide thumbnail loaded from the file, and a play icon unless the name ends in
 * ".jpg". A cell's position is the index into both arrays.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.fragments;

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

public class GridViewAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * This adapter's own, so it lives no longer than the activity it came from.
     */
    private LayoutInflater inflater = null;
    /**
     * Index i in both arrays describes the same file, so both arrays need the same length.
     */
    private String[] filePaths, fileNames;

    public GridViewAdapter(Activity activity, String[] filePaths, String[] fileNames) {
        this.activity = activity;
        this.filePaths = filePaths;
        this.fileNames = fileNames;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {
        // no listing is available when the folder could not be read
        return filePaths == null ? 0 : filePaths.length;
    }

    /**
     * This returns the position, not a file. Callers look the file up in their own arrays.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        // A recycled cell is reused, and a new one is inflated only when none is given.
        if (convertView == null)
            vi = inflater.inflate(R.layout.gridview_item, null);

        final TextView text = (TextView) vi.findViewById(R.id.text);
        final ImageView image = (ImageView) vi.findViewById(R.id.image);
        ImageView playbtn = (ImageView) vi.findViewById(R.id.playicon);
        // The match is case-sensitive and covers ".jpg" only. A ".png" or "PHOTO.JPG" still shows
        // the play icon.
        if(fileNames[position].endsWith(".jpg")){
            playbtn.setVisibility(View.GONE);
        }
       else{
            // This is set explicitly because a recycled cell may still have the icon hidden from
            // an earlier ".jpg" item.
            playbtn.setVisibility(View.VISIBLE);
        }
         try {
            text.setText(fileNames[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String path = filePaths[position];

        System.out.println(path + "img");

        // Using the application context means the load is not tied to the activity's lifecycle.
        DrawableRequestBuilder builder = Glide.with(activity.getApplicationContext())
                .load(Uri.fromFile(new File(filePaths[position])));
        // The loading drawable shows until the file is decoded. RESULT caches the center-cropped
        // output on disk rather than the source.
        builder.placeholder(R.drawable.loading).centerCrop()
                .crossFade().diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(image);
        return vi;
    }

}
