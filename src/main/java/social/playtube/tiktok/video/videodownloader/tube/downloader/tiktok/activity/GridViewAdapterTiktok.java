/*
 * Turns two parallel arrays, file paths and file names, into grid cells. Each cell shows a
 * center-cropped thumbnail of the local file loaded by Glide, plus a play icon over every entry
 * that is not a .jpg. Cells are reused through convertView.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.tiktok.activity;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import java.io.File;

public class GridViewAdapterTiktok extends BaseAdapter {
    private Activity activity;
    private String[] filePaths;
    private String[] fileNames;
    /**
     * The inflater from this adapter's activity.
     */
    private LayoutInflater inflater = null;

    /**
     * Stores the caller's arrays by reference; index i in fpath and in fName must describe the
     * same file.
     */
    public GridViewAdapterTiktok(Activity act, String[] fpath, String[] fName) {
        activity = act;
        filePaths = fpath;
        fileNames = fName;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count comes from filePaths alone, so fileNames must be at least as long, because
        // getView indexes both arrays at each position.
        return filePaths.length;
    }

    @Override
    public Object getItem(int position) {
        // The position stands in as both the item and its id; callers look up the file in their
        // own arrays.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        if (convertView == null)
            vi = inflater.inflate(R.layout.gridview_item, null);
        ImageView image = (ImageView) vi.findViewById(R.id.image);
        TextView nev = (TextView) vi.findViewById(R.id.text);
        ImageView playicon = (ImageView) vi.findViewById(R.id.playicon);
        // Every entry except a .jpg image gets the play icon
        if (fileNames[position].endsWith(".jpg")) {
            playicon.setVisibility(View.GONE);
        } else {
            playicon.setVisibility(View.VISIBLE);
        }


        // Glide loads from a file URI and shows the loading drawable until the image is ready;
        // RESULT caches the cropped thumbnail on disk so scrolling back does not decode the full
        // file again.
        Glide.with(activity.getApplicationContext()).load(Uri.fromFile(new File(filePaths[position])))
                .placeholder(R.drawable.loading)
                .centerCrop()
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(image);

        return vi;
    }
}
