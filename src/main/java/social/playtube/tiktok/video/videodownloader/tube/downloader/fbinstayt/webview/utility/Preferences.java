/*
 * Reads the FCM registration token and the OneSignal user id from the default shared preferences
 * of the application context, which is captured at construction.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.webview.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tiktok.video.videodownloader.instavideodownloader.fbvideodownloader.R;

import social.playtube.tiktok.video.videodownloader.tube.downloader.ApplicationClass;

public class Preferences {

    private Context context;
    private SharedPreferences sharedPreferences;

    public Preferences() {
        this.context = ApplicationClass.getAppContext();
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }

    public String getFcmRegistrationToken() {
        // Keys come from string resources, so each getter resolves its key through the context
        // first; an unset value comes back as an empty string.
        final String key = this.context.getString(R.string.prefs_key_fcm_registration_token);
        return this.sharedPreferences.getString(key, "");
    }

    public String getOneSignalUserId() {
        final String key = this.context.getString(R.string.prefs_key_one_signal_user_id);
        return this.sharedPreferences.getString(key, "");
    }
}
