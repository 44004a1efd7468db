/*
 * Opens the private shared-preferences file named by prefName when constructed, and keeps no
 * reference to it.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rn.data.local;

import android.content.Context;

public class PreferencesHelper {

    private static String prefName = "com.play.sample.sample.pref";


    public PreferencesHelper(Context context) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }


}
