/*
 * Reads the stored session identifier from the default shared preferences of the Context given at
 * construction, and returns an empty string when none is saved.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Session {


    private SharedPreferences sharedPreferences;

    public Session(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public String getSessionId(){
        return sharedPreferences.getString("SessionID", "");
    }
}
