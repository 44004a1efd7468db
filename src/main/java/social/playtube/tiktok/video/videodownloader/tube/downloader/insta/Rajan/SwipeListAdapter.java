/*
 * Fills list rows with each User's username, full name and timestamp, and loads the profile
 * picture with Glide into a circular image view. Rows are recycled through convertView, and the
 * inflater is created on first use. getItem and getItemId both return the position, not the User.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class SwipeListAdapter extends BaseAdapter {



    private Activity activity;
    private LayoutInflater inflater;
    public List<User> users;


    /**
     * Initialize <class>SwipeListAdapter</class> and store all required details.
     */



    public SwipeListAdapter(Activity activity, List<User> users) {
        this.activity = activity;
        this.users = users;
        Resources res = activity.getApplicationContext().getResources();
        String[] mDrawableNames = res.getStringArray(R.array.movie_serial_bg);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflate the row view and fill in the user details
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Fetched on the first getView call rather than in the constructor, and reused after that.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as it is; every view below is overwritten, so nothing from the
        // previous user remains.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.list_row, null);

        TextView fullName= (TextView) convertView.findViewById(R.id.fullname);
        CircleImageView thumnail = (CircleImageView) convertView.findViewById(R.id.list_image);
        TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);

        // Set name, username and timestamp for story
        TextView userName = (TextView) convertView.findViewById(R.id.username);
        userName.setText(users.get(position).getUserName());

        fullName.setText(users.get(position).getFullName());
        // The timestamp is shown as stored; it is null when the User was built with the
        // four-argument constructor, and the TextView then shows nothing.
        timestamp.setText(users.get(position).getTimestamp());

        // Load thumbnail using Glide
        DrawableRequestBuilder<String> thumbnailRequest = Glide.with(activity.getApplicationContext()).load(users.get(position).getProfilePicUrl());
        // The application context is used, so these loads follow the application's lifecycle
        // instead of the activity's.
        thumbnailRequest.thumbnail(0.5f);
        thumbnailRequest.crossFade();
        thumbnailRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        thumbnailRequest.into(thumnail);

        return convertView;
    }
}
