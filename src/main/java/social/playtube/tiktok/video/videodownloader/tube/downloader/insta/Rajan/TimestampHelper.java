/*
 * Turns a Unix time in seconds, given as a string, into "N minutes ago" or "N hour ago" text
 * measured against the current clock.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.insta.Rajan;

import android.text.format.DateUtils;

/**
 * Timestamp generator
 */
public class TimestampHelper {

    /**
     * Creates time text based on the time elapsed
     */
    public static String formatTimeAgo(String time) {
        double timeDifference;
        // Non-numeric input throws NumberFormatException, so the caller must pass whole seconds.
        long unixSeconds = Long.parseLong(time);

        long now = System.currentTimeMillis() / 1000;

        String ago = (String) DateUtils.getRelativeTimeSpanString(unixSeconds, now, 0);

        timeDifference = now - unixSeconds;

        // Rounds up: 61 s gives 2 minutes, 3600 s gives 60 and switches to 1 hour, and 7199 s
        // gives ceil(119.98) = 120 minutes, which is 2 hours.
        int minutes = (int) Math.ceil((timeDifference / 60.0));
        if (minutes < 60) {
            return minutes + " minutes ago";
        } else {
            int hours = minutes / 60;

            return hours + " hour ago";
        }
    }
}
