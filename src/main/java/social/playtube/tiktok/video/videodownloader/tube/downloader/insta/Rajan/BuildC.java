/*
 * Answers whether the device currently has a usable network connection by asking the platform's
 * connectivity service.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class BuildC {

    /**
     * True while the platform reports an active, connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no default network at all; a network that is only
        // connecting also counts as unavailable.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
