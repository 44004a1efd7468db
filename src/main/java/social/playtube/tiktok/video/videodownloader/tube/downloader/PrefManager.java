/*
 * Reads and writes the shared settings file through SharedPreferences, so every screen that builds
 * one sees the same values.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings (ad networks and ids, SUBSCRIBED, frequencies, counters), kept in one
 * SharedPreferences file; an unset string reads as "" and an unset int as 0.
 */
public class PrefManager {
    public static final String PREF_NAME = "app_settings";

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        // MODE_PRIVATE keeps the file readable by this app only.
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return pref.getString(key, "");
    }

    public int getInt(String key) {
        return pref.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getInt right afterwards already returns the new value.
        pref.edit().putInt(key, value).apply();
    }
}
