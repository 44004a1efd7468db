/*
 * Offers a static helper that shows a short-duration toast, and brings in the iConstants members
 * by implementing that interface.
 */
package social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.utils;

import android.content.Context;
import android.widget.Toast;

import social.playtube.tiktok.video.videodownloader.tube.downloader.fbinstayt.constants.iConstants;

public class iUtils implements iConstants {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
